/*
 * Wires only the shared top bar: back finishes the screen and the title is set to the settings
 * string. The entries come from the layout's own content below that bar.
 */
package remove.watermark.watermarkremove.mvvm.ui.activity

import android.os.Bundle
import remove.picture.video.watermark.watermarkremove.R
import remove.watermark.maincomponent.base.BaseActivity
import remove.watermark.watermarkremove.databinding.ActivitySettingBinding

/** The settings screen: the top bar over SettingFragment, which holds the entries. */
class SettingActivity : BaseActivity() {
    lateinit var binding: ActivitySettingBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySettingBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.layoutTopCommon.backButton.setOnClickListener { finish() }
        binding.layoutTopCommon.titleText.setText(R.string.str_setting)
    }
}
