package app.floating

import android.app.Dialog
import android.content.Context
import callbacks.SimpleAction
import com.google.firebase.messaging.s_2
import kotlin.jvm.internal.Ref

class DismissDialogTask(
    val source: s_2
) : SimpleAction {
    override fun run() {
        val args = source
        SubtitleDialogs.dismissSafely(args.c as Context?, (args.d as Ref.ObjectRef<*>).element as Dialog?)
    }
}
