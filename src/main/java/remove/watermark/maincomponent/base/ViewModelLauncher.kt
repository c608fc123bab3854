package remove.watermark.maincomponent.base

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.slf4j.helpers.c_2

class ViewModelLauncher {
    companion object {
    /** Set by whoever needs one launcher object (FileCopyUtil.ensureInstance). */
    @JvmField
    var instance: ViewModelLauncher? = null

    /**
     * The second null check inside the lock stops two threads that both passed the first check
     * from each creating an instance.
     */
    @JvmStatic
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

    /** The application's context, for code that has no Context of its own. */
    @JvmStatic
    fun getAppContext(): Context = getInstance().applicationContext ?: getInstance()

    /** Runs [block] in the viewmodel's scope; an error it throws is dropped. */
    fun launch(viewModel: ViewModel, block: suspend CoroutineScope.() -> Unit) {
        safeLaunch(viewModel, block)
    }

    /**
     * Runs the work in the viewmodel's scope, hands an error to the error callback and runs the
     * completion callback at the end. Callers name the three parts in three ways (block / error /
     * complete, _block / _onError / _onFinish, onRequest / onError / onCompletion); each name of a
     * part is that one part. With [isShowLoading] a BaseViewModel shows its loading state first.
     */
    fun launch(
        viewModel: ViewModel,
        block: (suspend CoroutineScope.() -> Unit)? = null,
        error: ((BaseResult) -> Unit)? = null,
        complete: (() -> Unit)? = null,
        _block: (suspend CoroutineScope.() -> Unit)? = null,
        _onError: ((BaseResult) -> Unit)? = null,
        _onFinish: (() -> Unit)? = null,
        onRequest: (suspend () -> Unit)? = null,
        onError: ((BaseResult) -> Unit)? = null,
        onCompletion: (() -> Unit)? = null,
        isShowLoading: Boolean = false
    ) {
        if (isShowLoading && viewModel is BaseViewModel) {
            viewModel.showLoading(viewModel.liveData)
        }
        safeLaunch(viewModel, {
            block?.invoke(this)
            _block?.invoke(this)
            onRequest?.invoke()
        }, { result ->
            error?.invoke(result)
            _onError?.invoke(result)
            onError?.invoke(result)
        }, {
            complete?.invoke()
            _onFinish?.invoke()
            onCompletion?.invoke()
        })
    }

    /** Runs [block] in the viewmodel's scope with no callbacks. */
    fun launchSimple(viewModel: ViewModel, block: suspend CoroutineScope.() -> Unit) {
        safeLaunch(viewModel, block)
    }

    /** Runs [block]; an error goes to [onError], and [onFinally] runs on every exit. */
    fun safeLaunchWithHandlers(
        viewModel: ViewModel,
        block: suspend CoroutineScope.() -> Unit,
        onError: (BaseResult) -> Unit,
        onFinally: () -> Unit
    ) {
        safeLaunch(viewModel, block, onError, onFinally)
    }
    }
}
