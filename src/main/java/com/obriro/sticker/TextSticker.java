/*
 * Draws a text string as a sticker: a StaticLayout is built from the text and a shared TextPaint,
 * and chained setters change that paint's size, style, color, shadow, skew and typeface. getWidth
 * and getHeight estimate the sticker's box from measured line widths capped at maxWidth. Each
 * keeps its result until the text changes or a setter that affects metrics clears both first-call
 * flags. The layout only takes up new text or a new width when resizeText rebuilds it. draw
 * applies the sticker matrix and centres the layout vertically, either in the whole box or in the
 * region given to setDrawable.
 */
package com.obriro.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.SparseArray;

import androidx.annotation.ColorInt;
import androidx.annotation.Dimension;
import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class TextSticker extends Sticker {

    /**
     * Area the layout is placed in; draw compares its width with getWidth to choose between the
     * full box and a custom region.
     */
    private final Rect textRect;
    private final Context context;
    private Drawable drawable;
    private String text;
    /**
     * Last text measured, shared by getWidth and getHeight, so each also needs its own first-call
     * flag to know whether its cached value is current.
     */
    private String text_origin = "";
    private int maxWidth;
    private float lineSpacingMultiplier = 1.0f;
    private float lineSpacingExtra = 0.0f;
    private float curTextSize = 25.0f;
    private float minTextSizePixels;
    private float maxTextSizePixels;
    private Layout.Alignment alignment;
    private int saveColor;
    private int stickerWidth_origin;
    private int stickerHeight_origin;
    private boolean isFirstGetWidth = true;
    private boolean isFirstGetHeight = true;
    private boolean isShadow=false;
    private final TextPaint textPaint;

    private StaticLayout staticLayout;

    private static final String mEllipsis = "\u2026";

    /**
     * Empty text with maxWidth 100 gives a box 18 px wide (0 measured plus padding) and one line
     * of font spacing plus 16 px tall.
     */
    public TextSticker(@NonNull final Context context) {
        this(context, "", 100);
    }

    public TextSticker(@NonNull final Context context,String text, int maxWidth) {
        this.context = context;
        this.text = text;
        this.maxWidth = maxWidth;
        curTextSize = convertSpToPx(25);
        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        minTextSizePixels = convertSpToPx(12);
        maxTextSizePixels = convertSpToPx(50);
        alignment = Layout.Alignment.ALIGN_NORMAL;
        textPaint.setTextSize(curTextSize);
        textPaint.setStyle(Paint.Style.FILL);
        // getWidth and getHeight run here after the paint has its size, so the first box is
        // measured at the 25 sp default.
        textRect = new Rect(0, 0, getWidth(), getHeight());
        staticLayout = new StaticLayout(this.text, textPaint, textRect.width(), alignment, lineSpacingMultiplier, lineSpacingExtra, true);
    }

    @Override
    public void draw(@NonNull final Canvas canvas) {
        // The sticker matrix is concatenated inside save/restore so the translation and drawing do
        // not leak into the caller's canvas state.
        final Matrix matrix = getMatrix();
        canvas.save();
        canvas.concat(matrix);
        if (textRect.width() == getWidth()) {
            // Vertical centring uses integer division, e.g. box 106 and layout 90 shift down by 53
            // - 45 = 8.
            canvas.translate(0, getHeight() / 2 - staticLayout.getHeight() / 2);
        } else {
            canvas.translate(textRect.left, textRect.top + textRect.height() / 2 - staticLayout.getHeight() / 2);
        }
        staticLayout.draw(canvas);
        canvas.restore();
    }

    /**
     * Adds 0.1 to saturation and subtracts 0.1 from brightness, e.g. a brightness of 0.5 becomes
     * 0.4.
     */
    public int getDarkerColor(int color) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        hsv[1] = hsv[1] + 0.1f;
        hsv[2] = hsv[2] - 0.1f;
        return Color.HSVToColor(hsv);
    }

    @Override
    @NonNull
    public Drawable getDrawable() {
        return drawable;
    }

    @Override
    public int getHeight() {
        final String text = this.text == null ? "" : this.text;
        // Returns the cached height only when the text is unchanged and this method has already
        // run since the last reset.
        if (text.equals(text_origin) && !isFirstGetHeight) {
            return stickerHeight_origin;
        } else {
            text_origin = text;
            isFirstGetHeight = false;
        }

        // 计算行数,自动换行的行也计入
        String[] strings = text.split("\n");
        // A wrapped segment counts ceil(width / maxWidth) lines, e.g. 250 px at maxWidth 100 gives
        // 3, and an empty segment still counts 1.
        int lineNum = 0;
        for (int i = 0; i < strings.length; i++) {
            int result = (int) Math.ceil(textPaint.measureText(strings[i]) / maxWidth);
            if (result > 1) {
                lineNum += result;
            } else {
                lineNum++;
            }
        }
        // String.split drops trailing empty strings, so a final newline would otherwise not add
        // its empty last line.
        if (text.endsWith("\n")) lineNum++;
        // Line count times font spacing plus 16 px padding, e.g. 3 lines at spacing 30 give 106.
        stickerHeight_origin = (int) ((lineNum) * textPaint.getFontSpacing()) + 16;

        return stickerHeight_origin;
    }

    public float getMinTextSizePixels() {
        return minTextSizePixels;
    }

    @Override
    public int getMinWidth() {
        // Keeps the 12/25 ratio of the default minimum and starting sizes, e.g. width 118 gives
        // 1416 / 25 = 56 after integer division.
        return stickerWidth_origin * 12 / 25;
    }

    @Override
    public int getMinHeight() {
        return 0;
    }

    @Override
    public int getStickerType() {
        return 16;
    }

    public Object getTag(int key) {
        return mKeyedTags != null ? mKeyedTags.get(key) : null;
    }

    @Nullable
    public String getText() {
        return text;
    }

    @NonNull
    public Layout.Alignment getTextAlign() {
        return alignment == null ? Layout.Alignment.ALIGN_NORMAL : alignment;
    }

    @NonNull
    public int getTextAlpha() {
        return textPaint.getAlpha();
    }

    @NonNull
    public boolean getTextBold() {
        return textPaint.isFakeBoldText();
    }

    @NonNull
    public int getTextColor() {
        return textPaint.getColor();
    }

    /**
     * Sets the shared paint to textSize and leaves it there, so later measuring and drawing use
     * that size without the cached width and height being reset.
     */
    public int getTextHeightPixels(@NonNull final CharSequence source, int width, final float textSize) {
        textPaint.setTextSize(textSize);
        return new StaticLayout(source, textPaint, width, Layout.Alignment.ALIGN_NORMAL, lineSpacingMultiplier, lineSpacingExtra, true).getHeight();
    }

    @NonNull
    public boolean getTextShadow() {
        return isShadow;
    }

    @NonNull
    public boolean getTextSkew() {
        return textPaint.getTextSkewX() != 0;
    }

    @Override
    public int getWidth() {
        final String text = this.text == null ? "" : this.text;
        // Same caching rule as getHeight, with its own flag.
        if (text.equals(text_origin) && !isFirstGetWidth) {
            return stickerWidth_origin;
        } else {
            text_origin = text;
            isFirstGetWidth = false;
        }
        //换行符则直接取最大的行宽,没换行则长度超过最大宽度就使用最大宽度
        if (text.split("\n").length < 2) {
            // Single line: measured width capped at maxWidth, plus 18 px padding.
            stickerWidth_origin = textPaint.measureText(text) < maxWidth ? ((int) textPaint.measureText(text) + 18) : maxWidth + 18;
        } else {
            int temp = 0;
            String[] strings = text.split("\n");
            stickerWidth_origin = 0;
            for (int i = 0; i < strings.length; i++) {
                // Takes the widest line, each capped at maxWidth, e.g. lines of 40 and 130 px at
                // maxWidth 100 give 100 + 18 = 118.
                temp = textPaint.measureText(strings[i]) < maxWidth ? ((int) textPaint.measureText(strings[i])) : maxWidth;
                if (temp > stickerWidth_origin) {
                    stickerWidth_origin = temp;
                }
            }
            stickerWidth_origin = stickerWidth_origin + 18;
        }
        return stickerWidth_origin;
    }

    @Override
    public void release() {
        super.release();
    }

    @NonNull
    public TextSticker resizeText() {
        // With null or empty text the previous layout is kept; the new layout width is getWidth,
        // padding included.
        if (text != null && text.length() > 0) {
            staticLayout = new StaticLayout(text, textPaint, getWidth(), alignment, lineSpacingMultiplier, lineSpacingExtra, true);
        }
        return this;
    }

    /**
     * Returns to fill style with the color saved by saveTextPaintColor, which must run before
     * setTextStroke replaces the color; the stroke width stays as set.
     */
    public void restoreTextPaint() {
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setColor(saveColor);
    }

    public void saveTextPaintColor() {
        saveColor = textPaint.getColor();
    }

    @Override
    @NonNull
    public TextSticker setAlpha(@IntRange(from = 0, to = 255) int alpha) {
        // Alpha is part of the paint color, so a later setTextColor replaces it with the new
        // color's own alpha.
        textPaint.setAlpha(alpha);
        return this;
    }

    @Override
    public TextSticker setDrawable(@NonNull final Drawable drawable) {
        this.drawable = drawable;
        // A full-box rect makes draw use its first branch, with no horizontal offset.
        textRect.set(0, 0, getWidth(), getHeight());
        return this;
    }

    @NonNull
    public TextSticker setDrawable(@NonNull final Drawable drawable, @Nullable final Rect region) {
        this.drawable = drawable;
        if (region == null) {
            textRect.set(0, 0, getWidth(), getHeight());
        } else {
            // The region is copied into textRect, so draw offsets to its left and top and centres
            // in its height.
            textRect.set(region.left, region.top, region.right, region.bottom);
        }
        return this;
    }

    @NonNull
    public TextSticker setLineSpacing(float lineSpacingExtra, float lineSpacingMultiplier) {
        // Only StaticLayouts built afterwards use these values, and the cached width and height
        // stay as they are.
        this.lineSpacingMultiplier = lineSpacingMultiplier;
        this.lineSpacingExtra = lineSpacingExtra;
        return this;
    }

    @NonNull
    public TextSticker setMaxTextSize(@Dimension(unit = Dimension.SP) float size) {
        // Size changes line widths and font spacing, so both cached measurements are recomputed on
        // next use.
        isFirstGetWidth = true;
        isFirstGetHeight = true;
        curTextSize = size;
        // curTextSize keeps the sp value while the paint and maxTextSizePixels get pixels.
        textPaint.setTextSize(convertSpToPx(size));
        maxTextSizePixels = textPaint.getTextSize();
        return this;
    }

    @NonNull
    public TextSticker setMinTextSize(float minTextSizeScaledPixels) {
        // Stored in pixels only; the paint's current size is left as it is.
        minTextSizePixels = convertSpToPx(minTextSizeScaledPixels);
        return this;
    }

    public void setTag(int key, Object tag) {
        if (mKeyedTags == null) {
            // Tag storage is created on the first setTag, so getTag returns null for every key
            // until then.
            mKeyedTags = new SparseArray<Object>(2);
        }
        mKeyedTags.put(key, tag);
    }

    @NonNull
    public TextSticker setText(@Nullable String text) {
        // Null is allowed: measuring treats it as an empty string and resizeText keeps the old
        // layout.
        isFirstGetWidth = true;
        isFirstGetHeight = true;
        this.text = text;
        return this;
    }

    @NonNull
    public TextSticker setTextAlign(@NonNull Layout.Alignment alignment) {
        this.alignment = alignment;
        return this;
    }

    @NonNull
    public TextSticker setTextAlpha(int alpha) {
        textPaint.setAlpha(alpha);
        return this;
    }

    @NonNull
    public TextSticker setTextBold(boolean fakeBold) {
        isFirstGetWidth = true;
        isFirstGetHeight = true;
        textPaint.setFakeBoldText(fakeBold);
        return this;
    }

    @NonNull
    public TextSticker setTextColor(@ColorInt int color) {
        textPaint.setColor(color);
        return this;
    }

    @NonNull
    public TextSticker setTextShadow(boolean fakeShadow, int shadowColor) {
        isFirstGetWidth = true;
        isFirstGetHeight = true;
        isShadow=fakeShadow;
        if (fakeShadow) {
            // Shadow with radius 20 and no offset, so it surrounds the glyphs evenly.
            textPaint.setShadowLayer(20, 0, 0, shadowColor);
        } else {
            textPaint.clearShadowLayer();
        }

        return this;
    }

    @NonNull
    public TextSticker setTextSkew(float skewX) {
        isFirstGetWidth = true;
        isFirstGetHeight = true;
        textPaint.setTextSkewX(skewX);
        return this;
    }

    @NonNull
    public TextSticker setTextStroke(float width, int color) {
        isFirstGetWidth = true;
        isFirstGetHeight = true;
        textPaint.setStrokeWidth(width);
        // Switches the paint to outline only; restoreTextPaint switches it back to fill.
        textPaint.setStyle(Paint.Style.STROKE);
        textPaint.setColor(color);
        return this;
    }

    @NonNull
    public TextSticker setTypeface(@Nullable Typeface typeface) {
        isFirstGetWidth = true;
        isFirstGetHeight = true;
        textPaint.setTypeface(typeface);
        return this;
    }

    private float convertSpToPx(float sp) {
        // Scales by the display's scaledDensity, e.g. 25 sp at 2.0 gives 50 px.
        return sp * context.getResources().getDisplayMetrics().scaledDensity;
    }

    /**
     * Per-sticker tags keyed by int, created lazily by setTag.
     */
    private SparseArray<Object> mKeyedTags;
}
