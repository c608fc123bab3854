/*
 * Shows one video in a system overlay window that floats over other apps, and removes it again. On
 * its first call, show() sizes the window, sets drag bounds and button listeners, starts the
 * player and registers a screen-state receiver; while a window is up, it only swaps the video
 * source. Both paths then refresh the button states and restart the controller's auto-hide timer.
 * All state sits in the object's static fields, which close() releases and clears, so each show
 * must be paired with a close. As the playback listener, the object also swaps the source in place
 * when a video is selected.
 */
package app.floating

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Configuration
import android.graphics.PixelFormat
import android.media.AudioManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.ImageButton
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import app.dispatch.Analytics
import eventbus.AppEventBus
import app.listeners.DispatchClickListener as ActionClickListener
import app.listeners.PlaybackListener as PlaybackEventListener
import app.listeners.PlaybackManager
import app.listeners.ControllerClickListener as ViewClickListener
import app.util.PlayerPrefs
import com.applovin.impl.sdk.FloatingControllerHideTask
import com.obsavel.ijkplayer_ui.VideoPhotoActivity
import com.obsavel.ijkplayer_ui.bean.FloatingVideoData
import com.obsavel.ijkplayer_ui.bean.VideoFileData
import com.obsavel.ijkplayer_ui.event.PayerEvent
import com.obsavel.ijkplayer_ui.event.PlayRecordEvent
import com.obsavel.ijkplayer_ui.service.FloatingService
import com.obsavel.ijkplayer_ui.utils.FloatingUtils.ScreenReceiver
import com.obsavel.ijkplayer_ui.view.IjkVideoView
import kotlin.jvm.internal.Ref
import java.lang.ref.WeakReference
import remove.picture.video.watermark.watermarkremove.R

object FloatingWindow : PlaybackEventListener {
    /**
     * Held weakly, so a cleared referent reads the same as having no window; see isShowing().
     */
    @JvmField
    var viewRef: WeakReference<View>? = null
    /**
     * The last data passed to show(); onVideoSelected() edits this same instance in place, so the
     * caller's object changes too.
     */
    @JvmField
    var videoData: FloatingVideoData? = null
    /**
     * Replaced on every show() and set to null by close(), which makes restartHideTimer() a no-op
     * until the next show.
     */
    @JvmField
    var hideHandler: Handler? = null
    @JvmField
    var hideRunnable: FloatingControllerHideTask? = null
    /**
     * Registered in show() on appContext and unregistered in close() on that same context, which
     * is why appContext is cleared only afterwards.
     */
    @JvmField
    var screenReceiver: ScreenReceiver? = null
    @JvmField
    var appContext: Context? = null

    @JvmStatic
    val floatingView: View?
        get() = viewRef?.get()

    /**
     * Removes any pending run of hideRunnable and schedules it 5000 ms out, so each call pushes
     * the deadline back: calls at t=0 and t=3 s leave a single run at t=8 s.
     */
    @JvmStatic
    fun restartHideTimer() {
        val h = hideHandler ?: return
        val r = hideRunnable ?: return
        h.removeCallbacks(r)
        h.postDelayed(r, 5000L)
    }

    /**
     * True only after show() has added the view and stored the reference. It stays false when
     * overlay permission was missing, because viewRef is then never set.
     */
    @JvmStatic
    fun isShowing(): Boolean = viewRef != null && floatingView != null

    /**
     * The receiver is unregistered and the service stopped while appContext still holds the
     * context they belong to, and the fields are set to null only after that. The view is removed
     * through the WindowManager of the context passed in, not through appContext.
     */
    @JvmStatic
    fun close(context: Context) {
        screenReceiver?.let {
            appContext?.unregisterReceiver(it)
            screenReceiver = null
        }
        SubtitleManager.getInstance().cancel()
        // Skipped if the view is already gone; the receiver, the service and the fields are still
        // handled.
        floatingView?.let { view ->
            val vv = view.findViewById<IjkVideoView>(R.id.ijkVideoView)
            vv.stopPlayback()
            vv.stopBackgroundPlay()
            vv.release(true)
            (context.getSystemService(Context.WINDOW_SERVICE) as WindowManager).removeView(view)
        }
        (appContext as? FloatingService)?.stopSelf()
        // Every static field is cleared so the next show starts from scratch and isShowing() turns
        // false.
        appContext = null
        viewRef = null
        videoData = null
        hideHandler = null
        hideRunnable = null
        AppEventBus.getDefault().post(PayerEvent(10007, Bundle()))
    }

    /**
     * With no window showing, builds and adds the overlay; with a window up, reuses it and loads
     * e.videoPath at e.curPos. Both paths then reset the play button, read the mute state, finish
     * a calling VideoPhotoActivity and show the controller with a fresh 5 s hide timer.
     */
    @JvmStatic
    fun show(context: Context, e: FloatingVideoData) {
        // Stored before any branch, so it is set even when overlay permission is missing and no
        // window appears.
        videoData = e
        if (!isShowing()) {
            val view = LayoutInflater.from(context).inflate(R.layout.layout_video_floating, null)
            // These IntRef holders are handed to both the drag listener and the zoom handler, so a
            // size change made by one is seen by the other.
            val w = Ref.IntRef()
            w.element = context.resources.getDimensionPixelSize(R.dimen.dp_360)
            val h = Ref.IntRef()
            h.element = context.resources.getDimensionPixelSize(R.dimen.dp_202_5)
            val metrics = context.resources.displayMetrics
            // 按屏幕尺寸计算的边界值，横屏时宽高互换
            val portraitMaxX = Ref.IntRef()
            portraitMaxX.element = metrics.widthPixels + context.resources.getDimensionPixelSize(R.dimen.dp_8)
            val portraitMaxY = Ref.IntRef()
            portraitMaxY.element = metrics.heightPixels - context.resources.getDimensionPixelSize(R.dimen.dp_96)
            val landscapeMaxX = Ref.IntRef()
            landscapeMaxX.element = metrics.heightPixels + context.resources.getDimensionPixelSize(R.dimen.dp_8)
            val landscapeMaxY = Ref.IntRef()
            landscapeMaxY.element = metrics.widthPixels - context.resources.getDimensionPixelSize(R.dimen.dp_96)
            val currentMaxX = Ref.IntRef()
            currentMaxX.element = portraitMaxX.element
            val currentMaxY = Ref.IntRef()
            currentMaxY.element = portraitMaxY.element
            // The bounds come from the display metrics but do not depend on the current
            // orientation. With widthPixels 1080, heightPixels 2340, dp_8 = 24 px and dp_96 = 288
            // px, portrait gives portraitMaxX 1104, portraitMaxY 2052, landscapeMaxX 2364 and
            // landscapeMaxY 792. A landscape screen reports 2340×1080, and this block recomputes
            // the same four values and picks the landscape pair as current.
            if (context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                portraitMaxX.element = metrics.heightPixels + context.resources.getDimensionPixelSize(R.dimen.dp_8)
                portraitMaxY.element = metrics.widthPixels - context.resources.getDimensionPixelSize(R.dimen.dp_96)
                landscapeMaxX.element = metrics.widthPixels + context.resources.getDimensionPixelSize(R.dimen.dp_8)
                landscapeMaxY.element = metrics.heightPixels - context.resources.getDimensionPixelSize(R.dimen.dp_96)
                currentMaxX.element = landscapeMaxX.element
                currentMaxY.element = landscapeMaxY.element
            }
            //点击窗口相关
            val clik = Ref.IntRef()
            // Both counters start at 0 and are passed only to the drag listener below.
            val doubleClick = Ref.IntRef()
            val ijkVideoFloating = view.findViewById<IjkVideoView>(R.id.ijkVideoView)
            // Without overlay permission on Android 6.0+, no window is built or added. viewRef
            // then stays null, so the later safe-call lookups do nothing, yet the 10008 event is
            // still posted and the playback listener is still set.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context)) {
                val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
                val lpt = WindowManager.LayoutParams()
                // TYPE_APPLICATION_OVERLAY is required from Android 8.0; older releases use
                // TYPE_PHONE.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    lpt.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                } else {
                    @Suppress("DEPRECATION")
                    lpt.type = WindowManager.LayoutParams.TYPE_PHONE
                }
                lpt.format = PixelFormat.RGBA_8888
                // Not focusable, so key input stays with the app underneath; not touch-modal, so
                // touches outside the window's bounds pass through to windows behind it.
                @Suppress("DEPRECATION")
                lpt.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                lpt.width = w.element
                lpt.height = h.element
                val list = PlaybackManager.playList
                // Previous and next are hidden when there is no list or only one item.
                if (list == null || list.size <= 1) {
                    view.findViewById<ImageButton>(R.id.imbFloatingNext).visibility = View.GONE
                    view.findViewById<ImageButton>(R.id.imbFloatingFormer).visibility = View.GONE
                }
                view.setOnClickListener(ViewClickListener(view, 1))
                view.setOnTouchListener(
                    FloatingDragListener(
                        clik, doubleClick, context, currentMaxX, landscapeMaxX, currentMaxY, landscapeMaxY,
                        portraitMaxX, portraitMaxY, lpt, w, h, wm, view
                    )
                )
                //音量控制按钮
                view.findViewById<ImageButton>(R.id.imbFloatingSound).setOnClickListener(ActionClickListener(4, view, context))
                view.findViewById<ImageButton>(R.id.imbFloatingPlay).setOnClickListener(ChipDialogListener(view, ijkVideoFloating, context, 2))
                //关闭按钮
                view.findViewById<ImageButton>(R.id.imbFloatingClose).setOnClickListener(FloatingPlayClickListener(context, 0))
                //下一个
                view.findViewById<ImageButton>(R.id.imbFloatingNext).setOnClickListener(FloatingPlayClickListener(context, 1))
                //上一个按钮
                view.findViewById<ImageButton>(R.id.imbFloatingFormer).setOnClickListener(FloatingPlayClickListener(context, 2))
                //播放完成事件
                ijkVideoFloating.setOnCompletionListener(androidx.privacysandbox.ads.adservices.java.internal.a_2(14, view, context))
                //全屏按钮
                view.findViewById<ImageButton>(R.id.imbFloatingZoom).apply {
                    // Tag and image level 0 mark the zoom button's starting state for
                    // FloatingClickHandler.
                    tag = 0
                    setImageLevel(0)
                }.setOnClickListener(FloatingClickHandler(w, context, h, view, lpt, wm))
                //到APP页面按钮
                view.findViewById<ImageButton>(R.id.imbFloatingOut).setOnClickListener(ActionClickListener(3, context, ijkVideoFloating))
                //播放速度
                val preferences = context.getSharedPreferences("Pref", Context.MODE_PRIVATE)
                val speed = preferences.getFloat("player_speed", 1.0f)
                ijkVideoFloating.setOnPreparedListener(com.applovin.exoplayer2.a.o_2(speed, context))
                //启动播放
                ijkVideoFloating.setVideoPath(e.videoPath)
                ijkVideoFloating.start()
                ijkVideoFloating.seekTo(e.curPos)
                wm.addView(view, lpt)
                // Set only after addView, so isShowing() is false until the window is in place.
                viewRef = WeakReference(view)
                SubtitleManager.getInstance().task = Analytics(view, 15)
                // Kept so close can unregister the receiver and stop the service when this context
                // is a FloatingService; any other context is replaced by its application context.
                val regContext = if (context is FloatingService) context else context.applicationContext
                appContext = regContext
                //注册屏幕状态广播接收器
                val filter = IntentFilter().apply {
                    addAction(Intent.ACTION_SCREEN_OFF)
                    addAction(Intent.ACTION_SCREEN_ON)
                    addAction(Intent.ACTION_USER_PRESENT)
                    // The PAUSE action is prefixed with the package name; with
                    // RECEIVER_NOT_EXPORTED, the receiver accepts only broadcasts from this app or
                    // the system.
                    addAction(context.packageName + ".PAUSE")
                }
                val receiver = ScreenReceiver()
                screenReceiver = receiver
                ContextCompat.registerReceiver(regContext, receiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED)
            }
            AppEventBus.getDefault().post(PayerEvent(10008, Bundle()))
            PlaybackManager.getInstance(context).listener = this
        } else {
            //更换视频源
            val vv = floatingView?.findViewById<IjkVideoView>(R.id.ijkVideoView)
            // For a reused window, the current clip is paused, the new path is loaded and started,
            // and the seek to e.curPos comes after setRender(2).
            if (vv != null) {
                if (vv.isPlaying) {
                    vv.pause()
                }
                vv.invalidate()
                vv.setVideoPath(e.videoPath)
                vv.start()
                vv.setRender(2)
                vv.seekTo(e.curPos)
            }
        }
        // Re-checked on both paths: a list of 3 shows both buttons and a list of 1 hides them,
        // while a null list leaves them as they were.
        if (PlaybackManager.playList != null) {
            val display = if (PlaybackManager.playList!!.size > 1) View.VISIBLE else View.GONE
            floatingView?.findViewById<ImageButton>(R.id.imbFloatingNext)?.visibility = display
            floatingView?.findViewById<ImageButton>(R.id.imbFloatingFormer)?.visibility = display
        }
        floatingView?.findViewById<ImageButton>(R.id.imbFloatingPlay)?.tag = 0
        floatingView?.findViewById<ImageButton>(R.id.imbFloatingPlay)?.setImageLevel(0)

        //获取当前系统声音，做相应的界面和操作
        val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        val mute = Ref.BooleanRef()
        // Muted means a stream volume of 0 or, on Android 6.0+, a music stream reported as muted.
        // The sound button's tag and image level are then 1, otherwise 0.
        mute.element = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) == 0
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mute.element = mute.element || androidx.databinding.MusicMuteCheck.isMusicMuted(audioManager)
        }
        floatingView?.findViewById<ImageButton>(R.id.imbFloatingSound)?.tag = if (mute.element) 1 else 0
        floatingView?.findViewById<ImageButton>(R.id.imbFloatingSound)?.setImageLevel(if (mute.element) 1 else 0)
        // The AudioManager and the mute holder are passed to a task run 500 ms later on the video
        // view.
        floatingView?.findViewById<IjkVideoView>(R.id.ijkVideoView)?.postDelayed(androidx.browser.trusted.d_2(25, audioManager, mute), 500L)
        if (context is VideoPhotoActivity) {
            context.finish()
        }
        // 初始化无操作自动隐藏控制栏
        hideHandler = Handler(Looper.getMainLooper())
        hideRunnable = FloatingControllerHideTask(4)
        // 确保控制栏显示
        val controller = floatingView?.findViewById<RelativeLayout>(R.id.rlFloatingController)
        if (controller?.visibility != View.VISIBLE) {
            floatingView?.findViewById<RelativeLayout>(R.id.rlFloatingController)?.visibility = View.VISIBLE
        }
        restartHideTimer()
        // Only paths starting with "http" are recorded, and canDownload is sent as 1 or 0.
        if (e.videoPath.startsWith("http")) AppEventBus.getDefault().post(PlayRecordEvent(e.videoPath, e.album, e.name, 0, e.type, if (e.canDownload) 1 else 0))
    }

    /**
     * Stops subtitles if either the caller's flag or the stored subtitle preference is off.
     * Otherwise it reloads subtitles for videoData's path into the floating player, and does
     * nothing when there is no data or no window.
     */
    @JvmStatic
    fun refreshPlayback(context: Context, subtitleEnable: Boolean) {
        if (!subtitleEnable || !PlayerPrefs.isSubtitleEnabled(context)) {
            SubtitleManager.getInstance().cancel()
            return
        }
        videoData?.let { e ->
            floatingView?.findViewById<IjkVideoView>(R.id.ijkVideoView)?.let {
                SubtitleManager.getInstance().loadSubtitles(context, e.videoPath, it)
            }
        }
    }

    /**
     * Ignores a null selection, a null path, or any call while no window is up. Otherwise it
     * copies the selection into videoData and restarts the player on the new path; unlike show(),
     * no seekTo is issued.
     */
    override fun onVideoSelected(data: VideoFileData?) {
        val path = data?.filePathSaveInDb ?: return
        if (!isShowing()) return
        videoData?.videoPath = path
        videoData?.type = data.type
        videoData?.canDownload = data.canDownload
        videoData?.album = data.album
        videoData?.name = data.name
        floatingView?.findViewById<IjkVideoView>(R.id.ijkVideoView)?.let { vv ->
            if (vv.isPlaying) vv.pause()
            vv.invalidate()
            vv.setVideoPath(path)
            vv.start()
            vv.setRender(2)
        }
        // 确保控制栏显示
        val controller = floatingView?.findViewById<RelativeLayout>(R.id.rlFloatingController)
        if (controller?.visibility != View.VISIBLE) {
            floatingView?.findViewById<RelativeLayout>(R.id.rlFloatingController)?.visibility = View.VISIBLE
        }
        restartHideTimer()
    }

    /**
     * The remaining listener callbacks are ignored.
     */
    override fun onTitleChanged(subName: String?) { }

    override fun onPlaylistEnd() { }
}
