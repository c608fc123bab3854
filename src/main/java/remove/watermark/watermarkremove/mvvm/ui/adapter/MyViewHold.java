package remove.watermark.watermarkremove.mvvm.ui.adapter;

import android.view.View;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;

public final class MyViewHold extends BaseViewHolder {
    /**
     * Holds the given item view; only code in this package can construct it.
     */
    protected MyViewHold(View view) {
        super(view);
    }
}
