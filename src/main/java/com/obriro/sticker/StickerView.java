/*
 * Keeps an ordered list of stickers and turns touch events into changes of their matrices, then
 * draws them after the view's children. A gesture starts in onTouchDown, which checks the current
 * sticker's corner icons before any sticker and records the down point and the sticker's matrix.
 * onTouchEvent and handleCurrentMode then act on currentMode, and every move rebuilds the
 * sticker's matrix from that snapshot. Two-finger zoom and an icon press both fill midPoint,
 * oldDistance, oldRotation and downMatrix, which zoomAndRotate reads. onTouchUp sorts the gesture
 * into click, double tap, drag end or icon release for the listener.
 */
package com.obriro.sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * A layer of stickers: each can be dragged, zoomed and rotated with two fingers or with the zoom
 * icon, and removed with the delete icon. The touched sticker is the current one; it gets a border
 * and the corner icons. Stickers are drawn over the view's children.
 */
public class StickerView extends FrameLayout {

    /** Tells what the user does with the stickers. */
    public interface OnStickerOperationListener {
        void onStickerAdded(@NonNull Sticker sticker);

        void onStickerClicked(@NonNull Sticker sticker);

        void onStickerDeleted(@NonNull Sticker sticker);

        void onStickerDoubleTapped(@NonNull Sticker sticker);

        void onStickerDragFinished(@NonNull Sticker sticker);

        void onStickerDragStart(@NonNull Sticker sticker);

        void onStickerFlipped(@NonNull Sticker sticker);

        void onStickerTouchedDown(@NonNull Sticker sticker);

        void onStickerZoomFinished(@NonNull Sticker sticker);

        void onStickerZoomStart(@NonNull Sticker sticker);

        /** A touch went down where there is no sticker. */
        void onStickerNotClicked();
    }

    /**
     * currentMode holds one of these for the gesture in progress. It is set on down, on a second
     * finger and on an icon press, and goes back to MODE_NONE on up, on cancel and when any finger
     * but the last is lifted.
     */
    private static final int MODE_NONE = 0;
    private static final int MODE_DRAG = 1;
    private static final int MODE_ZOOM_WITH_TWO_FINGER = 2;
    private static final int MODE_ICON = 3;

    /**
     * Drawing follows list order, so the last sticker is on top; findTouchedSticker searches from
     * the end for the same reason.
     */
    private final List<Sticker> stickers = new ArrayList<>();
    private final List<BitmapStickerIcon> icons = new ArrayList<>();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint iconPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Radius in px, used both to draw each icon and, with half the touch slop added, to hit it.
     */
    private final float iconRadius;
    private final int touchSlop;

    /**
     * downMatrix is the current sticker's matrix when the gesture or second finger began;
     * moveMatrix is reused scratch space that each move fills from it.
     */
    private final Matrix downMatrix = new Matrix();
    private final Matrix moveMatrix = new Matrix();
    /**
     * Pivot for zooming and turning: the middle of the two fingers, or the sticker's centre when
     * an icon was pressed.
     */
    private final PointF midPoint = new PointF();
    private float downX;
    private float downY;
    /**
     * Baseline length in px and angle in degrees, measured from midPoint at the start, against
     * which zoomAndRotate works out scale and turn.
     */
    private float oldDistance;
    private float oldRotation;
    private int currentMode = MODE_NONE;
    /**
     * Set once a drag passes the touch slop; until then an up counts as a click.
     */
    private boolean dragStarted;
    // When the last click (a tap that did not drag) ended; -1 for none since.
    private long lastClickTime = -1;

    /**
     * The sticker that the border, icons, drags and zooms act on; cleared when a touch lands on
     * empty space or the sticker is removed.
     */
    private Sticker handlingSticker;
    private BitmapStickerIcon currentIcon;
    private boolean showIcons = true;
    private OnStickerOperationListener onStickerOperationListener;

    public StickerView(Context context) {
        this(context, null);
    }

    public StickerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        // 12 dp and 2 dp in px: at density 3 the icons get a 36 px radius and the border a 6 px
        // stroke.
        iconRadius = 12 * density;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2 * density);
        borderPaint.setColor(Color.WHITE);
        iconPaint.setColor(Color.WHITE);
        // Delete on the top-left corner, zoom and rotate on the bottom-right one, until setIcons.
        BitmapStickerIcon deleteIcon = new BitmapStickerIcon(null, BitmapStickerIcon.LEFT_TOP);
        deleteIcon.setIconEvent(new DeleteIconEvent());
        BitmapStickerIcon zoomIcon = new BitmapStickerIcon(null, BitmapStickerIcon.RIGHT_BOTTOM);
        zoomIcon.setIconEvent(new ZoomIconEvent());
        icons.addAll(Arrays.asList(deleteIcon, zoomIcon));
    }

    public void setIcons(@NonNull List<BitmapStickerIcon> icons) {
        // The elements are copied in, so later changes to the caller's list do not reach this
        // view; placeIcons reads each icon's position as a corner index.
        this.icons.clear();
        this.icons.addAll(icons);
        invalidate();
    }

    public StickerView setOnStickerOperationListener(@Nullable OnStickerOperationListener listener) {
        onStickerOperationListener = listener;
        return this;
    }

    @Nullable
    public OnStickerOperationListener getOnStickerOperationListener() {
        return onStickerOperationListener;
    }

    /** The sticker last touched or added, or null. */
    @Nullable
    public Sticker getCurrentSticker() {
        return handlingSticker;
    }

    /** The stickers, bottom first. */
    @NonNull
    public List<Sticker> getStickers() {
        return Collections.unmodifiableList(stickers);
    }

    public int getStickerCount() {
        return stickers.size();
    }

    /** Adds the sticker with its top-left corner at (x, y) and makes it the current one. */
    public StickerView addSticker(@NonNull Sticker sticker, float x, float y) {
        // setTranslate replaces the whole matrix with a pure move, dropping any earlier scale or
        // turn; the sticker joins the end of the list and so is drawn on top.
        sticker.getMatrix().setTranslate(x, y);
        stickers.add(sticker);
        handlingSticker = sticker;
        if (onStickerOperationListener != null) {
            onStickerOperationListener.onStickerAdded(sticker);
        }
        invalidate();
        return this;
    }

    public boolean removeCurrentSticker() {
        return remove(handlingSticker);
    }

    public boolean remove(@Nullable Sticker sticker) {
        // Null, or a sticker not in this view, changes nothing and returns false without calling
        // the listener.
        if (sticker == null || !stickers.remove(sticker)) {
            return false;
        }
        if (handlingSticker == sticker) {
            handlingSticker = null;
        }
        // The listener hears of the removal before release is called on the sticker.
        if (onStickerOperationListener != null) {
            onStickerOperationListener.onStickerDeleted(sticker);
        }
        sticker.release();
        invalidate();
        return true;
    }

    public void showIcons() {
        showIcons = true;
        invalidate();
    }

    public void hideIcons() {
        showIcons = false;
        invalidate();
    }

    /**
     * The sticker's corners on this view: left-top, right-top, left-bottom, right-bottom, as x, y
     * pairs.
     */
    @NonNull
    public float[] getStickerPoints(@Nullable Sticker sticker) {
        // With no sticker, eight zeros, so callers can always read four x, y pairs.
        return sticker == null ? new float[8] : sticker.getMappedBoundPoints();
    }

    /** A bitmap the size of this view with only the sticker drawn on it, where it lies. */
    @NonNull
    public Bitmap createBitmap(@NonNull Sticker sticker) {
        // Bitmap.createBitmap rejects a zero size, which a view has before its first layout, so
        // each side is at least 1 px; the sticker draws with its own matrix, so parts outside the
        // view are cut off.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(getWidth(), 1), Math.max(getHeight(), 1), Bitmap.Config.ARGB_8888);
        sticker.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * Zooms and rotates the current sticker about its centre so that it follows the finger, as
     * measured from where the zoom icon was pressed. It is not made smaller than its min size.
     */
    public void zoomAndRotateCurrentSticker(@NonNull MotionEvent event) {
        if (handlingSticker != null) {
            zoomAndRotate(distance(midPoint.x, midPoint.y, event.getX(), event.getY()),
                    rotation(midPoint.x, midPoint.y, event.getX(), event.getY()));
        }
    }

    private void zoomAndRotate(float newDistance, float newRotation) {
        // Scale is the new distance over the distance at the start; with a start distance of 0 it
        // stays 1.
        float scale = oldDistance > 0 ? newDistance / oldDistance : 1f;
        int width = handlingSticker.getWidth();
        int height = handlingSticker.getHeight();
        if (width > 0 && height > 0) {
            // The smallest scale that keeps both min sizes: a 200 x 100 sticker with min sizes 50
            // and 40 gives max(0.25, 0.4) = 0.4. If it began at scale 1 and the fingers ask for
            // 0.3, scale becomes 0.4 / 1 = 0.4.
            float minScale = Math.max((float) handlingSticker.getMinWidth() / width,
                    (float) handlingSticker.getMinHeight() / height);
            float downScale = matrixScale(downMatrix);
            if (downScale * scale < minScale) {
                scale = minScale / downScale;
            }
        }
        // Built from the start matrix each time, so scale and turn are absolute against the start
        // and the sticker follows the fingers back when they reverse.
        moveMatrix.set(downMatrix);
        moveMatrix.postScale(scale, scale, midPoint.x, midPoint.y);
        // Angles come from atan2, in -180 to 180; when the fingers cross that seam the difference
        // jumps by 360, a whole turn that looks the same.
        moveMatrix.postRotate(newRotation - oldRotation, midPoint.x, midPoint.y);
        handlingSticker.setMatrix(moveMatrix);
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children are drawn first, so stickers cover them.
        super.dispatchDraw(canvas);
        for (Sticker sticker : stickers) {
            sticker.draw(canvas);
        }
        if (handlingSticker != null) {
            // Corners come as left-top, right-top, left-bottom, right-bottom, so the four lines
            // are the top, left, right and bottom sides.
            float[] p = handlingSticker.getMappedBoundPoints();
            canvas.drawLine(p[0], p[1], p[2], p[3], borderPaint);
            canvas.drawLine(p[0], p[1], p[4], p[5], borderPaint);
            canvas.drawLine(p[2], p[3], p[6], p[7], borderPaint);
            canvas.drawLine(p[4], p[5], p[6], p[7], borderPaint);
            if (showIcons) {
                // Icons are placed again on every draw, so they follow the sticker through moves
                // and zooms.
                placeIcons(p);
                for (BitmapStickerIcon icon : icons) {
                    icon.draw(canvas, iconRadius, iconPaint);
                }
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // This runs only for events no child took, so a child that consumes touches keeps them
        // even under a sticker.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                return onTouchDown(event);
            case MotionEvent.ACTION_POINTER_DOWN:
                // A second finger on the current sticker zooms and rotates it about the fingers' middle.
                if (handlingSticker != null && currentMode != MODE_ICON
                        && handlingSticker.contains(event.getX(1), event.getY(1))) {
                    oldDistance = distance(event.getX(0), event.getY(0), event.getX(1), event.getY(1));
                    oldRotation = rotation(event.getX(0), event.getY(0), event.getX(1), event.getY(1));
                    midPoint.set((event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
                    downMatrix.set(handlingSticker.getMatrix());
                    currentMode = MODE_ZOOM_WITH_TWO_FINGER;
                    if (onStickerOperationListener != null) {
                        onStickerOperationListener.onStickerZoomStart(handlingSticker);
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                handleCurrentMode(event);
                invalidate();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                if (currentMode == MODE_ZOOM_WITH_TWO_FINGER && handlingSticker != null
                        && onStickerOperationListener != null) {
                    onStickerOperationListener.onStickerZoomFinished(handlingSticker);
                }
                // The finger left behind moves nothing until a new down.
                currentMode = MODE_NONE;
                break;
            case MotionEvent.ACTION_UP:
                onTouchUp(event);
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture ends without any finish callback to the listener.
                currentMode = MODE_NONE;
                currentIcon = null;
                invalidate();
                break;
            default:
                break;
        }
        return true;
    }

    /** False when the touch is on no sticker and no icon, so it goes on to the views below. */
    private boolean onTouchDown(MotionEvent event) {
        // Drag is assumed first and turned to none at the end if nothing was hit.
        currentMode = MODE_DRAG;
        dragStarted = false;
        downX = event.getX();
        downY = event.getY();
        // Icons are checked before stickers, so an icon lying over another sticker wins.
        currentIcon = findTouchedIcon();
        if (currentIcon != null) {
            currentMode = MODE_ICON;
            // findTouchedIcon returns an icon only when there is a current sticker, so
            // handlingSticker is not null here.
            PointF center = handlingSticker.getMappedCenterPoint();
            midPoint.set(center.x, center.y);
            // These are the baseline that zoomAndRotateCurrentSticker measures the finger against.
            oldDistance = distance(midPoint.x, midPoint.y, downX, downY);
            oldRotation = rotation(midPoint.x, midPoint.y, downX, downY);
            downMatrix.set(handlingSticker.getMatrix());
            currentIcon.onActionDown(this, event);
        } else {
            // A touch on empty space also clears the current sticker, which hides its border and
            // icons.
            handlingSticker = findTouchedSticker();
            if (handlingSticker != null) {
                downMatrix.set(handlingSticker.getMatrix());
                // The touched sticker comes to the top.
                stickers.remove(handlingSticker);
                stickers.add(handlingSticker);
                if (onStickerOperationListener != null) {
                    onStickerOperationListener.onStickerTouchedDown(handlingSticker);
                }
            }
        }
        invalidate();
        if (currentIcon == null && handlingSticker == null) {
            currentMode = MODE_NONE;
            if (onStickerOperationListener != null) {
                onStickerOperationListener.onStickerNotClicked();
            }
            return false;
        }
        return true;
    }

    private void handleCurrentMode(MotionEvent event) {
        if (handlingSticker == null) {
            return;
        }
        if (currentMode == MODE_DRAG) {
            float dx = event.getX() - downX;
            float dy = event.getY() - downY;
            // Nothing moves until the finger leaves a square of touchSlop around the down point;
            // then the sticker jumps to the full offset. With touchSlop 16, a move of 20 px right
            // starts the drag and shifts the sticker 20 px.
            if (!dragStarted && (Math.abs(dx) > touchSlop || Math.abs(dy) > touchSlop)) {
                dragStarted = true;
                if (onStickerOperationListener != null) {
                    onStickerOperationListener.onStickerDragStart(handlingSticker);
                }
            }
            if (dragStarted) {
                moveMatrix.set(downMatrix);
                moveMatrix.postTranslate(dx, dy);
                handlingSticker.setMatrix(moveMatrix);
            }
        } else if (currentMode == MODE_ZOOM_WITH_TWO_FINGER && event.getPointerCount() >= 2) {
            zoomAndRotate(distance(event.getX(0), event.getY(0), event.getX(1), event.getY(1)),
                    rotation(event.getX(0), event.getY(0), event.getX(1), event.getY(1)));
        } else if (currentMode == MODE_ICON && currentIcon != null) {
            currentIcon.onActionMove(this, event);
        }
    }

    private void onTouchUp(MotionEvent event) {
        long now = SystemClock.uptimeMillis();
        // A click is a touch on a sticker that ended without dragging; icon presses and two-finger
        // zooms are not clicks.
        boolean click = currentMode == MODE_DRAG && !dragStarted && handlingSticker != null;
        // Times run between ups: with a 300 ms timeout, clicks ending at 1000 and 1200 ms make a
        // double tap, and a third at 1400 ms is a plain click because the second set lastClickTime
        // to -1.
        boolean doubleTap = click && lastClickTime >= 0 && now - lastClickTime < ViewConfiguration.getDoubleTapTimeout();
        // Only a click starts the wait for a second one; a double tap ends it.
        lastClickTime = click && !doubleTap ? now : -1;
        if (currentMode == MODE_ICON && currentIcon != null && handlingSticker != null) {
            currentIcon.onActionUp(this, event);
        } else if (currentMode == MODE_DRAG && handlingSticker != null && onStickerOperationListener != null) {
            if (dragStarted) {
                onStickerOperationListener.onStickerDragFinished(handlingSticker);
            } else {
                onStickerOperationListener.onStickerClicked(handlingSticker);
                if (doubleTap) {
                    onStickerOperationListener.onStickerDoubleTapped(handlingSticker);
                }
            }
        }
        currentMode = MODE_NONE;
        currentIcon = null;
        invalidate();
    }

    @Nullable
    private BitmapStickerIcon findTouchedIcon() {
        // With icons hidden or no current sticker, no icon can be hit.
        if (handlingSticker == null || !showIcons) {
            return null;
        }
        placeIcons(handlingSticker.getMappedBoundPoints());
        for (BitmapStickerIcon icon : icons) {
            // The hit circle is the icon radius plus half the touch slop: at radius 24 px and slop
            // 16 px, a down within 32 px of the corner hits.
            if (distance(icon.x, icon.y, downX, downY) <= iconRadius + touchSlop / 2f) {
                return icon;
            }
        }
        return null;
    }

    /** Puts each icon on its corner of the current sticker, whose corners are p. */
    private void placeIcons(float[] p) {
        // Each corner number picks its x, y pair in p: corner 3 reads p[6] and p[7], the
        // right-bottom corner.
        for (BitmapStickerIcon icon : icons) {
            int corner = icon.getPosition();
            icon.x = p[corner * 2];
            icon.y = p[corner * 2 + 1];
        }
    }

    /** The topmost sticker under the touch, or null. */
    @Nullable
    private Sticker findTouchedSticker() {
        for (int i = stickers.size() - 1; i >= 0; i--) {
            if (stickers.get(i).contains(downX, downY)) {
                return stickers.get(i);
            }
        }
        return null;
    }

    private static float distance(float x1, float y1, float x2, float y2) {
        return (float) Math.hypot(x2 - x1, y2 - y1);
    }

    private static float rotation(float x1, float y1, float x2, float y2) {
        // Angle of the line from the first point to the second in degrees, from -180 to 180, with
        // y growing down as on screen.
        return (float) Math.toDegrees(Math.atan2(y2 - y1, x2 - x1));
    }

    private static float matrixScale(Matrix matrix) {
        float[] values = new float[9];
        matrix.getValues(values);
        // Length of the matrix's first column, which is the x scale whatever the turn: scale 2
        // turned 90 degrees gives values 0 and 2, so 2.
        return (float) Math.hypot(values[Matrix.MSCALE_X], values[Matrix.MSKEW_Y]);
    }
}
