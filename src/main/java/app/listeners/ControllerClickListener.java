/*
 * Handles clicks for two kinds of target chosen by mode: mode 0 dismisses an AlertDialog, and any
 * other mode reveals a floating window's controller bar and restarts its hide timer. The target is
 * typed as KeyEvent.Callback because both Dialog and View implement it, and each branch casts it
 * as its mode requires.
 */
package app.listeners;

import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertDialog;

import app.floating.FloatingWindow;
import remove.picture.video.watermark.watermarkremove.R;

public final class ControllerClickListener implements View.OnClickListener {
    public final int mode;
    public final KeyEvent.Callback view;

    public ControllerClickListener(KeyEvent.Callback view, int i) {
        this.mode = i;
        this.view = view;
    }

    @Override
    public final void onClick(View view) {
        KeyEvent.Callback callback = this.view;
        switch (mode) {
            case 0:
                ((AlertDialog) callback).dismiss();
                break;
            default:
                View floatingView = (View) callback;
                // The hide timer restarts on every click, even when the bar was already visible.
                if (((RelativeLayout) floatingView.findViewById(R.id.rlFloatingController)).getVisibility() != View.VISIBLE) {
                    ((RelativeLayout) floatingView.findViewById(R.id.rlFloatingController)).setVisibility(View.VISIBLE);
                }
                FloatingWindow.restartHideTimer();
                break;
        }
    }
}
