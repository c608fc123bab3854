package androidx.recyclerview.widget

import android.os.Bundle
import com.obsavel.ijkplayer_ui.event.PayerEvent
import org.greenrobot.eventbus.EventBus

/** App helpers under this library package name: player events, and a discarded cast. */
object a_2 {

    /** Posts the player event [code] with its [bundle] on [bus]. */
    @JvmStatic
    fun postPlayerEvent(code: Int, bundle: Bundle?, bus: EventBus) {
        // The event is posted on the bus given, not the default one, so only that bus's
        // subscribers receive it.
        bus.post(PayerEvent(code, bundle))
    }

    /** Takes a value whose cast result the caller does not use; it has no effect. */
    @JvmStatic
    fun v(value: Any?) {
    }
}
