/*
 * Binds LanguageSelectBean items to list rows, showing each language name next to a checkbox that
 * mirrors isChecked. convert only copies the bean's flag into the checkbox and sets no listener,
 * so changing the selection means updating the beans and refreshing the adapter.
 */
package com.obsavel.ijkplayer_ui.adapter

import android.widget.CheckBox
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.obsavel.ijkplayer_ui.bean.LanguageSelectBean
import remove.picture.video.watermark.watermarkremove.R

class SubtitleLanguageAdapter(layoutId: Int, data: MutableList<LanguageSelectBean>?) :
    BaseQuickAdapter<LanguageSelectBean, BaseViewHolder>(layoutId, data) {


    override fun convert(holder: BaseViewHolder, item: LanguageSelectBean) {
        holder.itemView.findViewById<TextView>(R.id.tvItemDialogSubtitleLanguage).text =
            item.languageName
        holder.itemView.findViewById<CheckBox>(R.id.cbItemDialogSubtitleLanguage).isChecked =
            item.isChecked
    }

}
