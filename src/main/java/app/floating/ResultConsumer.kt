/*
 * An RxJava Consumer whose kind picks its role. Kind 0 takes the loaded list, shows it with the
 * path and Context, and dismisses two dialogs. Any other kind takes a Throwable, dismisses one
 * dialog, shows the search-failed toast and logs the manager out.
 */
package app.floating

import android.app.Dialog
import android.content.Context
import android.widget.Toast
import io.reactivex.functions.Consumer
import com.google.firebase.messaging.r_2
import com.obsavel.ijkplayer_ui.view.CustomIjkDialog
import kotlin.jvm.internal.Ref
import remove.picture.video.watermark.watermarkremove.R

class ResultConsumer(
    val owner: SubtitleManager,
    val state: r_2,
    val kind: Int
) : Consumer<Any?> {
    override fun accept(value: Any?) {
        when (kind) {
            0 -> {
                val list = value as List<*>?
                val path = state.c as String?
                val context = state.d as Context?
                SubtitleDialogs.showLoadResults(context, path, list)
                // The Dialog sits in a Ref.ObjectRef, so it is unwrapped only when accept runs and
                // reflects whatever was stored there last.
                SubtitleDialogs.dismissSafely(context, (state.e as Ref.ObjectRef<*>).element as Dialog?)
                SubtitleDialogs.dismissSafely(context, state.f as CustomIjkDialog?)
            }
            else -> {
                val error = value as Throwable
                SubtitleDialogs.dismissSafely(state.d as Context?, (state.e as Ref.ObjectRef<*>).element as Dialog?)
                Toast.makeText(state.d as Context?, R.string.sub_search_fail, Toast.LENGTH_LONG).show()
                error.toString()
                owner.logout()
            }
        }
    }
}
