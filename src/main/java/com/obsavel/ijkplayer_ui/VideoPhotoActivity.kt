/*
 * Shows a list of images and videos full screen in a ViewPager, with one PhotoFragment or
 * VideoFragment per typed entry. onCreate reads the list and flags from the intent and builds the
 * fragment list that the pager adapter shares; onNewIntent refills that same list and notifies the
 * adapter. The companion's init loads the ijkplayer native libraries when the class is first
 * initialised. launch turns non-image entries into the playlist, may send a single video to the
 * floating window, and otherwise starts this activity.
 */
package com.obsavel.ijkplayer_ui

import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.a_2
import androidx.viewpager.widget.ViewPager
import app.floating.FloatingWindow
import app.listeners.PageChangeListener
import com.obsavel.ijkplayer_ui.bean.ControlVisibilityData
import com.obsavel.ijkplayer_ui.bean.FloatingVideoData
import com.obsavel.ijkplayer_ui.bean.VideoAlbumData
import com.obsavel.ijkplayer_ui.bean.VideoFileData
import com.obsavel.ijkplayer_ui.event.PayerEvent
import com.obsavel.ijkplayer_ui.event.PlayRecordEvent
import com.obsavel.ijkplayer_ui.event.VideoPhotoDownloadEvent
import com.obsavel.ijkplayer_ui.utils.VideoPhotoDataFromEnum
import app.listeners.PlaybackManager
import eventbus.AppEventBus
import remove.picture.video.watermark.watermarkremove.R
import tv.danmaku.ijk.media.player.IjkMediaPlayer

open class VideoPhotoActivity : AppCompatActivity() {

    lateinit var videoFiles: ArrayList<VideoFileData>
    /**
     * Holds the ordinal of the VideoPhotoDataFromEnum given to launch, or 0 when the extra is
     * absent.
     */
    @JvmField var dataFrom: Int = defaultDataFrom
    lateinit var pager: ViewPager
    /**
     * The pager adapter is given this same list object, so clearing and refilling it changes the
     * pages once the adapter is notified.
     */
    lateinit var fragments: ArrayList<Fragment>
    lateinit var pagerAdapter: VideoPhotoPagerAdapter
    @JvmField var showDownloadRecord: Boolean = false
    @JvmField var autoPlay = true
    lateinit var controlVisibility: ControlVisibilityData

    fun postDownloadEvent() {
        val event = Bundle()
        event.putParcelableArrayList("event_video_photo_download", videoFiles)
        event.putInt("video_Photo_Data_From", dataFrom)
        AppEventBus.getDefault().post(VideoPhotoDownloadEvent(event))
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.decorView.setSystemUiVisibility(
            View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or
                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                    View.SYSTEM_UI_FLAG_FULLSCREEN or
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
        )
        setContentView(R.layout.activity_video_photo)
        // setSystemUiVisibility replaces the whole flag set, so only these two layout flags remain
        // of those set before setContentView.
        window.decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.statusBarColor = ContextCompat.getColor(this, R.color.colorMainBg)
        window.navigationBarColor = ContextCompat.getColor(this, android.R.color.black)

        // The list extra is required, since the !! throws without it. launch sets it but not
        // is_Show_Download_Record or the control-visibility extra, so those fall back to false and
        // a new ControlVisibilityData.
        videoFiles = intent.getParcelableArrayListExtra<VideoFileData>("intent_video_photo_list")!!
        dataFrom = intent.getIntExtra("video_Photo_Data_From", defaultDataFrom)
        showDownloadRecord = intent.getBooleanExtra("is_Show_Download_Record", false)
        controlVisibility = intent.getParcelableExtra<ControlVisibilityData>("intent_control_visibility_data") ?: ControlVisibilityData()
        pager = findViewById(R.id.vpVideoPhoto)
        fragments = ArrayList()
        // Entries with a null or empty type get no page, yet position and count still use the full
        // list. Example: image, untyped, video gives two pages at positions 1 and 3 of 3.
        videoFiles.forEachIndexed { index, videoFileData ->
            var dataUri: Any? = null
            // The tag comes from path before uri. A fragment the manager already holds under that
            // tag is reused; otherwise a new one is created.
            if (!videoFileData?.path.isNullOrEmpty()) {
                dataUri = videoFileData?.path
            } else {
                dataUri = videoFileData.uri
            }
            if (!videoFileData.type.isNullOrEmpty()) {
                // Any type containing "image" gets a PhotoFragment; every other non-empty type
                // gets a VideoFragment.
                if (videoFileData.type.contains("image")) { //Image
                    val tag = dataUri.toString()
                    if (tag.isNotEmpty()) {
                        var fragment = supportFragmentManager.findFragmentByTag(tag)
                        if (fragment == null) {
                            fragment = PhotoFragment.newInstance(videoFileData, index + 1, videoFiles.size, showDownloadRecord)
                        }
                        fragments.add(fragment!!)
                    }
                } else {
                    val tag = dataUri.toString()
                    if (tag.isNotEmpty()) {
                        var fragment = supportFragmentManager.findFragmentByTag(tag)
                        if (fragment == null) {
                            fragment = VideoFragment.newInstance(videoFileData, index + 1, videoFiles.size, showDownloadRecord, controlVisibility)
                        }
                        fragments.add(fragment!!)
                    }
                }
            }
        }
        pagerAdapter = VideoPhotoPagerAdapter(supportFragmentManager).also {
            it.fragments = fragments
            it.fragmentManager = supportFragmentManager
        }
        pager.adapter = pagerAdapter
        // Keeps up to three pages on each side of the current one created while swiping.
        pager.offscreenPageLimit = 3
        pager.addOnPageChangeListener(PageChangeListener(this@VideoPhotoActivity))
        val data = Bundle()
        // Posted once the pager is set up, with an empty bundle.
        AppEventBus.getDefault().post(PayerEvent(10008, data))
    }

    public override fun onDestroy() {
        super.onDestroy()
        a_2.postPlayerEvent(10007, null, AppEventBus.getDefault())
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // setIntent makes later getIntent calls return this intent instead of the one from
        // onCreate.
        setIntent(intent)
        // controlVisibility is not re-read here, so newly created VideoFragments keep the value
        // from onCreate. The first name is null on an empty list.
        videoFiles = intent.getParcelableArrayListExtra<VideoFileData>("intent_video_photo_list")!!
        dataFrom = intent.getIntExtra("video_Photo_Data_From", defaultDataFrom)
        showDownloadRecord = intent.getBooleanExtra("is_Show_Download_Record", false)
        //第一个
        var fristName = videoFiles.firstOrNull()?.name

        // This clears the list the adapter holds; the notifyDataSetChanged at the end makes the
        // pager read it again.
        fragments.clear()
        videoFiles.forEachIndexed { index, videoFileData ->
            var dataUri: Any? = null
            if (!videoFileData?.path.isNullOrEmpty()) {
                dataUri = videoFileData?.path
            } else {
                dataUri = videoFileData.uri
            }
            if (!videoFileData.type.isNullOrEmpty()) {
                if (videoFileData.type.contains("image")) { //Image
                    val tag = dataUri.toString()
                    if (tag.isNotEmpty()) {
                        var fragment = supportFragmentManager.findFragmentByTag(tag)
                        if (fragment == null) {
                            fragment = PhotoFragment.newInstance(videoFileData, index + 1, videoFiles.size, showDownloadRecord)
                        }
                        fragments.add(fragment!!)
                    }
                } else {
                    val tag = dataUri.toString()
                    if (tag.isNotEmpty()) {
                        var fragment = supportFragmentManager.findFragmentByTag(tag)
                        if (fragment == null) {
                            fragment = VideoFragment.newInstance(videoFileData, index + 1, videoFiles.size, showDownloadRecord, controlVisibility)
                        }
                        fragments.add(fragment!!)
                    }
                }
            }
        }
        pagerAdapter.notifyDataSetChanged()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                finish()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    companion object {
        @JvmField
        val defaultDataFrom = 0
        /**
         * Runs once, when the class is initialised, so the libraries are loaded before any
         * instance or companion method runs.
         */
        init {
            IjkMediaPlayer.loadLibrariesOnce(null)
            IjkMediaPlayer.native_profileBegin("libijkplayer.so")
        }

        @JvmStatic
        fun postPlayRecord(activity: VideoPhotoActivity, videoData: VideoFileData?) {
            videoData?.apply {
                // Only entries whose path contains "http" anywhere are recorded. The location sent
                // is the uri's string when present, else the path, and canDownload is sent as 1 or
                // 0.
                if (path.contains("http")) {
                    AppEventBus.getDefault().post(
                        PlayRecordEvent(
                            uri?.toString() ?: path,
                            album,
                            name,
                            itemType,
                            type,
                            if (canDownload) 1 else 0
                        )
                    )
                }
            }
        }

        @JvmStatic
        fun launch(
            context: Context,
            dataList: ArrayList<out VideoFileData>,
            dataFrom: VideoPhotoDataFromEnum
        ) {
            val videoAlbumData = VideoAlbumData().apply {
                // Only non-image entries enter the playlist. The playlist replaces
                // PlaybackManager's list, and the current index is reset to -1.
                dataList.forEachIndexed { _, videoFileData ->
                    if (!videoFileData.type.contains("image")) {
                        videoFileDatas.add(videoFileData)
                    }
                }
            }
            PlaybackManager.currentIndex = -1
            //作为播放列表
            PlaybackManager.playList.clear()
            PlaybackManager.playList.addAll(videoAlbumData.videoFileDatas)

            // With the floating window open, a list of exactly one non-image entry goes to the
            // window and no activity starts. Any other non-empty list closes the window first. An
            // empty list leaves it open and still starts this activity.
            if (FloatingWindow.isShowing() && dataList.size == 1) {
                val videoFileData = dataList[0]
                if (!videoFileData.type.contains("image")) {
                    val floatingVideoData = FloatingVideoData().apply {
                        type = videoFileData.type
                        videoPath = videoFileData.filePathSaveInDb
                        album = videoFileData.album
                        name = videoFileData.name
                        canDownload = videoFileData.canDownload
                    }
                    FloatingWindow.show(context, floatingVideoData)
                    return
                }
            }
            if (FloatingWindow.isShowing() && dataList.size > 0) {
                //关闭
                FloatingWindow.close(context)
            }
            val videoPhotoIntent = Intent(context, VideoPhotoActivity::class.java)
            videoPhotoIntent.putParcelableArrayListExtra("intent_video_photo_list", dataList)
            videoPhotoIntent.putExtra("video_Photo_Data_From", dataFrom.ordinal)
            // A Service has no task of its own, so starting an activity from it needs
            // FLAG_ACTIVITY_NEW_TASK.
            if (context is Service) {
                videoPhotoIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            context.startActivity(videoPhotoIntent)
        }
    }
}
