// Works out the two alphas of a cross-fade at a point of its progress (AppHelpers implements it).
package color;

public interface ColorSchemeProvider {
    /**
     * Both alphas in the result are read as 0-255, per ColorScheme.
     */
    ColorScheme computeColorRange(float progress, float startFraction, float endFraction);
}
