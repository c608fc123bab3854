package remove.watermark.watermarkremove.databinding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

/**
 * Download record list binding with its RecyclerView and swipe-to-refresh wrapper.
 */
public final class FragmentDownloadRecordBinding implements ViewBinding {
  public final ConstraintLayout rootLayout;

  public final RecyclerView recyclerView;

  public final SwipeRefreshLayout swipeRefreshLayout;

  /**
   * The third argument, layoutSwipeRefresh, is stored as swipeRefreshLayout.
   */
  public FragmentDownloadRecordBinding(ConstraintLayout rootLayout, RecyclerView recyclerView,
      SwipeRefreshLayout layoutSwipeRefresh) {
    this.rootLayout = rootLayout;
    this.recyclerView = recyclerView;
    this.swipeRefreshLayout = layoutSwipeRefresh;
  }

  @Override
  public final View getRoot() {
    return rootLayout;
  }
}
