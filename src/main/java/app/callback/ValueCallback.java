/*
 * Functional interface whose single method receives a ValueProvider, so a lambda can implement it.
 */
package app.callback;

public interface ValueCallback {
    void accept(ValueProvider provider);
}
