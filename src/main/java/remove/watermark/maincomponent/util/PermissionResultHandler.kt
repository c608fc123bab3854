/*
 * Routes a PermissionResult to exactly one of three callbacks. It calls granted when the
 * permission was given, and refused when it was denied but shouldShowRationale is true. In every
 * other case it calls refusedForever.
 */
package remove.watermark.maincomponent.util

import permission.PermissionResult

class PermissionResultHandler(
    val granted: () -> Unit,
    val refused: () -> Unit,
    val refusedForever: () -> Unit,
    val mode: Int
) : PermissionResultListener {
    override fun onPermissionResult(permissionResult: PermissionResult) {
        val result = when (mode) {
            0 -> permissionResult
            else -> permissionResult
        }
        if (result.granted) {
            granted.invoke()
        } else if (result.shouldShowRationale) {
            refused.invoke()
        } else {
            refusedForever.invoke()
        }
    }
}
