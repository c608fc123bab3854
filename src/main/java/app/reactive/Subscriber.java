/*
 * Consumer callbacks: subscription handoff, each item, a failure and completion.
 */
package app.reactive;

public interface Subscriber {
    void onSubscribe(Subscription subscription);
    void onNext(Object item);
    void onError(Throwable throwable);
    void onComplete();
}
