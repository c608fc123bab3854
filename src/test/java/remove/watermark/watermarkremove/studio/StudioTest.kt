/*
 * Tests RecordActivity, whose RecordFragment pages list saved files by mediaType: 1 for videos and
 * 2 for photos. Each saved file comes from three sources that save fills: a file under
 * filesDir/RemoveMagician, a row in MediaProvider under the media authority, and a MediaSaveInfo
 * row in Room. setUp waits for the start-up thread's database before any row goes in. tearDown
 * closes the screen and the database and clears EnDbHolder. The lists load in the background and
 * hand results back to the main looper, so the tests poll with waitUntil.
 */
package remove.watermark.watermarkremove.studio

import remove.watermark.watermarkremove.StandInServerTest
import remove.watermark.watermarkremove.waitForStartUpThread
import android.Manifest
import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.content.Intent
import android.database.Cursor
import android.database.MatrixCursor
import android.graphics.Bitmap
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import android.widget.PopupMenu
import android.widget.TextView
import com.obsavel.libenjoydb.EnDbHolder
import com.obsavel.libenjoydb.EnStoreDbImpl
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowPopupMenu
import org.robolectric.shadows.ShadowToast
import remove.picture.video.watermark.watermarkremove.R
import remove.watermark.watermarkremove.db.MediaSaveInfo
import remove.watermark.watermarkremove.db.MediaSaveInfoDbService
import remove.watermark.watermarkremove.mvvm.ui.activity.RecordActivity
import remove.watermark.watermarkremove.mvvm.ui.fragment.RecordFragment
import java.io.File

/** My studio: the saved results listed per tab, renamed and deleted through the row controls. */
@RunWith(RobolectricTestRunner::class)
class StudioTest : StandInServerTest() {
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var dir: File
    /**
     * Held so tearDown can take the screen through pause, stop and destroy; it stays null when a
     * test never opened it, which the safe calls allow.
     */
    private var studio: ActivityController<RecordActivity>? = null

    @Before
    fun setUp() {
        // Grants both the per-type media permissions and READ_EXTERNAL_STORAGE, so the screen has
        // access whichever of them it checks.
        shadowOf(app).grantPermissions(
            Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO,
            Manifest.permission.READ_EXTERNAL_STORAGE
        )
        // Registers MediaProvider under the media authority that MediaStore's content URIs use, so
        // the inserts in save and the app's queries reach it.
        Robolectric.setupContentProvider(MediaProvider::class.java, "media")
        // The saved files live in this folder; MediaProvider's rename keeps a file in its parent
        // folder.
        dir = File(app.filesDir, "RemoveMagician").apply { mkdirs() }
        // The application's start-up builds the Room database on its own thread (ConfigSDKUtils);
        // the rows go in once it is done.
        waitUntil { EnDbHolder.roomDatabase != null }
        // Also waits for the whole start-up thread, not only the database handle, so the test
        // begins after the rest of its set-up.
        waitForStartUpThread()
    }

    @After
    fun tearDown() {
        studio?.pause()?.stop()?.destroy()
        // Closing the database and clearing the holder makes the next test's setUp wait for a
        // freshly built database rather than find this one.
        EnDbHolder.roomDatabase?.close()
        EnDbHolder.roomDatabase = null
    }

    @Test
    fun studioListsSavedVideosNewestFirstAndPhotosInTheirTab() {
        // Modified times are in seconds: newer.mp4 at 1_700_000_500 is later than older.mp4 at
        // 1_700_000_000, so it is listed first.
        save("older.mp4", 1, 1_700_000_000)
        save("newer.mp4", 1, 1_700_000_500)
        val gone = save("gone.mp4", 1, 1_700_000_900)
        // Only the file is deleted, and its MediaStore and MediaSaveInfo rows stay. gone.mp4 is
        // also the newest, so the list must skip it and drop its record.
        File(gone.path!!).delete()
        save("photo.png", 2, 1_700_000_100)

        val activity = openStudio()
        val videos = page(activity, 0)
        // Two, not three, because gone.mp4 is left out.
        waitUntil { videos.datas.size == 2 }
        assertEquals(listOf("newer.mp4", "older.mp4"), videos.datas.map { it.videoFileData.name })
        assertEquals(2, videos.binding.recyclerView.adapter!!.itemCount)
        // The row whose file is gone is not listed, and its record is dropped.
        waitUntil { rows(1).none { it.uriPath == gone.uriPath } }

        // Select mode: a row's checkbox, then select all, give the count the bar shows.
        activity.binding.tvRecordSelect.performClick()
        // Runs the main looper so the switch into select mode is applied before the row click.
        idle()
        // Position 0 is newer.mp4; its checkbox makes the count 1, and select all then brings it
        // to 2.
        clickRow(videos, R.id.cbChoose)
        assertEquals(app.getString(R.string.str_record_selected_num, 1), activity.binding.tvRecordSelectNum.text.toString())
        activity.binding.tvRecordSelectAll.performClick()
        idle()
        assertEquals(app.getString(R.string.str_record_selected_num, 2), activity.binding.tvRecordSelectNum.text.toString())
        activity.binding.tvRecordCancel.performClick()
        idle()
        // Cancel must clear the adapter's selection as well as leave select mode.
        assertTrue(videos.adapter!!.selectedPositions.isEmpty())

        // Selecting tab 1 pages the view pager to the photos page, which page finds by mediaType
        // 2.
        activity.binding.tabLayout.getTabAt(1)!!.select()
        val photos = page(activity, 1)
        waitUntil { photos.datas.size == 1 }
        assertEquals("photo.png", photos.datas[0].videoFileData.name)
        assertEquals(1, activity.binding.viewPager.currentItem)
    }

    @Test
    fun renameChangesFileNameAndRowButAnEmptyNameChangesNothing() {
        val saved = save("clip.mp4", 1, 1_700_000_000)
        val activity = openStudio()
        val videos = page(activity, 0)
        waitUntil { videos.datas.size == 1 }

        // The rename control opens a dialog whose field starts with the name without its .mp4
        // extension.
        clickRow(videos, R.id.llItemReName)
        val dialog = ShadowDialog.getLatestDialog()
        val field = dialog.findViewById<TextView>(R.id.editText)
        assertEquals("clip", field.text.toString())
        // An empty name must show the empty-name toast and leave both the file and the listed name
        // as they were.
        field.text = ""
        dialog.findViewById<TextView>(R.id.tvConfirm).performClick()
        idle()
        assertEquals(app.getString(R.string.str_rename_empty_tips), ShadowToast.getTextOfLatestToast())
        assertTrue(File(dir, "clip.mp4").exists())
        assertEquals("clip.mp4", videos.datas[0].videoFileData.name)

        // The same dialog is used again after the refused empty name; holiday comes back as
        // holiday.mp4.
        field.text = "holiday"
        dialog.findViewById<TextView>(R.id.tvConfirm).performClick()
        waitUntil { videos.datas.firstOrNull()?.videoFileData?.name == "holiday.mp4" }
        assertFalse(File(dir, "clip.mp4").exists())
        assertTrue(File(dir, "holiday.mp4").exists())
        // MediaProvider's update renames the file but keeps the row's id. The MediaSaveInfo record
        // therefore still holds the same uri, and it is the only video record.
        assertEquals(listOf(saved.uriPath), rows(1).map { it.uriPath })
        assertEquals(app.getString(R.string.str_rename_success), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun deleteRemovesFileAndRowAndRefreshesTheList() {
        save("keep.mp4", 1, 1_700_000_000)
        val doomed = save("doomed.mp4", 1, 1_700_000_500)
        val activity = openStudio()
        val videos = page(activity, 0)
        waitUntil { videos.datas.size == 2 }

        // The more control opens a popup menu; item 1 must be the delete entry, and the confirm
        // dialog's yes button then runs the delete.
        clickRow(videos, R.id.llItemMore)
        val menu: PopupMenu = ShadowPopupMenu.getLatestPopupMenu()
        val delete = menu.menu.getItem(1)
        assertEquals(app.getString(R.string.str_del), delete.title.toString())
        // The listener is called directly with the menu item, as a tap on it would.
        shadowOf(menu).onMenuItemClickListener.onMenuItemClick(delete)
        ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tvYes).performClick()

        waitUntil { videos.datas.size == 1 }
        assertEquals("keep.mp4", videos.datas[0].videoFileData.name)
        // Both the file and its MediaSaveInfo record must be gone, and only keep.mp4 is listed.
        assertFalse(File(doomed.path!!).exists())
        assertTrue(rows(1).none { it.uriPath == doomed.uriPath })
        assertEquals(app.getString(R.string.str_del_success), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun multiSelectDeleteRemovesTheShownPagesSelectedRecordsAndFilesOnly() {
        // keep.mp4 has the latest time (1_700_000_900), so it sits at position 0 of the video
        // list.
        val keep = save("keep.mp4", 1, 1_700_000_900)
        val doomed = listOf(save("one.mp4", 1, 1_700_000_000), save("two.mp4", 1, 1_700_000_500))
        val photo = save("photo.png", 2, 1_700_000_100)
        val activity = openStudio()
        val videos = page(activity, 0)
        waitUntil { videos.datas.size == 3 }
        // The photos tab, shown and left again, takes no select-all and no delete.
        activity.binding.tabLayout.getTabAt(1)!!.select()
        val photos = page(activity, 1)
        waitUntil { photos.datas.size == 1 }
        activity.binding.tabLayout.getTabAt(0)!!.select()
        idle()

        activity.binding.tvRecordSelect.performClick()
        activity.binding.tvRecordSelectAll.performClick()
        idle()
        // Select all marks all 3 videos; clicking position 0 clears keep.mp4 again, so the count
        // is 3 - 1 = 2.
        clickRow(videos, R.id.cbChoose) // keep.mp4, the newest, is left out again
        assertEquals(app.getString(R.string.str_record_selected_num, 2), activity.binding.tvRecordSelectNum.text.toString())
        // Select all reached only the shown page, so the photos adapter has nothing selected.
        assertTrue(photos.adapter!!.selectedPositions.isEmpty())
        activity.binding.tvRecordDelete.performClick()

        waitUntil { videos.datas.map { it.videoFileData.name } == listOf("keep.mp4") }
        // After the delete, the select bar is hidden.
        assertEquals(android.view.View.GONE, activity.binding.llRecordSelect.visibility)
        doomed.forEach { assertFalse(File(it.path!!).exists()) }
        assertTrue(File(keep.path!!).exists())
        // Only keep.mp4's record is left among the videos, and the photo's record and file are
        // untouched.
        assertEquals(listOf(keep.uriPath), rows(1).map { it.uriPath })
        assertEquals(listOf(photo.uriPath), rows(2).map { it.uriPath })
        assertTrue(File(photo.path!!).exists())
    }

    /** My studio as the main screen opens it; it is closed after the test, so its lists leave the event bus. */
    private fun openStudio(): RecordActivity =
        Robolectric.buildActivity(RecordActivity::class.java, Intent(app, RecordActivity::class.java)).setup().also { studio = it }.get()

    /**
     * Holds the MediaStore uri string that MediaSaveInfo stores and the file path, so the record
     * and the file can be checked apart.
     */
    private class Saved(val uriPath: String, val path: String?)

    /** A saved result: its file, its MediaStore row and its MediaSaveInfo row (fileType 1 video, 2 photo). */
    private fun save(name: String, fileType: Int, modifiedSeconds: Long): Saved {
        // Photos are written as an 8 by 8 PNG and videos as 64 zero bytes; the resulting length
        // goes into SIZE.
        val file = File(dir, name)
        file.outputStream().use {
            if (fileType == 2) Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it)
            else it.write(ByteArray(64))
        }
        // The table follows fileType, but MediaProvider keys rows by id alone, so both tables
        // share one id sequence.
        val table = if (fileType == 1) MediaStore.Video.Media.EXTERNAL_CONTENT_URI else MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        val uri = app.contentResolver.insert(table, ContentValues().apply {
            put(MediaStore.MediaColumns.DATA, file.path)
            put(MediaStore.MediaColumns.DISPLAY_NAME, name)
            put(MediaStore.MediaColumns.SIZE, file.length())
            put(MediaStore.MediaColumns.DATE_MODIFIED, modifiedSeconds)
            put(MediaStore.MediaColumns.WIDTH, 640)
            put(MediaStore.MediaColumns.HEIGHT, 360)
            // DATE_MODIFIED is the seconds passed in, which orders the list; the duration is 65
            // seconds for videos and 0 for photos.
            put(MediaStore.Video.Media.DURATION, if (fileType == 1) 65_000 else 0)
        })!!
        // The record stores the uri string the insert returned, which ties it to that
        // MediaProvider row.
        val row = MediaSaveInfo(uri.toString(), fileType, 1)
        // A code of 0 is taken here as a successful insert.
        assertEquals(0, runBlocking { EnStoreDbImpl(MediaSaveInfoDbService::class.java).insert(row) }.code)
        return Saved(uri.toString(), file.path)
    }

    @Suppress("UNCHECKED_CAST")
    private fun rows(fileType: Int): List<MediaSaveInfo> = runBlocking {
        EnStoreDbImpl(MediaSaveInfoDbService::class.java)
            .queryMulti("select * from MediaSaveInfo where fileType=$fileType").data as List<MediaSaveInfo>
    }

    /**
     * Runs the looper first so fragments the pager just created are attached. A page's mediaType
     * is its tab position plus one, so position 0 finds videos (1) and position 1 finds photos
     * (2).
     */
    private fun page(activity: RecordActivity, position: Int): RecordFragment {
        idle()
        return activity.supportFragmentManager.fragments.filterIsInstance<RecordFragment>()
            .first { it.mediaType == position + 1 }
    }

    private fun clickRow(fragment: RecordFragment, id: Int) {
        val list = fragment.binding.recyclerView
        // The list is measured and laid out at 1080 by 1920 so the row at adapter position 0 has a
        // bound view holder to click.
        list.measure(0, 0)
        list.layout(0, 0, 1080, 1920)
        list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<android.view.View>(id).performClick()
        idle()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Lets the list's background work and its hand-backs to the main thread run until [done]. */
    private fun waitUntil(done: () -> Boolean) {
        // Allows at most 400 rounds of idle, check and a 10 ms sleep, about four seconds of real
        // time for work on other threads. The final check then fails the test with a message.
        repeat(400) {
            idle()
            if (done()) return
            Thread.sleep(10)
        }
        assertTrue("condition not met in time", done())
    }

    /**
     * MediaStore as the app uses it: rows by id, a rename of DISPLAY_NAME renames the file in its
     * folder (as MediaStore does from Android 10 on), a delete removes the row and the file.
     */
    class MediaProvider : ContentProvider() {
        /**
         * Rows in insertion order, keyed by the _ID given on insert; the table uri is not part of
         * the key.
         */
        private val rows = LinkedHashMap<Long, ContentValues>()
        private val columns = arrayOf(
            MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.DISPLAY_NAME,
            MediaStore.MediaColumns.SIZE, MediaStore.MediaColumns.DATE_MODIFIED, MediaStore.MediaColumns.WIDTH,
            MediaStore.MediaColumns.HEIGHT, MediaStore.Video.Media.DURATION
        )

        override fun onCreate() = true
        override fun getType(uri: Uri): String? = null

        override fun insert(uri: Uri, values: ContentValues?): Uri {
            // Ids are the row count plus one: the first insert gets 1, the second 2.
            val id = rows.size + 1L
            // The values are copied into a new ContentValues with _ID added, so later changes to
            // the caller's object do not reach the row.
            rows[id] = ContentValues(values).apply { put(MediaStore.MediaColumns._ID, id) }
            return ContentUris.withAppendedId(uri, id)
        }

        override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, order: String?): Cursor {
            val cursor = MatrixCursor(columns)
            // Only the row whose id ends the uri is returned, with every column whatever the
            // projection, selection or order; an unknown id gives an empty cursor.
            rows[ContentUris.parseId(uri)]?.let { row -> cursor.addRow(columns.map { row.get(it) }) }
            return cursor
        }

        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?): Int {
            // An unknown id updates nothing and reports 0 rows.
            val row = rows[ContentUris.parseId(uri)] ?: return 0
            val name = values?.getAsString(MediaStore.MediaColumns.DISPLAY_NAME)
            if (name != null) {
                val old = File(row.getAsString(MediaStore.MediaColumns.DATA))
                val renamed = File(old.parentFile, name)
                // If the file cannot be renamed, the row keeps its old path and name and 0 rows
                // are reported.
                if (!old.renameTo(renamed)) return 0
                row.put(MediaStore.MediaColumns.DATA, renamed.path)
                row.put(MediaStore.MediaColumns.DISPLAY_NAME, name)
            }
            // An update without DISPLAY_NAME changes nothing but still reports one row.
            return 1
        }

        override fun delete(uri: Uri, selection: String?, args: Array<out String>?): Int {
            // Removes the row and deletes its DATA file together; an unknown id returns 0 and
            // touches no file.
            val row = rows.remove(ContentUris.parseId(uri)) ?: return 0
            File(row.getAsString(MediaStore.MediaColumns.DATA)).delete()
            return 1
        }
    }
}
