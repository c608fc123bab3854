/*
 * Defers one of two runnables of a MultiInstanceInvalidationClient, chosen by mode: its set-up
 * runnable or its observer-removal runnable. Each runnable is fetched from the client only when
 * run executes, not when this object is built.
 */
package androidx.room;

public final class InvalidationRunnable implements Runnable {

    public final int mode;

    public final MultiInstanceInvalidationClient client;

    public InvalidationRunnable(MultiInstanceInvalidationClient multiInstanceInvalidationClient, int i) {
        this.mode = i;
        this.client = multiInstanceInvalidationClient;
    }

    @Override
    public final void run() {
        // Only mode 0 runs the set-up; every other value, not just 1, removes the observer.
        switch (this.mode) {
            case 0:
                this.client.getSetUpRunnable().run();
                return;
            default:
                this.client.getRemoveObserverRunnable().run();
                return;
        }
    }
}
