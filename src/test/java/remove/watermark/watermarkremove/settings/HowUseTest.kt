/*
 * Drives the how-to flow with Robolectric. A click on the settings screen's how-to row must start
 * HowUseActivity, and a click on its video entry must start HowUseDetailActivity. Each screen is
 * built from the intent the screen before it started, so the steps must run in this order. The
 * detail screen's two tip lines are checked against index 0 of two string arrays, then against
 * index 1 once the banner has moved one page.
 */
package remove.watermark.watermarkremove.settings

import remove.watermark.watermarkremove.StandInServerTest
import android.content.Intent
import android.os.Looper
import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import remove.picture.video.watermark.watermarkremove.R
import remove.watermark.watermarkremove.mvvm.ui.activity.HowUseActivity
import remove.watermark.watermarkremove.mvvm.ui.activity.HowUseDetailActivity
import remove.watermark.watermarkremove.mvvm.ui.activity.SettingActivity

/** Settings' how-to entry: the jobs, and a job's pages whose tip lines follow the page shown. */
@RunWith(RobolectricTestRunner::class)
class HowUseTest : StandInServerTest() {
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun howToEntryOpensTheVideoStepsAndPagingChangesTheTips() {
        val settings = Robolectric.buildActivity(SettingActivity::class.java, Intent(app, SettingActivity::class.java)).setup().get()
        settings.findViewById<View>(R.id.rlSettingHowUse).performClick()
        val open = shadowOf(settings).nextStartedActivity
        assertEquals(HowUseActivity::class.java.name, open.component!!.className)

        val howUse = Robolectric.buildActivity(HowUseActivity::class.java, open).setup().get()
        howUse.findViewById<View>(R.id.tvHowUseVideo).performClick()
        val detailIntent = shadowOf(howUse).nextStartedActivity
        assertEquals(HowUseDetailActivity::class.java.name, detailIntent.component!!.className)

        val detail = Robolectric.buildActivity(HowUseDetailActivity::class.java, detailIntent).setup().get()
        val tips1 = app.resources.getStringArray(R.array.how_use_video_tip1)
        val tips2 = app.resources.getStringArray(R.array.how_use_video_tip2)
        assertEquals(tips1[0], detail.binding.tvTip1.text.toString())
        assertEquals(tips2[0], detail.binding.tvTip2.text.toString())

        // Moves the banner one page on from its current item; the tips must follow it, so index 1
        // of each array is expected.
        detail.binding.banner.setCurrentItem(detail.binding.banner.currentItem + 1)
        // Runs the queued main-looper work so the page-change callback has updated both tip texts
        // before the asserts.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(tips1[1], detail.binding.tvTip1.text.toString())
        assertEquals(tips2[1], detail.binding.tvTip2.text.toString())
    }
}
