/*
 * Binds the login main screen layout to typed fields: a RelativeLayout root holding a next button,
 * a back image, a protocol check image and its RelativeLayout, a phone entry widget, and protocol
 * and title texts. inflate loads the layout and always ends in bind. bind looks up each child by
 * id under the root in a fixed order. Every id is required, and the first one not found stops the
 * lookups with a NullPointerException naming that resource, so a returned binding has every field
 * set.
 */
package com.privetec.sdk.seayooaccount.databinding;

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

import com.privetec.sdk.combo.widget.ComboButton;
import com.privetec.sdk.combo.widget.ComboCheckImageView;
import com.privetec.sdk.seayooaccount.R;
import com.privetec.sdk.seayooaccount.widget.PhoneEditRelativeLayout;

public final class PrivetecAccountLoginMainActivityLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ComboButton btnNext;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ComboCheckImageView ivProtocol;

  @NonNull
  public final RelativeLayout rlProtocol;

  @NonNull
  public final PhoneEditRelativeLayout sperlPhone;

  @NonNull
  public final TextView tvProtocol;

  @NonNull
  public final TextView tvTitle;

  private PrivetecAccountLoginMainActivityLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull ComboButton btnNext, @NonNull ImageView ivBack,
      @NonNull ComboCheckImageView ivProtocol, @NonNull RelativeLayout rlProtocol,
      @NonNull PhoneEditRelativeLayout sperlPhone, @NonNull TextView tvProtocol,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnNext = btnNext;
    this.ivBack = ivBack;
    this.ivProtocol = ivProtocol;
    this.rlProtocol = rlProtocol;
    this.sperlPhone = sperlPhone;
    this.tvProtocol = tvProtocol;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PrivetecAccountLoginMainActivityLayoutBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no parent layout params and is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PrivetecAccountLoginMainActivityLayoutBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not passed to the inflater; addView below attaches instead and needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.privetec_account_login_main_activity_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PrivetecAccountLoginMainActivityLayoutBinding bind(@NonNull View rootView) {
    // id always holds the id of the lookup in progress, so when a lookup fails and the block is
    // left, it names the view that was missing.
    int id;
    missingId: {
      id = R.id.btn_next;
      // findChildViewById searches the root's descendants, not the root itself. A view with this
      // id but of another class fails the assignment's cast with ClassCastException.
      ComboButton btnNext = ViewBindings.findChildViewById(rootView, id);
      if (btnNext == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_protocol;
      ComboCheckImageView ivProtocol = ViewBindings.findChildViewById(rootView, id);
      if (ivProtocol == null) {
        break missingId;
      }

      id = R.id.rl_protocol;
      RelativeLayout rlProtocol = ViewBindings.findChildViewById(rootView, id);
      if (rlProtocol == null) {
        break missingId;
      }

      id = R.id.sperl_phone;
      PhoneEditRelativeLayout sperlPhone = ViewBindings.findChildViewById(rootView, id);
      if (sperlPhone == null) {
        break missingId;
      }

      id = R.id.tv_protocol;
      TextView tvProtocol = ViewBindings.findChildViewById(rootView, id);
      if (tvProtocol == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new PrivetecAccountLoginMainActivityLayoutBinding((RelativeLayout) rootView, btnNext,
          ivBack, ivProtocol, rlProtocol, sperlPhone, tvProtocol, tvTitle);
    }
    // Reached only by a break. For example, with btn_next and iv_back present but iv_protocol
    // absent, id is R.id.iv_protocol and the message ends in that resource's full name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
