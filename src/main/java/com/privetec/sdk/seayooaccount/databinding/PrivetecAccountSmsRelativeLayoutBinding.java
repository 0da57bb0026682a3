/*
 * Binds the SMS code widget layout to typed fields: a code input, a delete image, the tvGetSmsCode
 * text and a View named tvLine. These sit under a RelativeLayout root that is also exposed as
 * rlSsrlLayout. bind looks up the four children by id in order and throws a NullPointerException
 * naming the first one missing, so a returned binding has every field set.
 */
package com.privetec.sdk.seayooaccount.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.privetec.sdk.seayooaccount.R;

public final class PrivetecAccountSmsRelativeLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final EditText etSmsCode;

  @NonNull
  public final ImageView ivDelete;

  @NonNull
  public final RelativeLayout rlSsrlLayout;

  @NonNull
  public final TextView tvGetSmsCode;

  @NonNull
  public final View tvLine;

  private PrivetecAccountSmsRelativeLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull EditText etSmsCode, @NonNull ImageView ivDelete,
      @NonNull RelativeLayout rlSsrlLayout, @NonNull TextView tvGetSmsCode, @NonNull View tvLine) {
    this.rootView = rootView;
    this.etSmsCode = etSmsCode;
    this.ivDelete = ivDelete;
    this.rlSsrlLayout = rlSsrlLayout;
    this.tvGetSmsCode = tvGetSmsCode;
    this.tvLine = tvLine;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PrivetecAccountSmsRelativeLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PrivetecAccountSmsRelativeLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true with a null parent makes addView below throw NullPointerException.
    View root = inflater.inflate(R.layout.privetec_account_sms_relative_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PrivetecAccountSmsRelativeLayoutBinding bind(@NonNull View rootView) {
    // Set before every lookup so that a break leaves it naming the view not found.
    int id;
    missingId: {
      id = R.id.et_sms_code;
      EditText etSmsCode = ViewBindings.findChildViewById(rootView, id);
      if (etSmsCode == null) {
        break missingId;
      }

      id = R.id.iv_delete;
      ImageView ivDelete = ViewBindings.findChildViewById(rootView, id);
      if (ivDelete == null) {
        break missingId;
      }

      // rlSsrlLayout is the root, not a child: the child search never matches the root, so it is
      // cast from rootView. The cast fails with ClassCastException if the root is another type.
      RelativeLayout rlSsrlLayout = (RelativeLayout) rootView;

      id = R.id.tv_get_sms_code;
      TextView tvGetSmsCode = ViewBindings.findChildViewById(rootView, id);
      if (tvGetSmsCode == null) {
        break missingId;
      }

      id = R.id.tv_line;
      // Typed as View, so a view of any class carrying this id is accepted.
      View tvLine = ViewBindings.findChildViewById(rootView, id);
      if (tvLine == null) {
        break missingId;
      }

      return new PrivetecAccountSmsRelativeLayoutBinding((RelativeLayout) rootView, etSmsCode,
          ivDelete, rlSsrlLayout, tvGetSmsCode, tvLine);
    }
    // If iv_delete is absent, the block is left before the root cast and id is R.id.iv_delete.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
