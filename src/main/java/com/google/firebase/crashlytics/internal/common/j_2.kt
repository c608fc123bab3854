package com.google.firebase.crashlytics.internal.common

import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import event.EventMessage
import org.greenrobot.eventbus.EventBus
import remove.watermark.maincomponent.base.IdleState2
import remove.watermark.maincomponent.base.LoadState
import remove.watermark.maincomponent.base.LoadingState

/** App helpers under this library package name: a viewmodel's load state, and app events. */
object j_2 {

    /** Shows loading: the state becomes [LoadingState]. */
    @JvmStatic
    fun showLoading(liveData: MutableLiveData<LoadState>?) {
        // LiveData.setValue must run on the main thread; it throws elsewhere. A null liveData does
        // nothing.
        liveData?.value = LoadingState()
    }

    /** Marks the work as failed: the state becomes [IdleState2]. */
    @JvmStatic
    fun markFailed(liveData: MutableLiveData<LoadState>?) {
        liveData?.value = IdleState2()
    }

    /** Posts the app event [code] with its [bundle] on [bus]. */
    @JvmStatic
    fun postEvent(code: Int, bundle: Bundle?, bus: EventBus) {
        // The caller picks the bus; no default bus is used here.
        bus.post(EventMessage(code, bundle))
    }
}
