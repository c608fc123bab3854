/*
 * Takes a Throwable and does nothing with it, discarding the error.
 */
package remove.watermark.maincomponent.util

object PermissionProxyUtilsRequestSystemPermissionDisposable4 : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
    }
}
