package remove.watermark.watermarkremove

import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.provider.MediaStore
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import org.robolectric.Shadows.shadowOf

/**
 * The device's MediaStore ("media") for the tests: rows in memory, kept per kind ("video",
 * "images"); an inserted row's file lies under the app's cache folder in its RELATIVE_PATH. A video
 * row reports [videoDuration], as the device's scanner would for the test's video.
 */
class TestMediaStore : ContentProvider() {
    companion object {
        /**
         * Statics shared by add() and every provider instance; the rows last until the next
         * onCreate clears them.
         */
        val rows = LinkedHashMap<Long, ContentValues>()
        var videoDuration = 0L

        /** A row for a file the test made, as the scanner would list it. */
        fun add(kind: String, values: ContentValues) {
            values.put("kind", kind)
            // Ids follow the row count, 1, 2, 3 and so on, while nothing is deleted.
            values.put(MediaStore.MediaColumns._ID, rows.size + 1L)
            rows[rows.size + 1L] = values
        }
    }

    override fun onCreate(): Boolean {
        rows.clear()
        return true
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri {
        val id = rows.size + 1L
        val row = ContentValues(values ?: ContentValues())
        // A row without RELATIVE_PATH goes under media/Other.
        val dir = row.getAsString(MediaStore.MediaColumns.RELATIVE_PATH) ?: "Other"
        // A row without DISPLAY_NAME gets a file literally named "null".
        val file = File(context!!.cacheDir, "media/$dir/${row.getAsString(MediaStore.MediaColumns.DISPLAY_NAME)}")
        file.parentFile!!.mkdirs()
        file.createNewFile()
        row.put(MediaStore.MediaColumns._ID, id)
        row.put(MediaStore.MediaColumns.DATA, file.path)
        row.put("kind", uri.pathSegments[1])
        // Only video uris get a DURATION, set to videoDuration.
        if (uri.pathSegments.contains("video")) {
            row.put(MediaStore.Video.Media.DURATION, videoDuration)
        }
        rows[id] = row
        // Streams go straight to the file (a ParcelFileDescriptor's close needs JDK internals).
        return ContentUris.withAppendedId(uri, id).also {
            // The streams are registered per inserted uri, so a read or write of that uri reaches
            // its file.
            shadowOf(context!!.contentResolver).registerOutputStreamSupplier(it) { FileOutputStream(file) }
            shadowOf(context!!.contentResolver).registerInputStreamSupplier(it) { FileInputStream(file) }
        }
    }

    override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sort: String?): Cursor {
        // A uri ending in a numeric id finds one row; otherwise the query returns all rows of the
        // uri's kind.
        val id = uri.lastPathSegment?.toLongOrNull()
        val found = if (id != null) listOfNotNull(rows[id]) else rows.values.filter { it.getAsString("kind") == uri.pathSegments[1] }
        // With no projection, the columns are the union of the found rows' keys; a value a row
        // lacks reads as null.
        val columns = projection ?: found.flatMap { it.keySet() }.distinct().toTypedArray()
        return MatrixCursor(columns).apply { found.forEach { row -> addRow(columns.map { row.get(it) }) } }
    }

    override fun getType(uri: Uri): String? = null

    /**
     * Updates change nothing and report 0 rows.
     */
    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0

    override fun delete(uri: Uri, selection: String?, args: Array<String>?): Int {
        // parseId throws on a uri with no numeric id; an unknown id deletes nothing and returns 0.
        val row = rows.remove(ContentUris.parseId(uri)) ?: return 0
        File(row.getAsString(MediaStore.MediaColumns.DATA)).delete()
        return 1
    }
}
