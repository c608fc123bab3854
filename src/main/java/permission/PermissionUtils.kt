package permission

import android.content.pm.PackageManager

/**
 * Example: [GRANTED, DENIED] gives false, [] gives false, [GRANTED] gives true.
 */
object PermissionUtils {
    /**
     * True when every result of a permission request is a grant. An interrupted request delivers
     * no results, which counts as not granted.
     */
    @JvmStatic
    fun allGranted(vararg grantResults: Int): Boolean =
        grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }
}
