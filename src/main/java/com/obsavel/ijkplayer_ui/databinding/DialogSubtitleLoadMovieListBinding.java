/*
 * Implements ViewBinding with no fields, and its getRoot returns null rather than a view.
 */
package com.obsavel.ijkplayer_ui.databinding;

import android.view.View;

import androidx.viewbinding.ViewBinding;

public final class DialogSubtitleLoadMovieListBinding implements ViewBinding {

    @Override
    public View getRoot() {
        return null;
    }
}
