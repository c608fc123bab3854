/*
 * Binds fragment_download_record: a ConstraintLayout root holding a RecyclerView and a
 * SwipeRefreshLayout, both found by id when inflate runs.
 */
package remove.watermark.watermarkremove.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import remove.picture.video.watermark.watermarkremove.R;

public final class FragmentDownloadRecordBinding implements ViewBinding {
  public final ConstraintLayout rootLayout;

  public final RecyclerView recyclerView;

  public final SwipeRefreshLayout swipeRefreshLayout;

  /**
   * The third parameter is named layoutSwipeRefresh but goes into the swipeRefreshLayout field.
   * The two child views have different types, so mixing up the argument order fails at compile
   * time.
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

  public static FragmentDownloadRecordBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Inflated against parent for its layout params but not attached; attachToParent then adds it,
    // which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_download_record, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return new FragmentDownloadRecordBinding((ConstraintLayout) root,
        root.findViewById(R.id.recyclerView), root.findViewById(R.id.swipeRefreshLayout));
  }
}
