/*
 * Loads details of one media file at filePath and publishes them to videoData. Resolution and
 * duration are included when the caller asks for them. The work runs through ViewModelLauncher,
 * which gets a failure block and a final block that resets state to IdleState.
 */
package remove.watermark.watermarkremove.mvvm.viewmodel

import android.content.Context
import androidx.lifecycle.MutableLiveData
import com.google.firebase.crashlytics.internal.common.j_2
import com.obsavel.ijkplayer_ui.bean.VideoFileData
import remove.watermark.maincomponent.base.BaseViewModel
import remove.watermark.maincomponent.base.IdleState
import remove.watermark.maincomponent.base.ViewModelLauncher
import remove.watermark.watermarkremove.mvvm.model.MediaRemoteRepository

class PhotoDealSuccessViewModel : BaseViewModel() {
    val videoData = MutableLiveData<VideoFileData>()
    fun getVideoFileData(
        isShowLoading: Boolean,
        context: Context,
        filePath: String,
        isNeedResolutionAndDuration: Boolean
    ) {
        ViewModelLauncher.launch(this, {
            if (isShowLoading) {
                state?.let { j_2.showLoading(it) }
            }
            val data =
                MediaRemoteRepository.getVideoFileData(context, filePath, isNeedResolutionAndDuration)
            // LiveData.setValue must run on the main thread, so this line relies on the launched
            // block running there.
            videoData.value = data
        }, {
            j_2.markFailed(state)
        }, {
            state.value = IdleState()
        })
    }
}
