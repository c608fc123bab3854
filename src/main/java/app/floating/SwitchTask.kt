/*
 * An RxJava Action whose kind picks the type the payload is cast to. Kinds 0 and 1 unwrap a
 * Context and a Ref.ObjectRef Dialog from their payload and pass them to
 * SubtitleDialogs.dismissSafely.
 */
package app.floating

import android.app.Dialog
import android.content.Context
import io.reactivex.functions.Action
import com.google.firebase.messaging.s_2
import com.google.firebase.messaging.r_2
import kotlin.jvm.internal.Ref

class SwitchTask(
    val owner: SubtitleManager,
    val payload: Any?,
    val kind: Int
) : Action {
    override fun run() {
        when (kind) {
            0 -> {
                val args = payload as com.google.common.reflect.x
                SubtitleDialogs.dismissSafely(args.d as Context?, (args.e as Ref.ObjectRef<*>).element as Dialog?)
            }
            1 -> {
                val args = payload as r_2
                SubtitleDialogs.dismissSafely(args.d as Context?, (args.e as Ref.ObjectRef<*>).element as Dialog?)
            }
            else -> {
                // Any other kind only casts the payload and throws ClassCastException if it is not
                // s_2.
                payload as s_2
            }
        }
    }
}
