/*
 * RecyclerView holder that keeps a view binding and uses the binding's root as its item view.
 */
package remove.watermark.watermarkremove.util;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

public final class MyViewHolder extends RecyclerView.ViewHolder {
    public final ViewBinding binding;

    public MyViewHolder(ViewBinding binding) {
        super(binding.getRoot());
        this.binding = binding;
    }
}
