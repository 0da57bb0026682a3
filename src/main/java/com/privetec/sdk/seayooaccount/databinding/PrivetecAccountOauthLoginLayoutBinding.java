/*
 * Binds the OAuth login layout to typed fields: a RelativeLayout root with a button for another
 * account, a back image, a game icon, and texts for the game name and phone. inflate loads the
 * layout and passes the root to bind. bind finds the five children by id in order and builds the
 * binding only when all are present; otherwise it throws a NullPointerException naming the first
 * missing id.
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
import com.privetec.sdk.seayooaccount.R;

public final class PrivetecAccountOauthLoginLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ComboButton btnOtherAccount;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivGameIcon;

  @NonNull
  public final TextView tvGameName;

  @NonNull
  public final TextView tvPhone;

  private PrivetecAccountOauthLoginLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull ComboButton btnOtherAccount, @NonNull ImageView ivBack,
      @NonNull ImageView ivGameIcon, @NonNull TextView tvGameName, @NonNull TextView tvPhone) {
    this.rootView = rootView;
    this.btnOtherAccount = btnOtherAccount;
    this.ivBack = ivBack;
    this.ivGameIcon = ivGameIcon;
    this.tvGameName = tvGameName;
    this.tvPhone = tvPhone;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PrivetecAccountOauthLoginLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns a detached view, with no parent to supply layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PrivetecAccountOauthLoginLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to addView below, which needs a non-null parent when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.privetec_account_oauth_login_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PrivetecAccountOauthLoginLayoutBinding bind(@NonNull View rootView) {
    // Set before each lookup so that after a break it holds the id that was not found.
    int id;
    missingId: {
      id = R.id.btn_other_account;
      // Searches only the root's descendants. A match of a class other than ComboButton fails with
      // ClassCastException.
      ComboButton btnOtherAccount = ViewBindings.findChildViewById(rootView, id);
      if (btnOtherAccount == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_game_icon;
      ImageView ivGameIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivGameIcon == null) {
        break missingId;
      }

      id = R.id.tv_game_name;
      TextView tvGameName = ViewBindings.findChildViewById(rootView, id);
      if (tvGameName == null) {
        break missingId;
      }

      id = R.id.tv_phone;
      TextView tvPhone = ViewBindings.findChildViewById(rootView, id);
      if (tvPhone == null) {
        break missingId;
      }

      return new PrivetecAccountOauthLoginLayoutBinding((RelativeLayout) rootView, btnOtherAccount,
          ivBack, ivGameIcon, tvGameName, tvPhone);
    }
    // With iv_game_icon missing, id is R.id.iv_game_icon when the block is left, and its full
    // resource name is appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
