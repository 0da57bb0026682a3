/*
 * Binds combo_edit_view_layout, a RelativeLayout holding an EditText and a delete image. bind
 * requires both children by id, then reuses the root itself as the comboErlLayout field, so only
 * those two lookups can fail and report a missing id.
 */
package com.privetec.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.privetec.sdk.R;

public final class ComboEditViewLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final EditText comboErlEtContent;

  @NonNull
  public final ImageView comboErlIvDelete;

  /**
   * Same object as rootView and getRoot(); it is not found by a separate lookup.
   */
  @NonNull
  public final RelativeLayout comboErlLayout;

  private ComboEditViewLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull EditText comboErlEtContent, @NonNull ImageView comboErlIvDelete,
      @NonNull RelativeLayout comboErlLayout) {
    this.rootView = rootView;
    this.comboErlEtContent = comboErlEtContent;
    this.comboErlIvDelete = comboErlIvDelete;
    this.comboErlLayout = comboErlLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ComboEditViewLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComboEditViewLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params without attaching; if attachToParent is true, the parent
    // must be non-null for addView.
    View root = inflater.inflate(R.layout.combo_edit_view_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComboEditViewLayoutBinding bind(@NonNull View rootView) {
    int id;
    // After a break, id holds the id whose lookup failed; the text field is checked before the
    // delete image.
    missingId: {
      id = R.id.combo_erl_et_content;
      EditText comboErlEtContent = ViewBindings.findChildViewById(rootView, id);
      if (comboErlEtContent == null) {
        break missingId;
      }

      id = R.id.combo_erl_iv_delete;
      ImageView comboErlIvDelete = ViewBindings.findChildViewById(rootView, id);
      if (comboErlIvDelete == null) {
        break missingId;
      }

      // The root fills this role itself, so it is cast rather than looked up; a root that is not a
      // RelativeLayout throws ClassCastException here.
      RelativeLayout comboErlLayout = (RelativeLayout) rootView;

      return new ComboEditViewLayoutBinding((RelativeLayout) rootView, comboErlEtContent,
          comboErlIvDelete, comboErlLayout);
    }
    // For example, if the delete image is absent, id equals R.id.combo_erl_iv_delete and the
    // message ends with that resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
