/*
 * Clickable span for the privacy-policy link on the VIP purchase screen: a tap opens the web view
 * screen titled with the privacy policy string, and the link is drawn with color_2a2a2a.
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
class VipBuyPrivacyLinkSpan(val activity: VipBuyActivity) : ClickableSpan() {
    override fun onClick(widget: View) {
        val title = activity.resources.getString(R.string.str_setting_privacy_policy)
        WebViewActivity.actionStart(activity, title)
    }

    override fun updateDrawState(ds: TextPaint) {
        // Set before the super call, because ClickableSpan applies linkColor to the text there.
        ds.linkColor = ContextCompat.getColor(activity, R.color.color_2a2a2a)
        super.updateDrawState(ds)
    }
}
