/*
 * Fetches the RecordBean list for a media type from MediaRemoteRepository and publishes it to
 * mediaList. Unlike the other loaders here, it passes no loading, failure or final-state blocks to
 * ViewModelLauncher.
 */
package remove.watermark.watermarkremove.mvvm.viewmodel

import android.content.Context
import androidx.lifecycle.MutableLiveData
import remove.watermark.maincomponent.base.BaseViewModel
import remove.watermark.maincomponent.base.ViewModelLauncher
import remove.watermark.watermarkremove.mvvm.model.MediaRemoteRepository
import remove.watermark.watermarkremove.mvvm.model.bean.RecordBean

class RecordViewModel : BaseViewModel() {
    val mediaList = MutableLiveData<List<RecordBean>>()
    fun getData(context: Context, mediaType: Int) {
        ViewModelLauncher.launch(this) {
            val data = MediaRemoteRepository.getData(mediaType, context)
            mediaList.value = data
        }
    }

}
