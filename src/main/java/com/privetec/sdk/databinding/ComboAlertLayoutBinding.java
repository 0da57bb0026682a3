/*
 * Gives typed access to combo_alert_layout: a RelativeLayout root holding two buttons, a plain
 * View and two text views for title and content. The inflate overloads inflate the layout and pass
 * it to bind. bind looks up the five children in a fixed order and constructs the binding only
 * when all are present. The first missing one produces a NullPointerException naming its id.
 */
package com.privetec.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.privetec.sdk.R;
import com.privetec.sdk.combo.widget.ComboButton;

public final class ComboAlertLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ComboButton comboAlertDialogBtnLeft;

  @NonNull
  public final ComboButton comboAlertDialogBtnRight;

  /**
   * Typed only as View, so callers get just the base View methods without a cast.
   */
  @NonNull
  public final View comboAlertDialogLine2;

  @NonNull
  public final TextView comboAlertDialogTvContent;

  @NonNull
  public final TextView comboAlertDialogTvTitle;

  private ComboAlertLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull ComboButton comboAlertDialogBtnLeft, @NonNull ComboButton comboAlertDialogBtnRight,
      @NonNull View comboAlertDialogLine2, @NonNull TextView comboAlertDialogTvContent,
      @NonNull TextView comboAlertDialogTvTitle) {
    this.rootView = rootView;
    this.comboAlertDialogBtnLeft = comboAlertDialogBtnLeft;
    this.comboAlertDialogBtnRight = comboAlertDialogBtnRight;
    this.comboAlertDialogLine2 = comboAlertDialogLine2;
    this.comboAlertDialogTvContent = comboAlertDialogTvContent;
    this.comboAlertDialogTvTitle = comboAlertDialogTvTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ComboAlertLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComboAlertLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params without attaching; addView below does the attaching, which
    // makes a non-null parent a requirement when attachToParent is true.
    View root = inflater.inflate(R.layout.combo_alert_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComboAlertLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Each break leaves id at the id whose lookup just failed, so the code after the block can
    // name it.
    missingId: {
      // Lookup order decides which id is reported when several views are absent: left button
      // first, title last.
      id = R.id.combo_alert_dialog_btn_left;
      ComboButton comboAlertDialogBtnLeft = ViewBindings.findChildViewById(rootView, id);
      if (comboAlertDialogBtnLeft == null) {
        break missingId;
      }

      id = R.id.combo_alert_dialog_btn_right;
      ComboButton comboAlertDialogBtnRight = ViewBindings.findChildViewById(rootView, id);
      if (comboAlertDialogBtnRight == null) {
        break missingId;
      }

      id = R.id.combo_alert_dialog_line2;
      View comboAlertDialogLine2 = ViewBindings.findChildViewById(rootView, id);
      if (comboAlertDialogLine2 == null) {
        break missingId;
      }

      id = R.id.combo_alert_dialog_tv_content;
      TextView comboAlertDialogTvContent = ViewBindings.findChildViewById(rootView, id);
      if (comboAlertDialogTvContent == null) {
        break missingId;
      }

      id = R.id.combo_alert_dialog_tv_title;
      TextView comboAlertDialogTvTitle = ViewBindings.findChildViewById(rootView, id);
      if (comboAlertDialogTvTitle == null) {
        break missingId;
      }

      // Only reachable after five successful lookups; the cast requires a RelativeLayout root.
      return new ComboAlertLayoutBinding((RelativeLayout) rootView, comboAlertDialogBtnLeft,
          comboAlertDialogBtnRight, comboAlertDialogLine2, comboAlertDialogTvContent,
          comboAlertDialogTvTitle);
    }
    // For example, if only the right button is absent, the left button lookup succeeds, id becomes
    // R.id.combo_alert_dialog_btn_right, and that resource name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
