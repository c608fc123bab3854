/*
 * Inflates the studio screen and gathers its title bar controls, the selection bar with cancel,
 * count, select-all and delete, and the tab layout with its custom pager. inflate resolves every
 * view with findViewById under the new root and passes them to the public constructor, which only
 * stores them without checks.
 */
package remove.watermark.watermarkremove.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.google.android.material.tabs.TabLayout;

import remove.picture.video.watermark.watermarkremove.R;
import remove.watermark.watermarkremove.widget.CustomViewPager;

/**
 * Binding of activity_record (my studio): title bar, select-mode bar, tabs and pager.
 */
public final class ActivityRecordBinding implements ViewBinding {
  public final LinearLayout rootLayout;

  public final TextView tvRecordBack;

  public final TextView tvRecordSelect;

  public final LinearLayout llRecordSelect;

  public final TextView tvRecordCancel;

  public final TextView tvRecordSelectNum;

  public final TextView tvRecordSelectAll;

  public final TextView tvRecordDelete;

  public final TabLayout tabLayout;

  public final CustomViewPager viewPager;

  public ActivityRecordBinding(LinearLayout rootLayout, TextView tvRecordBack,
      TextView tvRecordSelect, LinearLayout llRecordSelect,
      TextView tvRecordCancel, TextView tvRecordSelectNum, TextView tvRecordSelectAll,
      TextView tvRecordDelete, TabLayout tabLayout, CustomViewPager viewPager) {
    this.rootLayout = rootLayout;
    this.tvRecordBack = tvRecordBack;
    this.tvRecordSelect = tvRecordSelect;
    this.llRecordSelect = llRecordSelect;
    this.tvRecordCancel = tvRecordCancel;
    this.tvRecordSelectNum = tvRecordSelectNum;
    this.tvRecordSelectAll = tvRecordSelectAll;
    this.tvRecordDelete = tvRecordDelete;
    this.tabLayout = tabLayout;
    this.viewPager = viewPager;
  }

  @Override
  public final View getRoot() {
    return rootLayout;
  }

  public static ActivityRecordBinding inflate(LayoutInflater inflater) {
    // With a null parent the root keeps no layout_ parameters until attached; the LinearLayout
    // cast throws ClassCastException if the layout's root is another type.
    View root = inflater.inflate(R.layout.activity_record, null, false);
    // None of these lookups is checked: an id absent from activity_record yields a null field,
    // which only shows up as a NullPointerException when that field is first used.
    return new ActivityRecordBinding((LinearLayout) root, root.findViewById(R.id.tvRecordBack),
        root.findViewById(R.id.tvRecordSelect),
        root.findViewById(R.id.llRecordSelect), root.findViewById(R.id.tvRecordCancel),
        root.findViewById(R.id.tvRecordSelectNum), root.findViewById(R.id.tvRecordSelectAll),
        root.findViewById(R.id.tvRecordDelete),
        root.findViewById(R.id.tabLayout), root.findViewById(R.id.viewPager));
  }
}
