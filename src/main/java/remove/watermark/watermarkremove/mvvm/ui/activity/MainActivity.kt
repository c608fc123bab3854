package remove.watermark.watermarkremove.mvvm.ui.activity

import android.os.Bundle
import remove.watermark.maincomponent.base.BaseActivity
import remove.watermark.watermarkremove.databinding.ActivityMainBinding

/** Home screen: the entries to the app's jobs. */
class MainActivity : BaseActivity() {
    lateinit var binding: ActivityMainBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)
    }
}
