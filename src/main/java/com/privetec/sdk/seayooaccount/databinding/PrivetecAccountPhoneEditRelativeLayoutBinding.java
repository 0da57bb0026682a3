/*
 * Binds the phone entry widget layout to typed fields under a RelativeLayout root: a text input,
 * delete and next images, the next container, a country text and a plain View named tvLine.
 * inflate loads the layout into an optional parent and passes the root to bind. bind looks up the
 * children by id in a fixed order. The first one missing aborts with a NullPointerException
 * carrying its resource name.
 */
package com.privetec.sdk.seayooaccount.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.privetec.sdk.seayooaccount.R;

/**
 * Binding for the phone input widget layout. privetecAccountPerlLayout is the root itself, while the
 * other six fields are required children.
 */
public final class PrivetecAccountPhoneEditRelativeLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final EditText etContent;

  @NonNull
  public final ImageView ivDelete;

  @NonNull
  public final ImageView ivNext;

  @NonNull
  public final LinearLayout llNext;

  @NonNull
  public final RelativeLayout privetecAccountPerlLayout;

  @NonNull
  public final TextView tvCountry;

  /**
   * Typed as View, not TextView, so a view of any class with this id binds.
   */
  @NonNull
  public final View tvLine;

  private PrivetecAccountPhoneEditRelativeLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull EditText etContent, @NonNull ImageView ivDelete, @NonNull ImageView ivNext,
      @NonNull LinearLayout llNext, @NonNull RelativeLayout privetecAccountPerlLayout,
      @NonNull TextView tvCountry, @NonNull View tvLine) {
    this.rootView = rootView;
    this.etContent = etContent;
    this.ivDelete = ivDelete;
    this.ivNext = ivNext;
    this.llNext = llNext;
    this.privetecAccountPerlLayout = privetecAccountPerlLayout;
    this.tvCountry = tvCountry;
    this.tvLine = tvLine;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PrivetecAccountPhoneEditRelativeLayoutBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Gives a detached root with no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PrivetecAccountPhoneEditRelativeLayoutBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // When attachToParent is true the parent must be non-null, since addView below does the
    // attaching.
    View root = inflater.inflate(R.layout.privetec_account_phone_edit_relative_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PrivetecAccountPhoneEditRelativeLayoutBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress so the error path can name whichever view was
    // missing.
    int id;
    missingId: {
      id = R.id.et_content;
      EditText etContent = ViewBindings.findChildViewById(rootView, id);
      if (etContent == null) {
        break missingId;
      }

      id = R.id.iv_delete;
      ImageView ivDelete = ViewBindings.findChildViewById(rootView, id);
      if (ivDelete == null) {
        break missingId;
      }

      id = R.id.iv_next;
      ImageView ivNext = ViewBindings.findChildViewById(rootView, id);
      if (ivNext == null) {
        break missingId;
      }

      id = R.id.ll_next;
      LinearLayout llNext = ViewBindings.findChildViewById(rootView, id);
      if (llNext == null) {
        break missingId;
      }

      // findChildViewById searches only the root's descendants, so the root's own id cannot be
      // found that way. The field is taken from rootView directly, and a root that is not a
      // RelativeLayout fails here with ClassCastException.
      RelativeLayout privetecAccountPerlLayout = (RelativeLayout) rootView;

      id = R.id.tv_country;
      TextView tvCountry = ViewBindings.findChildViewById(rootView, id);
      if (tvCountry == null) {
        break missingId;
      }

      id = R.id.tv_line;
      View tvLine = ViewBindings.findChildViewById(rootView, id);
      if (tvLine == null) {
        break missingId;
      }

      return new PrivetecAccountPhoneEditRelativeLayoutBinding((RelativeLayout) rootView, etContent,
          ivDelete, ivNext, llNext, privetecAccountPerlLayout, tvCountry, tvLine);
    }
    // For example, with et_content through ll_next present but tv_country absent, id is
    // R.id.tv_country and tv_line is never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
