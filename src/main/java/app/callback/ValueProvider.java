/*
 * Functional interface with one method returning an untyped Object, which callers must cast.
 */
package app.callback;

public interface ValueProvider {
    Object get();
}
