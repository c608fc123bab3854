package remove.watermark.watermarkremove.video

import remove.watermark.watermarkremove.StandInServerTest
import remove.watermark.watermarkremove.waitFor
import remove.watermark.watermarkremove.waitForStartUpThread
import remove.watermark.watermarkremove.TestMediaStore
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import android.provider.Settings
import android.view.View
import com.obsavel.ijkplayer_ui.bean.VideoFileData
import com.obsavel.libenjoydb.EnStoreDbImpl
import com.sysalor.aiservice.AIServiceLib
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.GraphicsMode
import remove.picture.video.watermark.watermarkremove.R
import remove.watermark.watermarkremove.db.MediaSaveInfo
import remove.watermark.watermarkremove.db.MediaSaveInfoDbService
import remove.watermark.watermarkremove.mvvm.model.bean.VideoMask
import remove.watermark.watermarkremove.mvvm.ui.activity.MediaDealActivity
import remove.watermark.watermarkremove.mvvm.ui.activity.MediaDealSuccessActivity
import remove.watermark.watermarkremove.mvvm.ui.activity.MainActivity
import remove.watermark.watermarkremove.service.NotificationService
import stubserver.StubServer

/** Removing the marked watermark from a video, against the stand-in AI server. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class MediaDealTest : StandInServerTest() {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * A fixed byte pattern, so the saved file can be compared byte for byte with what was sent.
     */
    private val video = ByteArray(4096) { (it * 7).toByte() }

    @Before
    fun setUp() {
        // Set before start-up so that every read of it gets the same value.
        Settings.System.putString(app.contentResolver, "android_id", "test-device")
        TestMediaStore.rows.clear()
        // 4000 ms here is what the result screen shows as "00:04".
        TestMediaStore.videoDuration = 4000
        // Inserts into MediaStore land in TestMediaStore.rows, where the saved result is read back
        // below.
        Robolectric.setupContentProvider(TestMediaStore::class.java, MediaStore.AUTHORITY)
        // The application sets up the database and the AI service on a thread of its own.
        waitForStartUpThread()
    }

    @Test
    fun processingRunsTo100SavesTheResultAndShowsIt() {
        // Tasks from earlier tests stay on the shared server; only the new one is checked below.
        val earlierTasks = server.tasks.keys.toSet()
        // The app API counts each saved removal under the device's uuid.
        waitFor("the device's uuid") { org.slf4j.helpers.c_2.T(app).isNotEmpty() }
        // With no user on the server yet, the count starts at 0.
        val counted = server.getAppUser(org.slf4j.helpers.c_2.T(app))?.imgNumber ?: 0
        val controller = startProcessing()
        // The notification service starts with the processing and must be stopped at the end
        // (checked below).
        assertEquals(NotificationService::class.java.name, shadowOf(app).nextStartedService.component!!.className)
        waitFor("the result", 60) { controller.get().binding.btnSave.visibility == View.VISIBLE }
        waitFor("the count") { server.getAppUser(org.slf4j.helpers.c_2.T(app))?.imgNumber == counted + 1 }

        // Made again (a rotation) after the run, the screen still offers Save, and counts no second time.
        controller.recreate()
        val deal = controller.get()
        // The sleep gives any second count time to reach the server before the assertion that it
        // did not.
        Thread.sleep(500)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(counted + 1, server.getAppUser(org.slf4j.helpers.c_2.T(app))?.imgNumber)
        assertEquals(View.VISIBLE, deal.binding.btnSave.visibility)

        assertEquals(100, deal.binding.progressBar.progress)
        assertEquals("100%", deal.binding.tvProgress.text.toString())
        assertEquals(NotificationService::class.java.name, shadowOf(app).nextStoppedService.component!!.className)
        // The server got the video and the merged mask, and returned the video: that is what is saved.
        val task = server.tasks.filterKeys { it !in earlierTasks }.values.single()
        // The mask's end time was sent with the task.
        assertTrue(task.request.toString().contains("inpaint_end_time"))
        val row = TestMediaStore.rows.values.single()
        assertEquals("DCIM/RemoveMagician", row.getAsString(MediaStore.MediaColumns.RELATIVE_PATH))
        // The saved file holds exactly the test's video bytes.
        assertArrayEquals(video, File(row.getAsString(MediaStore.MediaColumns.DATA)).readBytes())

        deal.binding.btnSave.performClick()
        val next = shadowOf(deal).nextStartedActivity
        assertEquals(MediaDealSuccessActivity::class.java.name, next.component!!.className)
        val path = next.getStringExtra("filePath")!!
        // Save leaves exactly one MediaSaveInfo row for the path, with fileType 1.
        assertEquals(listOf(1), mediaSaveInfoRows().filter { it.uriPath == path }.map { it.fileType })

        val result = Robolectric.buildActivity(MediaDealSuccessActivity::class.java, next).setup().get()
        val name = row.getAsString(MediaStore.MediaColumns.DISPLAY_NAME)
        waitFor("the result's name") { result.binding.tvName.text.toString() == name }
        assertTrue(name.startsWith("RemoveMagician_") && name.endsWith(".mp4"))
        assertEquals("00:04", result.binding.tvDuration.text.toString())
        assertEquals(Uri.parse(path), result.videoData!!.uri)

        // Home goes back to the main screen, over the editor left under the result.
        result.binding.btnHome.performClick()
        val home = shadowOf(result).nextStartedActivity
        assertEquals(MainActivity::class.java.name, home.component!!.className)
        // CLEAR_TOP takes the main screen back over the editor and result left under it.
        assertTrue(home.flags and android.content.Intent.FLAG_ACTIVITY_CLEAR_TOP != 0)
        assertTrue(result.isFinishing)
        close(controller)
    }

    @Test
    fun refusedRunsShowTheFailureAndSaveNothing() {
        // Offline, dealVideo refuses the run before any task: the screen ends in the failure.
        val refused = offline { startProcessing() }
        // Lets the refusal's posts run before the screen is read.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(app.getString(R.string.media_deal_failed), refused.get().binding.tvState.text.toString())
        assertEquals(View.GONE, refused.get().binding.btnSave.visibility)
        // The service is stopped on failure too.
        assertEquals(NotificationService::class.java.name, shadowOf(app).nextStoppedService.component!!.className)
        close(refused)

        // The app signs with a key the server doesn't hold: the server refuses the task.
        AIServiceLib.init(app, app.packageName, server.baseUrl + "/", StubServer().publicKey, "")
        // Counted before the run, so a failed run can be shown to add nothing.
        val rows = mediaSaveInfoRows().size
        val tasks = server.tasks.size

        val controller = startProcessing()
        val deal = controller.get()
        waitFor("the failure", 60) { deal.binding.tvState.text.toString() == app.getString(R.string.media_deal_failed) }

        assertEquals(View.GONE, deal.binding.btnSave.visibility)
        // No new task: the server refused the request before making one.
        assertEquals(tasks, server.tasks.size)
        // Empty because setUp cleared the rows: nothing was saved.
        assertTrue(TestMediaStore.rows.isEmpty())
        assertEquals(rows, mediaSaveInfoRows().size)
        close(controller)
    }

    /** The processing screen as the editor opens it: a 64x36 video made by the test and a box mask. */
    private fun startProcessing(): ActivityController<MediaDealActivity> {
        // The same temp/ place the editor hands the video on from.
        val file = File(app.filesDir, "temp/clip.mp4").apply { parentFile!!.mkdirs(); writeBytes(video) }
        val data = VideoFileData().apply {
            name = file.name
            path = file.path
            uri = Uri.fromFile(file)
            width = 64
            height = 36
            duration = 4000
        }
        val mask = Bitmap.createBitmap(64, 36, Bitmap.Config.ARGB_8888)
        // Rect (4, 4)–(24, 14) is x 4, y 4, width 20, height 10, as given to the VideoMask below,
        // over 0 to 4 s.
        Canvas(mask).drawRect(4f, 4f, 24f, 14f, Paint().apply { color = Color.RED })
        val intent = android.content.Intent(app, MediaDealActivity::class.java)
            .putExtra("videoFileData", data)
            .putParcelableArrayListExtra("videoMaskList", arrayListOf(VideoMask(mask, 4, 4, 20, 10, 0f, 4f)))
        return Robolectric.buildActivity(MediaDealActivity::class.java, intent).setup()
    }

    /**
     * Ends the screen and lets its last posts land: the result holder is process-wide, and a post
     * left queued at a test's end would hold back the next test's posts.
     */
    private fun close(controller: ActivityController<MediaDealActivity>) {
        controller.pause().stop().destroy()
        // Gives work on other threads time to post before the main looper is drained.
        Thread.sleep(100)
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun mediaSaveInfoRows(): List<MediaSaveInfo> = runBlocking {
        // Data that is not a list gives no rows rather than failing.
        val result = EnStoreDbImpl(MediaSaveInfoDbService::class.java).queryMulti("select * from MediaSaveInfo")
        (result.data as? List<*>).orEmpty().map { it as MediaSaveInfo }
    }
}
