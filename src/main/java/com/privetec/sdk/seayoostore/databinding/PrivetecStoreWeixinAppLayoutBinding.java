/*
 * Wraps the root LinearLayout of the weixin app layout and binds no child views. Its only use is
 * getRoot on the tree built by inflate or passed to bind.
 */
package com.privetec.sdk.seayoostore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.privetec.sdk.seayoostore.R;

public final class PrivetecStoreWeixinAppLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private PrivetecStoreWeixinAppLayoutBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PrivetecStoreWeixinAppLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PrivetecStoreWeixinAppLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is this layout's root. Attaching happens
    // separately, and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.privetec_store_weixin_app_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PrivetecStoreWeixinAppLayoutBinding bind(@NonNull View rootView) {
    // With no child lookups to fail, this explicit check is what rejects a null root. The message
    // is just the parameter name.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the root is not a LinearLayout.
    return new PrivetecStoreWeixinAppLayoutBinding((LinearLayout) rootView);
  }
}
