/*
 * Fetches remote settings and sends user data through MediaRemoteRepository, each call wrapped in
 * ViewModelLauncher.launch with block, error and finish callbacks. The main path,
 * getShuffleAdType, loads the ad traffic configuration, caches it as JSON in shared preferences,
 * merges it with the AppsFlyer usage record to keep the local "remove_count" quota, and copies ad
 * timing values into AdIntervalConfig. Calls that show progress use the inherited loading state
 * and set it back to IdleState when they finish. The other methods fetch an upload token, send
 * feedback into feedBackResult, or report the image count, and they log their results.
 */
package remove.watermark.watermarkremove.mvvm.viewmodel

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData
import com.google.firebase.crashlytics.internal.common.j_2
import com.google.gson.Gson
import eventbus.AppEventBus
import logging.AppLog
import remove.watermark.maincomponent.base.BaseViewModel
import remove.watermark.maincomponent.base.IdleState
import remove.watermark.maincomponent.base.ViewModelLauncher
import remove.watermark.maincomponent.util.CommonUtils
import remove.watermark.maincomponent.util.CommonUtils as SharedPrefUtils
import remove.watermark.watermarkremove.ads.bean.ShuffleAdResponse
import remove.watermark.watermarkremove.ads.utils.AdIntervalConfig
import remove.watermark.watermarkremove.mvvm.model.MediaRemoteRepository
import remove.watermark.watermarkremove.mvvm.model.getAppsflyer
import remove.watermark.watermarkremove.mvvm.model.getNewUserInfo
import remove.watermark.watermarkremove.mvvm.model.getShuffleAdType
import remove.watermark.watermarkremove.mvvm.model.getUploadToken
import remove.watermark.watermarkremove.mvvm.model.sendFeedBack
import remove.watermark.watermarkremove.mvvm.model.upAppsflyerById
import remove.watermark.watermarkremove.mvvm.model.upImgNumberById
import remove.watermark.watermarkremove.mvvm.model.upStartTimeById
import remove.watermark.watermarkremove.mvvm.model.bean.NewUserInfoResponse
import remove.watermark.watermarkremove.mvvm.model.bean.ResponseBean
import remove.watermark.watermarkremove.mvvm.model.bean.UploadTokenResponse

/**
 * Extends BaseViewModel, which provides the loading state used by getShuffleAdType and
 * sendFeedBack.
 */
class NetViewModel : BaseViewModel() {
    /**
     * Holds the feedback response, which can be null, for observers; it is written only by
     * sendFeedBack.
     */
    val feedBackResult = MutableLiveData<ResponseBean?>()
    val uploadResult = MutableLiveData<Any?>()

    /**
     * Returns silently when there is no activity or no network, so callers get neither a loading
     * state nor the event posted at the end.
     */
    fun getShuffleAdType(activity: FragmentActivity?, isShowLoading: Boolean = false) {
        if (activity == null) return
        // The network check happens before launch, so no loading state is shown when offline.
        if (!CommonUtils.isNetworkAvailable(activity)) return
        ViewModelLauncher.launch(this, _block = {
            AppLog.d("getShuffleAdType---start")
            if (isShowLoading) {
                // The loading indicator is shown only when the caller asks for it, while the
                // IdleState reset in onFinish runs in every case.
                loading?.let { j_2.showLoading(it) }
            }
            val hasKey = SharedPrefUtils.contains(activity, "remove_count_resource")
            //本地没有次数记录时视为新用户，先请求新用户接口
            if (!hasKey) {
                AppLog.d("getShuffleAdType-----getNewUserInfo-")
                // A missing "remove_count_resource" key marks a new user. This fetch runs as its
                // own launch with empty handlers, so its errors never reach the outer onError.
                ViewModelLauncher.launch(this@NetViewModel, _block = {
                    val newUserInfo: NewUserInfoResponse? =
                        MediaRemoteRepository.getNewUserInfo(activity)
                    if (newUserInfo != null && newUserInfo.status == "success") {
                        // The new-user info is cached only when its status is "success".
                        CommonUtils.saveString(activity, "new_user_info", Gson().toJson(newUserInfo))
                    }
                    AppLog.d("----------getNewUserInfo----------$newUserInfo")
                }, _onError = {
                }, _onFinish = {
                })
            }
            var adsByShuffleResponse: ShuffleAdResponse? =
                MediaRemoteRepository.getShuffleAdType(activity)
            val appsFlyerResponse = MediaRemoteRepository.getAppsflyer(activity)
            AppLog.d("----------getShuffleAdType-获取流量配比---------$adsByShuffleResponse")
            AppLog.d("----------getShuffleAdType-获取流量配比--appsFlyerResponse-------$appsFlyerResponse")
            if (adsByShuffleResponse != null) {
                // Successful responses overwrite the cached JSON, so later offline runs fall back
                // to the last good configuration.
                CommonUtils.saveString(activity, "shuffle_ad_type", Gson().toJson(adsByShuffleResponse))
            } else {
                // When the request returns null, the cached JSON is used instead. If that also
                // gives null, the whole quota block below is skipped.
                val localData = CommonUtils.getStringPref(activity, "shuffle_ad_type")
                adsByShuffleResponse = Gson().fromJson(localData, ShuffleAdResponse::class.java)
            }
            if (adsByShuffleResponse != null && appsFlyerResponse != null) {
                // Saving "remove_count_resource" here sets the key that the new-user check above
                // reads, so this path stops being taken after the first complete run.
                CommonUtils.saveInt(activity, adsByShuffleResponse.ad_unlock_count_number, "ad_unlock_count")
                CommonUtils.saveInt(activity, adsByShuffleResponse.remove_count_number, "remove_count_resource")

                // The limit is 86,400,000, which is one day if both timestamps are in
                // milliseconds.
                if (appsFlyerResponse.currentTime - appsFlyerResponse.startTime > 24 * 60 * 60 * 1000) {
                    var removeCount = SharedPrefUtils.getInt(activity, "remove_count", 0)
                    AppLog.d(
                        "----------getShuffleAdType-超过一天" + "---removeCount------$removeCount" + "----imgNumber:" + appsFlyerResponse.imgNumber
                    )
                    // The start time is only moved when local uses are still left after the server
                    // count. For example, removeCount 3 and imgNumber 1 give 2, so the start time
                    // is updated. With removeCount 1 and imgNumber 1 the result is 0, so the
                    // record is updated and the quota is reset.
                    if (removeCount - appsFlyerResponse.imgNumber > 0) {
                        ViewModelLauncher.launch(this@NetViewModel, _block = {
                            val upStartTimeById = MediaRemoteRepository.upStartTimeById(activity)
                            AppLog.d("----------upStartTimeById----------$upStartTimeById")
                        }, _onError = {
                        }, _onFinish = {
                        })
                        AppLog.d("----------getShuffleAdType-更新起始时间---statusResponse------")
                    } else {
                        ViewModelLauncher.launch(this@NetViewModel, _block = {
                            val upStartTimeById = MediaRemoteRepository.upAppsflyerById(activity)
                            AppLog.d("----------upAppsflyerById----------$upStartTimeById")
                        }, _onError = {
                        }, _onFinish = {
                        })
                        // Resets the local quota to the full server allowance.
                        CommonUtils.saveInt(activity, adsByShuffleResponse.remove_count_number, "remove_count")
                        AppLog.d("----------getShuffleAdType-重置照片数量---statusResponse------" + Unit)
                    }
                } else {
                    AppLog.d("----------getShuffleAdType-未超过一天" + "------imgNumber:" + appsFlyerResponse.imgNumber)
                    // Within a day, the local quota is set up only once, when "remove_count" does
                    // not exist yet.
                    var hasKey = SharedPrefUtils.contains(activity, "remove_count")
                    if (!hasKey) {
                        // For example, an allowance of 5 with 2 images used gives 3. With 6 used
                        // the result is -1, so 0 is stored.
                        val removeNumber = adsByShuffleResponse.remove_count_number - appsFlyerResponse.imgNumber
                        if (removeNumber <= 0) {
                            AppLog.d("----------getShuffleAdType-重新保存本地数据为0次（服务器免费次数小于等于已使用次数）---------")
                            CommonUtils.saveInt(activity, 0, "remove_count")
                        } else {
                            CommonUtils.saveInt(activity, removeNumber, "remove_count")
                            AppLog.d("----------getShuffleAdType-保存本地数据" + "---removeCount------$removeNumber")
                        }
                    }

                }
                // These timing values are copied only when both responses exist. Otherwise
                // AdIntervalConfig keeps its earlier values.
                AdIntervalConfig.interTime = adsByShuffleResponse.ad_inter_time
                AdIntervalConfig.interTimeNumber = adsByShuffleResponse.ad_inter_time_number
                AdIntervalConfig.openTime = adsByShuffleResponse.ad_open_time
                AdIntervalConfig.openTimeNumber = adsByShuffleResponse.ad_open_time_number
            }
            j_2.postEvent(
                10024, null, AppEventBus.getDefault()
            )
        }, _onError = {
            j_2.markFailed(loading)
        }, _onFinish = {
            loading.setValue(IdleState())
        })
    }


    /**
     * Fetches the AppsFlyer record and only logs it; the result is neither stored nor returned.
     */
    private fun getAppsflyer(activity: FragmentActivity) {
        ViewModelLauncher.launch(this, _block = {
            val appsFlyerResponse = MediaRemoteRepository.getAppsflyer(activity)
            AppLog.d("----------getAppsflyer----------$appsFlyerResponse")
        }, _onError = {
        }, _onFinish = {
        })
    }

    /**
     * Does not check the network first. A null token leaves any earlier "upload_token_msg"
     * unchanged.
     */
    fun getUploadToken(activity: FragmentActivity?) {
        if (activity == null) return
        ViewModelLauncher.launch(this, _block = {
            AppLog.d("getUploadToken")
            var adsByShuffleResponse: UploadTokenResponse? =
                MediaRemoteRepository.getUploadToken(activity)
            AppLog.d("----------getUploadToken-获取上传token---------$adsByShuffleResponse")
            if (adsByShuffleResponse != null) {
                AppLog.d("----------getUploadToken-获取上传token---------$adsByShuffleResponse")
                // The token is stored as Gson JSON under "upload_token_msg".
                val localData = Gson().toJson(adsByShuffleResponse)
                SharedPrefUtils.saveString(activity, "upload_token_msg", localData)
            }

        }, _onError = {
        }, _onFinish = {
        })
    }

    /**
     * Any errors go to onError, so on failure feedBackResult is not updated.
     */
    fun sendFeedBack(activity: FragmentActivity?, content: String) {
        if (activity == null) return
        ViewModelLauncher.launch(this, _block = {
            loading?.let { j_2.showLoading(it) }
            val responseBean = MediaRemoteRepository.sendFeedBack(content, activity)
            feedBackResult.value = responseBean
        }, _onError = {
            j_2.markFailed(loading)
        }, _onFinish = {
            loading.setValue(IdleState())
        })
    }

    /**
     * Sends the image-count update and only logs the status. Errors are ignored by the empty
     * handlers.
     */
    fun upImgNumberById(activity: FragmentActivity?) {
        if (activity == null) return
        ViewModelLauncher.launch(this, _block = {
            val statusResponse = MediaRemoteRepository.upImgNumberById(activity)
            AppLog.d("----------upImgNumberById----------$statusResponse")
        }, _onError = {
        }, _onFinish = {
        })
    }
}
