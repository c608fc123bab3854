package remove.watermark.watermarkremove.util

import android.os.Build
import android.os.Environment

import java.io.File

import remove.watermark.maincomponent.base.BaseApplication

object MediaPathUtil {

    /**
     * <external storage>/DCIM/RemoveMagician
     * */
    val externalDirPath = Environment.getExternalStorageDirectory().absolutePath +
            File.separator + "DCIM" + File.separator + "RemoveMagician"
    /**
     * Resolved when first read. The !! throws if the directory is unavailable
     * then, while getAppFilesDirPath returns null instead.
     */
    val appFilesDirAbsolutePath: String by lazy {
        BaseApplication.getContext().getExternalFilesDir("RemoveMagician")!!.absolutePath
    }

    fun getAppFilesDirPath(): String? {
        return BaseApplication.getContext().getExternalFilesDir("RemoveMagician")?.absolutePath
    }

    fun getUploadDirPath(): String? {
        // From Android 10 (Q) uploads go under app-specific storage. The result always ends with a
        // separator, for example ".../RemoveMagician/upload/".
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            if (getAppFilesDirPath().isNullOrBlank()) null else getAppFilesDirPath() + File.separator + "upload" + File.separator
        } else {
            externalDirPath + File.separator +
                    "upload" + File.separator
        }
    }

    /** The app-specific RemoveMagician folder (null while external storage is unavailable). */
    fun appDir(): String? = getAppFilesDirPath()

    /** The shared RemoveMagician folder used below Android 10. */
    val basePath: String
        get() = externalDirPath

    /** Where work copies are kept; ends with a separator. */
    fun getTempDir(): String? = subDir("temp")

    /** Where copies of the chosen media are saved before they are packed; ends with a separator. */
    fun getSaveDir(): String? = subDir("save")

    /** [name] under the app-specific folder from Android 10 on, else under the shared folder, with a trailing separator. */
    private fun subDir(name: String): String? {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            if (getAppFilesDirPath().isNullOrBlank()) null else getAppFilesDirPath() + File.separator + name + File.separator
        } else {
            externalDirPath + File.separator + name + File.separator
        }
    }
}
