/*
 * Looks up providers and feature flags through an optional delegate held in an AtomicReference.
 * Each call reads the delegate once. With no delegate, lookup returns the shared DEFAULT and both
 * checks return false. The constructor also registers a callback with the lifecycle host.
 */
package core.delegate;

import lifecycle.LifecycleHost;

import java.util.concurrent.atomic.AtomicReference;

public final class DelegatingProvider {

    public static final Provider DEFAULT = new Provider();
    public final LifecycleHost host;
    /**
     * Starts as null, so every query gets the fallback answer until something sets a delegate.
     */
    public final AtomicReference<DelegatingProvider> delegate = new AtomicReference<DelegatingProvider>(null);

    public DelegatingProvider(LifecycleHost host) {
        this.host = host;
        host.addCallback(new androidx.core.view.inputmethod.a_2(this, 20));
    }

    public final Provider lookup(String resourceName) {
        DelegatingProvider current = delegate.get();
        // Calls forward down the chain of delegates until one has no delegate of its own.
        return current == null ? DEFAULT : current.lookup(resourceName);
    }

    public final boolean isAvailable() {
        DelegatingProvider current = delegate.get();
        return current != null && current.isAvailable();
    }

    public final boolean hasFeature(String proxyOrigin) {
        DelegatingProvider current = delegate.get();
        return current != null && current.hasFeature(proxyOrigin);
    }
}
