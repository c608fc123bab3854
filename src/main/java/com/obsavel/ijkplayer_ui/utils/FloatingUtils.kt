/*
 * Plays a video inside a system overlay window that can be dragged and zoomed and has its own
 * control buttons, a controller bar that hides itself, screen-lock handling and subtitle
 * switching. show() either builds the overlay, wires its listeners and adds it to the
 * WindowManager, or reuses the window that is already showing and loads the new path into it.
 * After show() registers this object with PlaybackManager, onVideoSelected swaps the video in
 * place. The singleton's fields hold the view, the current data, the hide timer and the screen
 * receiver, and stopFloating undoes all of them. show() must run first, because onVideoSelected,
 * updatePlayback and resetHideTimer do nothing without the view, the handler or the task it sets
 * up.
 */
package com.obsavel.ijkplayer_ui.utils

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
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
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.ImageButton
import android.widget.RelativeLayout
import androidx.browser.trusted.j_2
import androidx.core.content.ContextCompat
import androidx.databinding.MusicMuteCheck
import androidx.privacysandbox.ads.adservices.java.internal.a_2 as n_2
import app.dispatch.Analytics as PlayerStateListener
import app.floating.FloatingClickHandler as ZoomClickListener
import app.floating.FloatingDragListener as DragTouchListener
import app.floating.FloatingPlayClickListener
import app.floating.FloatingWindow
import app.floating.SubtitleManager as FloatingPlayer
import app.floating.ChipDialogListener as PlayClickListener
import app.listeners.ControllerClickListener as ButtonClickListener
import app.listeners.DispatchClickListener
import app.listeners.PlaybackListener
import app.listeners.PlaybackManager
import app.util.PlayerPrefs
import com.applovin.exoplayer2.a.o_2 as PreparedListener
import com.applovin.impl.sdk.FloatingControllerHideTask
import com.obsavel.ijkplayer_ui.VideoPhotoActivity
import com.obsavel.ijkplayer_ui.bean.FloatingVideoData
import com.obsavel.ijkplayer_ui.bean.VideoFileData
import com.obsavel.ijkplayer_ui.event.PayerEvent
import com.obsavel.ijkplayer_ui.event.PlayRecordEvent
import com.obsavel.ijkplayer_ui.service.FloatingService
import com.obsavel.ijkplayer_ui.view.IjkVideoView
import eventbus.AppEventBus
import java.lang.ref.WeakReference
import kotlin.jvm.internal.Ref
import remove.picture.video.watermark.watermarkremove.R

/**
 * Acts as PlaybackManager's listener once show() has run. Of its callbacks, only onVideoSelected
 * does any work.
 */
object FloatingUtils : PlaybackListener {

    /**
     * The view is held weakly, so isShowing() turns false once the view is collected, and the next
     * show() then builds a new window.
     */
    @SuppressLint("StaticFieldLeak")
    private var floatingViewRef: WeakReference<View>? = null
    /**
     * Holds the data from the last show(). onVideoSelected changes its fields in place,
     * updatePlayback reads its path for subtitles, and stopFloating clears it.
     */
    private var videoData: FloatingVideoData? = null

    // 悬浮窗隐藏倒计时
    private var handler: Handler? = null
    /**
     * show() creates a new task and handler on each call, and stopFloating sets both to null.
     */
    private var hideTask: FloatingControllerHideTask? = null
    /**
     * Removing the pending post before posting again restarts the 5000 ms countdown on each call
     * instead of queueing a second run. Before show() or after stopFloating, the handler or task
     * is null and nothing is posted.
     */
    private fun resetHideTimer() {
        val h = handler ?: return
        val t = hideTask ?: return
        h.removeCallbacks(t)
        h.postDelayed(t, 5000)
    }

    @SuppressLint("ClickableViewAccessibility")
    @JvmStatic
    fun show(context: Context, data: FloatingVideoData) {
        // This is stored before the branch, so the reuse path also updates the data that
        // updatePlayback and onVideoSelected see.
        videoData = data
        val isShowing = isShowing()
        if (!isShowing) {
            val inflater = LayoutInflater.from(context)
            // The layout is inflated with no parent because the view is added directly to the
            // WindowManager below.
            val floatingViewNew = inflater.inflate(R.layout.layout_video_floating, null)
            floatingViewRef = WeakReference(floatingViewNew)

            // 尺寸与边界值由拖动和缩放监听共享
            val screenWidth = Ref.IntRef()
            // These are IntRefs so the drag listener and the zoom listener read and change the
            // same window size and bounds.
            screenWidth.element = context.resources.getDimensionPixelSize(R.dimen.dp_360)
            val screenHeight = Ref.IntRef()
            screenHeight.element = context.resources.getDimensionPixelSize(R.dimen.dp_202_5)
            // Get screen size
            val dm = context.resources.displayMetrics
            val rightMost = Ref.IntRef()
            // For instance, if dp_8 resolves to 24 px and widthPixels is 1080, rightMost is 1104,
            // which lets the window reach a little past the right edge.
            rightMost.element = context.resources.getDimensionPixelSize(R.dimen.dp_8) + dm.widthPixels
            val bottomMost = Ref.IntRef()
            bottomMost.element = dm.heightPixels - context.resources.getDimensionPixelSize(R.dimen.dp_96)
            val bottomMostLimit = Ref.IntRef()
            bottomMostLimit.element = context.resources.getDimensionPixelSize(R.dimen.dp_8) + dm.heightPixels
            val rightMostLimit = Ref.IntRef()
            rightMostLimit.element = dm.widthPixels - context.resources.getDimensionPixelSize(R.dimen.dp_96)
            val currentRightMost = Ref.IntRef()
            currentRightMost.element = rightMost.element
            val currentBottomMost = Ref.IntRef()
            currentBottomMost.element = bottomMost.element
            // In landscape, widthPixels and heightPixels swap roles in all four bounds. The
            // current bounds then start from the limit values, not from rightMost and bottomMost
            // as they do in portrait.
            if (context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                // 横屏
                rightMost.element = context.resources.getDimensionPixelSize(R.dimen.dp_8) + dm.heightPixels
                bottomMost.element = dm.widthPixels - context.resources.getDimensionPixelSize(R.dimen.dp_96)
                bottomMostLimit.element = context.resources.getDimensionPixelSize(R.dimen.dp_8) + dm.widthPixels
                rightMostLimit.element = dm.heightPixels - context.resources.getDimensionPixelSize(R.dimen.dp_96)
                currentRightMost.element = bottomMostLimit.element
                currentBottomMost.element = rightMostLimit.element
            }
            // The drag listener fills in these touch coordinates.
            val touchX = Ref.IntRef()
            val touchY = Ref.IntRef()

            val ijkVideoView: IjkVideoView = floatingViewNew.findViewById(R.id.ijkVideoView)

            // 6.0+ Dynamic authorization
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context)) {
                // The window is added only when overlay permission is granted or the API level is
                // below 23.
                val mWindowManager =
                    context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
                val wmParams = WindowManager.LayoutParams()
                // API 26 and above require TYPE_APPLICATION_OVERLAY for app overlays, so
                // TYPE_PHONE is used only on older versions.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    wmParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                } else {
                    wmParams.type = WindowManager.LayoutParams.TYPE_PHONE
                }
                wmParams.format = PixelFormat.RGBA_8888
                // FLAG_NOT_TOUCH_MODAL passes touches outside the window to the windows beneath
                // it, and FLAG_NOT_FOCUSABLE keeps key input away from the overlay.
                wmParams.flags =
                    WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL or WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                wmParams.width = screenWidth.element
                wmParams.height = screenHeight.element
                // The branch is empty on purpose. Previous and next are hidden when the playlist
                // is null or has at most one entry.
                if (PlaybackManager.playList != null && (PlaybackManager.playList
                        ?.size ?: 0) > 1
                ) {
                } else {
                    floatingViewNew.findViewById<ImageButton>(R.id.imbFloatingNext).visibility =
                        View.GONE
                    floatingViewNew.findViewById<ImageButton>(R.id.imbFloatingFormer).visibility =
                        View.GONE
                }
                floatingViewNew.setOnClickListener(
                    ButtonClickListener(
                        floatingViewNew,
                        2
                    )
                )
                // 手指触摸悬浮窗口位置
                floatingViewNew.setOnTouchListener(
                    DragTouchListener(
                        touchX, touchY,
                        context,
                        currentRightMost,
                        bottomMostLimit,
                        currentBottomMost,
                        rightMostLimit,
                        rightMost,
                        bottomMost,
                        wmParams,
                        screenWidth,
                        screenHeight,
                        mWindowManager,
                        floatingViewNew
                    )
                )
                //声音控制
                floatingViewNew.findViewById<ImageButton>(R.id.imbFloatingSound)
                    .setOnClickListener(DispatchClickListener(4, floatingViewNew, context))
                //播放暂停
                floatingViewNew.findViewById<ImageButton>(R.id.imbFloatingPlay)
                    .setOnClickListener(
                        PlayClickListener(
                            floatingViewNew,
                            ijkVideoView,
                            context,
                            2
                        )
                    )
                //关闭 删除悬浮View
                floatingViewNew.findViewById<ImageButton>(R.id.imbFloatingClose)
                    .setOnClickListener(
                        FloatingPlayClickListener(
                            context,
                            0
                        )
                    )
                //下一个视频
                floatingViewNew.findViewById<ImageButton>(R.id.imbFloatingNext)
                    .setOnClickListener(
                        FloatingPlayClickListener(
                            context,
                            1
                        )
                    )
                //上一个视频
                floatingViewNew.findViewById<ImageButton>(R.id.imbFloatingFormer)
                    .setOnClickListener(FloatingPlayClickListener(context, 2))
                //播放结束监听
                ijkVideoView.setOnCompletionListener(
                    n_2(
                        14,
                        floatingViewNew,
                        context
                    )
                )
                // The zoom button starts at tag 0 and image level 0 before its listener is
                // attached.
                floatingViewNew.findViewById<ImageButton>(R.id.imbFloatingZoom).tag = 0
                floatingViewNew.findViewById<ImageButton>(R.id.imbFloatingZoom).setImageLevel(0)
                //窗口是否放大显示
                floatingViewNew.findViewById<ImageButton>(R.id.imbFloatingZoom)
                    .setOnClickListener(
                        ZoomClickListener(
                            screenWidth, context, screenHeight,
                            floatingViewNew, wmParams, mWindowManager
                        )
                    )
                // 退出悬浮窗口
                floatingViewNew.findViewById<ImageButton>(R.id.imbFloatingOut).setOnClickListener(
                    DispatchClickListener(
                        3, context, ijkVideoView
                    )
                )
                // Resume play speed
                val sp = context.getSharedPreferences("Pref", 0)
                // The speed comes from the "Pref" file under "player_speed" and defaults to 1f
                // when the key is missing.
                val speed = sp.getFloat("player_speed", 1f)
                ijkVideoView.setOnPreparedListener(
                    PreparedListener(speed, context)
                )
                // The path is set, playback started and the resume position applied before the
                // view is added to the window. curPos is narrowed to Int for seekTo.
                ijkVideoView.setVideoPath(data.videoPath)
                ijkVideoView.start()
                ijkVideoView.seekTo(data.curPos.toInt())
                // The view is added only after all of its listeners are in place.
                mWindowManager.addView(floatingViewNew, wmParams)
                // The FloatingPlayer singleton's task is replaced with one bound to this new view.
                FloatingPlayer.getInstance().task = PlayerStateListener(floatingViewNew, 15)
                //监听锁屏或者解锁事件
                val receiverContext = if (context is FloatingService) context else context.applicationContext
                this.appContext = receiverContext
                this.screenReceiver = ScreenReceiver()
                val filter = IntentFilter()
                filter.addAction(Intent.ACTION_SCREEN_OFF)
                filter.addAction(Intent.ACTION_SCREEN_ON)
                filter.addAction(Intent.ACTION_USER_PRESENT)
                filter.addAction("${context.packageName}.PAUSE")
                // The shown onReceive acts only on SCREEN_OFF and USER_PRESENT. SCREEN_ON and the
                // package PAUSE action reach it but do nothing there.
                ContextCompat.registerReceiver(receiverContext, screenReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED)
            } else {
                // Without overlay permission the view is never added, and clearing the reference
                // keeps isShowing() false. The event below and the listener registration still
                // run.
                floatingViewRef = null
            }
            // 通知显示
            AppEventBus.getDefault().post(PayerEvent(10008, Bundle()))

            // 注册播放列表监听
            PlaybackManager.getInstance(context).let {
                    // This registration is what routes onVideoSelected calls here.
                    pl -> pl.listener = this@FloatingUtils
            }

        } else {
            // On the reuse path, the current video is paused if it is playing, then the new path
            // is loaded, started and given render 2 before the seek. The new-window path does not
            // call setRender.
            getFloatingView()?.findViewById<IjkVideoView>(R.id.ijkVideoView)?.let { ijkVideoView ->
                if (ijkVideoView.isPlaying) {
                    ijkVideoView.pause()
                }
                ijkVideoView.invalidate()
                ijkVideoView.setVideoPath(data.videoPath)
                ijkVideoView.start()
                ijkVideoView.setRender(2)
                ijkVideoView.seekTo(data.curPos.toInt())
            }

        }
        // Both paths recompute the previous and next visibility. With a null playlist, the buttons
        // keep whatever state they had.
        PlaybackManager.playList?.let { playList ->
            val value: Int
            if ( (playList?.size ?: 0) <= 1 ) {
                // 不显示 上下按钮
                value = View.GONE
            } else {
                // 显示 上下按钮
                value = View.VISIBLE
            }
            getFloatingView()?.findViewById<ImageButton>(R.id.imbFloatingNext)?.visibility = value
            getFloatingView()?.findViewById<ImageButton>(R.id.imbFloatingFormer)?.visibility = value
        }

        // Each show() resets the play button to tag 0 and level 0, the same state the screen
        // receiver sets when it resumes playback.
        getFloatingView()?.findViewById<ImageButton>(R.id.imbFloatingPlay)?.tag = 0
        getFloatingView()?.findViewById<ImageButton>(R.id.imbFloatingPlay)?.setImageLevel(0)

        val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        val isMute = Ref.BooleanRef()
        // The sound button is muted (tag and level 1) when the music stream volume is 0. On API
        // 23+ it is also muted when the music stream is muted. The same BooleanRef is handed to
        // the task posted 500 ms later.
        isMute.element = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) == 0
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            isMute.element = isMute.element || MusicMuteCheck.isMusicMuted(audioManager)
        }
        getFloatingView()?.findViewById<ImageButton>(R.id.imbFloatingSound)?.tag = if (isMute.element) 1 else 0
        getFloatingView()?.findViewById<ImageButton>(R.id.imbFloatingSound)?.setImageLevel(if (isMute.element) 1 else 0)
        getFloatingView()?.findViewById<IjkVideoView>(R.id.ijkVideoView)?.postDelayed(
            j_2(11, audioManager, isMute),
            500
        )

        // 检测 是否关闭播放Activity
        if (context is VideoPhotoActivity) {
            // The activity is finished only after the overlay has been set up.
            context.finish()
        }

        // A new handler and hide task are created so that resetHideTimer below has something to
        // post.
        handler = Handler(Looper.getMainLooper())
        hideTask = FloatingControllerHideTask(4)
        // The controller is forced visible so the countdown always starts from a shown controller.
        getFloatingView()?.findViewById<RelativeLayout>(R.id.rlFloatingController)?.let { view ->
            if (view.visibility != View.VISIBLE) {
                view.visibility = View.VISIBLE
            }
        }
        resetHideTimer()
        data.let {
            // Only paths starting with "http" are recorded, which includes "https". The record
            // carries path, album, name, 0, type, and canDownload as 1 or 0.
            if (it.videoPath.startsWith("http")) {
                AppEventBus.getDefault().post(
                    PlayRecordEvent(
                        it.videoPath,
                        it.album,
                        it.name,
                        0,
                        it.type,
                        if (it.canDownload) 1 else 0
                    )
                )
            }
        }
    }

    /**
     * This returns early when the file or its saved path is null, or when no window is showing.
     */
    override fun onVideoSelected(videoFile: VideoFileData?) {
        val videoPath = videoFile?.filePathSaveInDb
        if (videoFile == null || videoPath == null) {
            return
        }
        if (!isShowing()) {
            return
        }
        // These are safe calls, so when videoData is null the fields are skipped but the video
        // still reloads below.
        videoData?.videoPath = videoPath
        videoData?.type = videoFile.type
        videoData?.canDownload = videoFile.canDownload
        videoData?.album = videoFile.album
        videoData?.name = videoFile.name

        // This mirrors the reuse branch of show() but skips seekTo, and it neither posts a play
        // record nor resets the play button.
        getFloatingView()?.findViewById<IjkVideoView>(R.id.ijkVideoView)?.let { ijkVideoView ->
            if (ijkVideoView.isPlaying) {
                ijkVideoView.pause()
            }
            ijkVideoView.invalidate()
            ijkVideoView.setVideoPath(videoPath)
            ijkVideoView.start()
            ijkVideoView.setRender(2)
        }
        getFloatingView()?.findViewById<RelativeLayout>(R.id.rlFloatingController)?.let { view ->
            if (view.visibility != View.VISIBLE) {
                view.visibility = View.VISIBLE
            }
        }
        // A new selection shows the controller and restarts the hide countdown.
        resetHideTimer()
    }
    /**
     * Playlist-end and title callbacks are ignored here.
     */
    override fun onPlaylistEnd() {}
    override fun onTitleChanged(text: String?) {}

    /**
     * These are set only when show() registers the receiver, and stopFloating reads and then
     * clears them.
     */
    private var appContext: Context? = null
    private var screenReceiver: ScreenReceiver? = null

    /**
     * This returns null either when no reference is stored or when the view has been collected.
     */
    private fun getFloatingView(): View? = floatingViewRef?.get()

    @JvmStatic
    fun isShowing() = floatingViewRef != null && getFloatingView() != null

    @JvmStatic
    fun updatePlayback(context: Context, isPlay: Boolean) {
        // Subtitles load only when they are requested and switched on in the settings. Every other
        // case stops them.
        if (isPlay && PlayerPrefs.isSubtitleEnabled(context)) {
            // Subtitles load only when both videoData and the video view exist. Otherwise the
            // request is dropped without cancelling.
            if (videoData != null && getFloatingView()?.findViewById<IjkVideoView>(R.id.ijkVideoView) != null) {
                FloatingPlayer.getInstance().loadSubtitles(context, videoData?.videoPath, getFloatingView()?.findViewById<IjkVideoView>(R.id.ijkVideoView))
            }
        } else {
            FloatingPlayer.getInstance().cancel()
        }
    }

    @JvmStatic
    fun stopFloating(context: Context) {
        // A null receiver means it was never registered or was already removed, so a repeated
        // stopFloating call skips unregistering.
        screenReceiver?.let {
            appContext?.unregisterReceiver(it)
            screenReceiver = null
        }

        // Subtitles are cancelled before the player is released.
        updatePlayback(context, false)

        // The player is stopped, background play ended and the player released before the view
        // leaves the window.
        getFloatingView()?.let { view ->
            val ijkVideoView: IjkVideoView = view.findViewById(R.id.ijkVideoView)
            ijkVideoView.stopPlayback()
            ijkVideoView.stopBackgroundPlay()
            ijkVideoView.release(true)
            val mWindowManager =
                context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            // The view is removed through the WindowManager of the context passed in, not the one
            // stored at show().
            mWindowManager.removeView(view)
        }
        val castService = appContext
        // The service is stopped only when the receiver was registered on it, that is, when show()
        // was called with a FloatingService.
        if (castService != null && castService is FloatingService) {
            castService.stopSelf()
        }
        // Clearing these makes isShowing() false and turns resetHideTimer into a no-op.
        appContext = null
        floatingViewRef = null
        videoData = null

        // 注销定时隐藏
        handler = null
        hideTask = null
        // 通知隐藏
        AppEventBus.getDefault().post(PayerEvent(10007, Bundle()))
    }

    /**
     * The receiver works on FloatingWindow's view and data, not on the fields of this object.
     */
    class ScreenReceiver : BroadcastReceiver() {

        /**
         * Registered by FloatingWindow.show, so it acts on FloatingWindow's view and video.
         * This belongs to each receiver instance, and show() creates a new receiver for each
         * window. Unlock resumes only playback that screen-off paused, never playback the user
         * paused.
         */
        private var pausedByScreenOff: Boolean = false

        override fun onReceive(context: Context, intent: Intent) {
            // A broadcast with no action is ignored.
            when (intent.action ?: return) {
                // Screen-on does nothing, because resuming waits for USER_PRESENT.
                Intent.ACTION_SCREEN_ON -> {}
                // The flag is set only when the video was actually playing at screen-off, so a
                // video the user had paused stays paused after unlock.
                Intent.ACTION_SCREEN_OFF -> {
                    FloatingWindow.floatingView?.let { floatingView ->
                        val ijkVideoView: IjkVideoView? = floatingView.findViewById(R.id.ijkVideoView)
                        ijkVideoView?.let {
                            if (it.isPlaying) {
                                pausedByScreenOff = true
                                it.pause()

                                //修改锁屏播放按钮状态
                                floatingView.findViewById<ImageButton>(R.id.imbFloatingPlay)?.tag = 1
                                floatingView.findViewById<ImageButton>(R.id.imbFloatingPlay)?.setImageLevel(1)

                                FloatingWindow.refreshPlayback(context, false)
                            }
                            // The position is saved whether or not playback was paused, keyed by
                            // the video path in the same "Pref" file that holds "player_speed". An
                            // empty or null path skips the save.
                            if (!TextUtils.isEmpty(FloatingWindow.videoData?.videoPath)) {
                                context.getSharedPreferences("Pref", Context.MODE_PRIVATE).edit().putLong(FloatingWindow.videoData?.videoPath, it.currentPosition.toLong()).apply()
                            }
                        }
                    }
                }
                // USER_PRESENT arrives after the keyguard is dismissed, so playback resumes on
                // unlock rather than when the screen merely turns on.
                Intent.ACTION_USER_PRESENT -> {
                    FloatingWindow.floatingView?.let { floatingView ->
                        val ijkVideoView: IjkVideoView? = floatingView.findViewById(R.id.ijkVideoView)
                        ijkVideoView?.let {
                            // If playback was started again while the screen was locked, isPlaying
                            // is true, so nothing happens and the flag stays set until a later
                            // unlock finds the video stopped.
                            if (!it.isPlaying && pausedByScreenOff) {
                                pausedByScreenOff = false
                                it.start()

                                //修改锁屏播放按钮状态
                                floatingView.findViewById<ImageButton>(R.id.imbFloatingPlay)?.tag = 0
                                floatingView.findViewById<ImageButton>(R.id.imbFloatingPlay)?.setImageLevel(0)

                                // The play button returns to tag 0 and level 0, and
                                // refreshPlayback is told that playback is running again.
                                FloatingWindow.refreshPlayback(context, true)
                            }
                        }
                    }
                }
                else -> {}
            }
        }
    }
}
