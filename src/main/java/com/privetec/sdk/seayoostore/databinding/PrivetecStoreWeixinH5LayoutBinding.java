/*
 * Binds the weixin H5 layout, whose root LinearLayout holds a close icon, a load tip text and a
 * WebView. inflate builds the tree and calls bind. bind finds the three children in order and
 * returns the binding, or throws a NullPointerException naming the first one it could not find.
 */
package com.privetec.sdk.seayoostore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.privetec.sdk.seayoostore.R;

/**
 * Holds the close icon, load tip and WebView of privetec_store_weixin_h5_layout. All three are
 * non-null once bind returns.
 */
public final class PrivetecStoreWeixinH5LayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final TextView loadTip;

  /**
   * This is the layout's own WebView instance; the binding creates no second WebView.
   */
  @NonNull
  public final WebView web;

  private PrivetecStoreWeixinH5LayoutBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivClose, @NonNull TextView loadTip, @NonNull WebView web) {
    this.rootView = rootView;
    this.ivClose = ivClose;
    this.loadTip = loadTip;
    this.web = web;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PrivetecStoreWeixinH5LayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent leaves the root without parent-built LayoutParams, dropping its layout_
    // attributes from the XML.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PrivetecStoreWeixinH5LayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater returns this layout's root rather than parent.
    View root = inflater.inflate(R.layout.privetec_store_weixin_h5_layout, parent, false);
    // attachToParent true with a null parent throws NullPointerException here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PrivetecStoreWeixinH5LayoutBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the exception.
    int id;
    // Breaking out of this labeled block skips the constructor and goes to the error path with id
    // set to the view that failed.
    missingId: {
      // Checked first, so if iv_close and web are both absent, only iv_close is reported.
      id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.load_tip;
      TextView loadTip = ViewBindings.findChildViewById(rootView, id);
      if (loadTip == null) {
        break missingId;
      }

      id = R.id.web;
      WebView web = ViewBindings.findChildViewById(rootView, id);
      if (web == null) {
        break missingId;
      }

      // Reached only with all three views found. The cast throws ClassCastException if the root is
      // not a LinearLayout.
      return new PrivetecStoreWeixinH5LayoutBinding((LinearLayout) rootView, ivClose, loadTip, web);
    }
    // Converts the failing id into its package:id/entry name, so a missing WebView is reported
    // with a name ending in id/web.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
