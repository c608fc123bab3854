/*
 * Robolectric tests for the video editor screen, run with native graphics so drawn masks hold real
 * pixels. setUp stores a free-removal count of 3 and makes every shadow media player report a 4000
 * ms length. openEditor writes a small file, has a plain Activity launch the editor through
 * com.google.firebase.b.s, keeps the controller, and waits until both the duration and the brush
 * layer are in place. The tests then draw or tap, press Next, and read the intent queued for
 * MediaDealActivity, or check that no intent was queued.
 */
package remove.watermark.watermarkremove.video

import remove.watermark.watermarkremove.StandInServerTest
import remove.watermark.watermarkremove.waitFor
import android.app.Activity
import android.graphics.Color
import android.net.Uri
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import com.obsavel.ijkplayer_ui.bean.VideoFileData
import java.io.File
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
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
import org.robolectric.shadows.ShadowMediaPlayer
import remove.watermark.watermarkremove.mvvm.model.bean.VideoMask
import remove.watermark.watermarkremove.mvvm.ui.activity.EditVideoActivity
import remove.watermark.watermarkremove.mvvm.ui.activity.MediaDealActivity

/** Marking the watermark on a video in the video editor. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class EditVideoTest : StandInServerTest() {
    /**
     * Shared by all steps for preferences, filesDir and the started-activity queue.
     */
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Set by openEditor, so a test can recreate the same editor later.
     */
    private lateinit var controller: ActivityController<EditVideoActivity>

    @Before
    fun setUp() {
        // A user who is not VIP, with the day's free removals the app API's config gives.
        remove.watermark.maincomponent.util.CommonUtils.saveInt(app, 3, "remove_count")
        // The test's video lasts 4 s (what the player reports once it is prepared).
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(4000, 0) }
    }

    @Test
    fun strokeAndBoxGoOnToProcessingWithMasksOverTheWholeVideo() {
        val editor = openEditor()
        val brush = editor.paintView!!
        // A brush stroke across the middle of the picture, and a box in its top-left corner.
        stroke(brush, brush.width * 0.3f, brush.height * 0.5f, brush.width * 0.7f, brush.height * 0.5f)
        editor.binding.layoutSticker.root.performClick()
        // Next is enabled only once something is marked; the empty-editor test sees it disabled.
        assertTrue(editor.binding.tvNext.isEnabled)

        editor.binding.tvNext.performClick()
        // The start may come after posted or background work, so this polls instead of idling
        // once.
        waitFor("the processing screen") { shadowOf(editor).peekNextStartedActivity() != null }

        val next = shadowOf(editor).nextStartedActivity
        assertEquals(MediaDealActivity::class.java.name, next.component!!.className)
        val data = next.getParcelableExtra<VideoFileData>("videoFileData")!!
        assertEquals(editor.videoFileData!!.path, data.path)
        // The editor hands on a file under a temp directory, not the filesDir/clip.mp4 it was
        // given.
        assertTrue(data.path.endsWith("/temp/clip.mp4"))
        val masks = next.getParcelableArrayListExtra<VideoMask>("videoMaskList")!!
        // One mask per mark, each covering 0 to 4 s and sized to the 640x360 video, not to the
        // view.
        assertEquals(2, masks.size)
        for (mask in masks) {
            assertEquals(0f, mask.startTime)
            assertEquals(4f, mask.endTime)
            assertEquals(640, mask.imgData.width)
            assertEquals(360, mask.imgData.height)
        }
        // The box: near the top-left corner of the video, a sixth of its width high.
        val box = masks[0]
        assertTrue("box at ${box.x},${box.y}", box.x in 1..40 && box.y in 1..40)
        // 640/3 ≈ 213.3 wide and 640/6 ≈ 106.7 high; the 4 px tolerance absorbs rounding from view
        // to video coordinates.
        assertEquals(640 / 3f, box.width.toFloat(), 4f)
        assertEquals(640 / 6f, box.height.toFloat(), 4f)
        assertMarked(box, box.x + box.width / 2, box.y + box.height / 2)
        assertUnmarked(box, 600, 300)
        // The stroke: the whole frame, marked along the middle.
        val stroke = masks[1]
        // The stroke mask spans the whole frame; the stroke at half the view's height lands on
        // video row 180.
        assertEquals(listOf(0, 0, 640, 360), listOf(stroke.x, stroke.y, stroke.width, stroke.height))
        assertMarked(stroke, 320, 180)
        assertUnmarked(stroke, 320, 20)

        // Made again (a rotation), the editor hands the masks on no second time.
        controller.recreate()
        // The recreated editor must prepare its player again before it is checked.
        waitFor("the editor again") { controller.get().videoDuration == 4000L }
        // The first start was already taken with nextStartedActivity, so any start queued now
        // comes from the recreated editor.
        assertNull(shadowOf(app).peekNextStartedActivity())
        // From 3 to 2: the first Next used one removal, and the recreation used none.
        assertEquals(2, remove.watermark.maincomponent.util.CommonUtils.getInt(app, "remove_count", 0))
    }

    @Test
    fun goingOnWithNothingMarkedStartsNothing() {
        val editor = openEditor()
        assertFalse(editor.binding.tvNext.isEnabled)

        editor.binding.tvNext.performClick()
        // Runs any posted work, so a late start would show up below.
        shadowOf(Looper.getMainLooper()).idle()

        assertNull(shadowOf(editor).peekNextStartedActivity())
        // No mask list is ever built.
        assertNull(editor.getViewModel().maskList.value)
    }

    @Test
    fun galleryProviderVideoOpensTheEditor() {
        val gallery = Uri.parse("content://com.android.gallery3d.provider/picasa/item/7")
        // The supplier opens the file lazily, so openEditor's later write of clip.mp4 is what gets
        // read.
        shadowOf(app.contentResolver).registerInputStreamSupplier(gallery) { File(app.filesDir, "clip.mp4").inputStream() }
        val editor = openEditor(gallery)

        assertFalse(editor.isFinishing)
        // The editor copies the content stream into its own file, byte for byte.
        assertArrayEquals(File(app.filesDir, "clip.mp4").readBytes(), File(editor.videoFileData!!.path).readBytes())
    }

    /** A 640x360, 4 s video made by the test, opened as the picker opens it (by [fileUri], else its file uri). */
    private fun openEditor(fileUri: Uri? = null): EditVideoActivity {
        // The bytes are a counting pattern; the 4 s length comes from the player info set in
        // setUp.
        val file = File(app.filesDir, "clip.mp4").apply { writeBytes(ByteArray(2048) { it.toByte() }) }
        val data = VideoFileData().apply {
            name = file.name
            path = file.path
            uri = fileUri ?: Uri.fromFile(file)
            width = 640
            height = 360
            duration = 4000
        }
        // A bare Activity stands in for the picker, so the intent the call starts can be taken
        // from its shadow.
        val picker = Robolectric.buildActivity(Activity::class.java).setup().get()
        com.google.firebase.b.s(picker, data)
        val intent = shadowOf(picker).nextStartedActivity
        controller = Robolectric.buildActivity(EditVideoActivity::class.java, intent).setup()
        val editor = controller.get()
        // The stroke needs paintView, and the mask times need the duration, so both are awaited.
        waitFor("the video and the brush layer") { editor.videoDuration == 4000L && editor.paintView != null }
        return editor
    }

    private fun stroke(view: View, fromX: Float, fromY: Float, toX: Float, toY: Float) {
        val time = SystemClock.uptimeMillis()
        // Every event shares one downTime and eventTime.
        fun send(action: Int, x: Float, y: Float) =
            view.dispatchTouchEvent(MotionEvent.obtain(time, time, action, x, y, 0))
        send(MotionEvent.ACTION_DOWN, fromX, fromY)
        // Ten equal steps; from 0.3 to 0.7 of the width, step 5 lands at 0.5.
        for (i in 1..10) {
            send(MotionEvent.ACTION_MOVE, fromX + (toX - fromX) * i / 10, fromY + (toY - fromY) * i / 10)
        }
        send(MotionEvent.ACTION_UP, toX, toY)
    }

    private fun assertMarked(mask: VideoMask, x: Int, y: Int) =
        assertTrue("($x, $y) is marked", Color.alpha(mask.imgData.getPixel(x, y)) > 0)

    private fun assertUnmarked(mask: VideoMask, x: Int, y: Int) =
        assertEquals("($x, $y) is not marked", 0, Color.alpha(mask.imgData.getPixel(x, y)))
}
