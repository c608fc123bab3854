/*
 * Drives photo watermark removal end to end under Robolectric with native graphics. A 200x200
 * photo with a colored square is put into the test media store, opened in the photo editor, marked
 * with a finger stroke and sent through Remove. The result is checked pixel by pixel against the
 * ground color, then through its saved-results database row and through the result screen. setUp
 * must run first so that the free-removal count, the device id, the media provider and the
 * application's start-up work are in place. The editor tests use photo, openEditor, stroke and
 * assertFilled in that order, while the mask test calls the repository directly.
 */
package remove.watermark.watermarkremove.photo

import remove.watermark.watermarkremove.StandInServerTest
import remove.watermark.watermarkremove.waitFor
import remove.watermark.watermarkremove.waitForStartUpThread
import remove.watermark.watermarkremove.TestMediaStore
import android.app.Activity
import android.content.ContentValues
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.net.Uri
import android.os.Looper
import android.os.SystemClock
import android.provider.MediaStore
import android.provider.Settings
import android.view.MotionEvent
import android.view.View
import com.bumptech.glide.f_2
import com.obsavel.ijkplayer_ui.bean.VideoFileData
import com.obsavel.libenjoydb.EnDbHolder
import com.obsavel.libenjoydb.EnStoreDbImpl
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import remove.picture.video.watermark.watermarkremove.R
import remove.watermark.maincomponent.base.LoadingState
import remove.watermark.maincomponent.util.CommonUtils
import remove.watermark.maincomponent.util.FileCopyUtil
import remove.watermark.watermarkremove.db.MediaSaveInfo
import remove.watermark.watermarkremove.db.MediaSaveInfoDbService
import remove.watermark.watermarkremove.mvvm.model.MediaRemoteRepository
import remove.watermark.watermarkremove.mvvm.ui.activity.EditPhotoActivity
import remove.watermark.watermarkremove.mvvm.ui.activity.PhotoDealSuccessActivity
import kotlin.math.abs
import kotlin.math.min

/** Removing a watermark from a photo, against the stand-in AI server. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class RemovePhotoWatermarkTest : StandInServerTest() {
    companion object {
        /**
         * Background color of every test photo; assertFilled measures each channel of a filled
         * pixel against it.
         */
        private const val GROUND = 0xFF3366CC.toInt()
        /**
         * Color of the square drawn over the ground, which is the part that is marked and must be
         * replaced.
         */
        private const val MARK = 0xFFE53935.toInt()
    }

    /**
     * Application built by Robolectric for the test; its content resolver reaches the media store
     * and its prefs hold the free-removal count.
     */
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        // A user who is not VIP, with the day's free removals the app API's config gives.
        CommonUtils.saveInt(app, 3, "remove_count")
        // Puts a fixed value under android_id in the system settings before any activity is built.
        Settings.System.putString(app.contentResolver, "android_id", "test-device")
        // Registers the in-memory media store for MediaStore's authority, so the insert, write and
        // query calls below go to it.
        Robolectric.setupContentProvider(TestMediaStore::class.java, MediaStore.AUTHORITY)
        // The application sets up the database and the AI service on a thread of its own.
        waitFor("start-up") { EnDbHolder.roomDatabase != null }
        // A set database is not enough: the rest of start-up must also have ended before Remove is
        // used.
        waitForStartUpThread()
    }

    @Test
    fun markedSquareIsRemovedSavedAndShown() {
        // The square spans 80 to 120 on both axes of the 200 px photo, and the stroke below runs
        // across its middle row.
        val editor = openEditor(photo(Rect(80, 80, 120, 120)))
        val doodle = editor.doodleView!!
        // Brush size progress is set before the stroke; assertFilled later needs the whole 40x40
        // square filled, which depends on the stroke's width.
        editor.binding.toolPanel.seekBarSize.progress = 100
        // Photo pixels from x=85 to 115 at y=100; stroke() maps them to view coordinates.
        stroke(doodle, 85f, 100f, 115f, 100f)
        // One stroke must hide the guide overlay and add exactly one item to the doodle.
        assertEquals(View.GONE, editor.binding.layoutGuide.visibility)
        assertEquals(1, doodle.itemCount)

        // Offline, Remove is refused before any task, and the day's free removal stays.
        val tasks = server.tasks.size
        // The click runs inside offline, so the toast, task count and count checks all see the
        // refused attempt.
        offline { editor.binding.tvRemove.performClick() }
        assertEquals(app.getString(R.string.toast_no_network), ShadowToast.getTextOfLatestToast())
        assertEquals(tasks, server.tasks.size)
        assertEquals(3, CommonUtils.getInt(app, "remove_count", 0))

        // Online, the same click spends one free removal at once, going from 3 to 2 before any
        // result arrives.
        editor.binding.tvRemove.performClick()
        assertEquals(2, CommonUtils.getInt(app, "remove_count", 0))
        // Allows up to 60 s for the server round trip and the save, polling for the started
        // activity rather than for the view model.
        waitFor("the result screen", 60) { shadowOf(editor).peekNextStartedActivity() != null }

        val next = shadowOf(editor).nextStartedActivity
        assertEquals(PhotoDealSuccessActivity::class.java.name, next.component!!.className)
        // The filePath extra is a content URI string, read back through the same resolver.
        val path = next.getStringExtra("filePath")!!
        val saved = app.contentResolver.openInputStream(Uri.parse(path))!!.use { BitmapFactory.decodeStream(it) }
        // The saved image must show ground-like pixels over the whole original square.
        assertFilled(saved, Rect(80, 80, 120, 120))
        // Polled, since the doodle does not have to be empty by the time the result screen is
        // started.
        waitFor("the marks cleared") { doodle.itemCount == 0 }

        // Exactly one saved-results row with this URI, with file type 2, the same value PlayerTest
        // stores for a photo.
        assertEquals(listOf(2), mediaSaveInfoRows().filter { it.uriPath == path }.map { it.fileType })

        // Builds the result screen from the very intent the editor started.
        val result = Robolectric.buildActivity(PhotoDealSuccessActivity::class.java, next).setup().get()
        // The display name comes from the media store row and is what the result screen's name is
        // compared against.
        val name = app.contentResolver.query(Uri.parse(path), null, null, null, null)!!.use {
            it.moveToFirst()
            it.getString(it.getColumnIndexOrThrow(MediaStore.MediaColumns.DISPLAY_NAME))
        }
        // Polled rather than asserted once, so the name may be filled in after setup returns.
        waitFor("the result's name") { result.binding.tvName.text.toString() == name }
        assertEquals(Uri.parse(path), result.photoData!!.uri)
    }

    @Test
    fun removingWithNothingMarkedSendsNothing() {
        val editor = openEditor(photo(Rect(80, 80, 120, 120)))
        // Counts are taken before the click so the checks below compare against them.
        val tasks = server.tasks.size
        val rows = mediaSaveInfoRows().size

        editor.binding.tvRemove.performClick()
        // The end of the attempt is seen as the view model leaving its loading state.
        waitFor("the removal to end") { editor.getViewModel().stateLiveData.value !is LoadingState }

        assertEquals(tasks, server.tasks.size)
        // No result screen, no result and no new row: nothing was sent or saved.
        assertNull(shadowOf(editor).peekNextStartedActivity())
        assertNull(editor.getViewModel().dealResult.value)
        assertEquals(rows, mediaSaveInfoRows().size)
    }

    /** The box around the mask takes in its last row and column, also at the photo's edge. */
    @Test
    fun maskTouchingTheEdgesIsFilledToItsLastPixel() {
        // The square ends on the right and bottom edges; Rect right and bottom are exclusive, so
        // 199 is the last column and row checked.
        val square = Rect(160, 160, 200, 200)
        val source = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888).apply { eraseColor(GROUND) }
        Canvas(source).drawRect(square, Paint().apply { color = MARK })
        // Black mask everywhere, with white over the same square as the mark.
        val mask = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.BLACK) }
        Canvas(mask).drawRect(square, Paint().apply { color = Color.WHITE })

        // Calls the repository without the editor; runBlocking waits for the suspend call.
        val result = runBlocking { MediaRemoteRepository.inpaintImage(source, mask) }

        // Code 0 is the success the test expects.
        assertEquals(0, result.code)
        assertFilled(result.result, square)
    }

    /**
     * Draws the mark on a 200x200 ground, stores it as photo.png with its size in the media store,
     * writes the PNG through the resolver and returns the app's media info for that URI.
     */
    private fun photo(square: Rect): VideoFileData {
        val bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888).apply { eraseColor(GROUND) }
        Canvas(bitmap).drawRect(square, Paint().apply { color = MARK })
        val uri = app.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, ContentValues().apply {
            put(MediaStore.MediaColumns.DISPLAY_NAME, "photo.png")
            put(MediaStore.MediaColumns.WIDTH, 200L)
            put(MediaStore.MediaColumns.HEIGHT, 200L)
        })!!
        // Lossless PNG at quality 100, so any color loss in the checks comes from the result's own
        // encoding.
        app.contentResolver.openOutputStream(uri)!!.use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return FileCopyUtil.getMediaInfo(app, uri, true)!!
    }

    /** Opens the editor as the picker's photo tap does, and waits for the photo to show. */
    private fun openEditor(data: VideoFileData): EditPhotoActivity {
        // Any started activity can launch the editor; the launch is read back from its shadow.
        val picker = Robolectric.buildActivity(Activity::class.java).setup().get()
        f_2.openVideoEditor(picker, data)
        val intent = shadowOf(picker).nextStartedActivity
        val editor = Robolectric.buildActivity(EditPhotoActivity::class.java, intent).setup().get()
        // A width above zero means the doodle view exists and has been laid out with the photo.
        waitFor("the photo") { (editor.doodleView?.width ?: 0) > 0 }
        return editor
    }

    /** A one-finger stroke between two points of the photo. */
    private fun stroke(view: View, fromX: Float, fromY: Float, toX: Float, toY: Float) {
        // Assumes the photo is shown fitted and centered: for a 1080x1920 view the scale is
        // min(5.4, 9.6) = 5.4, left is 0 and top is (1920 - 1080) / 2 = 420, so point (85, 100)
        // lands at (459, 960).
        val scale = min(view.width / 200f, view.height / 200f)
        val left = (view.width - 200 * scale) / 2
        val top = (view.height - 200 * scale) / 2
        // One timestamp serves as both down time and event time for every event of the stroke.
        val time = SystemClock.uptimeMillis()
        fun send(action: Int, x: Float, y: Float) =
            view.dispatchTouchEvent(MotionEvent.obtain(time, time, action, left + x * scale, top + y * scale, 0))
        send(MotionEvent.ACTION_DOWN, fromX, fromY)
        // Ten moves at tenths of the path, so the last move reaches the end point before
        // ACTION_UP.
        for (i in 1..10) {
            send(MotionEvent.ACTION_MOVE, fromX + (toX - fromX) * i / 10, fromY + (toY - fromY) * i / 10)
        }
        send(MotionEvent.ACTION_UP, toX, toY)
    }

    /** Every pixel of the area now looks like the ground around it (the result went through JPEG). */
    private fun assertFilled(bitmap: Bitmap, area: Rect) {
        // Right and bottom are exclusive, so exactly the area's pixels are checked.
        for (y in area.top until area.bottom) {
            for (x in area.left until area.right) {
                val p = bitmap.getPixel(x, y)
                // Red, green and blue are each allowed to differ from the ground by up to 24.
                val near = abs(Color.red(p) - Color.red(GROUND)) <= 24 &&
                    abs(Color.green(p) - Color.green(GROUND)) <= 24 &&
                    abs(Color.blue(p) - Color.blue(GROUND)) <= 24
                // The failure message carries the pixel's coordinates and its ARGB hex.
                assertTrue("pixel ($x, $y) is ${Integer.toHexString(p)}", near)
            }
        }
    }

    /**
     * Reads every MediaSaveInfo row through the database layer; a result whose data is not a list
     * gives an empty list, and each element is cast, so a row of another type would throw.
     */
    private fun mediaSaveInfoRows(): List<MediaSaveInfo> = runBlocking {
        val result = EnStoreDbImpl().apply { apiClass = MediaSaveInfoDbService::class.java }
            .queryMulti("select * from MediaSaveInfo")
        (result.data as? List<*>).orEmpty().map { it as MediaSaveInfo }
    }
}
