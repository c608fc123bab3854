package remove.watermark.maincomponent.base

import kotlinx.coroutines.CoroutineScope

/** Runs [block] in the viewmodel's scope; an error it throws is dropped. */
fun BaseViewModel.launch(block: suspend CoroutineScope.() -> Unit) {
    // The callback-free form of launchWithHandlers.
    ViewModelLauncher.safeLaunch(this, block)
}

/** Runs [block] in the viewmodel's scope; an error goes to [onError], and [onComplete] runs at the end. */
fun BaseViewModel.launchWithHandlers(
    block: suspend CoroutineScope.() -> Unit,
    onError: (BaseResult) -> Unit,
    onComplete: () -> Unit
) {
    // Both callbacks are required; pass empty lambdas where nothing should happen.
    ViewModelLauncher.safeLaunch(this, block, onError, onComplete)
}
