/*
 * Holds one RecyclerView item view with no extra bindings or state.
 */
package com.obsavel.ijkplayer_ui;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class MyViewHolder extends RecyclerView.ViewHolder {

    public MyViewHolder(View view) {
        super(view);
    }
}
