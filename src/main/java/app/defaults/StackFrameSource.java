/*
 * Each source yields another source, so callers can follow them as a chain.
 */
package app.defaults;

public interface StackFrameSource {

    StackFrameSource getCallerFrame();
}
