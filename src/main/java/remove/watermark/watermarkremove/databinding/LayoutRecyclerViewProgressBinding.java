/*
 * Inflates a layout holding a progress wheel, a RecyclerView and a SwipeRefreshLayout, and wraps
 * them with their ConstraintLayout root. inflate never attaches the result to parent, so the
 * caller adds getRoot to a container itself.
 */
package remove.watermark.watermarkremove.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import remove.picture.video.watermark.watermarkremove.R;
import remove.watermark.watermarkremove.widget.ProgressWheel;

public final class LayoutRecyclerViewProgressBinding implements ViewBinding {
    public final ConstraintLayout rootLayout;

    public final ProgressWheel progressWheel;

    public final RecyclerView recyclerView;

    public final SwipeRefreshLayout refreshLayout;

    /**
     * Keeps the four views exactly as passed with no null checks; only inflate verifies that they
     * exist.
     */
    public LayoutRecyclerViewProgressBinding(ConstraintLayout rootLayout, ProgressWheel progressWheel,
            RecyclerView recyclerView, SwipeRefreshLayout refreshLayout) {
        this.rootLayout = rootLayout;
        this.progressWheel = progressWheel;
        this.recyclerView = recyclerView;
        this.refreshLayout = refreshLayout;
    }

    @Override
    public View getRoot() {
        return rootLayout;
    }

    /**
     * parent is used only to derive layout params for root, because the attach flag is fixed to
     * false.
     */
    public static LayoutRecyclerViewProgressBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        View root = inflater.inflate(R.layout.layout_recycler_view_progress, parent, false);
        // Lookups run in field order and the first missing id throws, so the message names only
        // that view even if later ones are also absent.
        ProgressWheel progressWheel = ViewBindings.findChildViewById(root, R.id.pwRecyclerViewProgress);
        if (progressWheel == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + root.getResources().getResourceName(R.id.pwRecyclerViewProgress));
        }
        RecyclerView recyclerView = ViewBindings.findChildViewById(root, R.id.rvRecyclerView);
        if (recyclerView == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + root.getResources().getResourceName(R.id.rvRecyclerView));
        }
        SwipeRefreshLayout refreshLayout = ViewBindings.findChildViewById(root, R.id.srlRefresh);
        if (refreshLayout == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + root.getResources().getResourceName(R.id.srlRefresh));
        }
        // The layout's top view must be a ConstraintLayout, otherwise this cast throws
        // ClassCastException.
        return new LayoutRecyclerViewProgressBinding((ConstraintLayout) root, progressWheel, recyclerView, refreshLayout);
    }
}
