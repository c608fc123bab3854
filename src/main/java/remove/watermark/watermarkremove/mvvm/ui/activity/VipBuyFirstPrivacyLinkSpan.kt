/*
 * Clickable span for the privacy-policy link on the first VIP purchase screen: a tap opens the web
 * view screen titled with the privacy policy string, and the link is drawn in white.
 */
package remove.watermark.watermarkremove.mvvm.ui.activity

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import androidx.core.content.ContextCompat
import remove.picture.video.watermark.watermarkremove.R

/**
 * 隐私协议跳转webview
 */
class VipBuyFirstPrivacyLinkSpan(val activity: VipBuyFirstActivity) : ClickableSpan() {
    override fun onClick(widget: View) {
        val title = activity.resources.getString(R.string.str_setting_privacy_policy)
        WebViewActivity.actionStart(activity, title)
    }

    override fun updateDrawState(ds: TextPaint) {
        // linkColor must be set before super.updateDrawState, which colors the text with it and
        // underlines it.
        ds.linkColor = ContextCompat.getColor(activity, R.color.color_white)
        super.updateDrawState(ds)
    }
}
