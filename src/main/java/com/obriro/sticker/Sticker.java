package com.obriro.sticker;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;

/**
 * Something drawn on a {@link StickerView}: a width by height item placed, scaled and rotated on
 * the view by its matrix.
 */
public abstract class Sticker {

    private final Matrix matrix = new Matrix();

    /** Maps the sticker's own coordinates (0..width, 0..height) to the view's. */
    @NonNull
    public Matrix getMatrix() {
        // This returns the live matrix, so changing it moves the sticker.
        return matrix;
    }

    public Sticker setMatrix(@NonNull Matrix matrix) {
        // The values are copied into the sticker's own matrix, so later changes to the caller's
        // matrix do not move the sticker.
        this.matrix.set(matrix);
        return this;
    }

    public abstract void draw(@NonNull Canvas canvas);

    public abstract int getWidth();

    public abstract int getHeight();

    public abstract Sticker setDrawable(@NonNull Drawable drawable);

    @NonNull
    public abstract Drawable getDrawable();

    @NonNull
    public abstract Sticker setAlpha(@IntRange(from = 0, to = 255) int alpha);

    /** The narrowest the sticker may be zoomed down to, in its own px; 0 for no limit. */
    public int getMinWidth() {
        return 0;
    }

    /** The lowest the sticker may be zoomed down to, in its own px; 0 for no limit. */
    public int getMinHeight() {
        return 0;
    }

    /** The kind of sticker its maker gave it; 0 unless a subclass tells another. */
    public int getStickerType() {
        return 0;
    }

    /** Frees what the sticker holds once it is removed; the base holds nothing to free. */
    public void release() {
    }

    /** The four corners on the view: left-top, right-top, left-bottom, right-bottom (x, y each). */
    float[] getMappedBoundPoints() {
        // The order matches BitmapStickerIcon's LEFT_TOP, RIGHT_TOP, LEFT_BOTTOM and RIGHT_BOTTOM.
        // mapPoints overwrites the array in place.
        float[] points = {0, 0, getWidth(), 0, 0, getHeight(), getWidth(), getHeight()};
        matrix.mapPoints(points);
        return points;
    }

    PointF getMappedCenterPoint() {
        // Halving is done in float, so an odd width like 5 gives 2.5 rather than 2.
        float[] center = {getWidth() / 2f, getHeight() / 2f};
        matrix.mapPoints(center);
        return new PointF(center[0], center[1]);
    }

    /** True if the view point (x, y) lies on the sticker. */
    boolean contains(float x, float y) {
        Matrix inverse = new Matrix();
        // A matrix scaled to zero cannot be inverted, and then the sticker contains no point.
        if (!matrix.invert(inverse)) {
            return false;
        }
        float[] point = {x, y};
        inverse.mapPoints(point);
        // The test runs in the sticker's own unrotated coordinates, so a rotated sticker is hit by
        // its true shape. Points on the edges count as inside.
        return point[0] >= 0 && point[0] <= getWidth() && point[1] >= 0 && point[1] <= getHeight();
    }
}
