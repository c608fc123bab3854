// A holder of one value, its kind and two more values; app.defaults.DefaultValues keeps the shared
// one (AppHelper.get hands it out) and a fixed DEFAULT_INSTANCE of kind 1 holding nothing.
package app.adapter;

public final class ImageAdapter {
    public final Object value;
    public final int kind;
    public final Object secondary;
    public final Object tertiary;

    /**
     * Every field is final and set only here. None is checked for null, so any may be null.
     */
    public ImageAdapter(Object value, int kind, Object secondary, Object tertiary) {
        this.value = value;
        this.kind = kind;
        this.secondary = secondary;
        this.tertiary = tertiary;
    }
}
