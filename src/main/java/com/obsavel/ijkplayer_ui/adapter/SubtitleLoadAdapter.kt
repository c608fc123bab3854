/*
 * Binds opensub4j MovieInfo search results to list rows, showing only each movie's title; the
 * layout passed in must contain the tvItemDialogSubtitleLoadList TextView.
 */
package com.obsavel.ijkplayer_ui.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.github.wtekiela.opensub4j.response.MovieInfo
import remove.picture.video.watermark.watermarkremove.R

class SubtitleLoadAdapter(layoutId: Int, data: MutableList<MovieInfo>?) :
    BaseQuickAdapter<MovieInfo, BaseViewHolder>(layoutId, data) {

    override fun convert(holder: BaseViewHolder, item: MovieInfo) {
        holder.itemView.findViewById<TextView>(R.id.tvItemDialogSubtitleLoadList).text = item.title
    }
}
