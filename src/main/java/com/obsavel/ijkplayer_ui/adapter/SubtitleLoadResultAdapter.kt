/*
 * Shows each opensub4j SubtitleInfo as one line of text: the file name, a space, and then the
 * language, with only the language drawn in the color_3d3d3d color.
 */
package com.obsavel.ijkplayer_ui.adapter

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.github.wtekiela.opensub4j.response.SubtitleInfo
import remove.picture.video.watermark.watermarkremove.R

class SubtitleLoadResultAdapter(layoutId: Int, data: MutableList<SubtitleInfo>?) :
    BaseQuickAdapter<SubtitleInfo, BaseViewHolder>(layoutId, data) {

    override fun convert(holder: BaseViewHolder, item: SubtitleInfo) {
        val length = item.fileName.length
        val length1 = item.language.length
        val spanStr = SpannableStringBuilder()
            .append(item.fileName)
            .append(" ")
            .append(item.language)
        // The span starts just after the space and covers exactly the language text. For example,
        // "a.srt" (5) plus "eng" (3) gives the span 6 to 9. With the exclusive flags, text typed
        // at either edge is not colored.
        spanStr.setSpan(
            ForegroundColorSpan(ContextCompat.getColor(holder.itemView.context, R.color.color_3d3d3d)),
            length + 1,
            length + length1 + 1,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        holder.itemView.findViewById<TextView>(R.id.tvItemDialogSubtitleLoadResultList).text =
            spanStr
    }

}
