package l8

import android.view.View
import remove.watermark.watermarkremove.mvvm.model.bean.RecordBean
import remove.watermark.watermarkremove.mvvm.ui.adapter.HistoryAdapter

/**
 * Click on a control of a my-studio row (code 0 rename, 1 share, 2 more, 3 image): hands the
 * tapped view, the row's position and its record to the adapter's listener, which tells the
 * controls apart by view id.
 */
class ItemClickListener(
    private val adapter: HistoryAdapter,
    private val position: Int,
    private val item: RecordBean,
    private val code: Int
) : View.OnClickListener {
    /**
     * position is the one captured when the row was bound, so it can differ from the row's place
     * after the list changes.
     */
    override fun onClick(v: View) {
        adapter.listener.onRecordItemClick(v, position, item)
    }
}
