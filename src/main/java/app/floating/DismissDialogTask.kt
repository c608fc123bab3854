/*
 * An RxJava Action that, when run, passes the source's value cast to Context and the Dialog inside
 * its Ref.ObjectRef to SubtitleDialogs.dismissSafely.
 */
package app.floating

import android.app.Dialog
import android.content.Context
import io.reactivex.functions.Action
import com.google.firebase.messaging.s_2
import kotlin.jvm.internal.Ref

class DismissDialogTask(
    val source: s_2
) : Action {
    override fun run() {
        val args = source
        SubtitleDialogs.dismissSafely(args.c as Context?, (args.d as Ref.ObjectRef<*>).element as Dialog?)
    }
}
