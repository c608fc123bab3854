/*
 * Wraps one object per instance, chosen by the integer tag, and acts for it as the callback its
 * interface needs: a rewarded-ad listener, a floating-subtitle listener, a record-list click
 * handler, a JSON map builder, a set holder, a preferences cleaner or an analytics logger. The tag
 * 26 instance is created lazily by getContextInstance and kept in the companion. It holds a weak
 * context reference and lazily obtains the FirebaseAnalytics object that logAnalyticsEvent,
 * setUserProperty and logAdRevenue all go through, so it must exist before any of them run.
 * Callbacks that log first call getContextInstance with a context they hold, then log.
 * logAdRevenue keeps running revenue totals in preferences between calls.
 */
package app.dispatch

import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.PopupMenu
import android.widget.Toast

import androidx.browser.trusted.d_2
import androidx.core.content.ContextCompat

import eventbus.AppEventBus as EventDispatcher

import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.OnUserEarnedRewardListener
import com.google.android.gms.ads.rewarded.RewardItem
import com.google.firebase.analytics.FirebaseAnalytics
import floatwindow.FloatWindowManager
import floatwindow.RenameClickListener
import floatwindow.SubtitleListener
import floatwindow.ViewRunnable

import java.io.File
import java.io.IOException
import java.lang.ref.WeakReference
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Collections
import java.util.Date
import java.util.Locale

import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject

import app.callback.ValueProvider

import remove.watermark.watermarkremove.util.ExitListener

import remove.picture.video.watermark.watermarkremove.R
import remove.watermark.maincomponent.util.CommonUtil
import remove.watermark.watermarkremove.ads.event.AdEvent
import remove.watermark.watermarkremove.analytics.AdRevenueEvents
import remove.watermark.watermarkremove.analytics.FirebaseRemoteConfigUtil
import remove.watermark.watermarkremove.databinding.DialogEditBinding
import remove.watermark.watermarkremove.mvvm.model.bean.RecordBean
import remove.watermark.watermarkremove.mvvm.ui.activity.VipBuyFirstActivity
import remove.watermark.watermarkremove.mvvm.ui.fragment.RecordFragment
import remove.watermark.watermarkremove.mvvm.ui.fragment.RecordMenuItemClickListener as RecordMenuListener
import remove.watermark.watermarkremove.util.FeedbackDialog as CustomDialog
import remove.watermark.watermarkremove.util.DialogDismissClickListener as DialogCancelListener

import ads.RewardedAdManager as RewardAdManager

import share.ShareHelper
import remove.watermark.maincomponent.util.FileCopyUtil as UriHelper


class Analytics : SubtitleListener, OnUserEarnedRewardListener, ExitListener, ValueProvider, RecordItemListener {

    // tag 决定该实例承担的角色以及 value 中保存的对象类型
    @JvmField
    val tag: Int

    /**
     * Holds the object this instance works on. Each callback casts it to the type it expects, so
     * calling one on an instance built for a different tag throws ClassCastException, or
     * NullPointerException when a null value is cast to a non-null type.
     */
    @JvmField
    var value: Any? = null

    companion object {

        /**
         * Shared by every instance and filled by the first successful getFirebaseAnalytics call.
         * It stays null while the tag 26 context cannot be read, so later calls try again.
         */
        @JvmField
        var firebaseAnalytics: FirebaseAnalytics? = null

        /**
         * getContextInstance sets this on its first call that has a context and returns it from
         * then on, so the first context passed is the one kept.
         */
        @JvmField
        var contextInstance: Analytics? = null

        @JvmField
        @Volatile
        var sharedInstance: Analytics? = null


        /**
         * Creates the tag 26 instance on the first call that passes a context. After that, the
         * context argument is ignored. With a null context and no instance yet, it throws
         * NullPointerException, as the logging that follows would. The result is not null, so
         * callers can log on it directly (getContextInstance(x).logAnalyticsEvent(...)).
         */
        @JvmStatic
        fun getContextInstance(context: Context?): Analytics {
            if (contextInstance == null
                && context != null
            ) {
                contextInstance = Analytics(context, 26)
            }
            return contextInstance!!
        }

        /** The tag 26 instance, under the other names callers ask for it by. */
        @JvmStatic
        fun getInstance(context: Context?): Analytics = getContextInstance(context)

        @JvmStatic
        fun with(context: Context?): Analytics = getContextInstance(context)

        @JvmStatic
        fun getTracker(context: Context?): Analytics = getContextInstance(context)

        /** Logs a custom event; the instance must have been created first, as for logAnalyticsEvent. */
        fun logEvent(event: String, content: String) = logAnalyticsEvent(event, content)

        /**
         * 自定义事件(名称-内容)
         * 1.尽量不要使用中文
         * 2.如果字符串不是以字母开头且不是数字开头就会拼接K在自定义字符串的前面（解析的时候有用）
         * 3.如果字符串不是以字母开头且是数字开头就会拼接K在自定义字符串的前面（解析的时候有用）
         * 4.自定义事件名称长度在40个字符以内
         * 5.名称中除字母、数字和下划线以外的字符会被替换为下划线
         */
        fun logAnalyticsEvent(event: String, content: String) {
            // Needs the tag 26 instance to exist already. If FirebaseAnalytics could not be
            // obtained, the !! at the logEvent call below throws NullPointerException.
            val firebaseAnalytics = getContextInstance(null)!!.getFirebaseAnalytics()
            val eventBundle = Bundle()
            // Content longer than 100 characters is cut to its first 100. Empty or shorter content
            // is stored unchanged.
            eventBundle.putString(
                "action", if (TextUtils.isEmpty(content) || content.length <= 100)
                    content
                else
                    content.substring(0, 100)
            )
            // An empty name skips all rewriting and goes to logEvent as it is, which also keeps
            // it[0] below from running on an empty string.
            val eventNew = if (TextUtils.isEmpty(event))
                event
            else
                event.let {
                    // Any first character that is not a letter gets a K in front, digits and
                    // symbols alike: "1st-open" becomes "K1st-open".
                    val eventArray = if (!it[0].isLetter())
                        "K$it"
                    else
                        it
                    // The cut to 40 characters comes after the prefix, so the added K counts
                    // toward the limit.
                    if (eventArray.length > 40) {
                        eventArray.substring(0, 40)
                    } else
                        eventArray
                }.let {
                    var result = it
                    // Each disallowed character is replaced everywhere in the result the first
                    // time it is met: "K1st-open" becomes "K1st_open". Char.isLetter accepts
                    // non-Latin letters, so Chinese characters are kept rather than replaced.
                    for (i in it.indices) {
                        if (!it[i].isLetterOrDigit() && it[i] != '_') {
                            result = result.replace(it[i], '_')
                        }
                    }
                    result
                }
            firebaseAnalytics!!.logEvent(eventNew, eventBundle)
        }

        /**
         * Passes key to setUserId on the shared FirebaseAnalytics, which must be obtainable
         * through the tag 26 instance, as for logAnalyticsEvent.
         */
        fun setUserProperty(key: String?) {
            val firebaseAnalytics = getContextInstance(null)!!.getFirebaseAnalytics()
            firebaseAnalytics!!.setUserId(key)
        }
    }

    /**
     * Takes the wrapped object directly. The callbacks below expect it to be a View,
     * RecordFragment, VipBuyFirstActivity or RewardAdManager, depending on which callback is
     * called.
     */
    constructor(obj: Any?, tag: Int) {
        this.tag = tag
        value = obj
    }

    /** The object this instance works on, under the names some callers read it by. */
    val target: Any?
        get() = value
    val host: Any?
        get() = value

    /** Custom event logging on an instance: every name logs through the companion's logAnalyticsEvent. */
    fun logAnalyticsEvent(event: String, content: String) = Companion.logAnalyticsEvent(event, content)
    fun logEvent(event: String, content: String) = Companion.logAnalyticsEvent(event, content)
    fun trackEvent(event: String, content: String) = Companion.logAnalyticsEvent(event, content)
    fun event(event: String, content: String) = Companion.logAnalyticsEvent(event, content)
    fun send(event: String, content: String) = Companion.logAnalyticsEvent(event, content)

    /** Sets the analytics user id. */
    fun setUserProperty(key: String?) = Companion.setUserProperty(key)
    fun setUuid(uuid: String?) = Companion.setUserProperty(uuid)

    /**
     * Builds value from the tag alone. Tag 20 gets an insertion-ordered map for putJsonElement and
     * toJsonObject, tag 4 leaves value null, and every other tag gets a HashSet for
     * getUnmodifiableSet.
     */
    constructor(tag: Int) {
        this.tag = tag
        when (tag) {
            4 -> {
            }
            20 -> value = LinkedHashMap<String, JsonElement>()
            else -> value = HashSet<Any?>()
        }
    }

    /**
     * Builds value from a context. Tag 12 reads the application's manifest meta-data and falls
     * back to Bundle.EMPTY when there is none. Tag 26 keeps only a weak reference, so the
     * long-lived analytics instance does not keep the context alive. Any other tag opens the
     * preferences file and checks a marker file.
     */
    constructor(context: Context, tag: Int) {
        this.tag = tag
        when (tag) {
            12 -> {
                val metaData =
                    context.packageManager.getApplicationInfo(context.packageName, 128).metaData
                value = metaData ?: Bundle.EMPTY
            }
            26 -> value = WeakReference(context)
            else -> {
                val sharedPreferences = context.getSharedPreferences("com.google.android.gms.appid", 0)
                value = sharedPreferences
                val noBackupFilesDir = ContextCompat.getNoBackupFilesDir(context)
                val file = File(noBackupFilesDir, "com.google.android.gms.appid-no-backup")
                // The marker file lives in the no-backup directory. When this call creates it, the
                // preferences are cleared if they hold any entries. A marker that already exists,
                // or a createNewFile that returns false, leaves them untouched.
                if (!file.exists()) {
                    try {
                        if (file.createNewFile()) {
                            // Reads the entries under this instance's lock, the same lock
                            // clearPreferences takes.
                            val empty = synchronized(this) { sharedPreferences.all.isEmpty() }
                            if (!empty) {
                                clearPreferences()
                            }
                        }
                    } catch (e: IOException) {
                        if (Log.isLoggable("FirebaseMessaging", 3)) {
                            e.message
                        }
                    }
                }
            }
        }
    }

    /**
     * Works only on the tag 26 instance, whose value is the weak context reference. Any exception
     * is swallowed and null is returned, including one from a collected context or a value of the
     * wrong type. The cache then stays empty, so the next call tries again.
     */
    fun getFirebaseAnalytics(): FirebaseAnalytics? {
        if (firebaseAnalytics == null) {
            try {
                firebaseAnalytics =
                    FirebaseAnalytics.getInstance((value as WeakReference<Context>).get()!!)
            } catch (_: Exception) {
            }
        }
        return firebaseAnalytics
    }

    /**
     * commit writes synchronously, so the clear is finished before the constructor goes on. value
     * must be the SharedPreferences set by the context constructor.
     */
    @Synchronized
    fun clearPreferences() {
        (value as SharedPreferences).edit().clear().commit()
    }

    /**
     * Must run on the tag 26 instance, because value is read as the weak context reference. For
     * each impression it logs the revenue, adds it to a per-day total that fires threshold events,
     * and adds it to a small-amount total that is reported once it reaches 0.01.
     */
    fun logAdRevenue(event: AdValue, adNetworkType: String) {
        val firebaseAnalytics = getContextInstance(null)!!.getFirebaseAnalytics()
        val eventBundle = Bundle()
        // Converts micros to currency units: a valueMicros of 2500 gives 0.0025.
        eventBundle.putDouble(FirebaseAnalytics.Param.VALUE, event.valueMicros.toDouble() / 1000000.0)
        eventBundle.putString(FirebaseAnalytics.Param.CURRENCY, event.currencyCode)
        eventBundle.putInt("precisionType", event.precisionType)
        eventBundle.putString("adNetwork", adNetworkType)
        firebaseAnalytics!!.logEvent("Ad_Impression_Revenue", eventBundle)
        val revenue = event.valueMicros.toDouble() / 1000000.0

        //相差一天及以上则清零累加
        val sdf = SimpleDateFormat("yyyyMMdd", Locale.CHINA)
        val nowDate = sdf.format(Date(System.currentTimeMillis()))
        val contextRef = value as WeakReference<Context>
        var date: Date? = null
        var toDate: Date? = null
        var differenceDay = 0L
        var saveDate = CommonUtil.getString(
            contextRef.get(), "TaichitCPAOnedayAdRevenueCacheDate"
        )

        // Runs only when a date is stored and differs from today. If either date fails to parse,
        // differenceDay stays 0 while the dates still differ, so the accumulation below is skipped
        // for this impression.
        if (!TextUtils.isEmpty(saveDate) && saveDate != null && !nowDate.equals(
                saveDate,
                ignoreCase = true
            )
        ) {
            try {
                date = sdf.parse(nowDate)
                toDate = sdf.parse(saveDate)
            } catch (e: ParseException) {
                e.printStackTrace()
            }
            if (toDate != null && date != null) {
                val calendar1 = Calendar.getInstance()
                calendar1.time = toDate
                val calendar2 = Calendar.getInstance()
                calendar2.time = date
                // Both parsed dates are midnights, so this is a whole-day count. A stored date
                // later than today gives a negative count, and then neither the reset nor the
                // accumulation below runs.
                differenceDay = (calendar2.timeInMillis - calendar1.timeInMillis) / (1000 * 3600 * 24)
                if (differenceDay >= 1) {
                    // 当前日期减去本地的日期是否大于等于1天,大于等于1天则广告累加值清零
                    CommonUtil.putFloat(
                        contextRef.get(), "TaichitCPAOnedayAdRevenueCache", 0f
                    )
                }
            }
        }

        // A missing date starts a new day, an equal date keeps adding, and a passed day adds onto
        // the total that was just reset to 0.
        if (TextUtils.isEmpty(saveDate) || nowDate.equals(saveDate, ignoreCase = true) || differenceDay >= 1) {
            // 如果本地没有日期、日期相同或者相差大于等于1天则累加广告收益
            saveDate = nowDate
            CommonUtil.putString(
                contextRef.get(), "TaichitCPAOnedayAdRevenueCacheDate", saveDate
            )

            // 累加广告收益
            val context = contextRef.get()
            // The previous total is read directly from the video_download_info preferences. If the
            // context is gone, counting starts from 0.
            val oldValue: Double = if (context != null)
                context.getSharedPreferences(
                    "video_download_info", Context.MODE_PRIVATE
                ).getFloat(
                    "TaichitCPAOnedayAdRevenueCache", 0f
                ).toDouble()
            else
                0.0
            val newValue = (oldValue + revenue).toFloat()
            CommonUtil.putFloat(
                contextRef.get(), "TaichitCPAOnedayAdRevenueCache", newValue
            )
            val currencyCode = event.currencyCode

            //addOneDayAdRevenueEvent
            val level0 = AdRevenueEvents.config
            val level1 = FirebaseRemoteConfigUtil.instance.getDouble(AdRevenueEvents.EVENT_LEVEL_1)
            val level2 = FirebaseRemoteConfigUtil.instance.getDouble(AdRevenueEvents.EVENT_LEVEL_2)
            val level3 = FirebaseRemoteConfigUtil.instance.getDouble(AdRevenueEvents.EVENT_LEVEL_3)
            val level4 = FirebaseRemoteConfigUtil.instance.getDouble(AdRevenueEvents.EVENT_LEVEL_4)
            val level5 = FirebaseRemoteConfigUtil.instance.getDouble(AdRevenueEvents.EVENT_LEVEL_5)

            // Threshold events are sent only when all five remote levels are positive. A single
            // zero or missing level turns all five off.
            if (!(level1 <= 0.0) && !(level2 <= 0.0) && !(level3 <= 0.0) && !(level4 <= 0.0) && !(level5 <= 0.0)) {
                val levals = arrayOf(
                    level1, level2, level3, level4, level5
                )
                val eventName = arrayOf(
                    AdRevenueEvents.EVENT_LEVEL_1,
                    AdRevenueEvents.EVENT_LEVEL_2,
                    AdRevenueEvents.EVENT_LEVEL_3,
                    AdRevenueEvents.EVENT_LEVEL_4,
                    AdRevenueEvents.EVENT_LEVEL_5
                )
                // 累加值本次刚越过某一档时上报该档事件
                if (oldValue < level1 && newValue >= level1) {
                    // A level fires on the impression that takes the total from below it to at or
                    // above it. With level1 at 0.05, an old total of 0.048 and revenue of 0.004,
                    // the new total is 0.052, and the level1 event is sent with value 0.05, the
                    // level and not the total. One large impression can cross several levels and
                    // send each of their events.
                    val infoBundleOne = Bundle()
                    infoBundleOne.putDouble("value", levals[0])
                    infoBundleOne.putString("currency", currencyCode)
                    firebaseAnalytics.logEvent(eventName[0], infoBundleOne)
                }
                if (oldValue < level2 && newValue >= level2) {
                    val infoBundle = Bundle()
                    infoBundle.putDouble("value", levals[1])
                    infoBundle.putString("currency", currencyCode)
                    firebaseAnalytics.logEvent(eventName[1], infoBundle)
                }
                if (oldValue < level3 && newValue >= level3) {
                    val infoBundleThree = Bundle()
                    infoBundleThree.putDouble("value", levals[2])
                    infoBundleThree.putString("currency", currencyCode)
                    firebaseAnalytics.logEvent(eventName[2], infoBundleThree)
                }
                if (oldValue < level4 && newValue >= level4) {
                    val infoBundleFour = Bundle()
                    infoBundleFour.putDouble("value", levals[3])
                    infoBundleFour.putString("currency", currencyCode)
                    firebaseAnalytics.logEvent(eventName[3], infoBundleFour)
                }
                if (oldValue < level5 && newValue >= level5) {
                    val infoBundleFive = Bundle()
                    infoBundleFive.putDouble("value", levals[4])
                    infoBundleFive.putString("currency", currencyCode)
                    firebaseAnalytics.logEvent(eventName[4], infoBundleFive)
                }
            }
        }

        // A second total, under TaichiTroasCache, collects revenue until it reaches 0.01 and is
        // never reset by date. For example, 0.004 then 0.005 stores 0.009. A further 0.003 makes
        // 0.012, which is logged as Total_Ads_Revenue_001 and resets the total to 0.
        val troasContext = contextRef.get()
        val oriValue = (if (troasContext != null)
            troasContext.getSharedPreferences(
                "video_download_info", Context.MODE_PRIVATE
            ).getFloat("TaichiTroasCache", 0f)
        else
            0f).toDouble()
        val totalValue = (oriValue + revenue).toFloat()
        if (totalValue.toDouble() >= 0.01) {
            val currencyCode = event.currencyCode
            val infoBundle = Bundle()
            infoBundle.putDouble("value", totalValue.toDouble())
            infoBundle.putString("currency", currencyCode)
            firebaseAnalytics.logEvent("Total_Ads_Revenue_001", infoBundle)
            CommonUtil.putFloat(
                contextRef.get(),
                "TaichiTroasCache",
                0f
            )// 重新计数 重新积攒
        } else {
            //不足0.01则存起来，等积攒到0.01及以上再上报
            CommonUtil.putFloat(
                contextRef.get(),
                "TaichiTroasCache",
                totalValue
            )
        }
    }

    /**
     * Runs when the rewarded ad grants its reward, with value as the RewardAdManager. It posts the
     * ad event on the app event bus, then makes sure the analytics instance exists, using the
     * manager's app context, before logging.
     */
    override fun onUserEarnedReward(rewardItem: RewardItem) {
        EventDispatcher.getDefault().post(
            AdEvent(1003)
        )
        val context: Context = (value as RewardAdManager).app
        getContextInstance(context)
        logAnalyticsEvent("普通激励广告展示成功（即播放完毕）", "普通激励广告展示成功（即播放完毕）")
    }

    /**
     * value is the floating window's view. Nothing happens unless it contains the subtitle text
     * view and the window manager's handler exists. The update is posted to that handler rather
     * than done on the calling thread.
     */
    override fun showSubtitle(subtitle: String) {
        val floatView = value as View?
        if (floatView != null && floatView.findViewById<View>(R.id.tvFloatSubtitle) != null) {
            val handler = FloatWindowManager.handler
            handler?.post(d_2(26, floatView, subtitle))
        }
    }

    /**
     * Hands the wrapped object to ValueProvider callers unchanged.
     */
    override fun get(): Any? {
        return value
    }

    /**
     * value must be the VipBuyFirstActivity, and this exit callback closes it.
     */
    override fun onComplete2() {
        (value as VipBuyFirstActivity).finish()
    }

    /**
     * Posts a ViewRunnable for the wrapped view to the floating window handler. With no handler,
     * nothing is posted.
     */
    override fun postHideView() {
        val handler = FloatWindowManager.handler
        handler?.post(
            ViewRunnable(
                value as View,
                0
            )
        )
    }

    /**
     * Works on the tag 20 map and returns the element previously stored under key, or null. A
     * repeated key replaces its value but keeps its first position in the order.
     */
    fun putJsonElement(key: String, element: JsonElement): JsonElement? {
        return (value as LinkedHashMap<String, JsonElement>).put(key, element)
    }

    /**
     * Wraps the map built by putJsonElement, so the object's keys follow insertion order.
     */
    fun toJsonObject(): JsonObject {
        return JsonObject(value as LinkedHashMap<String, JsonElement>)
    }

    /**
     * The set's lock is held only while the wrapper is made. The result is a read-only view, so
     * later changes to the set still show through it, and reads on it take no lock.
     */
    fun getUnmodifiableSet(): Set<Any?> {
        synchronized(value as HashSet<*>) { return Collections.unmodifiableSet(value as HashSet<*>) }
    }

    // 记录列表条目中各控件的点击处理
    override fun onRecordItemClick(view: View, position: Int, recordBean: RecordBean) {
        // value is the RecordFragment that owns the list, and the clicked view's id picks the
        // action. Thumbnail clicks are handled in the final else branch.
        val id = view.id
        val fragment = value as RecordFragment
        if (id != R.id.rlItemHistoryImage) {
            when (id) {
                // The more button opens a popup with information, delete and extract-audio
                // entries. RecordMenuListener handles the chosen entry for the item at position.
                R.id.llItemMore -> {
                    val bean = fragment.datas[position]
                    val viewModel = fragment.downloadViewModel
                    val context = fragment.context
                    val menu = PopupMenu(context, view, 85)
                    val items = menu.menu
                    items.add(R.string.str_information)
                    items.add(R.string.str_del)
                    items.add(R.string.str_extract_audio)
                    menu.setOnMenuItemClickListener(RecordMenuListener(fragment, bean, viewModel))
                    menu.show()
                }
                // Rename opens an edit dialog prefilled with the first part split from the file
                // name, fully selected on focus. Confirm goes to RenameClickListener with the
                // split names, and cancel goes to DialogCancelListener. The event is logged even
                // when there is no context.
                R.id.llItemReName -> {
                    val context = fragment.context
                    val viewModel = fragment.downloadViewModel
                    if (context != null) {
                        val binding = DialogEditBinding.inflate(LayoutInflater.from(context))
                        val dialog = CustomDialog(context, binding.root)
                        val names = CommonUtil.splitFileName(recordBean.videoFileData.name)
                        binding.editText.setText(names[0])
                        binding.editText.setSelectAllOnFocus(true)
                        binding.tvCancel.setOnClickListener(DialogCancelListener(context, dialog, 0))
                        binding.tvConfirm.setOnClickListener(
                            RenameClickListener(binding, recordBean, names, viewModel, context, dialog)
                        )
                        dialog.show()
                    }
                    getContextInstance(fragment.activity)
                    logAnalyticsEvent("record_click_rename", "工作室点击重命名")
                }
                // Share picks the MIME type by testing the type string for video, then image, then
                // audio. It prefers the stored uri and falls back to the path.
                R.id.llItemShare -> {
                    getContextInstance(fragment.activity)
                    logAnalyticsEvent("record_click_share", "工作室点击分享")
                    val context = fragment.context
                    val videoFileData = recordBean.videoFileData
                    if (videoFileData != null && !TextUtils.isEmpty(videoFileData.type)) {
                        if (videoFileData.type.contains("video")) {
                            val uri = videoFileData.uri
                            if (uri != null) {
                                ShareHelper.shareUri(context, uri, "video/*")
                            } else {
                                // For video with no uri, the path is passed as it is, without the
                                // empty and content checks used for images and audio.
                                ShareHelper.sharePath(context, videoFileData.path)
                            }
                        } else if (videoFileData.type.contains("image")) {
                            val uri = videoFileData.uri
                            if (uri != null) {
                                ShareHelper.shareUri(context, uri, "image/*")
                            } else {
                                val path = videoFileData.path
                                if (!TextUtils.isEmpty(path)) {
                                    // A path starting with content is parsed into a uri. If
                                    // parsing gives null, nothing is shared and no message is
                                    // shown. An empty path also shares nothing.
                                    if (path.startsWith("content")) {
                                        val contentUri = UriHelper.parseUri(path)
                                        if (contentUri != null) {
                                            ShareHelper.shareUri(context, contentUri, "image/*")
                                        }
                                    } else {
                                        ShareHelper.shareFile(context, File(path), "image/*")
                                    }
                                }
                            }
                        } else if (videoFileData.type.contains("audio")) {
                            val uri = videoFileData.uri
                            if (uri != null) {
                                ShareHelper.shareUri(context, uri, "audio/*")
                            } else {
                                val path = videoFileData.path
                                if (!TextUtils.isEmpty(path)) {
                                    if (path.startsWith("content")) {
                                        val contentUri = UriHelper.parseUri(path)
                                        if (contentUri != null) {
                                            ShareHelper.shareUri(context, contentUri, "audio/*")
                                        }
                                    } else {
                                        ShareHelper.shareFile(context, File(path), "audio/*")
                                    }
                                }
                            }
                        } else {
                            // A type containing none of the three words gets the cannot-share
                            // toast, as do missing file data and an empty type below.
                            Toast.makeText(
                                context,
                                context!!.resources.getString(R.string.str_prompt_file_cannot_share),
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                    } else {
                        Toast.makeText(
                            context,
                            context!!.resources.getString(R.string.str_prompt_file_cannot_share),
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }
                else -> {
                }
            }
        } else {
            // A thumbnail click logs a video event for media type 1 and a photo event otherwise,
            // before checking whether the file can be opened.
            if (fragment.mediaType == 1) {
                getContextInstance(fragment.activity)
                logAnalyticsEvent("record_click_video_play", "工作室点击视频文件")
            } else {
                getContextInstance(fragment.activity)
                logAnalyticsEvent("record_click_photo_play", "工作室点击图片文件")
            }
            // A null type cannot be opened, so the cannot-play toast is shown.
            if (recordBean.videoFileData.type == null) {
                Toast.makeText(
                    fragment.activity,
                    fragment.resources.getString(R.string.str_prompt_file_cannot_play),
                    Toast.LENGTH_SHORT
                ).show()
            } else {
                val type = recordBean.videoFileData.type
                // Image files go to the image branch. Anything that is not video, audio or image
                // shows the cannot-play toast.
                if (!type.contains("video") && !type.contains("audio")) {
                    if (type.contains("image")) {
                        // Only items whose downloadType is 1 are logged and opened, and other
                        // items are ignored without a message. The check reads the item at
                        // position from the fragment's list, while openRecord gets the passed
                        // recordBean.
                        if (fragment.datas[position].videoFileData.downloadType == 1) {
                            getContextInstance(fragment.context)
                            logAnalyticsEvent("播放插屏触发", "播放插屏触发")
                            fragment.openRecord(recordBean)
                        }
                        return
                    }
                    Toast.makeText(
                        fragment.activity,
                        fragment.resources.getString(R.string.str_prompt_file_cannot_play),
                        Toast.LENGTH_SHORT
                    ).show()
                    return
                }
                // Video and audio follow the same rule: only downloadType 1 opens the record.
                if (fragment.datas[position].videoFileData.downloadType == 1) {
                    getContextInstance(fragment.context)
                    logAnalyticsEvent("播放插屏触发", "播放插屏触发")
                    fragment.openRecord(recordBean)
                }
            }
        }
    }

}
