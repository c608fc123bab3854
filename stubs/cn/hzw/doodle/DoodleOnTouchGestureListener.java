// Stand-in for the Doodle library's DoodleOnTouchGestureListener (cn.hzw.doodle, not served): one finger draws on a DoodleView, two fingers zoom and move it.
package cn.hzw.doodle;

import android.view.MotionEvent;

import cn.forward.androids.ScaleGestureDetectorApi27;

/**
 * Made for a DoodleView, it takes that view's touches: a one-finger stroke becomes an item (with
 * the view's pen and size), a pinch zooms about the fingers and moves the bitmap with them. A
 * second finger cancels the stroke under way.
 */
public class DoodleOnTouchGestureListener implements ScaleGestureDetectorApi27.OnScaleGestureListener {

    /** Told when a stroke starts and when it has been added to the view. */
    public interface IDrawListener {
        void onDrawStartListener();

        void onDrawEndListener();
    }

    /**
     * Item selection. The strokes here are not selectable, so nothing is ever reported to it; it
     * is taken in the constructor for the library's signature.
     */
    public interface ISelectionListener {
    }

    private final DoodleView doodle;
    private final ScaleGestureDetectorApi27 scaleDetector;
    private IDrawListener drawListener;
    private DoodlePath path;
    private float lastFocusX;
    private float lastFocusY;

    public DoodleOnTouchGestureListener(DoodleView doodle, ISelectionListener selectionListener) {
        this.doodle = doodle;
        scaleDetector = new ScaleGestureDetectorApi27(doodle.getContext(), this);
        doodle.setGestureListener(this);
    }

    public void setDrawListener(IDrawListener drawListener) {
        this.drawListener = drawListener;
    }

    boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        float x = doodle.toX(event.getX());
        float y = doodle.toY(event.getY());
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                path = new DoodlePath(doodle.getPen(), doodle.getSize() / doodle.getAllScale(), x, y);
                doodle.setCurrentItem(path);
                if (drawListener != null) {
                    drawListener.onDrawStartListener();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (path != null) {
                    path.moveTo(x, y);
                    doodle.invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
                if (path != null) {
                    DoodlePath finished = path;
                    path = null;
                    finished.finish(x, y);
                    doodle.setCurrentItem(null);
                    doodle.addItem(finished);
                    if (drawListener != null) {
                        drawListener.onDrawEndListener();
                    }
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_CANCEL:
                path = null;
                doodle.setCurrentItem(null);
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetectorApi27 detector) {
        lastFocusX = detector.getFocusX();
        lastFocusY = detector.getFocusY();
        return true;
    }

    @Override
    public boolean onScale(ScaleGestureDetectorApi27 detector) {
        float focusX = detector.getFocusX();
        float focusY = detector.getFocusY();
        doodle.setDoodleTranslation(doodle.getDoodleTranslationX() + focusX - lastFocusX,
                doodle.getDoodleTranslationY() + focusY - lastFocusY);
        doodle.setDoodleScale(doodle.getDoodleScale() * detector.getScaleFactor(), focusX, focusY);
        lastFocusX = focusX;
        lastFocusY = focusY;
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetectorApi27 detector) {
        // Zoomed back out to the fitted size, the bitmap goes back to the middle.
        if (doodle.getDoodleScale() <= 1f) {
            doodle.setDoodleTranslation(0, 0);
        }
    }
}
