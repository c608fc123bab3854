package com.obsavel.ijkplayer_ui.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

class CustomViewPager : ViewPager {
    private val TAG = "CustomViewPager"
    /** ---
     * Constructor
     */
    constructor(context: Context) : super(context){
    }

    /** ---
     * Constructor
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
    }

    /** ---
     * Touch event handler
     *
     * @param event Motion event
     * @return Is consume this event
     */
    @SuppressLint("LongLogTag")
    override fun onInterceptTouchEvent(event: MotionEvent?): Boolean {
        // An IllegalArgumentException from ViewPager's touch handling is swallowed here instead of
        // crashing, and the touch is not intercepted.
        try {
            return super.onInterceptTouchEvent(event)
        } catch (ex: IllegalArgumentException) {
            ex.toString()
        }

        return false
    }

    /** ---
     * Handle intercepted touch event
     *
     * @param ev Motion event
     * @return Is consume this event;
     */
    @SuppressLint("LongLogTag")
    override fun onTouchEvent(ev: MotionEvent?): Boolean {
        // The result of super.onTouchEvent is returned; an IllegalArgumentException from it is
        // swallowed here and the event is then reported as unconsumed.
        try {
            return super.onTouchEvent(ev)
        } catch (ex: java.lang.IllegalArgumentException) {
            ex.toString()
        }

        return false
    }
}
