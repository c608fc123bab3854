package remove.watermark.maincomponent.base

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * Base of the app's viewmodels. Each holds one load state; the viewmodels and their observers
 * reach it under several names, all of which are this one [liveData].
 */
open class BaseViewModel : ViewModel() {

    val liveData: MutableLiveData<LoadState> = MutableLiveData()

    val stateLiveData: MutableLiveData<LoadState> get() = liveData
    val loadState: MutableLiveData<LoadState> get() = liveData
    val viewModelState: MutableLiveData<LoadState> get() = liveData
    val state: MutableLiveData<LoadState> get() = liveData
    val loading: MutableLiveData<LoadState> get() = liveData
    val loadingState: MutableLiveData<LoadState> get() = liveData

    /**
     * Sets the value directly, so it must be called on the main thread.
     */
    fun showLoading(liveData: MutableLiveData<LoadState>) {
        liveData.value = LoadingState()
    }

    /**
     * Sets IdleState, not IdleState2; a failure has to be published separately.
     */
    fun hideLoading(liveData: MutableLiveData<LoadState>) {
        liveData.value = IdleState()
    }
}
