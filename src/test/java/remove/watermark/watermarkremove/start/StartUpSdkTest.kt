package remove.watermark.watermarkremove.start

import remove.watermark.watermarkremove.StandInServerTest
import com.obsavel.libenjoydb.EnDbHolder
import com.obsavel.libenjoydb.EnStoreDbImpl
import event.EventMessage
import kotlinx.coroutines.runBlocking
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import remove.watermark.watermarkremove.app.RemoveWaterMarkApplication
import remove.watermark.watermarkremove.db.MediaSaveInfo
import remove.watermark.watermarkremove.db.MediaSaveInfoDbService
import stubserver.StubServer

/** The application's start: statistics registration, then the SDK set-up thread (database, AI service, ads). */
@RunWith(RobolectricTestRunner::class)
class StartUpSdkTest : StandInServerTest() {
    private fun waitFor(done: () -> Boolean): Boolean {
        repeat(400) {
            if (done()) return true
            Thread.sleep(25)
        }
        return done()
    }

    @Test
    fun startUpRegistersTheDeviceAndSetsUpTheRecordsDatabaseAndAds() = runBlocking {
        assertTrue(RuntimeEnvironment.getApplication() is RemoveWaterMarkApplication)
        assertTrue("device registration", waitFor { server.deviceRegistrations.isNotEmpty() })
        // The set-up thread ends with the ads SDK, whose listener posts the sticky event 10019.
        assertTrue("ads ready", waitFor { EventBus.getDefault().getStickyEvent(EventMessage::class.java)?.code == 10019 })
        assertNotNull(EnDbHolder.roomDatabase)

        val store = EnStoreDbImpl(MediaSaveInfoDbService::class.java)
        val saved = MediaSaveInfo("content://media/external/video/media/7", 1)
        assertEquals(0, store.insert(saved).code)
        val rows = store.queryMulti("SELECT * FROM MediaSaveInfo").data as List<*>
        assertEquals(listOf("content://media/external/video/media/7"), rows.map { (it as MediaSaveInfo).uriPath })
        assertEquals(0, store.delete(rows[0] as MediaSaveInfo).code)
        assertTrue((store.queryMulti("SELECT * FROM MediaSaveInfo").data as List<*>? ?: emptyList<Any>()).isEmpty())
        assertEquals(-2, store.query("").code)
    }
}
