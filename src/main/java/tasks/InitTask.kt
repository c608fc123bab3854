/*
 * Starts the AI service only for kind 14, and any other kind does nothing. The signing public key
 * comes from the watermark.ai.publicKey system property when it is set, or else from the release
 * constant.
 */
package tasks

import android.app.Application
import com.sysalor.aiservice.AIServiceLib
import com.sysalor.aiservice.api.ServiceConfigs
import remove.watermark.maincomponent.util.CommonUtils
import startup.AppInitializer

/** A start-up task; kind 14 initialises the AI service that removes the watermarks. */
class InitTask(val kind: Int) : AppInitializer {
    override fun initialize(app: Application) {
        if (kind == 14) {
            AIServiceLib.init(
                app,
                app.packageName,
                AIServiceLib.baseUrl,
                System.getProperty("watermark.ai.publicKey", ServiceConfigs.RELEASE_API_PUBLIC_SIGN),
                CommonUtils.getUmengChannel(app)
            )
        }
    }
}
