/*
 * A RelativeLayout that intercepts every touch event. Its children never receive touches, and each
 * event goes to this view's own onTouchEvent.
 */
package com.obsavel.ijkplayer_ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.RelativeLayout

class FloatingFatherView:RelativeLayout {
    constructor(context: Context):super(context)

    constructor(context: Context,attrs: AttributeSet):super(context,attrs)

    constructor(context: Context,attrs: AttributeSet,defStyle:Int):super(context,attrs,defStyle)

    /**
     * 防止穿透到下层的View
     */
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        return true
    }
}
