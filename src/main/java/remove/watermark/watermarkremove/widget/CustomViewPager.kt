/*
 * A ViewPager whose swipe paging can be switched off at runtime through isCanScroll.
 */
package remove.watermark.watermarkremove.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent

import androidx.viewpager.widget.ViewPager

class CustomViewPager : ViewPager {
    /**
     * Both touch overrides read this on every event, so a change takes effect from the next event;
     * while false, no events are intercepted or handled here.
     */
    var isCanScroll = true

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        return if (isCanScroll) super.onInterceptTouchEvent(ev) else false
    }

    override fun onTouchEvent(ev: MotionEvent?): Boolean {
        return if (isCanScroll) super.onTouchEvent(ev) else false
    }
}
