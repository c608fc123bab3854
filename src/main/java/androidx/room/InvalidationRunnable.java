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
        // Only mode 0 calls b. Every other value, not just 1, falls through to a.
        switch (this.mode) {
            case 0:
                MultiInstanceInvalidationClient.b(this.client);
                return;
            default:
                MultiInstanceInvalidationClient.a(this.client);
                return;
        }
    }
}
