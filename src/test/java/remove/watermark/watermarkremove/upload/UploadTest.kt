/*
 * Tests the upload offered on the video result screen, MediaDealSuccessActivity, against
 * TestServer's stored objects and log reports. setUp sets the android_id, clears TestMediaStore's
 * rows and waits for the device uuid. It also deletes UploadInfo rows that earlier tests left.
 * Each test writes a fresh video, opens the result screen and waits for the upload token in shared
 * preferences. It then answers the dialog with no or yes, on wifi or on mobile. An unfinished
 * upload keeps its UploadInfo row until a new MainActivity start sends it.
 */
package remove.watermark.watermarkremove.upload

import remove.watermark.watermarkremove.StandInServerTest
import remove.watermark.watermarkremove.waitFor
import remove.watermark.watermarkremove.TestMediaStore
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Looper
import android.provider.MediaStore
import android.provider.Settings
import android.view.View
import com.google.gson.Gson
import com.obsavel.enjoystatisticssdk.network.CommonData
import com.obsavel.libenjoydb.EnStoreDbImpl
import java.io.ByteArrayInputStream
import java.io.File
import java.util.zip.ZipInputStream
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertArrayEquals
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
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetworkInfo
import remove.picture.video.watermark.watermarkremove.R
import remove.watermark.maincomponent.base.IdleState
import remove.watermark.watermarkremove.db.UploadInfo
import remove.watermark.watermarkremove.db.UploadInfoDbService
import remove.watermark.watermarkremove.mvvm.model.bean.UploadTokenResponse
import remove.watermark.watermarkremove.mvvm.ui.activity.MainActivity
import remove.watermark.watermarkremove.mvvm.ui.activity.MediaDealSuccessActivity
import remove.watermark.watermarkremove.util.MediaPathUtil

/**
 * The video result screen asks to upload the video; "yes" zips it and sends it to Qiniu
 * with a fresh token, then reports the finished upload; an upload left unfinished is sent again at
 * the next start of the main screen.
 */
@RunWith(RobolectricTestRunner::class)
class UploadTest : StandInServerTest() {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * 4096 bytes of a fixed pattern, i * 5 cut to a byte (index 52 gives 260, which wraps to 4),
     * so the unpacked entry can be compared byte for byte.
     */
    private val video = ByteArray(4096) { (it * 5).toByte() }

    @Before
    fun setUp() {
        Settings.System.putString(app.contentResolver, "android_id", "test-device")
        TestMediaStore.rows.clear()
        // Registers TestMediaStore under MediaStore.AUTHORITY so inserts and streams on MediaStore
        // uris reach it.
        Robolectric.setupContentProvider(TestMediaStore::class.java, MediaStore.AUTHORITY)
        // The token and the log report carry the device's uuid from the statistics registration.
        waitFor("the device registration") { !CommonData.getInstance().deviceUuid.isNullOrEmpty() }
        // The database stays open across the tests of a sandbox: rows an earlier test left go.
        uploadRows().forEach { runBlocking { EnStoreDbImpl(UploadInfoDbService::class.java).delete(it) } }
    }

    @Test
    fun noClosesTheAskAndUploadsNothing() {
        wifi(true)
        val result = openResult()
        // A copy of the stored keys taken before the click; no must leave the keys equal to it.
        val stored = server.qiniuObjects.keys.toSet()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btnDialogUploadNo).performClick()
        // dialogClicked is set for either answer, as the yes tests check too.
        assertTrue(result.dialogClicked)
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
        // Gives background work half a second of real time and then runs the looper, so an upload
        // started anyway would show as a row or a stored object.
        Thread.sleep(500)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(uploadRows().isEmpty())
        assertEquals(stored, server.qiniuObjects.keys)
    }

    @Test
    fun yesOnWifiStoresTheZippedVideoAndReportsIt() {
        wifi(true)
        val result = openResult()
        // The report count before yes; the yes must add exactly one report.
        val reports = server.logRecords.size
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btnDialogUploadYes).performClick()
        assertTrue(result.dialogClicked)
        waitFor("the log report") { server.logRecords.size == reports + 1 }
        assertStoredAndReported(server.logRecords.last())
    }

    @Test
    fun anUploadLeftWithoutWifiIsSentAtTheNextStart() {
        // An active mobile connection: the attempt below ends without storing anything.
        wifi(false)
        val result = openResult()
        val stored = server.qiniuObjects.keys.toSet()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btnDialogUploadYes).performClick()
        // The attempt has ended once the view model is idle again: the row stays, nothing was sent.
        waitFor("the upload's attempt") { result.uploadViewModel.loadState.value is IdleState }
        // The UploadInfo row stays behind after that attempt.
        assertTrue(uploadRows().isNotEmpty())
        assertEquals(stored, server.qiniuObjects.keys)

        wifi(true)
        val reports = server.logRecords.size
        // A new main screen, now on wifi, sends the waiting upload.
        Robolectric.buildActivity(MainActivity::class.java).setup()
        waitFor("the log report") { server.logRecords.size == reports + 1 }
        assertStoredAndReported(server.logRecords.last())
    }

    /** The result screen for a saved video, once its upload token has arrived. */
    private fun openResult(): MediaDealSuccessActivity {
        // The video goes in through TestMediaStore under DCIM/RemoveMagician, and its bytes
        // through the uri's output stream; the uri string becomes the filePath extra.
        val uri = app.contentResolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, ContentValues().apply {
            put(MediaStore.MediaColumns.DISPLAY_NAME, "RemoveMagician_1.mp4")
            put(MediaStore.MediaColumns.RELATIVE_PATH, "DCIM/RemoveMagician")
        })!!
        app.contentResolver.openOutputStream(uri)!!.use { it.write(video) }
        val intent = Intent(app, MediaDealSuccessActivity::class.java).putExtra("filePath", uri.toString())
        val result = Robolectric.buildActivity(MediaDealSuccessActivity::class.java, intent).setup().get()
        // The upload question dialog shows as soon as the screen is set up.
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        waitFor("the video and the upload token") {
            result.videoData != null && tokenPref().isNotEmpty()
        }
        return result
    }

    /** The archive under the token's folder holds the video; the report names it; its row and its file are gone. */
    private fun assertStoredAndReported(report: Map<String, String>) {
        val key = report["zipUrlKey"]!!
        // The key must lie under the token's folder and end in .7z, although its bytes are read as
        // a zip archive.
        assertTrue(key.startsWith(keyDir()) && key.endsWith(".7z"))
        ZipInputStream(ByteArrayInputStream(server.qiniuObjects[key]!!)).use { zip ->
            assertEquals("RemoveMagician_1.mp4", zip.nextEntry!!.name)
            assertArrayEquals(video, zip.readBytes())
        }
        // After the report, the UploadInfo row and any .7z file in the temp folder must be gone.
        waitFor("the row's removal") { uploadRows().isEmpty() }
        assertTrue(File(MediaPathUtil.getTempDir()!!).listFiles { file -> file.name.endsWith(".7z") }.isNullOrEmpty())
    }

    private fun wifi(on: Boolean) {
        // ShadowNetworkInfo builds a connected network of wifi or mobile type, which becomes the
        // active network.
        val type = if (on) ConnectivityManager.TYPE_WIFI else ConnectivityManager.TYPE_MOBILE
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(
            ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED)
        )
    }

    /**
     * The token JSON saved under upload_token_msg in video_download_info; it is empty until the
     * token has arrived.
     */
    private fun tokenPref() = app.getSharedPreferences("video_download_info", Context.MODE_PRIVATE).getString("upload_token_msg", "")!!

    /** The folder the token allows keys in. */
    private fun keyDir() = Gson().fromJson(tokenPref(), UploadTokenResponse::class.java).keyDirPath!!

    /**
     * Reads all UploadInfo rows; data that is null or not a list gives an empty list.
     */
    private fun uploadRows(): List<UploadInfo> = runBlocking {
        val result = EnStoreDbImpl(UploadInfoDbService::class.java).queryMulti("select * from UploadInfo")
        (result.data as? List<*>).orEmpty().map { it as UploadInfo }
    }
}
