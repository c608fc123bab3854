// Fades a view while an animator runs from 0 to 1 (used by AppHelper's appear/disappear animators).
package transition

import android.animation.ValueAnimator
import android.view.View

/**
 * Sets the view's alpha from [startValue] to [endValue] while the animated fraction moves from
 * [startFraction] to [endFraction]; before the window the alpha stays at [startValue], after it at
 * [endValue].
 */
class FadeUpdateListener(
    private val view: View,
    private val startValue: Float,
    private val endValue: Float,
    private val startFraction: Float,
    private val endFraction: Float
) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator) {
        // Reads animatedValue, not animatedFraction, so the animator must animate floats from 0 to
        // 1.
        val progress = animation.animatedValue as Float
        // Example: with a window of 0.2 to 0.6, progress 0.4 gives t = 0.5. endFraction must
        // differ from startFraction.
        val t = ((progress - startFraction) / (endFraction - startFraction)).coerceIn(0f, 1f)
        view.alpha = startValue + (endValue - startValue) * t
    }
}
