package app.floating

import floatwindow.SubtitleListener
import io.reactivex.functions.Consumer
import logging.AppLog

/**
 * SubtitleManager's tick observer. Kind 0 gets the text due at each tick and hands it to the
 * manager's SubtitleListener (an empty text hides the line); kind 1 gets the error that ends the
 * ticks.
 */
class ResultHandler(private val manager: SubtitleManager, private val kind: Int) : Consumer<Any> {
    override fun accept(value: Any) {
        if (kind == 0) {
            // With no listener set, the tick is dropped.
            val listener = manager.task as SubtitleListener? ?: return
            // An empty text means no line is due, so the shown line is hidden rather than set
            // blank.
            val text = value as String
            if (text.isEmpty()) listener.postHideView() else listener.showSubtitle(text)
        } else {
            AppLog.d("SubtitleManager", (value as Throwable).toString())
        }
    }
}
