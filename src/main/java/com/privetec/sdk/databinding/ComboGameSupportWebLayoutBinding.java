/*
 * Binds combo_game_support_web_layout, whose only tracked view is its RelativeLayout root, exposed
 * both through getRoot and as webViewContainer. bind does no child lookups, so it can fail only on
 * a null root or on a root that is not a RelativeLayout.
 */
package com.privetec.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.privetec.sdk.R;

public final class ComboGameSupportWebLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Same object as rootView.
   */
  @NonNull
  public final RelativeLayout webViewContainer;

  private ComboGameSupportWebLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout webViewContainer) {
    this.rootView = rootView;
    this.webViewContainer = webViewContainer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ComboGameSupportWebLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComboGameSupportWebLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attaching is done by addView, which needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.combo_game_support_web_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComboGameSupportWebLayoutBinding bind(@NonNull View rootView) {
    // With no lookups there is no missing id to report, so a null root is rejected directly with a
    // message naming the parameter.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    RelativeLayout webViewContainer = (RelativeLayout) rootView;

    return new ComboGameSupportWebLayoutBinding((RelativeLayout) rootView, webViewContainer);
  }
}
