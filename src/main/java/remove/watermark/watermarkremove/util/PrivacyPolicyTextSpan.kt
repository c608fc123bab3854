/*
 * Clickable span that, when tapped, opens WebViewActivity's privacy policy page with the
 * str_setting_privacy_policy string.
 */
package remove.watermark.watermarkremove.util

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat

import remove.picture.video.watermark.watermarkremove.R
import remove.watermark.watermarkremove.mvvm.ui.activity.WebViewActivity

class PrivacyPolicyTextSpan(private val activity: AppCompatActivity) : ClickableSpan() {
    override fun onClick(widget: View) {
        activity.apply {
            WebViewActivity.goToPrivacyPolicy(
                this,
                resources.getString(R.string.str_setting_privacy_policy)
            )
        }
    }

    override fun updateDrawState(ds: TextPaint) {
        // The link color must be set before the super call, because ClickableSpan paints the text
        // with ds.linkColor.
        ds.linkColor = ContextCompat.getColor(activity, R.color.color_white)
        super.updateDrawState(ds)
    }
}
