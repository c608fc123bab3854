// The result of a cross-fade step: the alpha (0-255) of the outgoing and of the incoming view, and
// whether the incoming one is drawn on top.
package color;

public final class ColorScheme {
    public final int startAlpha;
    public final int endAlpha;
    public final boolean endOnTop;

    /**
     * The alphas are kept as given, and nothing here clamps them to 0-255.
     */
    public ColorScheme(int startAlpha, int endAlpha, boolean endOnTop) {
        this.startAlpha = startAlpha;
        this.endAlpha = endAlpha;
        this.endOnTop = endOnTop;
    }
}
