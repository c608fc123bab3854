// Stand-in for the Doodle library's DoodleView (cn.hzw.doodle, not served): shows a bitmap and lets the user draw brush and eraser strokes over it.
package cn.hzw.doodle;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import cn.hzw.doodle.core.IDoodleItem;

/**
 * The bitmap is fitted into the view and centred; the user zooms it (doodleScale, 1 = fitted) and
 * draws strokes over it through a {@link DoodleOnTouchGestureListener}. Strokes are kept as items
 * in the bitmap's coordinates; getMaskBitmap gives them as a mask the size of the bitmap.
 */
public class DoodleView extends View {

    private static final float MIN_SCALE = 1f;
    private static final float MAX_SCALE = 5f;
    private static final float DEFAULT_SIZE_DP = 20f;
    // Strokes on screen: a see-through red, so the photo shows under them.
    private static final int STROKE_COLOR = 0x99FF4040;

    private final IDoodleListener listener;
    private final List<IDoodleItem> items = new ArrayList<>();
    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private Bitmap bitmap;
    private boolean hideItems;
    private IDoodleItem currentItem;
    private DoodleOnTouchGestureListener gestureListener;
    private boolean ready;

    private DoodlePen pen = DoodlePen.BRUSH;
    private float size;
    private float doodleScale = 1f;
    private float translationX;
    private float translationY;
    // Fits the bitmap into the view, centred; set when the view gets its size.
    private float centreScale = 1f;
    private float centreTranslationX;
    private float centreTranslationY;

    /**
     * @param optimizeDrawing taken for the library's signature; strokes are drawn the same way
     *                        either way
     */
    public DoodleView(Context context, Bitmap bitmap, boolean optimizeDrawing, IDoodleListener listener) {
        super(context);
        this.bitmap = bitmap;
        this.listener = listener;
        size = DEFAULT_SIZE_DP * context.getResources().getDisplayMetrics().density;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    /**
     * Shows another bitmap (of the same size) in place of the current one; with hideItems the
     * strokes are not shown over it, e.g. to compare with the original.
     */
    public void setBitmap(Bitmap bitmap, boolean hideItems) {
        this.bitmap = bitmap;
        this.hideItems = hideItems;
        fitBitmap();
        invalidate();
    }

    /** The strokes as a mask the size of the bitmap: white where drawn, black elsewhere. */
    public Bitmap getMaskBitmap() {
        if (bitmap == null) {
            return null;
        }
        Bitmap mask = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(mask);
        for (IDoodleItem item : items) {
            item.draw(canvas, Color.WHITE);
        }
        canvas.drawColor(Color.BLACK, PorterDuff.Mode.DST_OVER);
        return mask;
    }

    public DoodlePen getPen() {
        return pen;
    }

    /** Whether the next strokes paint (BRUSH) or erase (ERASER). */
    public void setPen(DoodlePen pen) {
        this.pen = pen;
    }

    public float getSize() {
        return size;
    }

    /** Width of the next strokes, in px as seen on the screen at the zoom they are drawn at. */
    public void setSize(float size) {
        this.size = size;
    }

    /** The zoom over the fitted bitmap: 1 shows it fitted, 2 twice as large. */
    public float getDoodleScale() {
        return doodleScale;
    }

    /** Zooms (within 1..5) keeping the bitmap point under (pivotX, pivotY) in place. */
    public void setDoodleScale(float scale, float pivotX, float pivotY) {
        float x = toX(pivotX);
        float y = toY(pivotY);
        doodleScale = Math.max(MIN_SCALE, Math.min(MAX_SCALE, scale));
        translationX = pivotX - x * getAllScale() - centreTranslationX;
        translationY = pivotY - y * getAllScale() - centreTranslationY;
        invalidate();
    }

    public int getItemCount() {
        return items.size();
    }

    /** The items, oldest first. */
    public List<IDoodleItem> getAllItem() {
        return Collections.unmodifiableList(new ArrayList<>(items));
    }

    /** Adds a new item, as a finished stroke does. */
    public void addItem(IDoodleItem item) {
        addItemInner(item);
    }

    /** Puts the item on top of the others and shows it, e.g. again after an undo. */
    public void addItemInner(IDoodleItem item) {
        items.add(item);
        invalidate();
    }

    public void removeItem(IDoodleItem item) {
        if (items.remove(item)) {
            invalidate();
        }
    }

    float getDoodleTranslationX() {
        return translationX;
    }

    float getDoodleTranslationY() {
        return translationY;
    }

    void setDoodleTranslation(float x, float y) {
        translationX = x;
        translationY = y;
        invalidate();
    }

    /** From the view's pixels to the bitmap's. */
    float getAllScale() {
        return centreScale * doodleScale;
    }

    float toX(float touchX) {
        return (touchX - centreTranslationX - translationX) / getAllScale();
    }

    float toY(float touchY) {
        return (touchY - centreTranslationY - translationY) / getAllScale();
    }

    void setGestureListener(DoodleOnTouchGestureListener gestureListener) {
        this.gestureListener = gestureListener;
    }

    /** The stroke being drawn, shown over the items until it is added; null when there is none. */
    void setCurrentItem(IDoodleItem item) {
        currentItem = item;
        invalidate();
    }

    private void fitBitmap() {
        int width = getWidth();
        int height = getHeight();
        if (bitmap == null || width <= 0 || height <= 0) {
            return;
        }
        centreScale = Math.min((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
        centreTranslationX = (width - bitmap.getWidth() * centreScale) / 2;
        centreTranslationY = (height - bitmap.getHeight() * centreScale) / 2;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitBitmap();
        if (!ready && listener != null) {
            ready = true;
            listener.onReady(this);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null) {
            return;
        }
        canvas.save();
        canvas.translate(centreTranslationX + translationX, centreTranslationY + translationY);
        canvas.scale(getAllScale(), getAllScale());
        canvas.drawBitmap(bitmap, 0, 0, bitmapPaint);
        if (!hideItems) {
            // The strokes get a layer of their own, so that the eraser clears strokes, not the photo.
            int layer = canvas.saveLayer(0, 0, bitmap.getWidth(), bitmap.getHeight(), null);
            for (IDoodleItem item : items) {
                item.draw(canvas, STROKE_COLOR);
            }
            if (currentItem != null) {
                currentItem.draw(canvas, STROKE_COLOR);
            }
            canvas.restoreToCount(layer);
        }
        canvas.restore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (gestureListener != null && bitmap != null) {
            return gestureListener.onTouchEvent(event);
        }
        return super.onTouchEvent(event);
    }
}
