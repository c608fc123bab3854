/*
 * Draws a three-quarter arc that spins: each draw paints the arc from the current angle, then,
 * while the view is visible, moves the angle 8 degrees and asks for the next animation frame.
 */
package remove.watermark.watermarkremove.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

/** Indeterminate loading wheel: an arc that turns while the view is shown. */
class ProgressWheel @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : View(context, attrs) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeCap = Paint.Cap.ROUND
        strokeWidth = 4 * resources.displayMetrics.density
        color = 0xFFF46565.toInt()
    }
    private val bounds = RectF()
    private var angle = 0f

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val inset = paint.strokeWidth
        bounds.set(inset, inset, width - inset, height - inset)
        canvas.drawArc(bounds, angle, 270f, false, paint)
        // Once hidden, no frame is requested, so the turning stops until the view is invalidated
        // again; the angle wraps, so 352 + 8 gives 0.
        if (visibility == VISIBLE) {
            angle = (angle + 8f) % 360f
            postInvalidateOnAnimation()
        }
    }
}
