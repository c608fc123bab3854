/*
 * Checks the media picker against rows put straight into the test media store, each backed by a
 * small real file under a temporary folder. A picker is built for a media type, 1 for videos and 2
 * for photos, and its fragments are found after idling the main looper. Items are then clicked in
 * laid-out lists. The picker either shows a refusal toast and starts nothing, or starts an editor
 * activity whose intent carries the chosen file's data. The video test also goes through the
 * albums tab into an album screen.
 */
package remove.watermark.watermarkremove.select

import remove.watermark.watermarkremove.StandInServerTest
import remove.watermark.watermarkremove.waitFor
import android.Manifest
import android.content.ContentValues
import android.content.Intent
import android.os.Looper
import android.provider.MediaStore
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.obsavel.ijkplayer_ui.bean.VideoFileData
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import remove.picture.video.watermark.watermarkremove.R
import remove.watermark.watermarkremove.TestMediaStore
import remove.watermark.watermarkremove.mvvm.ui.activity.MediaSelectActivity
import remove.watermark.watermarkremove.mvvm.ui.activity.MediaSelectCategoryDetailActivity
import remove.watermark.watermarkremove.mvvm.ui.adapter.MediaSelectCategoryDetailAdapter
import remove.watermark.watermarkremove.mvvm.ui.fragment.MediaSelectAllFragment
import remove.watermark.watermarkremove.mvvm.ui.fragment.MediaSelectCategoryDetailFragment
import remove.watermark.watermarkremove.mvvm.ui.fragment.MediaSelectCategoryFragment

/** The media picker: its tabs, the album screen, and the checks before an editor opens. */
@RunWith(RobolectricTestRunner::class)
class MediaSelectTest : StandInServerTest() {
    companion object {
        /**
         * Package prefix of the editor activities, whose class names are compared as strings.
         */
        private const val EDITORS = "remove.watermark.watermarkremove.mvvm.ui.activity."
    }

    @get:Rule
    val dir = TemporaryFolder()

    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        // The rows are cleared first so that only this test's rows are listed.
        TestMediaStore.rows.clear()
        Robolectric.setupContentProvider(TestMediaStore::class.java, MediaStore.AUTHORITY)
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO)
    }

    @Test
    fun videoPickerListsAllVideosAndAlbumsAndOpensTheVideoEditor() {
        addVideos()
        val picker = openPicker(1)

        // All: every video, newest first.
        val all = picker.fragment<MediaSelectAllFragment>()
        // Polls for up to 5 s until all four rows are listed.
        waitFor("all videos listed", 5) { all.data.size == 4 }
        // Sorted by DATE_MODIFIED, newest first: b 3000, c 2000, a 1000, d 500.
        assertEquals(listOf("b.mp4", "c.mp4", "a.mp4", "d.avi"), all.data.map { it.name })

        // Albums: one per folder, with its count.
        picker.binding.tabLayout.getTabAt(1)!!.select()
        assertEquals(1, picker.binding.viewPager.currentItem)
        val albums = picker.fragment<MediaSelectCategoryFragment>()
        waitFor("albums listed", 5) { albums.data.size == 2 }
        // Camera holds a and b and Download holds c and d, as set by BUCKET_DISPLAY_NAME in
        // addRow.
        assertEquals(mapOf("Camera" to 2, "Download" to 2), albums.data.associate { it.name to it.count })

        // An album opens its own screen with that folder's files.
        click(albums.binding.recyclerView, albums.data.indexOfFirst { it.name == "Camera" })
        val open = shadowOf(picker).nextStartedActivity
        assertEquals(MediaSelectCategoryDetailActivity::class.java.name, open.component!!.className)
        val album = Robolectric.buildActivity(MediaSelectCategoryDetailActivity::class.java, open).setup().get()
        val grid = album.fragment<MediaSelectCategoryDetailFragment>().requireView()
            .findViewById<android.view.View>(R.id.rvRecyclerView) as RecyclerView
        val files = (grid.adapter as MediaSelectCategoryDetailAdapter).data
        // Compared as a set, so the order of the album's files does not count.
        assertEquals(setOf("a.mp4", "b.mp4"), files.map { it.name }.toSet())

        // An accepted video goes to the video editor with its data.
        click(grid, files.indexOfFirst { it.name == "b.mp4" })
        val editor = shadowOf(album).nextStartedActivity
        assertEquals(EDITORS + "EditVideoActivity", editor.component!!.className)
        // The path in the intent is the DATA column, the real file under the temporary folder.
        assertEquals(pathOf("Camera/b.mp4"), editor.videoFileData().path)
    }

    @Test
    fun videoOverTwoMinutesOrOfUnsupportedFormatIsRefused() {
        addVideos()
        val picker = openPicker(1)
        val all = picker.fragment<MediaSelectAllFragment>()
        waitFor("all videos listed", 5) { all.data.size == 4 }

        // c.mp4 lasts 180 000 ms, which is over two minutes.
        click(all.binding.recyclerView, all.data.indexOfFirst { it.name == "c.mp4" })
        assertEquals(app.getString(R.string.str_video_size_limit_toast), ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(picker).nextStartedActivity)

        // d.avi lasts only 20 000 ms, so it is refused for its format rather than its length.
        click(all.binding.recyclerView, all.data.indexOfFirst { it.name == "d.avi" })
        assertEquals(app.getString(R.string.str_file_open_error_toast), ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(picker).nextStartedActivity)
    }

    @Test
    fun photoPickerRefusesLargeAndBmpPhotosAndOpensThePhotoEditor() {
        addRow("images", "Pictures/ok.png", 1, 2_000, 10L, 0)
        // big.png is 12 MiB, while ok.png and scan.bmp are a few KB each.
        addRow("images", "Pictures/big.png", 2, 12L * 1024 * 1024, 20L, 0)
        addRow("images", "Pictures/scan.bmp", 3, 3_000, 30L, 0)
        val picker = openPicker(2)
        val all = picker.fragment<MediaSelectAllFragment>()
        waitFor("photos listed", 5) { all.data.size == 3 }

        click(all.binding.recyclerView, all.data.indexOfFirst { it.name == "big.png" })
        assertEquals(app.getString(R.string.str_photo_size_limit_toast), ShadowToast.getTextOfLatestToast())
        click(all.binding.recyclerView, all.data.indexOfFirst { it.name == "scan.bmp" })
        assertEquals(app.getString(R.string.str_file_open_error_toast), ShadowToast.getTextOfLatestToast())
        // After both refusals, no editor has been started.
        assertNull(shadowOf(picker).nextStartedActivity)

        click(all.binding.recyclerView, all.data.indexOfFirst { it.name == "ok.png" })
        val editor = shadowOf(picker).nextStartedActivity
        assertEquals(EDITORS + "EditPhotoActivity", editor.component!!.className)
        assertEquals(pathOf("Pictures/ok.png"), editor.videoFileData().path)
    }

    private fun addVideos() {
        addRow("video", "Camera/a.mp4", 1, 5_000, 1_000L, 60_000)
        addRow("video", "Camera/b.mp4", 2, 5_000, 3_000L, 30_000)
        addRow("video", "Download/c.mp4", 3, 5_000, 2_000L, 180_000)
        addRow("video", "Download/d.avi", 4, 5_000, 500L, 20_000)
    }

    /** A real file under the test's folder and its media-store row. */
    private fun addRow(kind: String, name: String, id: Int, size: Long, modified: Long, duration: Long) {
        // Writes a 16-byte file so the DATA path points at a file that exists.
        val file = java.io.File(dir.root, name).apply { parentFile!!.mkdirs(); writeBytes(ByteArray(16)) }
        TestMediaStore.add(kind, ContentValues().apply {
            put(MediaStore.MediaColumns.DATA, file.path)
            put(MediaStore.MediaColumns.DISPLAY_NAME, file.name)
            put(MediaStore.MediaColumns.BUCKET_DISPLAY_NAME, file.parentFile!!.name)
            put(MediaStore.MediaColumns.SIZE, size)
            put(MediaStore.MediaColumns.DATE_MODIFIED, modified)
            put(MediaStore.MediaColumns.WIDTH, 640)
            put(MediaStore.MediaColumns.HEIGHT, 480)
            put(MediaStore.Video.Media.DURATION, duration)
        })
    }

    private fun pathOf(name: String) = java.io.File(dir.root, name).path

    private fun openPicker(mediaType: Int): MediaSelectActivity =
        Robolectric.buildActivity(
            MediaSelectActivity::class.java,
            Intent(app, MediaSelectActivity::class.java).putExtra("mediaType", mediaType)
        ).setup().get()

    /**
     * Idles the main looper first so pending fragment work runs; single() fails if no fragment of
     * type T, or more than one, is attached.
     */
    private inline fun <reified T> AppCompatActivity.fragment(): T {
        shadowOf(Looper.getMainLooper()).idle()
        return supportFragmentManager.fragments.filterIsInstance<T>().single()
    }

    /**
     * Reads the chosen file's data extra, and !! fails the test if it is absent.
     */
    private fun Intent.videoFileData(): VideoFileData = getParcelableExtra("videoFileData", VideoFileData::class.java)!!

    private fun click(list: RecyclerView, position: Int) {
        // Measure and layout create the view holders so the position can be found.
        list.measure(1080, 1920)
        list.layout(0, 0, 1080, 1920)
        list.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        // Idling afterwards runs the work the click posted before the toast and the started
        // activity are checked.
        shadowOf(Looper.getMainLooper()).idle()
    }
}
