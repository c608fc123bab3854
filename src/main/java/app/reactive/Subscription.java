/*
 * Handle a subscriber uses to request a long count or cancel.
 */
package app.reactive;

public interface Subscription {
    void request(long l);
    void cancel();
}
