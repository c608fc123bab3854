/*
 * Source that a Subscriber attaches to through subscribe.
 */
package app.reactive;

public interface Publisher {
    void subscribe(Subscriber subscriber);
}
