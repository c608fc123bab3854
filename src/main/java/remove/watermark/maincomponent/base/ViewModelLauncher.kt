package remove.watermark.maincomponent.base

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.slf4j.helpers.c_2

object ViewModelLauncher {
    /**
     * The second null check inside the lock stops two threads that both passed the first check
     * from each creating an instance.
     */
    fun getInstance(): BaseApplication {
        if (BaseApplication.instance == null) {
            synchronized(BaseApplication.lock) {
                if (BaseApplication.instance == null) {
                    BaseApplication.instance = BaseApplication()
                }
            }
        }
        return BaseApplication.instance!!
    }

    fun safeLaunch(viewModel: ViewModel, launchProcess: suspend CoroutineScope.() -> Unit, onError: (BaseResult) -> Unit,
                   onComplete: () -> Unit) {
        // Errors thrown by launchProcess go to onError, and onComplete runs in finally on every
        // exit path. Catching Throwable means cancellation also reaches onError.
        viewModel.viewModelScope.launch(SafeLaunchExceptionHandler(viewModel, onError)) {
            try {
                launchProcess.invoke(this)
            } catch (throwable: Throwable) {
                onError(c_2.W(throwable))
            } finally {
                onComplete()
            }
        }
    }

    /**
     * Both callbacks are no-ops, so errors and completion are silently dropped.
     */
    fun safeLaunch(viewModel: ViewModel, launchProcess: suspend CoroutineScope.() -> Unit) {
        safeLaunch(viewModel, launchProcess, {}, { })
    }
}
