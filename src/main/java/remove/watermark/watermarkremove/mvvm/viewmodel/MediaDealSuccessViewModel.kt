/*
 * Loads the details of one media file by path for the screen shown after processing, and exposes
 * them through videoFileData. The work runs in a ViewModelLauncher block with error and complete
 * handlers, and the complete handler sets loadingState back to IdleState.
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
import logging.AppLog

class MediaDealSuccessViewModel : BaseViewModel() {

    val tag = "MediaDealSuccessViewModel"

    /**
     * Holds the last loaded file. It stays unset until a load with a non-null context finishes its
     * block.
     */
    val videoFileData = MutableLiveData<VideoFileData>()

    fun loadVideoFileData(context: Context?, filePath: String) {
        // A null context returns before launching, so neither videoFileData nor loadingState
        // changes.
        if (context == null) {
            return
        }
        // The block sets LiveData through value rather than postValue, which LiveData allows only
        // on the main thread, so the launcher must run this block there.
        ViewModelLauncher.launch(
            this@MediaDealSuccessViewModel,
            block = {
                if (true) {
                    j_2.showLoading(loadingState)
                }
                AppLog.d(tag, "dddd-------MediaDealSuccessViewModel-----filePath:$filePath")
                val localVideoFileData = MediaRemoteRepository.getVideoFileData(context, filePath, true)
                AppLog.d(tag, "dddd-------MediaDealSuccessViewModel-----videoFileData:$localVideoFileData")
                videoFileData.value = localVideoFileData
            },
            error = {
                j_2.markFailed(loadingState)
            },
            complete = {
                loadingState.value = IdleState()
            }
        )
    }
}
