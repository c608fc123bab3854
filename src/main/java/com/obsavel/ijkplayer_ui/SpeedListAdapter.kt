/*
 * Lists playback speed options. It marks the row whose value equals currentSpeed and hands each
 * row click to a MultiClickListener built from this adapter, the row's item, its position and 0.
 */
package com.obsavel.ijkplayer_ui

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.privacysandbox.ads.adservices.java.internal.a_2
import androidx.recyclerview.widget.RecyclerView
import com.obsavel.ijkplayer_ui.bean.SpeedData
import app.listeners.MultiClickListener
import remove.picture.video.watermark.watermarkremove.R

class SpeedListAdapter(
    @JvmField val speeds: ArrayList<SpeedData>,
    @JvmField var currentSpeed: Float
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    @JvmField var listener: a_2? = null

    override fun getItemCount(): Int {
        return speeds.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only ever returns MyViewHolder.
        val gruviHolder = holder as MyViewHolder
        val speedData = speeds[position]
        val tvSpeedName = gruviHolder.itemView.findViewById<TextView>(R.id.tvSpeedName)
        tvSpeedName.text = speedData.name
        val tvSpeedChoose = gruviHolder.itemView.findViewById<TextView>(R.id.tvSpeedChoose)
        // This uses exact float equality: a row valued 1.0f is marked only when currentSpeed is
        // exactly 1.0f. A new currentSpeed shows only on rows bound again afterwards.
        tvSpeedChoose.isSelected = speedData.value == currentSpeed
        gruviHolder.itemView.setOnClickListener(MultiClickListener(this, speedData, position, 0))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context).inflate(R.layout.item_speed, parent, false)
        return MyViewHolder(inflater)
    }
}
