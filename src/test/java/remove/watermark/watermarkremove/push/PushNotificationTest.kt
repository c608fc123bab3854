/*
 * Sends a push message to the messaging service that the manifest registers for the
 * MESSAGING_EVENT action, then inspects what the notification manager's shadow holds. With a title
 * and a body, notification 1010 is checked. Its delete intent and then its content intent each
 * start FireBaseOpenNotificationService, which the test runs by hand from the recorded start, and
 * only the tap leads to MainActivity. Without the notification keys, nothing is posted.
 */
package remove.watermark.watermarkremove.push

import remove.watermark.watermarkremove.StandInServerTest
import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import androidx.core.os.bundleOf
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import remove.watermark.watermarkremove.firebasemessaging.FireBaseOpenNotificationService
import remove.watermark.watermarkremove.firebasemessaging.MyFirebaseMessagingService
import remove.watermark.watermarkremove.mvvm.ui.activity.MainActivity

/** A push message shows its notification, and a tap on it (not a swipe) opens the main screen. */
@RunWith(RobolectricTestRunner::class)
class PushNotificationTest : StandInServerTest() {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * The notification manager whose shadow records what was posted.
     */
    private val manager = app.getSystemService(NotificationManager::class.java)

    /** Delivers a message the way the host does: the manifest's MESSAGING_EVENT service gets it. */
    private fun deliver(vararg message: Pair<String, String>) {
        // The action is limited to this package, and the assert proves the manifest routes it to
        // the app's service before any message is sent.
        val intent = Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.packageName)
        assertEquals(MyFirebaseMessagingService::class.java.name,
            app.packageManager.resolveService(intent, 0)!!.serviceInfo.name)
        // The message pairs become intent extras, and create then startCommand drive the service's
        // lifecycle directly.
        Robolectric.buildService(MyFirebaseMessagingService::class.java, intent.putExtras(bundleOf(*message)))
            .create().startCommand(0, 1)
    }

    @Test
    fun notificationShowsTheMessageAndItsTapOpensTheMainScreen() {
        // The gcm.n.title and gcm.n.body keys carry the notification part; clickType, clickValue
        // and h5Url ride along as plain extras.
        deliver("from" to "sender", "gcm.n.title" to "New filters", "gcm.n.body" to "Try them today",
            "clickType" to "1", "clickValue" to "HOMEPAGE_1", "h5Url" to "")
        // 1010 is the id the notification is expected under.
        val notification = shadowOf(manager).getNotification(1010)
        assertEquals("New filters", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString())
        assertEquals("Try them today", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString())

        // Swiping it away starts the same service, which opens nothing.
        notification.deleteIntent.send()
        // The service started by the delete intent is run as well and must start no activity.
        Robolectric.buildService(FireBaseOpenNotificationService::class.java, shadowOf(app).nextStartedService).create().startCommand(0, 1)
        assertNull(shadowOf(app).nextStartedActivity)

        notification.contentIntent.send()
        val tap = shadowOf(app).nextStartedService
        assertEquals(FireBaseOpenNotificationService::class.java.name, tap.component!!.className)
        Robolectric.buildService(FireBaseOpenNotificationService::class.java, tap).create().startCommand(0, 1)
        assertEquals(MainActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }

    @Test
    fun messageWithoutNotificationPartPostsNothing() {
        deliver("from" to "sender", "clickType" to "1", "clickValue" to "HOMEPAGE_1", "h5Url" to "")
        // A size of 0 means no notification was posted at all.
        assertEquals(0, shadowOf(manager).size())
    }
}
