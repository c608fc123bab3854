/*
 * Drags the floating window by following raw screen coordinates and keeps its offset inside a
 * bound. On ACTION_DOWN it records the touch point in startX and startY, and copies the landscape
 * or portrait size pair into width and height based on the current orientation. On ACTION_MOVE it
 * adds the finger's travel to the layout params' x and y, accepting each axis only while it stays
 * within half of (size minus margin), then updates the window. The IntRef holders are passed in
 * from outside, so their values can change outside this listener.
 */
package app.floating

import android.content.Context
import android.content.res.Configuration
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import kotlin.jvm.internal.Ref
import kotlin.math.abs

class FloatingDragListener(val startX: Ref.IntRef,
                           val startY: Ref.IntRef,
                           val context: Context,
                           val width: Ref.IntRef,
                           val landscapeWidth: Ref.IntRef,
                           val height: Ref.IntRef,
                           val landscapeHeight: Ref.IntRef,
                           val portraitWidth: Ref.IntRef,
                           val portraitHeight: Ref.IntRef,
                           val layoutParams: WindowManager.LayoutParams,
                           val marginX: Ref.IntRef,
                           val marginY: Ref.IntRef,
                           val windowManager: WindowManager,
                           val view: View) : View.OnTouchListener {
    /**
     * Returns false for every event, so the touch is not consumed here and the view's own touch
     * handling still runs.
     */
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                startX.element = event.rawX.toInt() // 触摸点能获取触摸点到屏幕左侧的距离
                startY.element = event.rawY.toInt() // 触摸点能获取触摸点到屏幕顶部的距离
                // The bounds are reloaded on each press, so a rotation between drags takes effect
                // at the next touch.
                if (context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    width.element = landscapeWidth.element
                    height.element = landscapeHeight.element
                } else {
                    width.element = portraitWidth.element
                    height.element = portraitHeight.element
                }
            }
            MotionEvent.ACTION_MOVE -> {
                val endX = event.rawX.toInt()
                val endY = event.rawY.toInt()
                val distanceX = endX - startX.element
                val distanceY = endY - startY.element
                // For example, an x of 100 plus a 30 px move gives 130.
                val totalX = layoutParams.x + distanceX
                val totalY = layoutParams.y + distanceY

                // The limit is half of (width minus margin): with width 1080 and margin 360, x may
                // reach at most 360 either side. The start point advances only when the move is
                // accepted, so after a rejected move the next distance is still measured from the
                // old point.
                if (abs(totalX) <= (width.element - marginX.element) / 2) {
                    startX.element = endX
                    layoutParams.x = totalX
                }
                if (abs(totalY) <= (height.element - marginY.element) / 2) {
                    startY.element = endY
                    layoutParams.y = totalY
                }

                // The window is updated when at least one axis was accepted; if both were
                // rejected, nothing changed and the call is skipped.
                if (abs(totalX) <= (width.element - marginX.element) / 2 || abs(totalY) <= (height.element - marginY.element) / 2) {
                    windowManager.updateViewLayout(view, layoutParams)
                }
            }
            else -> {
            }
        }
        return false
    }
}
