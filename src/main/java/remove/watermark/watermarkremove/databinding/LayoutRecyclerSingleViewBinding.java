package remove.watermark.watermarkremove.databinding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

/**
 * Holds two views handed in by the caller. Nothing is looked up or null-checked here, so the
 * caller must pass views it has already found.
 */
public final class LayoutRecyclerSingleViewBinding implements ViewBinding {
    public final ConstraintLayout rootLayout;

    public final RecyclerView recyclerView;

    public LayoutRecyclerSingleViewBinding(ConstraintLayout rootLayout, RecyclerView recyclerView) {
        this.rootLayout = rootLayout;
        this.recyclerView = recyclerView;
    }

    @Override
    public View getRoot() {
        return rootLayout;
    }
}
