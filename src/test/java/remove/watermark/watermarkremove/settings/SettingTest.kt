/*
 * Walks the settings screen end to end in one Robolectric test. The screen is opened from
 * MainActivity's settings entry; the test then checks its title and seven entry rows and waits for
 * the VIP card's price. After that it sends feedback to TestServer, opens the share chooser and
 * loads the privacy page. Every later step reuses the same settings activity, so they run in
 * order. The feedback step counts on the size of TestServer.server.feedback read before its
 * clicks. The price wait advances the main looper by 100 ms inside its condition, so fake time
 * moves on each time the condition is checked.
 */
package remove.watermark.watermarkremove.settings

import remove.watermark.watermarkremove.StandInServerTest
import remove.watermark.watermarkremove.newBillingProcess
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.os.Looper
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import androidx.core.content.ContextCompat
import java.io.File
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import remove.picture.video.watermark.watermarkremove.R
import remove.watermark.watermarkremove.TestServer
import remove.watermark.watermarkremove.mvvm.ui.activity.MainActivity
import remove.watermark.watermarkremove.mvvm.ui.activity.SettingActivity
import remove.watermark.watermarkremove.mvvm.ui.activity.WebViewActivity
import remove.watermark.watermarkremove.waitFor

/**
 * The settings screen from the main screen's entry: its entries and the VIP card's price, feedback
 * sent to the statistics gateway, sharing the app, and the privacy page.
 */
@RunWith(RobolectricTestRunner::class)
class SettingTest : StandInServerTest() {
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun settingsShowEntriesSendFeedbackOnceAndOpenThePrivacyPage() {
        newBillingProcess()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.binding.layoutMain.tvMainSetting.performClick()
        val open = shadowOf(main).nextStartedActivity
        assertEquals(SettingActivity::class.java.name, open.component!!.className)

        val settings = Robolectric.buildActivity(SettingActivity::class.java, open).setup().get()
        assertEquals(app.getString(R.string.str_setting), settings.binding.layoutTopCommon.titleText.text.toString())
        // isShown is true only when the view and each of its ancestors are visible and it hangs
        // under a window, so this checks that the rows actually appear, not only that they exist.
        for (id in intArrayOf(R.id.cvSettingVip, R.id.rlManageSubscribe, R.id.rlSettingFeedback, R.id.rlSettingHowUse,
                R.id.rlNavigationShareApp, R.id.rlNavigationPrivacy, R.id.rlRateUs)) {
            assertTrue(settings.findViewById<View>(id).isShown)
        }
        // The card asks the store for its prices itself.
        val price = settings.findViewById<TextView>(R.id.tvPrice)
        // The store's answer is handed on a second later (fake time here).
        waitFor("the VIP card's price") { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); price.text.startsWith("$") }

        // Blank feedback is not sent and keeps the dialog open.
        val sent = TestServer.server.feedback.size
        settings.findViewById<View>(R.id.rlSettingFeedback).performClick()
        // The latest dialog is the feedback dialog the click just opened; the same dialog object
        // is used for both attempts below.
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<View>(R.id.btnFeedbackOK).performClick()
        // The real-time sleep gives any background send time to reach the server before the looper
        // runs, so a blank report sent anyway would change the count.
        Thread.sleep(300)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(dialog.isShowing)
        assertEquals(sent, TestServer.server.feedback.size)

        // Text is sent; the answer greys the feedback row for the rest of the day.
        dialog.findViewById<TextView>(R.id.etFeedback).text = "  the saved video has no sound  "
        // The text goes in padded with spaces; the report's reportContent is expected with those
        // spaces trimmed.
        dialog.findViewById<View>(R.id.btnFeedbackOK).performClick()
        waitFor("the feedback") { TestServer.server.feedback.size == sent + 1 }
        assertEquals("the saved video has no sound", TestServer.server.feedback.last()["reportContent"])
        val row = settings.findViewById<TextView>(R.id.tvSettingFeedback)
        // The row turns color_c9c9c9 only once the server's answer is handled, so the wait polls
        // the text color rather than the report count.
        waitFor("the greyed feedback row") { row.currentTextColor == ContextCompat.getColor(app, R.color.color_c9c9c9) }

        // Share app: Android 11+ shows the app the apps that take a plain-text send only through the manifest's <queries>.
        val manifest = File("src/main/AndroidManifest.xml").readText()
        // DOT_MATCHES_ALL lets .*? span lines, so the lazy match looks for a <queries> block
        // holding the SEND action and then the text/plain type before its closing tag.
        assertTrue(Regex("<queries>.*?\"android.intent.action.SEND\".*?\"text/plain\".*?</queries>", RegexOption.DOT_MATCHES_ALL).containsMatchIn(manifest))
        val sharing = ComponentName("com.example.share", "com.example.share.ShareActivity")
        // An activity with a SEND filter for text/plain in the default category is registered, so
        // the package manager has a target to resolve the share intent against.
        shadowOf(app.packageManager).addActivityIfNotPresent(sharing)
        shadowOf(app.packageManager).addIntentFilterForActivity(sharing, IntentFilter(Intent.ACTION_SEND, "text/plain").apply { addCategory(Intent.CATEGORY_DEFAULT) })
        settings.findViewById<View>(R.id.rlNavigationShareApp).performClick()
        val chooser = shadowOf(settings).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The shared intent sits inside the chooser's EXTRA_INTENT; its text must end with the
        // package name.
        assertTrue(chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT)!!.endsWith(app.packageName))

        settings.findViewById<View>(R.id.rlNavigationPrivacy).performClick()
        val page = shadowOf(settings).nextStartedActivity
        assertEquals(WebViewActivity::class.java.name, page.component!!.className)
        val web = Robolectric.buildActivity(WebViewActivity::class.java, page).setup().get()
        assertEquals(app.getString(R.string.str_setting_privacy_policy), web.binding.layoutTopCommon.titleText.text.toString())
        val url = shadowOf(web.findViewById<WebView>(R.id.webView)).lastLoadedUrl
        val html = app.assets.open(url.removePrefix("file:///android_asset/")).reader().readText()
        assertTrue(html.contains(app.getString(R.string.app_name)))
        // The top bar's back button must finish the web activity.
        web.binding.layoutTopCommon.backButton.performClick()
        assertTrue(web.isFinishing)
    }
}
