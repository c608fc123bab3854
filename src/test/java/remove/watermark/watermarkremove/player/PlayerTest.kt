/*
 * Opens saved results the way a user does from the studio screen. A video and a photo are written
 * into the test media store and recorded in the saved-results database, the studio's list row is
 * clicked, and the viewer activity is built from the intent that click starts. The video part
 * checks the lock, the speed dialog, a horizontal swipe seek and a recreate; the photo part checks
 * that the image loads. A MediaPlayer shadow keeps the last playback speed in a shared companion
 * field, and idle advances the main looper so timed UI changes happen.
 */
package remove.watermark.watermarkremove.player

import remove.watermark.watermarkremove.StandInServerTest
import android.Manifest
import android.content.ContentValues
import android.graphics.Bitmap
import android.media.MediaPlayer
import android.media.PlaybackParams
import android.net.Uri
import android.os.Looper
import android.os.SystemClock
import android.provider.MediaStore
import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.obsavel.ijkplayer_ui.PhotoFragment
import com.obsavel.ijkplayer_ui.VideoFragment
import com.obsavel.ijkplayer_ui.VideoPhotoActivity
import com.obsavel.libenjoydb.EnDbHolder
import com.obsavel.libenjoydb.EnStoreDbImpl
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowMediaPlayer
import remove.picture.video.watermark.watermarkremove.R
import remove.watermark.watermarkremove.TestMediaStore
import remove.watermark.watermarkremove.db.MediaSaveInfo
import remove.watermark.watermarkremove.db.MediaSaveInfoDbService
import remove.watermark.watermarkremove.mvvm.ui.activity.RecordActivity
import remove.watermark.watermarkremove.mvvm.ui.fragment.RecordFragment
import remove.watermark.watermarkremove.waitFor
import remove.watermark.watermarkremove.waitForStartUpThread

/** A saved video and a saved photo opened from my studio in the app's own player. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [PlayerTest.SpeedMediaPlayer::class])
class PlayerTest : StandInServerTest() {
    /** The platform player as Robolectric plays it, keeping the speed it is given (it gives no params back). */
    @Implements(MediaPlayer::class)
    class SpeedMediaPlayer : ShadowMediaPlayer() {
        /**
         * Takes over setPlaybackParams so the speed the app sets can be read back by the test.
         */
        @Implementation
        protected fun setPlaybackParams(params: PlaybackParams) {
            speed = params.speed
        }

        companion object {
            /**
             * One value shared by all player instances; it starts at 1 and is read after the speed
             * dialog.
             */
            var speed = 1f
        }
    }

    private val app = RuntimeEnvironment.getApplication()
    /**
     * Set by open() each time a viewer is built, so the recreate step acts on the viewer opened
     * last.
     */
    private lateinit var viewer: ActivityController<VideoPhotoActivity>

    @Before
    fun setUp() {
        // Media read permissions are granted so the studio can list the saved files.
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO)
        Robolectric.setupContentProvider(TestMediaStore::class.java, MediaStore.AUTHORITY)
        // Every source the shadow player opens reports a 600 000 ms duration with no preparation
        // delay, which leaves room for a seek of 10 s or more.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(600_000, 0) }
        // The application's start-up builds the Room database on its own thread.
        waitFor("the saved-results database") { EnDbHolder.roomDatabase != null }
        // The rest of start-up must also have ended before the studio queries the database.
        waitForStartUpThread()
    }

    @After
    fun tearDown() {
        // Closing the database and clearing the holder means the next setUp only passes its wait
        // once a database is set again.
        EnDbHolder.roomDatabase?.close()
        EnDbHolder.roomDatabase = null
    }

    @Test
    fun savedVideoPlaysWithSpeedAndLockAndSavedPhotoShows() {
        // File type 1 marks the video and 2 the photo; open() picks the studio page whose
        // mediaType is tab + 1.
        save(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "clip.mp4", 1)
        save(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "photo.png", 2)
        val studio = Robolectric.buildActivity(RecordActivity::class.java).setup().get()

        // Tab 0 holds the video row.
        val video = open(studio, 0) as VideoFragment
        waitFor("the video to play") { video.videoView.isPlaying }
        assertEquals(View.GONE, video.collectionIv.visibility)

        // Locked, the controls hide with only the lock icon; a tap on the video brings it back.
        video.controller.lockView.performClick()
        // Six seconds of main-looper time pass, after which a locked controller must have hidden
        // the lock icon too.
        idle(6)
        assertEquals(View.GONE, video.controller.lockView.visibility)
        // Tap at (100, 100) in the video view's coordinates.
        tap(video.videoView)
        idle(1)
        assertEquals(View.VISIBLE, video.controller.lockView.visibility)
        // Only the lock icon returns while locked; the play control stays hidden.
        assertEquals(View.GONE, video.controller.playView.visibility)
        // A second click on the lock before the speed and play steps.
        video.controller.lockView.performClick()

        // The speed dialog's 1.5X row reaches the player; pause and play go on at that speed.
        video.controller.speedView.performClick()
        assertTrue(video.speedDialog.isShowing)
        val speeds = video.speedDialog.findViewById<RecyclerView>(R.id.rvSpeed)
        // A manual measure and layout creates the view holders that
        // findViewHolderForAdapterPosition returns.
        speeds.measure(0, 0)
        speeds.layout(0, 0, 1080, 1920)
        // Position 2 of the list is the row the test expects to mean 1.5X.
        speeds.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        assertEquals(1.5f, SpeedMediaPlayer.speed)
        video.controller.playView.performClick()
        video.controller.playView.performClick()
        assertTrue(video.videoView.isPlaying)

        // A swipe to the right over the video, as it reaches the viewer's pager, seeks forward.
        val from = video.videoView.currentPosition
        // Swipe from x=60 to 260 at y=200, sent to the pager rather than to the video view.
        swipe((video.requireActivity() as VideoPhotoActivity).pager, 60f, 260f, 200f)
        idle(1)
        // The position must be at least 10 000 ms past where it was before the swipe.
        assertTrue("${video.videoView.currentPosition} after $from", video.videoView.currentPosition >= from + 10_000)

        // Turned, the viewer is made again and the video goes on from where it was.
        val at = video.videoView.currentPosition
        // recreate returns a new activity, and its VideoFragment is looked up again from the
        // fragment manager.
        val turned = viewer.recreate().get().supportFragmentManager.fragments.filterIsInstance<VideoFragment>().first()
        waitFor("the video to play on") { turned.videoView.isPlaying }
        assertTrue("${turned.videoView.currentPosition} after $at", turned.videoView.currentPosition >= at)

        // Selects the second tab before the photo row is opened.
        studio.binding.tabLayout.getTabAt(1)!!.select()
        val photo = open(studio, 1) as PhotoFragment
        waitFor("the photo") { photo.binding!!.photoView.drawable != null }
        assertEquals(View.GONE, photo.binding!!.ivVideoCollection.visibility)
    }

    /** A saved result: its file and media-store row, and its row in the saved-results database. */
    private fun save(table: Uri, name: String, fileType: Int) {
        // The row records 640x360 while the bytes written are an 8x8 PNG.
        val uri = app.contentResolver.insert(table, ContentValues().apply {
            put(MediaStore.MediaColumns.DISPLAY_NAME, name)
            put(MediaStore.MediaColumns.WIDTH, 640)
            put(MediaStore.MediaColumns.HEIGHT, 360)
        })!!
        app.contentResolver.openOutputStream(uri)!!.use {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it)
        }
        // The insert must report code 0; the row pairs the URI string with its file type and a
        // third value of 1.
        assertEquals(0, runBlocking { EnStoreDbImpl(MediaSaveInfoDbService::class.java).insert(MediaSaveInfo(uri.toString(), fileType, 1)) }.code)
    }

    /** Taps the studio tab's row and starts the viewer it asks for; its first page. */
    private fun open(studio: RecordActivity, tab: Int): Any {
        // idle(0) runs only what is already queued on the main looper, so the studio's fragments
        // exist.
        idle(0)
        // A page's mediaType is tab + 1: 1 for videos and 2 for photos, matching the file types
        // used in save.
        val page = studio.supportFragmentManager.fragments.filterIsInstance<RecordFragment>().first { it.mediaType == tab + 1 }
        // Waits until the page holds exactly one loaded row.
        waitFor("the studio's row") { page.datas.size == 1 }
        val list = page.binding.recyclerView
        list.measure(0, 0)
        list.layout(0, 0, 1080, 1920)
        // The click goes to the item's image area rather than to the item's root view.
        list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.rlItemHistoryImage).performClick()
        val intent = shadowOf(studio).nextStartedActivity
        assertEquals(VideoPhotoActivity::class.java.name, intent.component!!.className)
        viewer = Robolectric.buildActivity(VideoPhotoActivity::class.java, intent).setup()
        // Page 0 of the viewer, which the caller casts to the fragment type it expects.
        return viewer.get().fragments[0]
    }

    /**
     * Down and up at the same point in view coordinates, 50 ms apart.
     */
    private fun tap(view: View) {
        val time = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 100f, 100f, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, 100f, 100f, 0))
    }

    /**
     * Ten moves 20 ms apart, then up at 220 ms; from 60 to 260 that is 20 px per move.
     */
    private fun swipe(view: View, fromX: Float, toX: Float, y: Float) {
        val time = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, fromX, y, 0))
        for (i in 1..10) {
            view.dispatchTouchEvent(MotionEvent.obtain(time, time + i * 20, MotionEvent.ACTION_MOVE, fromX + (toX - fromX) * i / 10, y, 0))
        }
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 220, MotionEvent.ACTION_UP, toX, y, 0))
    }

    /**
     * Advances the main looper's clock and runs the delayed messages that fall due within that
     * time.
     */
    private fun idle(seconds: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))
}
