/*
 * Adapts a PermissionResultListener to a function type by passing every PermissionResult straight
 * to it.
 */
package remove.watermark.maincomponent.util

import permission.PermissionResult

class PermissionProxyUtilsRequestSystemPermissionDisposable3(private val onPermissionGranted: PermissionResultListener) : (PermissionResult) -> Unit {
    override fun invoke(p: PermissionResult) {
        onPermissionGranted.onPermissionResult(p)
    }
}
