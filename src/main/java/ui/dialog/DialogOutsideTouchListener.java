/*
 * Sends touches outside a dialog's content area to the dialog as outside touches. Touches inside
 * are left alone so the normal views still handle them.
 */
package ui.dialog;

import android.app.Dialog;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

public final class DialogOutsideTouchListener implements View.OnTouchListener {
    public final int left;
    public final int top;
    public final int touchSlop;

    public final Dialog dialog;

    public DialogOutsideTouchListener(Dialog dialog, Rect rect) {
        this.dialog = dialog;
        this.left = rect.left;
        this.top = rect.top;
        // The window touch slop is read once, here, for the older-platform rewrite in onTouch.
        touchSlop = ViewConfiguration.get(dialog.getContext()).getScaledWindowTouchSlop();
    }

    @Override
    public boolean onTouch(View hostView, MotionEvent event) {
        View v = hostView.findViewById(android.R.id.content);

        // The content view's position is shifted by the rect's left and top, so it can be compared
        // with the event's coordinates.
        int viewLeft = v.getLeft() + left;
        int viewTop = v.getTop() + top;
        int viewRight = viewLeft + v.getWidth();
        int viewBottom = viewTop + v.getHeight();

        RectF bounds = new RectF(viewLeft, viewTop, viewRight, viewBottom);
        if (bounds.contains(event.getX(), event.getY())) {
            // Returning false leaves the event unconsumed, so the views inside handle it as usual.
            return false;
        }

        // touch outside

        final MotionEvent mEvent = MotionEvent.obtain(event);
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // On newer platforms a lift outside the content is marked ACTION_OUTSIDE. Other
            // actions keep their own action.
            mEvent.setAction(MotionEvent.ACTION_OUTSIDE);
        }
        // Before Android P
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            // Below Android P any outside touch becomes a down event placed just past the slop.
            // For example, a slop of 16 puts it at (-17, -17), outside the window. This replaces
            // the ACTION_OUTSIDE set above.
            mEvent.setAction(MotionEvent.ACTION_DOWN);
            int val = -touchSlop - 1;
            mEvent.setLocation(val, val);
        }

        // The click is reported so accessibility sees it, then the rewritten copy goes to the
        // dialog, and its result becomes this listener's result.
        hostView.performClick();
        return dialog.onTouchEvent(mEvent);
    }
}
