/*
 * A no-argument callback whose invoke does nothing, usable as a no-op.
 */
package remove.watermark.maincomponent.util

object PermissionProxyUtilsRequestPermission5 : () -> Unit {
    override fun invoke() {
    }
}
