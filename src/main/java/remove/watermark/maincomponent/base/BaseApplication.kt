package remove.watermark.maincomponent.base

import android.app.Application
import android.content.Context

/** The application every part of the app reaches through [getInstance] and [getContext]. */
open class BaseApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        instance = this
    }

    companion object {
        @JvmField
        var instance: BaseApplication? = null

        @JvmField
        val lock = Any()

        @JvmStatic
        fun getInstance(): BaseApplication = ViewModelLauncher.getInstance()

        @JvmStatic
        fun getContext(): Context = getInstance().applicationContext ?: getInstance()

        /** Not @JvmStatic: a static getApplicationContext() would clash with Context's own. */
        fun getApplicationContext(): Context = getContext()

        val appContext: Context
            get() = getContext()
    }
}
