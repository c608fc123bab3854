/*
 * Holds one replaceable static ImageAdapter and one fixed default adapter created when the class
 * loads.
 */
package app.defaults;

import app.adapter.ImageAdapter;

public abstract class DefaultValues {
    public static ImageAdapter instance;

    public static final ImageAdapter DEFAULT_INSTANCE = new ImageAdapter(null, 1, null, null);
}
