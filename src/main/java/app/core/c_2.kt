// A corner size (obfuscated name, used by SettingFeedbackHandler): its size for given bounds.
package app.core

import android.graphics.RectF

/**
 * Sizes come from the bounds, so a corner follows the view's size.
 */
interface c_2 {
    /** The size in pixels for [bounds]. */
    fun a(bounds: RectF): Float
}
