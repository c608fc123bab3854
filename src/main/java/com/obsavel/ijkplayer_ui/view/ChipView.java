/*
 * A FrameLayout that inflates chip_layout into itself, shows a text label and removes itself from
 * its parent when its close icon is clicked. Every constructor calls initView, so the child views
 * exist before setText or the close-listener setter looks them up. Each lookup runs once and is
 * cached in a field.
 */
package com.obsavel.ijkplayer_ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import remove.picture.video.watermark.watermarkremove.R;

public class ChipView extends FrameLayout {
    TextView chipTextView;
    ImageView closeIcon;

    public ChipView(Context context) {
        super(context);
        initView(context);
    }

    public ChipView(Context context, @Nullable AttributeSet attributeSet) {
        super(context, attributeSet);
        initView(context);
    }

    public ChipView(Context context, @Nullable AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        initView(context);
    }

    public ChipView(Context context, @Nullable AttributeSet attributeSet, int i, int i2) {
        super(context, attributeSet, i, i2);
        initView(context);
    }

    public void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.chip_layout, this, true);
    }

    /**
     * Resolves the string resource and passes the text to the String overload.
     */
    public void setText(@StringRes int i) {
        setText(getResources().getString(i));
    }

    public void setText(String str) {
        if (this.chipTextView == null) {
            this.chipTextView = (TextView) findViewById(R.id.chipText);
        }
        this.chipTextView.setText(str);
    }

    public void setOnCloseIconClickListener(final View.OnClickListener onClickListener) {
        if (this.closeIcon == null) {
            this.closeIcon = (ImageView) findViewById(R.id.closeIV);
        }
        // Setting a new listener replaces any earlier one on the icon.
        this.closeIcon.setOnClickListener(view -> handleCloseClick(onClickListener, view));
    }

    /**
     * The chip is removed first, and the listener then gets this chip rather than the icon, so it
     * receives a view already detached from its parent.
     */
    private void handleCloseClick(View.OnClickListener onClickListener, View view) {
        removeSelf();
        if (onClickListener != null) {
            onClickListener.onClick(this);
        }
    }

    /**
     * Does nothing when the chip has no parent; otherwise it treats the parent as a ViewGroup.
     */
    public void removeSelf() {
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }
}
