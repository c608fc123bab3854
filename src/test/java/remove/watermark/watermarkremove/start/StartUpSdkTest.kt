package remove.watermark.watermarkremove.start

import remove.watermark.watermarkremove.StandInServerTest
import remove.watermark.watermarkremove.waitFor
import com.obsavel.libenjoydb.EnDbHolder
import event.EventMessage
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The application's start alone: the SDK set-up thread sets up the records database and the ads. */
@RunWith(RobolectricTestRunner::class)
class StartUpSdkTest : StandInServerTest() {
    @Test
    fun startUpSetsUpTheRecordsDatabaseAndAds() {
        // The set-up thread ends with the ads SDK, whose listener posts the sticky event 10019.
        waitFor("ads ready") { EventBus.getDefault().getStickyEvent(EventMessage::class.java)?.code == 10019 }
        // The database is set up earlier on the same thread, so once the ads event is seen it must
        // exist.
        assertNotNull(EnDbHolder.roomDatabase)
    }
}
