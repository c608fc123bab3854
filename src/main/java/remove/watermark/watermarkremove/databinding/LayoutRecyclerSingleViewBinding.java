/*
 * Inflates a layout with one RecyclerView, optionally attaches it to a parent, and wraps the root
 * and the list. If the list view is missing, construction stops with a NullPointerException that
 * names its resource id.
 */
package remove.watermark.watermarkremove.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import remove.picture.video.watermark.watermarkremove.R;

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

    public static LayoutRecyclerSingleViewBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // Inflating unattached still lets parent supply layout params. Attaching happens before
        // the lookup, so a failed lookup leaves root already added to parent, and parent must be
        // non-null when attachToParent is true.
        View root = inflater.inflate(R.layout.layout_recycler_single_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        RecyclerView recyclerView = ViewBindings.findChildViewById(root, R.id.rvRecyclerView);
        if (recyclerView == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + root.getResources().getResourceName(R.id.rvRecyclerView));
        }
        // The layout's top view must be a ConstraintLayout, or this cast throws
        // ClassCastException.
        return new LayoutRecyclerSingleViewBinding((ConstraintLayout) root, recyclerView);
    }
}
