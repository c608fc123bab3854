package com.obriro.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import androidx.annotation.DrawableRes;
import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

/**
 * A sticker that shows a drawable stretched to a given size; the video editor marks watermark
 * areas with it.
 */
public class ImageSticker extends Sticker {

    // The smallest side a sticker may be zoomed down to, in dp.
    private static final int MIN_SIZE_DP = 20;

    private final int id;
    private Drawable drawable;
    private final int width;
    private final int height;
    private final float density;
    private final int stickerType;

    /**
     * @param drawable     what the sticker shows; null loads drawableRes instead
     * @param width        width in px
     * @param height       height in px
     * @param density      the display density, for the smallest size
     * @param stickerType  the kind of sticker, read back by getStickerType
     */
    public ImageSticker(@NonNull Context context, int id, @Nullable Drawable drawable, @DrawableRes int drawableRes,
                        int width, int height, float density, int stickerType) {
        this.id = id;
        // A given drawable wins, and drawableRes is read only when drawable is null.
        this.drawable = drawable != null ? drawable : ContextCompat.getDrawable(context, drawableRes);
        this.width = width;
        this.height = height;
        this.density = density;
        this.stickerType = stickerType;
    }

    public int getId() {
        return id;
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        // Save and restore keep this sticker's matrix from applying to later drawing on the
        // canvas.
        canvas.save();
        canvas.concat(getMatrix());
        // The bounds are in the sticker's own px and the matrix maps them onto the view. Width and
        // height stay fixed, and all zoom lives in the matrix.
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        canvas.restore();
    }

    @Override
    public int getWidth() {
        return width;
    }

    @Override
    public int getHeight() {
        return height;
    }

    @Override
    public ImageSticker setDrawable(@NonNull Drawable drawable) {
        // Width and height stay as given, so a new drawable is stretched to them.
        this.drawable = drawable;
        return this;
    }

    @NonNull
    @Override
    public Drawable getDrawable() {
        return drawable;
    }

    @NonNull
    @Override
    public ImageSticker setAlpha(@IntRange(from = 0, to = 255) int alpha) {
        // The alpha is set on the drawable itself and lasts until it is set again, including after
        // setDrawable is undone.
        drawable.setAlpha(alpha);
        return this;
    }

    @Override
    public int getMinWidth() {
        // For example, density 2.75 gives round(20 * 2.75) = 55 px.
        return Math.round(MIN_SIZE_DP * density);
    }

    @Override
    public int getMinHeight() {
        return Math.round(MIN_SIZE_DP * density);
    }

    @Override
    public int getStickerType() {
        return stickerType;
    }
}
