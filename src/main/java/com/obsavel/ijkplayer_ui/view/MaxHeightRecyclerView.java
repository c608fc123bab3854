/*
 * Caps a RecyclerView's measured height at a maximum read from XML attributes. initialize reads
 * the first entry of AttrIds.attrIds as a layout dimension, and onMeasure then replaces the height
 * spec with an AT_MOST spec of that size whenever the value is positive.
 */
package com.obsavel.ijkplayer_ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.listeners.AttrIds;

public class MaxHeightRecyclerView extends RecyclerView {
    private int mMaxHeight;

    /**
     * Built in code without attributes, the cap stays 0, so the height is never limited.
     */
    public MaxHeightRecyclerView(Context context) {
        super(context);
    }

    public MaxHeightRecyclerView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initialize(context, attributeSet);
    }

    public MaxHeightRecyclerView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        initialize(context, attributeSet);
    }

    private void initialize(Context context, AttributeSet attributeSet) {
        TypedArray typedArrayObtainStyledAttributes = context.obtainStyledAttributes(attributeSet, AttrIds.attrIds);
        // If the attribute is missing, the current value 0 is kept. Match-parent (-1) and
        // wrap-content (-2) are not positive either, so they also leave the height unlimited.
        this.mMaxHeight = typedArrayObtainStyledAttributes.getLayoutDimension(0, this.mMaxHeight);
        typedArrayObtainStyledAttributes.recycle();
    }

    @Override
    public void onMeasure(int i, int i2) {
        int i3 = this.mMaxHeight;
        if (i3 > 0) {
            // Integer.MIN_VALUE equals MeasureSpec.AT_MOST, so the list can be shorter than the
            // cap but never taller; the parent's own height spec is discarded.
            i2 = View.MeasureSpec.makeMeasureSpec(i3, Integer.MIN_VALUE);
        }
        super.onMeasure(i, i2);
    }
}
