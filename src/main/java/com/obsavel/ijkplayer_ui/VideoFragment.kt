/*
 * Runs a full-screen video player screen built around an IjkVideoView and its controller. The
 * fragment reads the video and button-visibility flags from its arguments, builds its views and
 * dialogs once, and then in onViewCreated restores brightness, picks the top-bar buttons, works
 * out a resume position and calls startPlayback. Touch gestures from the video view come in
 * through three swipe callbacks that share gestureMode, so a single drag adjusts only one of seek,
 * brightness or volume until onActionDone commits it and resets the mode. onPause records the
 * position and sets paused, and onResume stops MediaPlayerService and, once paused, restarts
 * through startPlayback. The "Pref" shared preferences hold brightness, night mode, speed and
 * per-file positions, and EventBus brings in collection and subtitle events while player events
 * with numeric tags go out.
 */
package com.obsavel.ijkplayer_ui

import android.app.Activity
import android.app.Dialog
import android.app.job.JobScheduler
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.drawable.PaintDrawable
import android.media.AudioManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.core.widget.PopupWindowCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.listeners.AudioFocusListener
import app.listeners.EventReceiver
import app.listeners.PlaybackListener
import app.listeners.PlaybackManager
import app.listeners.PlayerListener
import app.listeners.VideoFragmentClickListener
import app.listeners.VideoFragmentTask
import app.floating.PopupClickListener
import app.floating.SubtitleManager
import app.dispatch.Analytics as MoreMenuCallback
import timer.LoadTimer
import app.util.ActivityUtils
import remove.watermark.maincomponent.util.CommonUtils

import com.obsavel.ijkplayer_ui.bean.ControlVisibilityData
import com.obsavel.ijkplayer_ui.bean.FloatingVideoData
import com.obsavel.ijkplayer_ui.bean.SpeedData
import com.obsavel.ijkplayer_ui.bean.VideoFileData
import com.obsavel.ijkplayer_ui.event.DownloadRecordEvent
import com.obsavel.ijkplayer_ui.event.OnSubtitleRefreshEvent
import com.obsavel.ijkplayer_ui.event.PayerEvent
import com.obsavel.ijkplayer_ui.service.FloatingService
import com.obsavel.ijkplayer_ui.service.MediaPlayerService
import com.obsavel.ijkplayer_ui.view.IjkVideoView

import settings.PrefHelper

import io.reactivex.disposables.Disposable
import io.reactivex.internal.observers.LambdaObserver

import java.io.File
import java.util.ArrayList
import java.util.HashMap
import java.util.concurrent.atomic.AtomicInteger

import kotlin.math.abs

import org.greenrobot.eventbus.ThreadMode
import org.slf4j.helpers.c_2

import eventbus.AppEventBus
import org.greenrobot.eventbus.Subscribe as EventSubscribe

import remove.picture.video.watermark.watermarkremove.R

import tv.danmaku.ijk.media.player.IMediaPlayer

/**
 * Serves as the playback manager's listener, the video view's gesture listener and the click
 * listener for every top-bar and controller button. Views are lateinit and are assigned only the
 * first time onCreateView runs.
 */
class VideoFragment : Fragment(), IjkVideoView.OnGestureMoveListener, PlaybackListener, View.OnClickListener {

    /**
     * Playlist callback that switches to another file in place: it pauses, swaps videoPath and
     * videoData, queues a VideoFragmentTask on the view, then redoes the same button-visibility
     * choice that onViewCreated makes.
     */
    override fun onVideoSelected(videoFileData: VideoFileData) {
        if (videoView.isPlaying) {
            videoView.pause()
        }
        videoView.invalidate()
        videoPath = videoFileData.filePathSaveInDb
        videoData = videoFileData
        try {
            videoView.post(VideoFragmentTask(this, 0))
        } catch (th: Throwable) {
            th.printStackTrace()
        }
        if (!TextUtils.isEmpty(videoPath) && videoPath!!.startsWith("http")) {
            if (videoFileData.canDownload) {
                downloadIv.visibility = View.VISIBLE
            } else {
                downloadIv.visibility = View.GONE
            }
            isShareVisible = false
            moreIv.visibility = View.GONE
            collectionIv.visibility = View.GONE
        } else if (!TextUtils.isEmpty(videoPath) && videoPath!!.contains(File.separator + "safe")) {
            downloadIv.visibility = View.GONE
            isShareVisible = false
            moreIv.visibility = View.VISIBLE
            collectionIv.visibility = View.GONE
        } else {
            downloadIv.visibility = View.GONE
            isShareVisible = true
            moreIv.visibility = View.VISIBLE
            androidx.recyclerview.widget.a_2.postPlayerEvent(10001, Bundle().apply {
                putString("videoPath", videoFileData.filePathSaveInDb)
            }, AppEventBus.getDefault())
        }
    }

    /**
     * The title is replaced only for a single-item list. This matches onViewCreated, where a
     * one-item list shows the name instead of "position/count".
     */
    override fun onTitleChanged(title: String?) {
        if (this.listCount == 1) {
            titleTv.text = title
        }
    }

    /**
     * Once the playlist is finished, the controller is pinned open and marked as not playing.
     */
    override fun onPlaylistEnd() {
        showControllerNow()
    }

    /**
     * Playback position in milliseconds that startPlayback seeks to. Swipes and onPause update it,
     * and it is saved under "seek" when state is saved.
     */
    var seekPosition = 0
    /**
     * Set to true in onPause. onResume and startPlayback read it to decide between restarting the
     * player and doing a first start.
     */
    var paused = false
    /**
     * When true, onResume calls toggleMute after restarting, which flips whatever the current mute
     * state is.
     */
    var restoreMute = false
    var orientationChanged = false
    val TAG = "VideoFragment"
    var muted = false
    /**
     * onResume and onPause both synchronize on this object, so a restart and a pause never run
     * their bodies interleaved.
     */
    val lock = Object()
    lateinit var screenReceiver: EventReceiver
    var audioManager: AudioManager? = null
    /**
     * Lazy so that requestAudioFocus and abandonAudioFocus receive the same listener instance.
     * Abandoning focus only matches a listener that was registered earlier.
     */
    private val audioFocusListener by lazy { AudioFocusListener(this) }
    /**
     * Scrub target of the horizontal swipe currently in progress. A value of 0 means none has
     * started, so the first move captures videoView.currentPosition, and onActionDone resets it to
     * 0.
     */
    var swipeSeekPosition = 0
    /**
     * Window brightness from 0.0 to 1.0, stepped by 0.05 per vertical swipe on the left side. It
     * is saved to "brightness" when the gesture ends.
     */
    var brightness = 0f
    var loadingDialog: Dialog? = null
    /**
     * Gesture lock: 0 means none, 1 brightness, 2 volume and 3 seek. The first swipe callback to
     * see 0 claims the mode, and the other callbacks return early until onActionDone sets it back
     * to 0.
     */
    val gestureMode = AtomicInteger(0)
    /**
     * Cached and reused by onCreateView, together with retainInstance, so the views and dialogs
     * are built only once per instance.
     */
    var rootView: View? = null
    /**
     * Position in the list as shown in the title; 0 hides the title.
     */
    var listPosition = 0
    var listCount = 0
    var showDownloadRecord = false
    var isShareVisible = true
    var videoData: VideoFileData? = null
    /**
     * Required argument. onCreateView and onViewCreated dereference it with !!.
     */
    var controlVisibilityData: ControlVisibilityData? = null
    lateinit var speedDialog: Dialog
    /**
     * Selected speed entry, chosen in onCreateView from "player_speed". startPlayback applies it
     * only when mediaPlayer is non-null.
     */
    var speedData: SpeedData? = null
    var nightMode = false

    lateinit var videoView: IjkVideoView
    lateinit var topLayout: RelativeLayout
    lateinit var backIv: ImageView
    lateinit var titleTv: TextView
    lateinit var downloadIv: ImageView
    lateinit var moreIv: ImageView
    lateinit var collectionIv: ImageView
    lateinit var downloadRecordIv: ImageView
    lateinit var brightnessTv: TextView
    lateinit var subtitleTv: TextView
    lateinit var controller: VideoFragmentController

    lateinit var muteIv: ImageView
    lateinit var nightModeIv: ImageView
    lateinit var orientationIv: ImageView
    lateinit var floatingIv: ImageView

    var videoPath: String? = null
    var videoUri: Uri? = null
    var mediaPlayer: IMediaPlayer? = null
    lateinit var prefHelper: PrefHelper

    /**
     * A custom getter, so every access calls PlaybackManager.getInstance again rather than holding
     * a reference in the fragment.
     */
    val playbackManager: PlaybackManager
        get() = PlaybackManager.getInstance(context)

    /**
     * Does nothing when the fragment is detached, and dismisses only while the host activity is
     * neither destroyed nor finishing.
     */
    fun dismissLoadingDialog() {
        if (null == activity) return

        loadingDialog?.let {
            if (it.isShowing && !requireActivity().isDestroyed && !requireActivity().isFinishing) {
                it.dismiss()
            }
        }
    }

    /**
     * When MediaPlayerService already has a player, its current position and playing state are
     * taken over, so startPlayback continues from that point. The controller is then shown for
     * 5000 ms.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val servicePlayer = MediaPlayerService.mediaPlayer
        if (null != servicePlayer) {
            seekPosition = servicePlayer.currentPosition.toInt()
            controller.playing = MediaPlayerService.mediaPlayer.isPlaying
        }
        if (!controller.isShowing) {
            controller.show(5000)
        }
    }

    /**
     * The stream counts as muted when its volume is 0 or, on API 23 and higher, when the helper
     * check also reports it muted. The icon level follows: 1 for muted, 0 for not muted. Transient
     * audio focus is then requested on the music stream.
     */
    fun initVolumeState() {
        val audioManager = requireContext().getSystemService(Context.AUDIO_SERVICE) as AudioManager
        muted = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) == 0
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // 判断是否静音
            muted = muted || androidx.databinding.MusicMuteCheck.isMusicMuted(audioManager)
        }
        muteIv.setImageLevel(if (muted) 1 else 0)

        audioManager.requestAudioFocus(
            audioFocusListener,
            AudioManager.STREAM_MUSIC,
            AudioManager.AUDIOFOCUS_GAIN_TRANSIENT
        )
    }

    /**
     * Loads the playback manager's current file, preferring its URI over its path. When both are
     * missing, it shows a toast and returns before any seek or start happens.
     */
    fun startPlayback() {
        val videoFileData = playbackManager.currentFile
        videoFileData?.let {
            videoPath = it.path
            videoUri = it.uri
        } ?: run {
            videoPath = null
        }
        videoUri?.let {
            videoView.setVideoURI(it)
        } ?: run {
            if (null == videoPath) {
                Toast.makeText(context, R.string.parse_file_path_error, Toast.LENGTH_SHORT).show()
                return
            }
            videoView.setVideoPath(videoPath!!)
        }
        // Restart after onPause. If the view is somehow still playing, its live position overrides
        // the stored seekPosition before seeking. controller.playing then decides whether playback
        // resumes or stays paused.
        if (paused) {
            if (videoView.isPlaying) {
                videoView.pause()
                seekPosition = videoView.currentPosition
            }
            videoView.seekTo(seekPosition)
            if (controller.playing) {
                videoView.start()
                videoView.setRender(2)
            } else {
                videoView.pause()
            }
        } else {
            // First start. A stored non-zero position is nudged forward 100 ms before seeking: a
            // saved 42000 becomes 42100. A position of 0 skips the seek entirely.
            if (seekPosition != 0) {
                seekPosition += 100
                videoView.seekTo(seekPosition)
            }
            if (controller.playing) {
                videoView.start()
                videoView.setRender(2)
            } else {
                videoView.pause()
            }
        }

        // The chosen speed is reapplied after each (re)start.
        speedData?.let {
            mediaPlayer?.setSpeed(it.value)
        }
    }

    /**
     * Called from onPause. It posts VideoFragmentTask 2 to run 500 ms later, then gives up audio
     * focus with the same listener that initVolumeState registered.
     */
    fun pauseAndReleaseFocus() {
        if (videoView.isPlaying) {
            videoView.pause()
        }
        videoView.postDelayed(VideoFragmentTask(this, 2), 500)
        (requireContext().getSystemService(Context.AUDIO_SERVICE) as AudioManager).abandonAudioFocus(audioFocusListener)
    }

    /**
     * Flips muted, sets the icon level to 1 for muted and 0 otherwise, and mutes or unmutes the
     * music stream to match. It returns at once when the fragment has no context.
     */
    fun toggleMute() {
        context ?: return
        val audioManager = requireContext().getSystemService(Context.AUDIO_SERVICE) as AudioManager
        muted = !muted
        muteIv.setImageLevel(if (muted) 1 else 0)
        audioManager.setStreamMute(AudioManager.STREAM_MUSIC, muted)
    }

    override fun onActionDown() {
    }

    /**
     * Runs when a gesture ends. Seek mode applies the scrubbed seekPosition now, rather than on
     * every move. Brightness mode saves the value and clears night mode. Volume mode has nothing
     * to commit, because each step was applied right away.
     */
    override fun onActionDone() {
        when {
            gestureMode.get() == 3 -> {// 调节播放进度
                videoView.seekTo(seekPosition)
                if (controller.playing) {
                    videoView.start()
                }
                // Cleared so that the next horizontal swipe captures a fresh starting position.
                swipeSeekPosition = 0
                controller.show(5000)
            }
            gestureMode.get() == 1 -> {// 调节亮度
                val prefs =
                    requireContext().getSharedPreferences("Pref", Context.MODE_PRIVATE)
                prefs.edit().putFloat("brightness", brightness).apply()
                // A manual brightness change overrides night mode, which is why the stored "night"
                // flag is cleared here as well.
                prefs.edit().putBoolean("night", false).apply()

                brightnessTv.visibility = View.INVISIBLE
            }
            else -> {
            }
        }

        if (gestureMode.get() > 0) {
            gestureMode.set(0)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt("seek", seekPosition)
        outState.putBoolean("isPlay", controller.playing)
    }

    /**
     * Restores what onSaveInstanceState wrote. "isPlay" defaults to true when missing, and the
     * view seeks to the saved position at once.
     */
    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        savedInstanceState?.let {
            seekPosition = it.getInt("seek")
            controller.playing = it.getBoolean("isPlay", true)
            videoView.seekTo(seekPosition)
        }
    }

    fun showControllerNow() {
        controller.playing = false
        // Int.MAX_VALUE as the timeout keeps the controller on screen with no practical auto-hide.
        controller.show(Int.MAX_VALUE)
    }

    /**
     * Subtitles load only when asked for and the network is connected; otherwise any pending load
     * is cancelled. videoData must be non-null when loading.
     */
    fun refreshSubtitles(isShow: Boolean) {
        if (isShow && CommonUtils.isNetworkConnected(context)) {
            SubtitleManager.getInstance()
                .loadSubtitles(context, videoData!!.filePathSaveInDb, videoView)
        } else {
            SubtitleManager.getInstance().cancel()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Registered here and unregistered at the end of onDestroy, so both @EventSubscribe
        // methods receive events for the fragment's whole lifetime.
        AppEventBus.getDefault().register(this)

        val bundle = arguments
        // With retainInstance set to true, the instance survives configuration changes, so cached
        // fields such as rootView and seekPosition carry over to the new view hierarchy.
        retainInstance = true
        if (null != bundle) {
            // The keys read here must match the ones newInstance writes.
            videoData = bundle.getParcelable("intent_video_photo_data")
            listPosition = bundle.getInt("intent_video_photo_position", 0)
            listCount = bundle.getInt("intent_video_photo_count", 0)
            showDownloadRecord = bundle.getBoolean("is_Show_Download_Record", false)
            controlVisibilityData =
                bundle.getParcelable("intent_control_visibility_data")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // All view lookups, listeners and dialogs are set up only on the first call. Later calls
        // return the same retained rootView.
        if (null == rootView) {
            rootView = inflater.inflate(R.layout.fragment_video_photo, container, false)

            videoView = rootView!!.findViewById(R.id.video_view)
            topLayout = rootView!!.findViewById(R.id.llVideoPhotoTop)
            backIv = rootView!!.findViewById(R.id.ivVideoPhotoBack)
            titleTv = rootView!!.findViewById(R.id.tvVideoPhotoTitle)
            downloadIv = rootView!!.findViewById(R.id.ivDownload)
            moreIv = rootView!!.findViewById(R.id.ivVideoMore)
            collectionIv = rootView!!.findViewById(R.id.ivVideoCollection)
            downloadRecordIv = rootView!!.findViewById(R.id.ivVideoDownloadRecord)
            brightnessTv = rootView!!.findViewById(R.id.brightnessTv)
            subtitleTv = rootView!!.findViewById(R.id.subtitleTv)
            controller = rootView!!.findViewById(R.id.videoController)
            muteIv = rootView!!.findViewById(R.id.silenceIv)
            nightModeIv = rootView!!.findViewById(R.id.nightModeIv)
            orientationIv = rootView!!.findViewById(R.id.orientationIv)
            floatingIv = rootView!!.findViewById(R.id.floatingIv)
            muteIv.setOnClickListener(this)
            backIv.setOnClickListener(this)
            nightModeIv.setOnClickListener(this)
            orientationIv.setOnClickListener(this)

            if (controlVisibilityData!!.isShowFloatingIv) {
                floatingIv.visibility = View.VISIBLE
            } else {
                floatingIv.visibility = View.INVISIBLE
            }
            floatingIv.setOnClickListener(this)

            // A video that cannot be downloaded gets its download button hidden and is given no
            // click listener.
            if (!videoData!!.canDownload) {
                downloadIv.visibility = View.GONE
            } else {
                downloadIv.setOnClickListener(this)
            }
            moreIv.setOnClickListener(this)
            collectionIv.setOnClickListener(this)
            downloadRecordIv.setOnClickListener(this)
            if (showDownloadRecord) {
                downloadRecordIv.visibility = View.VISIBLE
            } else {
                downloadRecordIv.visibility = View.GONE
            }

            // The loading dialog is created once and shown straight away. It stays up until
            // dismissLoadingDialog is called.
            if (loadingDialog == null) {
                loadingDialog = Dialog(requireContext(), R.style.video_loading_dialog_style).apply {
                    setContentView(R.layout.dialog_video_loading)

                    val tv: TextView = findViewById(R.id.tv_loading_des)
                    tv.setText(R.string.loading)
                }
            }
            if (!loadingDialog!!.isShowing) {
                loadingDialog!!.show()
            }

            // Speed picker dialog, stretched to the full screen width through its window
            // attributes.
            speedDialog = Dialog(requireContext(), R.style.SpeedDialog)
            speedDialog.setContentView(R.layout.dialog_speed)
            val params = speedDialog.window!!.attributes
            params.width = ViewGroup.LayoutParams.MATCH_PARENT
            speedDialog.window!!.attributes = params

            val rvSpeed: RecyclerView = speedDialog.findViewById(R.id.rvSpeed)
            val cfgSpeed = context?.getSharedPreferences("Pref", Context.MODE_PRIVATE)
            // The stored speed, defaulting to 1.0, picks the selected entry. speedData is set only
            // when the stored float equals one of the four values exactly, since the next lines
            // dereference it with !!.
            var cfgF = 1.0f
            cfgSpeed?.let {
                cfgF = it.getFloat("player_speed", 1.0f)
            }
            val speedList = ArrayList<SpeedData>()
            listOf(0.5f, 1.0f, 1.5f, 2.0f).forEach {
                // Labels come from the float's string form: 0.5f gives "0.5X" and 2.0f gives
                // "2.0X".
                val item = SpeedData(it, "${it}X")
                if (cfgF == it) {
                    speedData = item
                }
                speedList.add(item)
            }
            controller.speedView.text = speedData!!.name

            val speedAdapter = SpeedListAdapter(speedList, speedData!!.value)
            speedAdapter.listener =
                androidx.privacysandbox.ads.adservices.java.internal.a_2(1, this, speedList)
            rvSpeed.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            rvSpeed.adapter = speedAdapter
        }
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Sets "though_play" to true on every view creation.
        requireContext().getSharedPreferences("Pref", Context.MODE_PRIVATE).edit()
			.putBoolean("though_play", true).apply()
        prefHelper = PrefHelper(requireContext())

        // Registers this fragment, so the playback manager delivers onVideoSelected,
        // onTitleChanged and onPlaylistEnd here.
        playbackManager.listener = this

        val prefs = requireContext().getSharedPreferences("Pref", Context.MODE_PRIVATE)

        // 0.2 is both the default and the night-mode level. Night mode forces 0.2. Otherwise the
        // window override is applied only when the stored value differs from 0.2, so an untouched
        // preference leaves the window brightness as it is.
        brightness = prefs.getFloat("brightness", 0.2f)
        nightMode = prefs.getBoolean("night", false)
        // The icon level is inverted compared with the mute icon: 0 means night mode is on.
        nightModeIv.setImageLevel(if (nightMode) 0 else 1)
        val lp = requireActivity().window.attributes

        // 调节屏幕亮度到记录的亮度值
        if (nightMode) {
            lp.screenBrightness = 0.2f
            requireActivity().window.attributes = lp
        } else if (brightness != 0.2f) {
            lp.screenBrightness = brightness
            requireActivity().window.attributes = lp
        }
        videoData?.let {
            videoPath = it.path
            videoUri = it.uri

            if (!TextUtils.isEmpty(videoPath) && videoPath!!.startsWith("http")) {
                if (videoData!!.canDownload) {
                    downloadIv.visibility = View.VISIBLE
                }
                isShareVisible = false
                moreIv.visibility = View.GONE
                collectionIv.visibility = View.GONE
            } else if (!TextUtils.isEmpty(videoPath) && videoPath!!.contains(File.separator + "safe")) {
                downloadIv.visibility = View.GONE
                isShareVisible = false
                moreIv.visibility = View.VISIBLE
                collectionIv.visibility = View.GONE
            } else {
                downloadIv.visibility = View.GONE
                isShareVisible = true
                moreIv.visibility = View.VISIBLE
                androidx.recyclerview.widget.a_2.postPlayerEvent(10001, Bundle().apply {
                    putString("videoPath", videoData!!.filePathSaveInDb)
                }, AppEventBus.getDefault())
            }

            // Position 0 or count 0 hides the title. Count 1 with a non-empty name shows the name.
            // Otherwise the title reads "position/count", for example 3 and 10 give "3/10".
            if (listPosition == 0 || listCount == 0) {
                titleTv.visibility = View.GONE
            } else {
                if (listCount == 1 && videoData != null && !TextUtils.isEmpty(videoData!!.name)) {
                    titleTv.text = videoData!!.name
                } else {
                    titleTv.text = listPosition.toString() + "/" + listCount
                }
                titleTv.visibility = View.VISIBLE
            }

            // Each file's saved position is stored as a Long under its own filePathSaveInDb key,
            // with -1 meaning none.
            var savePlayPosition = -1
            if (!TextUtils.isEmpty(videoData!!.filePathSaveInDb)) {
                savePlayPosition =
                    requireContext().getSharedPreferences("Pref", Context.MODE_PRIVATE)
                        .getLong(videoData!!.filePathSaveInDb, -1).toInt()
            }

			requireContext().getSharedPreferences("Pref", Context.MODE_PRIVATE)
				.getString("playing_video_id_string", "")
			// With a saved position, a live service player takes precedence, but only while the
			// manager already holds a current file; otherwise the saved value is used. With no
			// saved position, playback starts at 0. currentFile is checked here before it is
			// replaced just below.
			seekPosition = if (savePlayPosition != -1) {
				if (MediaPlayerService.mediaPlayer != null && playbackManager.currentFile != null
				) {
					MediaPlayerService.mediaPlayer.currentPosition.toInt()
				} else {
					savePlayPosition
				}
			} else {
				0
			}

            val manager = playbackManager
            // Makes this video the manager's current file, which startPlayback reads, and records
            // it through ActivityUtils.savePlayRecord.
            manager.currentFile = videoData
            ActivityUtils.savePlayRecord(manager.mContextRef.get(), manager.currentFile)
        }

        Thread(VideoFragmentTask(this, 1)).start()
        // The top layout is handed to the controller, and the mute, night, orientation and
        // (optionally) floating buttons are added as controller controls.
        controller.setSupportActionBar(topLayout)

        controller.addControl(muteIv)
        controller.addControl(nightModeIv)
        controller.addControl(orientationIv)

        if (controlVisibilityData!!.isShowFloatingIv) {
            controller.addControl(floatingIv)
        }
        controller.setmFullScreenListener(VideoFragmentClickListener(this, 0))

        // Previous and next buttons are disabled, even though their listeners are still installed.
        controller.setEnablePreviousNextBtn(false)
        controller.setmNextListener(VideoFragmentClickListener(this, 1))
        controller.setmPreviousListener(VideoFragmentClickListener(this, 2))
        controller.setmOnLockButtonListener(VideoFragmentClickListener(this, 3))
        controller.setmSpeedListener(VideoFragmentClickListener(this, 4))

        // The subtitle text starts hidden and empty on every view creation.
        subtitleTv.visibility = View.GONE
        subtitleTv.text = ""
        SubtitleManager.getInstance().task = LoadTimer(this, 2)

        // The controller and the prepared and completion listeners are attached before
        // startPlayback, so the first prepare event reaches them.
        videoView.setMediaController(controller)
        videoView.setOnPreparedListener(PlayerListener(this))
        videoView.setOnCompletionListener(PlayerListener(this))
        videoView.setOnGestureMoveListener(this)

        startPlayback()

        // Listens for screen off, screen on, user present and an app-specific ".PAUSE" action. The
        // receiver is registered as not exported, so other apps cannot send that custom action,
        // while the system screen broadcasts still arrive.
        val filter = IntentFilter()
        filter.addAction("android.intent.action.SCREEN_OFF")
        filter.addAction("android.intent.action.SCREEN_ON")
        filter.addAction("android.intent.action.USER_PRESENT")
        filter.addAction(requireContext().packageName + ".PAUSE")
        screenReceiver = EventReceiver(this, 0)
        ContextCompat.registerReceiver(
            requireContext(),
			screenReceiver,
			filter,
			ContextCompat.RECEIVER_NOT_EXPORTED
		)

        // 第一次打开显示手势引导
        val prefs2 = requireContext().getSharedPreferences("Pref", Context.MODE_PRIVATE)
        // The flag is cleared before the dialog is shown, so the gesture guide appears only on the
        // first open. Tapping the guide dismisses it.
        if (prefs2.getBoolean("gesture", true)) {
            prefs2.edit().putBoolean("gesture", false).apply()
            val view = View.inflate(
                requireContext(),
                R.layout.dialog_gesture_guide_layout, null
            )
            val dlg =
                AlertDialog.Builder(requireContext(), R.style.MyGuideDlg).setView(view).show()
            view.setOnClickListener {
                dlg?.dismiss()
            }
        }
    }

    /**
     * Horizontal drag to scrub. It claims seek mode, pauses playback, and moves swipeSeekPosition
     * in steps chosen by the drag's speed, then stores the result in seekPosition. The actual seek
     * waits for onActionDone.
     */
    override fun onSwipeLeftOrRight(backward: Boolean, duration: Float) {
        if (!controller.isShowing) {
            controller.show(Int.MAX_VALUE)
        }
        if (gestureMode.get() > 0 && gestureMode.get() != 3) {
            return
        }
        if (gestureMode.get() == 0) {
            gestureMode.set(3)
        }
        if (videoView.isPlaying) {
            videoView.pause()
        }
        val totalDuration = videoView.duration
        if (swipeSeekPosition == 0) {
            swipeSeekPosition = videoView.currentPosition
        }
        val factor: Int
        // Step size comes from the absolute drag value: above 300 gives 4000 ms, 200 to 300 gives
        // 3000, 100 to 199 gives 2000, and anything lower gives 1000. For example, at 10000 ms a
        // forward drag of 250 moves to 13000.
        val adb = abs(duration)
        if (adb > 300) {
            factor = 4000
        } else if (adb >= 200) {
            factor = 3000
        } else if (adb >= 100) {
            factor = 2000
        } else {
            factor = 1000
        }
        // The result is clamped to the range 0 to the video duration.
        if (!backward) {
            swipeSeekPosition += factor
            if (swipeSeekPosition > totalDuration) {
                swipeSeekPosition = totalDuration
            }
        } else {
            swipeSeekPosition -= factor
            if (swipeSeekPosition< 0) {
                swipeSeekPosition = 0
            }
        }

		seekPosition = swipeSeekPosition
        controller.post(androidx.core.content.res.a_2(this, totalDuration, 1))
    }

    /**
     * Vertical drag on the left side adjusts the window brightness. The hint becomes visible on
     * the first move, even if another gesture mode already holds the lock.
     */
    override fun onLeftSwipeUpOrDown(brightnessUp: Boolean) {
        val lp = requireActivity().window.attributes
        if (brightnessTv.visibility == View.INVISIBLE) {
            brightnessTv.text =
                "${getString(R.string.brightness_hint)}${(lp.screenBrightness * 100).toInt()}%"
            brightnessTv.visibility = View.VISIBLE
        }
        if (gestureMode.get() > 0 && gestureMode.get() != 1) {
            return
        }
        if (gestureMode.get() == 0) {
            gestureMode.set(1)
        }
        // Adjusting brightness by hand turns night mode off in the UI. onActionDone then clears
        // the stored flag.
        if (nightMode) {
            nightMode = false
            nightModeIv.setImageLevel(1)
        }
        // Each call steps by 0.05, clamped between 0.0 and 1.0. For example, 0.20 goes up to 0.25
        // and the hint shows "25%".
        if (brightnessUp) {
            brightness += 0.05f
            if (brightness > 1.0f) {
                brightness = 1.0f
            }

        } else {
            brightness -= 0.05f
            if (brightness < 0.0f) {
                brightness = 0.0f
            }
        }
        lp.screenBrightness = brightness
        requireActivity().window.attributes = lp

        brightnessTv.text =
            "${getString(R.string.brightness_hint)}${(lp.screenBrightness * 100).toInt()}%"
    }

    /**
     * Vertical drag on the right side changes the music volume by one system step per call. The
     * system volume panel appears because of FLAG_SHOW_UI.
     */
    override fun onRightSwipeUpOrDown(volumeUp: Boolean) {
        if (gestureMode.get() > 0 && gestureMode.get() != 2) {
            return
        }
        if (gestureMode.get() == 0) {
            gestureMode.set(2)
        }
        // The AudioManager is fetched on the first volume gesture and cached in the field.
        if (null == audioManager) {
            audioManager = requireContext().getSystemService(Context.AUDIO_SERVICE) as AudioManager?
            if (null == audioManager) {
                return
            }
        }
        // Any volume gesture unmutes first, so the change can be heard.
        if (muted) {
            muted = false
            muteIv.setImageLevel(0)
            audioManager!!.setStreamMute(AudioManager.STREAM_MUSIC, false)
        }
        if (volumeUp) {
            audioManager!!.adjustStreamVolume(
                AudioManager.STREAM_MUSIC,
                AudioManager.ADJUST_RAISE,
                AudioManager.FLAG_SHOW_UI
            )
        } else {
            audioManager!!.adjustStreamVolume(
                AudioManager.STREAM_MUSIC,
                AudioManager.ADJUST_LOWER,
                AudioManager.FLAG_SHOW_UI
            )
        }
    }

    /**
     * Under the lock, marks the service player inactive and stops MediaPlayerService before this
     * fragment takes over playback. Focus is then requested, playback restarts if onPause ran
     * before, and subtitles reload.
     */
    override fun onResume() {
        super.onResume()
        synchronized(lock) {
            val ctx = requireContext()
            MediaPlayerService.playerActive.set(false)
            ctx.stopService(Intent(ctx, MediaPlayerService::class.java))
            initVolumeState()
            if (paused) {
                startPlayback()
                if (restoreMute) {
                    toggleMute()
                }
            }
            refreshSubtitles(true)
        }
    }

    /**
     * Under the lock, sets paused for the next onResume. seekPosition is updated only when the
     * live position is above 0, so a 0 reading keeps the earlier value. The position is saved
     * through ActivityUtils, then focus is released and subtitle loading is cancelled.
     */
    override fun onPause() {
        super.onPause()
        synchronized(lock) {
            paused = true
            val curPosition = videoView.currentPosition
            if (curPosition > 0) {
                seekPosition = curPosition
            }

            val currentFile = playbackManager.currentFile
            ActivityUtils.savePlayPosition(context, currentFile, curPosition)

            prefHelper.context.getString(R.string.pref_key_enable_background_play)

            pauseAndReleaseFocus()
            refreshSubtitles(false)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        prefHelper.context.getString(R.string.pref_key_enable_background_play)
        // Starts VideoFragmentTask 3 on a new thread and unregisters the receiver registered in
        // onViewCreated.
        Thread(VideoFragmentTask(this, 3)).start()
        requireContext().unregisterReceiver(screenReceiver)
        // When the service player is not active, the scheduled job with id 22019 is cancelled and
        // "key_item_timer" is reset to 0.
        if (!MediaPlayerService.playerActive.get()) {
            ((requireContext().getSystemService(Context.JOB_SCHEDULER_SERVICE)) as JobScheduler).cancel(
                22019
            )
            requireContext().getSharedPreferences("Pref", Context.MODE_PRIVATE).edit()
				.putInt("key_item_timer", 0).apply()
        }

        // Stops subtitle work and disposes the subtitle manager's subscription if it is still
        // live.
        refreshSubtitles(false)
        val subtitleManager = SubtitleManager.getInstance()
        subtitleManager.cancel()
        val loadObserver: Disposable? = subtitleManager.subscription as LambdaObserver<*>?
        if (loadObserver != null && !loadObserver.isDisposed) {
            (subtitleManager.subscription as LambdaObserver<*>).dispose()
        }
        val parseObserver: Disposable? = subtitleManager.subscription as LambdaObserver<*>?
        if (parseObserver != null && !parseObserver.isDisposed) {
            (subtitleManager.subscription as LambdaObserver<*>).dispose()
        }
        val timerObserver: Disposable? = subtitleManager.subscription as LambdaObserver<*>?
        if (timerObserver != null && !timerObserver.isDisposed) {
            (subtitleManager.subscription as LambdaObserver<*>).dispose()
        }

        // 注销EventBus
        AppEventBus.getDefault().unregister(this)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
    }

    /**
     * Request 10000 returns a chosen subtitle URI. The stored "<path>_subtitle" entry is cleared,
     * "key_sub_open" is set to true, and the URI is cached under the video's path before subtitles
     * reload.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 10000 && resultCode == Activity.RESULT_OK && data != null) {
            val uri = data.data
            val prefs = context?.getSharedPreferences("Pref", Context.MODE_PRIVATE)
            val path = videoData!!.filePathSaveInDb
            if (null != prefs && null != path) {
                val edit = prefs.edit()
                edit.putString(path + "_subtitle", "")
                edit.apply()
            }
            context?.let {
                it.getSharedPreferences("Pref", Context.MODE_PRIVATE).edit()
                    .putBoolean("key_sub_open", true).apply()
            }
            val subtitleManager = SubtitleManager.getInstance()
            val filePath = videoData!!.filePathSaveInDb
            @Suppress("UNCHECKED_CAST")
            val externalSources = subtitleManager.uriCache as HashMap<String, Uri>?
            if (externalSources != null && !TextUtils.isEmpty(filePath) && uri != null) {
                externalSources.put(filePath, uri)
            }
            refreshSubtitles(true)
        }
        // Back from the overlay-permission screen (request 0): once granted, the floating player starts.
        if (requestCode == 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Settings.canDrawOverlays(requireContext())) {
            onClick(floatingIv)
        }
    }

    /**
     * Dispatches by view id. Most branches also post a tag 10009 event whose bundle carries a
     * category and an action string.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            // toggleMute runs first, so the toast and the posted event describe the new state.
            R.id.silenceIv -> {
                toggleMute()
                Toast.makeText(
                    context,
                    if (muted) R.string.sound_off else R.string.sound_on,
                    Toast.LENGTH_SHORT
                ).show()

                if (muted) {
                    androidx.recyclerview.widget.a_2.postPlayerEvent(10009, Bundle().apply {
                        putString("category", "播放器关闭声音")
                        putString("action", "播放器关闭声音")
                    }, AppEventBus.getDefault())
                } else {
                    androidx.recyclerview.widget.a_2.postPlayerEvent(10009, Bundle().apply {
                        putString("category", "播放器打开声音")
                        putString("action", "播放器打开声音")
                    }, AppEventBus.getDefault())
                }
            }
            // Toggling night mode resets brightness to 0.2. When on, the window is forced to 0.2
            // and that value is saved. When off, the override is set to -1.0, which hands
            // brightness back to the system setting.
            R.id.nightModeIv -> {
                nightMode = !nightMode
                nightModeIv.setImageLevel(if (nightMode) 0 else 1)
                val lp: WindowManager.LayoutParams = requireActivity().window.attributes
                brightness = 0.2f
                lp.screenBrightness =
                    if (nightMode) 0.2f else -1.0f
                requireActivity().window.attributes = lp
                val prefs = requireContext().getSharedPreferences("Pref", Context.MODE_PRIVATE)
                if (nightMode) {
                    prefs.edit().putFloat("brightness", lp.screenBrightness).apply()
                }
                prefs.edit().putBoolean("night", nightMode).apply()
                Toast.makeText(
                    context,
                    if (nightMode) R.string.night_mode else R.string.normal_mode,
                    Toast.LENGTH_SHORT
                ).show()

                androidx.recyclerview.widget.a_2.postPlayerEvent(10009, Bundle().apply {
                    putString("category", "播放器点击调节亮度")
                    putString("action", "播放器点击调节亮度")
                }, AppEventBus.getDefault())
            }
            // Switches to the opposite orientation from the current one, using the sensor-based
            // variants so the device can still rotate within that orientation.
            R.id.orientationIv -> {
                orientationChanged = true
                if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
                    requireActivity().requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
                    androidx.recyclerview.widget.a_2.postPlayerEvent(10009, Bundle().apply {
                        putString("category", "播放器切换至横屏")
                        putString("action", "播放器切换至横屏")
                    }, AppEventBus.getDefault())
                } else {
                    requireActivity().requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
                    androidx.recyclerview.widget.a_2.postPlayerEvent(10009, Bundle().apply {
                        putString("category", "播放器切换至竖屏")
                        putString("action", "播放器切换至竖屏")
                    }, AppEventBus.getDefault())
                }
            }
            R.id.ivVideoPhotoBack -> {
                activity?.let {
                    requireActivity().finish()
                }
            }
            // The host must be a VideoPhotoActivity, because the cast fails for any other
            // activity.
            R.id.ivDownload -> {
                if (null == activity) {
                    return
                }
                (requireActivity() as VideoPhotoActivity).postDownloadEvent()
            }
            // Builds the "more" popup anchored below and to the end of moreIv. A still-showing
            // earlier popup is dismissed before a new one is created.
            R.id.ivVideoMore -> {
                AppEventBus.getDefault().post(PayerEvent(10009, Bundle().apply {
                    putString("category", "播放器点击更多")
                    putString("action", "播放器点击更多")
                }))
                activity?.let { hostActivity ->
                    val anchor = moreIv
                    val shareVisible = isShareVisible
                    val visibilityData = controlVisibilityData!!
                    val callback = MoreMenuCallback(this, 2)

                    // 关闭已显示的弹窗后重新创建
                    val shownPopup = c_2.c
                    if (shownPopup != null && shownPopup.isShowing) {
                        c_2.c?.dismiss()
                        c_2.c = null
                    }
                    val popupWindow = PopupWindow()
                    c_2.c = popupWindow
                    popupWindow.contentView = LayoutInflater.from(hostActivity)
                        .inflate(R.layout.pop_video_player_more, null, false)

                    // The share row appears only when isShareVisible is true, which holds only for
                    // local files.
                    if (shareVisible) {
                        c_2.c?.contentView?.findViewById<LinearLayout>(R.id.llPopPlayerMoreShare)
                            ?.visibility = View.VISIBLE
                        c_2.c?.contentView?.findViewById<LinearLayout>(R.id.llPopPlayerMoreShare)
                            ?.setOnClickListener(PopupClickListener(callback, 0))
                    } else {
                        c_2.c?.contentView?.findViewById<LinearLayout>(R.id.llPopPlayerMoreShare)
                            ?.visibility = View.GONE
                    }
                    // The subtitle row's visibility follows controlVisibilityData, but its click
                    // listener is attached either way.
                    if (visibilityData.isShowSubtitle) {
                        c_2.c?.contentView?.findViewById<LinearLayout>(R.id.llPopPlayerSubtitle)
                            ?.visibility = View.VISIBLE
                    } else {
                        c_2.c?.contentView?.findViewById<LinearLayout>(R.id.llPopPlayerSubtitle)
                            ?.visibility = View.GONE
                    }
                    c_2.c?.contentView?.findViewById<LinearLayout>(R.id.llPopPlayerSubtitle)
                        ?.setOnClickListener(PopupClickListener(callback, 1))

                    c_2.c?.height = ViewGroup.LayoutParams.WRAP_CONTENT
                    c_2.c?.width = ViewGroup.LayoutParams.WRAP_CONTENT
                    // Outside-touchable and focusable, so a tap outside or the back key closes the
                    // popup. PaintDrawable(0) gives it a transparent background.
                    c_2.c?.isOutsideTouchable = true
                    c_2.c?.isFocusable = true
                    c_2.c?.isTouchable = true
                    c_2.c?.setBackgroundDrawable(PaintDrawable(0))
                    c_2.c?.let {
                        PopupWindowCompat.showAsDropDown(it, anchor, 0, 0, Gravity.BOTTOM or Gravity.END)
                    }
                }
            }
            R.id.ivVideoDownloadRecord -> {
                if (null !== activity) {
                    AppEventBus.getDefault().post(DownloadRecordEvent())
                }
            }
            // Posts a tag 10003 request asking for the opposite of the current selected state. The
            // icon is not changed here; onEvent updates it when a tag 10002 event arrives.
            R.id.ivVideoCollection -> {
                val selected = collectionIv.isSelected
                androidx.recyclerview.widget.a_2.postPlayerEvent(10003, Bundle().apply {
                    putString("videoPath", videoData!!.filePathSaveInDb)
                    putBoolean("setCollect", !selected)
                }, AppEventBus.getDefault())
            }
            R.id.floatingIv -> {//悬浮播放按钮
                AppEventBus.getDefault().post(PayerEvent(10005, null))
                AppEventBus.getDefault().post(PayerEvent(10009, Bundle().apply {
                    putString("category", "播放器点击浮窗播放")
                    putString("action", "播放器点击浮窗播放")
                }))
                // Without overlay permission on API 23 and higher, the settings screen opens with
                // request 0, and onActivityResult calls onClick again once permission is granted.
                // With permission, the current position and metadata go to FloatingService and the
                // activity finishes.
                activity?.let {
                    if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                                && !Settings.canDrawOverlays(requireActivity()))
                    ) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            Intent(
                                Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                                Uri.parse("package:${requireActivity().packageName}")
                            ).let {
                                startActivityForResult(it, 0)
                            }
                        }
                    } else {
                        val fVideoData = FloatingVideoData().apply {
                            videoPath = videoData!!.filePathSaveInDb
                            type = videoData!!.type
                            curPos = videoView.currentPosition
                            album = videoData!!.album
                            name = videoData!!.name
                            canDownload = videoData!!.canDownload
                        }
                        val intent = Intent(requireActivity(), FloatingService::class.java)
                        intent.putExtra("fVideoData", fVideoData)
                        requireActivity().startService(intent)
                        requireActivity()?.finish()
                    }
                    // Tag 10008 is posted in both branches, whether or not the service was
                    // started.
                    androidx.recyclerview.widget.a_2.postPlayerEvent(10008, null, AppEventBus.getDefault())
                }
            }
        }
    }

    /**
     * 收藏状态回调
     */
    @EventSubscribe(threadMode = ThreadMode.MAIN)
    @Suppress("unused")
    fun onEvent(payerEvent: PayerEvent) {
        // Only tag 10002 is handled, and only when its path matches the current video. The bundle
        // and its "videoPath" must be present. The collection icon becomes visible and shows the
        // reported state.
        if (payerEvent.tag == 10002) {
            val bundle = payerEvent.bundle!!
            val isVideoCollect = bundle.getBoolean("isVideoCollect")
            if (bundle.getString("videoPath")!! == videoData!!.filePathSaveInDb) {
                collectionIv.visibility = View.VISIBLE
                collectionIv.isSelected = isVideoCollect
            }
        }
    }

    @EventSubscribe(threadMode = ThreadMode.MAIN)
    @Suppress("unused")
    fun onEvent(event: OnSubtitleRefreshEvent) {
        // Subtitles load or cancel under the same network rule as in refreshSubtitles.
        refreshSubtitles(event.isShow)
    }

    companion object {

        /**
         * Packs the arguments under the exact keys that onCreate reads. controlVisibilityData and
         * videoData must be non-null before the view is built, even though the parameters are
         * nullable.
         */
        @JvmStatic
        fun newInstance(
            videoData: VideoFileData?,
            listPosition: Int,
            listCount: Int,
            showDownloadRecord: Boolean,
            controlVisibilityData: ControlVisibilityData?
        ): VideoFragment {
            return VideoFragment().apply {
                arguments = Bundle().apply {
                    putParcelable("intent_video_photo_data", videoData)
                    putInt("intent_video_photo_position", listPosition)
                    putInt("intent_video_photo_count", listCount)
                    putBoolean("is_Show_Download_Record", showDownloadRecord)
                    putParcelable(
                        "intent_control_visibility_data",
                        controlVisibilityData
                    )
                }
            }
        }
    }
}
