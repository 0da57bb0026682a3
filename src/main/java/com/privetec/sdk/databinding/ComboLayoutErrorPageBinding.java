/*
 * Binds combo_layout_error_page, a LinearLayout root with a retry button and an error image. It
 * can be inflated on its own, or, as ComboActivityWebContentBinding does, bound to a subtree found
 * inside a larger layout. bind requires both children and reports the first missing id in a
 * NullPointerException.
 */
package com.privetec.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.privetec.sdk.R;
import com.privetec.sdk.combo.widget.ComboButton;

public final class ComboLayoutErrorPageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ComboButton btnRetry;

  @NonNull
  public final ImageView ivPageError;

  /**
   * Same object as rootView.
   */
  @NonNull
  public final LinearLayout root;

  private ComboLayoutErrorPageBinding(@NonNull LinearLayout rootView, @NonNull ComboButton btnRetry,
      @NonNull ImageView ivPageError, @NonNull LinearLayout root) {
    this.rootView = rootView;
    this.btnRetry = btnRetry;
    this.ivPageError = ivPageError;
    this.root = root;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ComboLayoutErrorPageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComboLayoutErrorPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; attaching is left to addView, so attachToParent true
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.combo_layout_error_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComboLayoutErrorPageBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // When called from the web content binding, rootView is the subtree found there, so these
      // ids are searched only within that subtree.
      id = R.id.btn_retry;
      ComboButton btnRetry = ViewBindings.findChildViewById(rootView, id);
      if (btnRetry == null) {
        break missingId;
      }

      id = R.id.iv_page_error;
      ImageView ivPageError = ViewBindings.findChildViewById(rootView, id);
      if (ivPageError == null) {
        break missingId;
      }

      // The root itself becomes the root field; a root that is not a LinearLayout throws
      // ClassCastException here.
      LinearLayout root = (LinearLayout) rootView;

      return new ComboLayoutErrorPageBinding((LinearLayout) rootView, btnRetry, ivPageError, root);
    }
    // For example, if only the image is missing, id equals R.id.iv_page_error and the message ends
    // with that resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
