package startup

import android.app.Application

/** One step of the SDK set-up that ConfigSDKUtils runs at start-up. */
interface AppInitializer {
    /**
     * A step receives the Application, not an Activity context.
     */
    fun initialize(app: Application)
}
