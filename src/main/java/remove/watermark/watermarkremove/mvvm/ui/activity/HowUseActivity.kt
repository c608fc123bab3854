package remove.watermark.watermarkremove.mvvm.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.appcompat.app.AppCompatActivity

import remove.picture.video.watermark.watermarkremove.R
import remove.watermark.watermarkremove.databinding.LayoutTopCommonBinding

/** The "how to use" screen opened from the settings tab: the app's two jobs, each with its steps. */
class HowUseActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_how_use)
        // The top bar is an included layout, bound through its root view.
        val topBar = LayoutTopCommonBinding.bind(findViewById(R.id.layoutTopCommon))
        topBar.backButton.setOnClickListener { finish() }
        topBar.titleText.setText(R.string.str_setting_how_use)
        // The detail's "mediaType", as the picker's: 1 video, 2 photo.
        findViewById<View>(R.id.tvHowUseVideo).setOnClickListener { openDetail(1) }
        findViewById<View>(R.id.tvHowUsePhoto).setOnClickListener { openDetail(2) }
    }

    private fun openDetail(mediaType: Int) {
        // The detail screen reads "mediaType" with video as its default.
        startActivity(Intent(this, HowUseDetailActivity::class.java).putExtra("mediaType", mediaType))
    }

    companion object {
        /**
         * A null context starts nothing.
         */
        fun actionStart(context: Context?) {
            context?.startActivity(Intent(context, HowUseActivity::class.java))
        }
    }
}
