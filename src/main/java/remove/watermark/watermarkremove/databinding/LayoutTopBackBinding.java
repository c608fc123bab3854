package remove.watermark.watermarkremove.databinding;

import android.view.View;

import androidx.viewbinding.ViewBinding;

/**
 * Declares no view fields, so nothing from the layout is reachable through it.
 */
public final class LayoutTopBackBinding implements ViewBinding {
    @Override
    public View getRoot() {
        return null;
    }
}
