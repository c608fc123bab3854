/*
 * Sets up the application process: it registers itself for activity lifecycle callbacks, then
 * works out whether it is running in the main process. Only there does it set up the statistics
 * SDK, report device activation, registration and an app-open event, link the account tracker to
 * the SDK uuid, and subscribe FreeRemovals on EventBus. In every process, a background thread then
 * runs ConfigSDKUtils.initSDK.
 */
package remove.watermark.watermarkremove.app

import android.app.Activity
import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.os.Bundle
import android.os.Process
import com.obsavel.enjoystatisticssdk.EnjoyStaInternal
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import org.greenrobot.eventbus.EventBus
import remove.watermark.maincomponent.base.BaseApplication
import remove.watermark.maincomponent.util.AppConfig
import remove.watermark.maincomponent.util.CommonUtils
import remove.watermark.watermarkremove.ads.utils.FreeRemovals
import tracking.AccountTracker

class RemoveWaterMarkApplication : BaseApplication(), Application.ActivityLifecycleCallbacks {

    init {
        // 创建协程上下文（结果未保存）
        Dispatchers.Main + SupervisorJob()
    }

    override fun onCreate() {
        super.onCreate()
        registerActivityLifecycleCallbacks(this)
        // The main process is named after the package, while a secondary process such as
        // "pkg:push" is not, so it skips this block. An empty name from getCurrentProcessName also
        // counts as not main.
        val isMainProcess = packageName == getCurrentProcessName(this)
        if (isMainProcess) {
            // Called before any statistics SDK call, as PayHook.reportPurchase also does before
            // reporting.
            AppConfig.prepareStatistics()
            EnjoyStaInternal.getInstance().setDebug(false)

            // The SDK is initialised before the channel is set and before any event below is
            // reported.
            EnjoyStaInternal.getInstance().init(this, 2)
            EnjoyStaInternal.getInstance()
                .setRequestChannel(CommonUtils.getUmengChannel(this))
            EnjoyStaInternal.getInstance().eventReportActiveDevice()
            EnjoyStaInternal.getInstance().eventRegisterDevice(null)
            EnjoyStaInternal.getInstance().eventReportNormal(
                "APP_OPEN"
            )
            val tracker = AccountTracker.getInstance(this)
            //同步统计 uuid
            tracker.identify(EnjoyStaInternal.getInstance().getUuid(true)!!)
            // Rewards (AdEvent 1003) add free removals, once per process.
            if (!EventBus.getDefault().isRegistered(FreeRemovals)) EventBus.getDefault().register(FreeRemovals)

        }
        // This runs in every process and off the main thread, so onCreate returns without waiting
        // for the SDK setup.
        Thread { ConfigSDKUtils.initSDK(this@RemoveWaterMarkApplication) }.start()
    }

    /**
     * Returns the processName of the running process whose pid matches this one, or "" when the
     * context or service is null, the list is null or empty, or no pid matches. The loop does not
     * stop at a match, so the last match wins.
     */
    private fun getCurrentProcessName(context: Context?): String {
        var processName = ""
        val pid = Process.myPid()
        if (context != null) {
            val am = context.applicationContext
                .getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager?
            if (null != am) {
                val runningApps = am.runningAppProcesses
                if (!runningApps.isNullOrEmpty()) {
                    for (procInfo in am.runningAppProcesses) {
                        if (procInfo.pid == pid) {
                            processName = procInfo.processName
                        }
                    }
                }
            }
        }
        return processName
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

    override fun onActivityStarted(activity: Activity) {}

    override fun onActivityResumed(activity: Activity) {}

    override fun onActivityPaused(activity: Activity) {}

    override fun onActivityStopped(activity: Activity) {
        val am = getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val list = am.runningAppProcesses
        // 当前进程是否在前台（结果未使用）
        val isRunForegroundApp = list?.any {
            it.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                    && it.processName == this.applicationInfo.processName
        } ?: false
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityDestroyed(activity: Activity) {}

    companion object {
        const val INITIAL_STATE = 0
    }
}
