/*
 * Bundles several unrelated callback roles in one class (Gson object constructor, Rx consumer and
 * function, analytics sink, key generator, visibility animator provider), letting one object be
 * passed to any of those libraries. The kind given at construction is its only instance state and
 * decides what get() and construct() return. Each method taking an Any argument casts it to one
 * fixed type and throws on anything else.
 */
package app.core

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.content.res.AssetFileDescriptor
import android.media.MediaMetadataRetriever
import android.os.Bundle
import android.view.View
import app.logging.AppHelpers
import app.util.AppUtils
import com.sysalor.aiservice.anal.IAnalytics
import com.google.android.gms.internal.play_billing.zzhe
import com.google.android.material.transition.VisibilityAnimatorProvider
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.connector.internal.AnalyticsConnectorRegistrar
import com.google.firebase.crashlytics.internal.settings.Settings
import com.google.firebase.messaging.s_2
import com.google.gson.internal.LinkedTreeMap
import com.google.gson.internal.ObjectConstructor
import com.qiniu.android.storage.KeyGenerator
import com.qiniu.android.utils.LogUtil
import android.view.ViewGroup
import app.callback.ValueProvider
import app.defaults.DefaultValues
import com.airbnb.lottie.value.Keyframe
import execution.TaskExecutor
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.exceptions.OnErrorNotImplementedException
import java.io.File
import io.reactivex.plugins.RxJavaPlugins
import java.util.concurrent.Executors
import org.json.JSONObject
import remove.watermark.maincomponent.base.ViewModelLauncher
import transition.FadeUpdateListener

class AppHelper(kind: Int) : ObjectConstructor<Any>,
                             Consumer<Any>, Function<Any, Any>,
                             IAnalytics, ValueProvider, KeyGenerator, VisibilityAnimatorProvider {

    /**
     * 16 makes get() build a TaskExecutor and 6 makes construct() return an ArrayList; any other
     * value takes the default branch.
     */
    val kind: Int

    companion object {
        var instance: AppHelper? = null

        fun createSettings(timeProvider: AppHelpers): Settings {
            val sessionSettings = Settings.SessionData(8)
            val flags = Settings.FeatureFlagData(true, false, false)
            // One hour ahead: a call at time t expires at t + 3,600,000 ms.
            val expiresAtMillis = System.currentTimeMillis() + 3600000
            return Settings(expiresAtMillis, sessionSettings, flags, 10.0, 1.2, 60)
        }
    }

    init {
        this.kind = kind
    }

    fun create(container: s_2): Any {
        return AnalyticsConnectorRegistrar.`_lambda$getComponents$0`(container)
    }

    override fun accept(o: Any) {
        val throwable = o as Throwable
        // RxJavaPlugins passes the wrapped error to the global handler if one is installed, and
        // otherwise reports it as uncaught on the current thread.
        RxJavaPlugins.onError(OnErrorNotImplementedException(throwable))
    }

    override fun analysis(context: Context, event: String) {
        // Events are dropped until AppUtils.instance is set; getInstance() creates BaseApplication
        // under a lock on first use.
        if (AppUtils.instance != null) {
            val application = ViewModelLauncher.getInstance()
            LogUtil.e("埋点统计-------:$event")
            val instance = FirebaseAnalytics.getInstance(application)
            instance.logEvent(event, Bundle())
        }
    }

    override fun apply(o: Any): Any {
        return (o as zzhe).zzc()
    }

    fun isCached(progress: Float): Boolean {
        throw IllegalStateException("not implemented")
    }

    fun currentKeyframe(): Keyframe<*> {
        throw IllegalStateException("not implemented")
    }

    fun isValueChanged(progress: Float): Boolean {
        return false
    }

    override fun createDisappear(sceneRoot: ViewGroup, view: View): Animator {
        // With no duration set, the animator uses ValueAnimator's default and only drives a
        // fraction from 0 to 1; the listener's arguments, mirrored in createAppear, decide how the
        // view changes.
        val valueAnimator = ValueAnimator.ofFloat(0.0f, 1.0f)
        valueAnimator.addUpdateListener(FadeUpdateListener(view, 1.0f, 0.0f, 0.0f, 0.35f))
        return valueAnimator
    }

    fun f(timeProvider: AppHelpers, json: JSONObject): Settings {
        return AppHelper.createSettings(timeProvider)
    }

    fun endProgress(): Float {
        return 1.0f
    }

    override fun gen(name: String, file: File): String {
        // The absolute path is appended reversed, so /a/b.png adds gnp.b/a/ after the text built
        // from name and the _._ separator.
        return androidx.appcompat.app.e_2.w(name, "_._").append(StringBuffer(file.absolutePath).reverse()).toString()
    }

    override fun get(): Any {
        // Kind 16 creates a new single-thread executor, and so a new thread pool, on every call;
        // other kinds share DefaultValues.instance.
        if (kind != 16) return DefaultValues.instance
        return TaskExecutor(Executors.newSingleThreadExecutor())
    }

    fun h(retriever: MediaMetadataRetriever, source: Any?) {
        // Offset and length confine the retriever to this asset's bytes, as an asset descriptor
        // can point into a larger file such as the APK.
        val assetFileDescriptor = source as AssetFileDescriptor
        retriever.setDataSource(
            assetFileDescriptor.fileDescriptor, assetFileDescriptor.startOffset,
            assetFileDescriptor.length
        )
    }

    override fun createAppear(sceneRoot: ViewGroup, view: View): Animator {
        val valueAnimator = ValueAnimator.ofFloat(0.0f, 1.0f)
        valueAnimator.addUpdateListener(FadeUpdateListener(view, 0.0f, 1.0f, 0.35f, 1.0f))
        return valueAnimator
    }

    fun isEmpty(): Boolean {
        return true
    }

    fun startProgress(): Float {
        return 0.0f
    }

    fun appendItem(builder: Any, item: Any) {
        val sb = builder as StringBuilder
        val s = item as String
        // No separator goes before the first item: adding a then b to an empty builder gives a, b.
        if (sb.length == 0) {
            sb.append(s)
        } else {
            sb.append(", ").append(s)
        }
    }

    override fun construct(): Any {
        if (kind != 6) return LinkedTreeMap<Any, Any>()
        return ArrayList<Any>()
    }

    override fun ssAnalysis(context: Context, event: String, property: JSONObject) {
    }

    override fun gen(name: String, suffix: String): String {
        return androidx.appcompat.app.e_2.D(name, "_._", suffix)
    }
}
