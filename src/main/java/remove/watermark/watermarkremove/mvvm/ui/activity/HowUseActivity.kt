package remove.watermark.watermarkremove.mvvm.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import remove.picture.video.watermark.watermarkremove.R

/** The "how to use" screen opened from the settings tab; shows its title. */
class HowUseActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(R.string.str_setting_how_use)
        setContentView(TextView(this).apply { setText(R.string.str_setting_how_use) })
    }

    companion object {
        fun actionStart(context: Context?) {
            context?.startActivity(Intent(context, HowUseActivity::class.java))
        }
    }
}
