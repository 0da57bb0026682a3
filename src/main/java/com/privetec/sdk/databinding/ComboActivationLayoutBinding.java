/*
 * Wraps the combo_activation_layout view tree in one object whose final fields hold its
 * RelativeLayout root and five required children: a button, an edit view, a close image and two
 * text views. Both inflate overloads inflate the layout and end in bind, and callers can also pass
 * bind a tree that is already inflated. bind looks up each child by id in a fixed order and builds
 * the object only once all five are found; otherwise it throws a NullPointerException naming the
 * first id it could not find.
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

public final class ComboActivationLayoutBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind casts the passed view to RelativeLayout, so a root of another type
   * fails there with ClassCastException.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ComboButton comboActivationCodeBtnActive;

  @NonNull
  public final ComboEditView comboActivationCodeEtCode;

  @NonNull
  public final ImageView comboActivationCodeIvClose;

  @NonNull
  public final TextView comboActivationCodeTvText;

  @NonNull
  public final TextView comboActivationCodeTvTitle;

  private ComboActivationLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull ComboButton comboActivationCodeBtnActive,
      @NonNull ComboEditView comboActivationCodeEtCode,
      @NonNull ImageView comboActivationCodeIvClose, @NonNull TextView comboActivationCodeTvText,
      @NonNull TextView comboActivationCodeTvTitle) {
    this.rootView = rootView;
    this.comboActivationCodeBtnActive = comboActivationCodeBtnActive;
    this.comboActivationCodeEtCode = comboActivationCodeEtCode;
    this.comboActivationCodeIvClose = comboActivationCodeIvClose;
    this.comboActivationCodeTvText = comboActivationCodeTvText;
    this.comboActivationCodeTvTitle = comboActivationCodeTvTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ComboActivationLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root gets no layout params from a parent and is attached to nothing.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComboActivationLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attachToRoot false so LayoutInflater can still build layout params
    // for the root from it while returning the layout root itself; attaching happens below as a
    // separate step. attachToParent true needs a non-null parent, because addView is called on it.
    View root = inflater.inflate(R.layout.combo_activation_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComboActivationLayoutBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets any failed lookup jump straight to the error path; id is set before
    // each lookup, so after a break it still holds the id that was not found.
    missingId: {
      // Lookups run in this order, so if several views are absent only the first in this sequence
      // is reported.
      id = R.id.combo_activation_code_btn_active;
      ComboButton comboActivationCodeBtnActive = ViewBindings.findChildViewById(rootView, id);
      if (comboActivationCodeBtnActive == null) {
        break missingId;
      }

      id = R.id.combo_activation_code_et_code;
      ComboEditView comboActivationCodeEtCode = ViewBindings.findChildViewById(rootView, id);
      if (comboActivationCodeEtCode == null) {
        break missingId;
      }

      id = R.id.combo_activation_code_iv_close;
      ImageView comboActivationCodeIvClose = ViewBindings.findChildViewById(rootView, id);
      if (comboActivationCodeIvClose == null) {
        break missingId;
      }

      id = R.id.combo_activation_code_tv_text;
      TextView comboActivationCodeTvText = ViewBindings.findChildViewById(rootView, id);
      if (comboActivationCodeTvText == null) {
        break missingId;
      }

      id = R.id.combo_activation_code_tv_title;
      TextView comboActivationCodeTvTitle = ViewBindings.findChildViewById(rootView, id);
      if (comboActivationCodeTvTitle == null) {
        break missingId;
      }

      // Reached only when all five lookups returned non-null, which is why every public field can
      // be marked NonNull.
      return new ComboActivationLayoutBinding((RelativeLayout) rootView,
          comboActivationCodeBtnActive, comboActivationCodeEtCode, comboActivationCodeIvClose,
          comboActivationCodeTvText, comboActivationCodeTvTitle);
    }
    // For example, if the edit view is absent, id still equals R.id.combo_activation_code_et_code,
    // and getResourceName turns it into a package:id/combo_activation_code_et_code string that
    // ends the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
