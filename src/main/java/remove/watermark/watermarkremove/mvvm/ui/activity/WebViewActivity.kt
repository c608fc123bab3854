package remove.watermark.watermarkremove.mvvm.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import remove.watermark.watermarkremove.databinding.ActivityWebviewBinding

/**
 * A web page screen titled by the extra "title" (settings and privacy links). The code names no
 * page address, so it shows the placeholder page shipped in the app's assets.
 */
class WebViewActivity : AppCompatActivity() {
    lateinit var binding: ActivityWebviewBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityWebviewBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.layoutTopCommon.backButton.setOnClickListener { finish() }
        // A missing "title" leaves the title empty.
        binding.layoutTopCommon.titleText.text = intent.getStringExtra(EXTRA_TITLE)
        // Every caller gets this same asset page; only the title differs.
        binding.webView.loadUrl(PAGE_URL)
    }

    companion object {
        private const val EXTRA_TITLE = "title"
        private const val PAGE_URL = "file:///android_asset/privacy_policy.html"

        fun actionStart(context: Context?, title: String) {
            // A null context does nothing.
            context?.startActivity(Intent(context, WebViewActivity::class.java).putExtra(EXTRA_TITLE, title))
        }

        /**
         * This only forwards to actionStart with the same title.
         */
        fun goToPrivacyPolicy(activity: AppCompatActivity, title: String) {
            actionStart(activity, title)
        }
    }
}
