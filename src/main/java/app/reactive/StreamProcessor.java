/*
 * Joins both roles, so one object can be subscriber and publisher.
 */
package app.reactive;

public interface StreamProcessor extends Subscriber, Publisher {
}
