/*
 * Binds combo_real_name_layout, a RelativeLayout with two nested RelativeLayouts, a submit button,
 * two edit views, back and success images and four text views. Callers reach it through either
 * inflate overload or bind directly. bind resolves all eleven children by id in a fixed order and
 * constructs the binding only once every one is present. The first id that cannot be found stops
 * the search and is named in a NullPointerException, so a layout missing several views reports
 * them one at a time.
 */
package com.privetec.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.privetec.sdk.R;
import com.privetec.sdk.combo.widget.ComboButton;
import com.privetec.sdk.combo.widget.ComboEditView;

public final class ComboRealNameLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ComboButton btnSubmit;

  @NonNull
  public final ComboEditView etName;

  @NonNull
  public final ComboEditView etNumber;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivSuccessIcon;

  @NonNull
  public final RelativeLayout rlStart;

  @NonNull
  public final RelativeLayout rlSuccess;

  @NonNull
  public final TextView tvSuccessTip;

  @NonNull
  public final TextView tvSuccessTitle;

  @NonNull
  public final TextView tvTip;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private, so bind is the only way to get an instance, and it passes only views it has checked
   * for null.
   */
  private ComboRealNameLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull ComboButton btnSubmit, @NonNull ComboEditView etName,
      @NonNull ComboEditView etNumber, @NonNull ImageView ivBack,
      @NonNull ImageView ivSuccessIcon, @NonNull RelativeLayout rlStart,
      @NonNull RelativeLayout rlSuccess, @NonNull TextView tvSuccessTip,
      @NonNull TextView tvSuccessTitle, @NonNull TextView tvTip, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnSubmit = btnSubmit;
    this.etName = etName;
    this.etNumber = etNumber;
    this.ivBack = ivBack;
    this.ivSuccessIcon = ivSuccessIcon;
    this.rlStart = rlStart;
    this.rlSuccess = rlSuccess;
    this.tvSuccessTip = tvSuccessTip;
    this.tvSuccessTitle = tvSuccessTitle;
    this.tvTip = tvTip;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ComboRealNameLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComboRealNameLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params without attaching; addView attaches afterwards, which
    // requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.combo_real_name_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComboRealNameLayoutBinding bind(@NonNull View rootView) {
    int id;
    // id is assigned before each lookup, so after a break it names the view that was not found.
    missingId: {
      // findChildViewById searches all descendants of rootView, so each view is found whichever
      // nested RelativeLayout holds it.
      id = R.id.btn_submit;
      ComboButton btnSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmit == null) {
        break missingId;
      }

      id = R.id.et_name;
      ComboEditView etName = ViewBindings.findChildViewById(rootView, id);
      if (etName == null) {
        break missingId;
      }

      id = R.id.et_number;
      ComboEditView etNumber = ViewBindings.findChildViewById(rootView, id);
      if (etNumber == null) {
        break missingId;
      }

      // iv_back also appears in the web content layout; this lookup stays within this rootView.
      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_success_icon;
      ImageView ivSuccessIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivSuccessIcon == null) {
        break missingId;
      }

      id = R.id.rl_start;
      RelativeLayout rlStart = ViewBindings.findChildViewById(rootView, id);
      if (rlStart == null) {
        break missingId;
      }

      id = R.id.rl_success;
      RelativeLayout rlSuccess = ViewBindings.findChildViewById(rootView, id);
      if (rlSuccess == null) {
        break missingId;
      }

      id = R.id.tv_success_tip;
      TextView tvSuccessTip = ViewBindings.findChildViewById(rootView, id);
      if (tvSuccessTip == null) {
        break missingId;
      }

      id = R.id.tv_success_title;
      TextView tvSuccessTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSuccessTitle == null) {
        break missingId;
      }

      id = R.id.tv_tip;
      TextView tvTip = ViewBindings.findChildViewById(rootView, id);
      if (tvTip == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Every lookup succeeded if control reaches here; the cast requires a RelativeLayout root.
      return new ComboRealNameLayoutBinding((RelativeLayout) rootView, btnSubmit, etName, etNumber,
          ivBack, ivSuccessIcon, rlStart, rlSuccess, tvSuccessTip, tvSuccessTitle, tvTip, tvTitle);
    }
    // For example, if only tv_title is missing, the ten earlier lookups succeed, id ends as
    // R.id.tv_title, and the message ends with its package:id/tv_title resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
