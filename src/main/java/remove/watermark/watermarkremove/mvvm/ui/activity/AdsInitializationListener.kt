/*
 * Passes on the end of ad SDK initialization to the rest of the app as a bus event with code 10019
 * and no payload.
 */
package remove.watermark.watermarkremove.mvvm.ui.activity

import com.google.android.gms.ads.initialization.InitializationStatus
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener
import eventbus.AppEventBus
import event.EventMessage as BusEvent

/**
 * 初始化完成回调
 */
class AdsInitializationListener() : OnInitializationCompleteListener {
    /**
     * Posted sticky so that subscribers registering later still receive it; the status argument is
     * not inspected.
     */
    override fun onInitializationComplete(status: InitializationStatus) {
        //广告初始化完成，发送粘性事件
        AppEventBus.getInstance().postSticky(BusEvent(10019, null))
    }
}
