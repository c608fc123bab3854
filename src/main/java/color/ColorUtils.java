// Interpolation for the cross-fade of color.ColorScheme.
package color;

public final class ColorUtils {
    private ColorUtils() {
    }

    /**
     * startValue before startFraction, endValue after endFraction, and a straight line between:
     * blend(255, 0.2f, 0.6f, 0, 0.4f) gives 127.
     */
    public static int blend(int startValue, float startFraction, float endFraction, int endValue, float fraction) {
        // A fraction equal to a bound falls through to the line below and gives that bound's value
        // exactly.
        if (fraction < startFraction) {
            return startValue;
        }
        if (fraction > endFraction) {
            return endValue;
        }
        float t = (fraction - startFraction) / (endFraction - startFraction);
        // The cast truncates toward zero, so 127.5 becomes 127 in the example above.
        return (int) (startValue + t * (endValue - startValue));
    }
}
