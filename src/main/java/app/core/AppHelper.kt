package app.core

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.content.res.AssetFileDescriptor
import android.media.MediaMetadataRetriever
import android.os.Bundle
import android.view.View
import app.logging.AppHelpers
import app.util.ActivityUtils
import app.util.AppUtils
import com.bumptech.glide.load.engine.l_2
import com.bumptech.glide.load.resource.bitmap.e0_2
import com.sysalor.aiservice.anal.IAnalytics
import com.google.android.gms.internal.play_billing.zzhe
import com.google.android.material.internal.y
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.connector.internal.AnalyticsConnectorRegistrar
import com.google.firebase.crashlytics.internal.settings.a_2
import com.google.firebase.crashlytics.internal.settings.c_2
import com.google.firebase.messaging.s_2
import com.google.gson.internal.LinkedTreeMap
import com.google.gson.internal.h_2
import com.qiniu.android.storage.KeyGenerator
import com.qiniu.android.utils.LogUtil
import component.ComponentFactory
import defaults.DefaultValues
import executor.ExecutorWrapper
import factory.InstanceFactory
import functions.ValueConsumer
import functions.ValueFunction
import io.reactivex.exceptions.OnErrorNotImplementedException
import java.io.File
import java.util.concurrent.Executors
import keyframes.KeyframeSource
import org.json.JSONObject
import provider.InstanceProvider
import remove.watermark.maincomponent.base.ViewModelLauncher
import transition.AnimatorProvider
import transition.FadeUpdateListener
import values.Keyframe

/**
 * Behaviour of get() and n() depends on kind; every other member ignores it.
 */
class AppHelper(kind: Int) : InstanceFactory, e0_2, c_2, h_2, ComponentFactory,
                             ValueConsumer, ValueFunction, KeyframeSource,
                             IAnalytics, InstanceProvider, KeyGenerator, AnimatorProvider {

    val kind: Int

    companion object {
        var instance: AppHelper? = null

        fun createSettings(timeProvider: AppHelpers): a_2 {
            val sessionSettings = y(8)
            val flags = l_2(true, false, false)
            // Settings expire one hour after creation: 3600000 ms is 60 minutes.
            val expiresAtMillis = System.currentTimeMillis() + 3600000
            return a_2(expiresAtMillis, sessionSettings, flags, 10.0, 1.2, 60)
        }
    }

    init {
        this.kind = kind
    }

    override fun create(container: s_2): Any {
        return AnalyticsConnectorRegistrar.`_lambda$getComponents$0`(container)
    }

    /**
     * Input must be a Throwable; anything else throws ClassCastException here.
     */
    override fun accept(o: Any) {
        val throwable = o as Throwable
        ActivityUtils.onError(OnErrorNotImplementedException(throwable))
    }

    /**
     * Events are sent only when AppUtils.instance is set, and always with an empty Bundle, so no
     * parameters are recorded.
     */
    override fun analysis(context: Context, event: String) {
        if (AppUtils.instance != null) {
            val application = ViewModelLauncher.getInstance()
            LogUtil.e("埋点统计-------:$event")
            val instance = FirebaseAnalytics.getInstance(application)
            instance.a.zza(event, Bundle())
        }
    }

    override fun apply(o: Any): Any {
        return (o as zzhe).zzc()
    }

    override fun isCached(progress: Float): Boolean {
        throw IllegalStateException("not implemented")
    }

    override fun currentKeyframe(): Keyframe {
        throw IllegalStateException("not implemented")
    }

    override fun isValueChanged(progress: Float): Boolean {
        return false
    }

    /**
     * Mirrors createAppear: the first two listener arguments are swapped, and the window 0 to 0.35
     * replaces 0.35 to 1.
     */
    override fun createDisappear(view: View): Animator {
        val valueAnimator = ValueAnimator.ofFloat(0.0f, 1.0f)
        valueAnimator.addUpdateListener(FadeUpdateListener(view, 1.0f, 0.0f, 0.0f, 0.35f))
        return valueAnimator
    }

    /**
     * The JSON is ignored. Every call builds fresh settings with a new one-hour expiry.
     */
    override fun f(timeProvider: AppHelpers, json: JSONObject): a_2 {
        return AppHelper.createSettings(timeProvider)
    }

    /**
     * Progress always runs over the fixed range 0 to 1.
     */
    override fun endProgress(): Float {
        return 1.0f
    }

    /**
     * Appends the absolute path reversed. For example, /a/b.jpg becomes gpj.b/a/.
     */
    override fun gen(name: String, file: File): String {
        return androidx.appcompat.app.e_2.w(name, "_._").append(StringBuffer(file.absolutePath).reverse()).toString()
    }

    /**
     * kind 16 creates a new single-thread executor on every call. Other kinds share
     * DefaultValues.instance.
     */
    override fun get(): Any {
        if (kind != 16) return DefaultValues.instance
        return ExecutorWrapper(Executors.newSingleThreadExecutor())
    }

    /**
     * Source must be an AssetFileDescriptor. The offset and length limit reading to the asset's
     * slice, since its descriptor can cover a larger file.
     */
    override fun h(retriever: MediaMetadataRetriever, source: Any?) {
        val assetFileDescriptor = source as AssetFileDescriptor
        retriever.setDataSource(
            assetFileDescriptor.fileDescriptor, assetFileDescriptor.startOffset,
            assetFileDescriptor.length
        )
    }

    override fun createAppear(view: View): Animator {
        val valueAnimator = ValueAnimator.ofFloat(0.0f, 1.0f)
        valueAnimator.addUpdateListener(FadeUpdateListener(view, 0.0f, 1.0f, 0.35f, 1.0f))
        return valueAnimator
    }

    override fun isEmpty(): Boolean {
        return true
    }

    override fun startProgress(): Float {
        return 0.0f
    }

    /**
     * Builds a comma-separated list with no leading separator. Appending "a" and then "b" gives
     * "a, b".
     */
    fun appendItem(builder: Any, item: Any) {
        val sb = builder as StringBuilder
        val s = item as String
        if (sb.length == 0) {
            sb.append(s)
        } else {
            sb.append(", ").append(s)
        }
    }

    /**
     * kind 6 yields an ArrayList and any other kind a LinkedTreeMap. Each call returns a new
     * instance.
     */
    override fun n(): Any {
        if (kind != 6) return LinkedTreeMap<Any, Any>()
        return ArrayList<Any>()
    }

    override fun ssAnalysis(context: Context, event: String, property: JSONObject) {
    }

    override fun gen(name: String, suffix: String): String {
        return androidx.appcompat.app.e_2.D(name, "_._", suffix)
    }
}
