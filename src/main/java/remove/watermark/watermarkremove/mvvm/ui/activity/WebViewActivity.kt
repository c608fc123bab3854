package remove.watermark.watermarkremove.mvvm.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.webkit.WebView

import androidx.appcompat.app.AppCompatActivity

/**
 * A web page screen titled by the extra "title" (settings and privacy links). The code names no
 * page address, so the WebView stays empty.
 */
class WebViewActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = intent.getStringExtra(EXTRA_TITLE)
        setContentView(WebView(this))
    }

    companion object {
        private const val EXTRA_TITLE = "title"

        fun actionStart(context: Context?, title: String) {
            context?.startActivity(Intent(context, WebViewActivity::class.java).putExtra(EXTRA_TITLE, title))
        }

        fun goToPrivacyPolicy(activity: AppCompatActivity, title: String) {
            actionStart(activity, title)
        }
    }
}
