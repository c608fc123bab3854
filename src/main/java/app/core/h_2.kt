// A corner size relative to the bounds' height (obfuscated name, used by SettingFeedbackHandler).
package app.core

import android.graphics.RectF

class h_2(val percent: Float) : c_2 {
    /**
     * percent is a fraction of the height: 0.5f on bounds 40 pixels high gives 20.
     */
    override fun a(bounds: RectF): Float = percent * bounds.height()
}
