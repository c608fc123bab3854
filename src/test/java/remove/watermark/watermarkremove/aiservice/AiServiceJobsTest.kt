package remove.watermark.watermarkremove.aiservice

import remove.watermark.watermarkremove.StandInServerTest
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.provider.Settings
import com.sysalor.aiservice.AIServiceLib
import com.sysalor.aiservice.api.ErrorCode
import com.sysalor.aiservice.service.EnergyService
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import remove.watermark.watermarkremove.waitForStartUpThread
import stubserver.StubServer

/**
 * The AI service client's removal jobs (sign, upload, task, poll, download) against the stand-in
 * server: the video removal and the photo inpaint the processing screens run.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AiServiceJobsTest : StandInServerTest() {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun initService() {
        Settings.System.putString(app.contentResolver, "android_id", "test-device")
        // The start-up's own init (the settings' key) must not overwrite the one made here.
        waitForStartUpThread()
        AIServiceLib.init(app, app.packageName, server.baseUrl + "/", server.publicKey, "", false)
    }

    private fun video() = File(app.cacheDir, "source.mp4").apply { writeBytes(ByteArray(4096) { (it % 251).toByte() }) }

    @Test
    fun removedVideoIsTheResultTheServerProduced() = runBlocking {
        val source = video()
        val result = EnergyService.videoRemove(source.path, "")
        assertEquals(ErrorCode.SUCCESS, result.errorCode)
        assertArrayEquals(source.readBytes(), File(result.contentPath).readBytes())
    }

    @Test
    fun requestSignedWithAnotherKeyIsRefusedAndNothingIsDownloaded() = runBlocking {
        val otherKey = StubServer().publicKey
        AIServiceLib.init(app, app.packageName, server.baseUrl + "/", otherKey, "", false)
        val result = EnergyService.videoRemove(video().path, "")
        assertNotEquals(ErrorCode.SUCCESS, result.errorCode)
        assertEquals("", result.contentPath)
    }

    @Test
    fun inpaintedPhotoHasTheMarkedSquareFilledLikeItsGround() = runBlocking {
        val ground = Color.rgb(40, 120, 200)
        val photo = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).apply { eraseColor(ground) }
        val mask = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.TRANSPARENT) }
        for (x in 24 until 40) for (y in 24 until 40) {
            photo.setPixel(x, y, Color.BLACK)
            mask.setPixel(x, y, Color.WHITE)
        }
        val result = EnergyService.inpaintImage(photo, mask)
        assertEquals(ErrorCode.SUCCESS, result.errorCode)
        val cleaned = BitmapFactory.decodeFile(result.contentPath)
        val centre = cleaned.getPixel(cleaned.width / 2, cleaned.height / 2)
        assertTrue(Math.abs(Color.blue(centre) - Color.blue(ground)) < 24 && Color.red(centre) < 80)
    }
}
