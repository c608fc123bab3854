/*
 * Bridges LiveData updates to two fragments, and kind selects both the fragment cast and the value
 * type. Kind 0 expects a RecordFragment and a list of RecordBean. Any other kind expects a
 * SettingFragment and a ResponseBean feedback result.
 */
package remove.watermark.watermarkremove.mvvm.ui.fragment

import androidx.lifecycle.Observer
import debug.DebugLogger
import remove.picture.video.watermark.watermarkremove.R
import remove.watermark.maincomponent.base.BaseFragment
import remove.watermark.maincomponent.util.CommonUtils
import remove.watermark.watermarkremove.mvvm.model.bean.RecordBean
import remove.watermark.watermarkremove.mvvm.model.bean.ResponseBean

class RecordSettingObserver(
    private val fragment: BaseFragment,
    private val kind: Int
) : Observer<Any?> {

    override fun onChanged(value: Any?) {
        when (kind) {
            0 -> {
                // Requires a non-null list, since the cast is to a non-null type. The list
                // replaces datas in place, the refresh indicator stops, and setupAdapter runs
                // before notifyDataSetChanged.
                val allRecord = value as List<RecordBean>
                val recordFragment = fragment as RecordFragment
                recordFragment.datas.clear()
                recordFragment.datas.addAll(allRecord)
                recordFragment.binding.swipeRefreshLayout.isRefreshing = false
                recordFragment.setupAdapter()
                recordFragment.adapter?.notifyDataSetChanged()
            }
            else -> {
                val responseBean = value as ResponseBean?
                val settingFragment = fragment as SettingFragment
                // Only a retCode of 1 counts as success; a null response, a null retCode or any
                // other value shows the failure toast. On success the flag is written before
                // updateFeedbackState runs.
                if (responseBean != null
                    && responseBean.retCode != null
                    && responseBean.retCode == 1
                ) {
                    CommonUtils.saveInt(
                        settingFragment.context,
                        1,
                        "is_feed_back_confirm_current_day"
                    )
                    DebugLogger.toastShow(R.string.str_feedback_succeed)
                    settingFragment.updateFeedbackState()
                } else {
                    DebugLogger.toastShow(R.string.str_feedback_fail)
                }
            }
        }
    }
}
