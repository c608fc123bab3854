/*
 * Doodle view that calls back into its EditPhotoActivity after items are added or removed. The
 * activity can then refresh its undo and redo controls and pass its doodle view to the view model.
 */
package remove.watermark.watermarkremove.mvvm.ui.activity;

import android.content.Context;
import android.graphics.Bitmap;

import cn.hzw.doodle.IDoodleListener;
import cn.hzw.doodle.DoodleView;
import cn.hzw.doodle.core.IDoodleItem;

public final class PhotoDoodleView extends DoodleView {

   public final EditPhotoActivity activity;

   public PhotoDoodleView(EditPhotoActivity activity, Context context, Bitmap bitmap, IDoodleListener callback) {
      super(context, bitmap, true, callback);
      this.activity = activity;
   }

   @Override
   public final void addItem(IDoodleItem item) {
      super.addItem(item);
      EditPhotoActivity editActivity = this.activity;
      // A new item empties the redo list before the controls are refreshed, so redo is no longer
      // offered after the addition.
      editActivity.redoItems.clear();
      editActivity.refreshUndoRedoState();
   }

   @Override
   public final void addItemInner(IDoodleItem item) {
      super.addItemInner(item);
      EditPhotoActivity editActivity = this.activity;
      editActivity.refreshUndoRedoState();
      // The view model receives the activity's doodleView field, not necessarily this instance.
      editActivity.getViewModel().updateDoodle(editActivity.doodleView);
   }

   @Override
   public final void removeItem(IDoodleItem item) {
      super.removeItem(item);
      EditPhotoActivity editActivity = this.activity;
      editActivity.refreshUndoRedoState();
      // The same refresh and update run after a removal, so undo state and the view model follow
      // both directions.
      editActivity.getViewModel().updateDoodle(editActivity.doodleView);
   }
}
