package listeners

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View

// Fade animation listener for the player controls: mode 0 (fade-in) shows the view as the
// animation starts, any other mode (fade-out) hides it when the animation ends.
class FadeListener(val view: View, val mode: Int) : AnimatorListenerAdapter() {
    /**
     * Showing at the start lets a fade-in be seen from its first frame; hiding at the end lets a
     * fade-out play out fully.
     */
    override fun onAnimationStart(animation: Animator) {
        if (mode == 0) {
            view.visibility = View.VISIBLE
        }
    }

    override fun onAnimationEnd(animation: Animator) {
        if (mode != 0) {
            view.visibility = View.GONE
        }
    }
}
