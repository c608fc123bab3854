package remove.watermark.maincomponent.base

/**
 * The load state a viewmodel publishes through [BaseViewModel.liveData]: [LoadingState] while its
 * work runs, [IdleState2] when the work failed, and [IdleState] once it has ended either way.
 */
abstract class LoadState

/** Work is running: observers show their progress view. */
class LoadingState : LoadState()

/** Work has ended: observers stop their refresh and progress views. */
class IdleState : LoadState()

/** Work has failed; [IdleState] follows when it ends. */
class IdleState2 : LoadState()
