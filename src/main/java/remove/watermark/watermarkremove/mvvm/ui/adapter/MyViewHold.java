package remove.watermark.watermarkremove.mvvm.ui.adapter;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;

public final class MyViewHold extends BaseViewHolder {
    /**
     * Built with no item view; only code in this package can construct it.
     */
    protected MyViewHold() {
        super(null);
    }
}
