/*
 * Inflates the fragment_photo layout and looks up its views once, keeping them in final fields so
 * callers need no further findViewById calls. The layout's root must be a FrameLayout and every id
 * must be present, or creation fails at once.
 */
package com.obsavel.ijkplayer_ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import remove.picture.video.watermark.watermarkremove.R;

/**
 * One photo page of the viewer (fragment_photo): the photo and a toolbar with back, title,
 * download-record, download, share and collect buttons.
 */
public final class FragmentPhotoBinding implements ViewBinding {
  public final FrameLayout rootLayout;

  public final ImageView photoView;

  public final RelativeLayout toolbarLayout;

  public final ImageView ivPhotoBack;

  public final TextView tvPhotoTitle;

  public final ImageView ivPhotoDownloadRecord;

  public final ImageView ivPhotoDownload;

  public final ImageView ivPhotoShare;

  public final ImageView ivVideoCollection;

  private FragmentPhotoBinding(FrameLayout rootLayout) {
    this.rootLayout = rootLayout;
    // Each lookup goes through required, so a layout missing any of these ids throws here and not
    // at first use.
    this.photoView = required(rootLayout, R.id.photoView);
    this.toolbarLayout = required(rootLayout, R.id.toolbarLayout);
    this.ivPhotoBack = required(rootLayout, R.id.ivPhotoBack);
    this.tvPhotoTitle = required(rootLayout, R.id.tvPhotoTitle);
    this.ivPhotoDownloadRecord = required(rootLayout, R.id.ivPhotoDownloadRecord);
    this.ivPhotoDownload = required(rootLayout, R.id.ivPhotoDownload);
    this.ivPhotoShare = required(rootLayout, R.id.ivPhotoShare);
    this.ivVideoCollection = required(rootLayout, R.id.ivVideoCollection);
  }

  @Override
  public final View getRoot() {
    return rootLayout;
  }

  public static FragmentPhotoBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Inflated against the parent without attaching, so the root gets the parent's kind of layout
    // params, then added by hand only when asked; attaching in inflate would return the parent
    // instead of the root.
    View root = inflater.inflate(R.layout.fragment_photo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return new FragmentPhotoBinding((FrameLayout) root);
  }

  private static <T extends View> T required(View root, int id) {
    T view = ViewBindings.findChildViewById(root, id);
    if (view == null) {
      // The message names the missing view by its resource name, built from the id.
      throw new NullPointerException("Missing required view with ID: "
          + root.getResources().getResourceName(id));
    }
    return view;
  }
}
