package remove.watermark.maincomponent.base

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.CoroutineExceptionHandler
import logging.AppLog
import org.slf4j.helpers.c_2
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

/**
 * Catches what escapes a launched block's own handling (an error thrown by its callbacks) and
 * hands it to [onError], so a viewmodel's coroutine never takes the app down.
 */
class SafeLaunchExceptionHandler(
    private val viewModel: ViewModel,
    private val onError: (BaseResult) -> Unit
) : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {

    override fun handleException(context: CoroutineContext, exception: Throwable) {
        // Logged first, so the failure is recorded even if onError fails.
        AppLog.e(viewModel.javaClass.simpleName, exception.toString())
        // onError may throw itself; that error is logged, not rethrown, so the handler never
        // throws.
        try {
            onError(c_2.W(exception))
        } catch (e: Throwable) {
            AppLog.e(viewModel.javaClass.simpleName, e.toString())
        }
    }
}
