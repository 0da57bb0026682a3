/*
 * Binds the OTP login screen layout to typed fields: the RelativeLayout root plus a login button,
 * a back image, a tip container, an SMS code widget and three texts. inflate loads the layout into
 * an optional parent and hands the root to bind. bind looks up each required child by id in a
 * fixed order. The first one missing aborts with a NullPointerException naming it, so a returned
 * binding has every field set.
 */
package com.privetec.sdk.seayooaccount.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.privetec.sdk.combo.widget.ComboButton;
import com.privetec.sdk.seayooaccount.R;
import com.privetec.sdk.seayooaccount.widget.SmsRelativeLayout;

public final class PrivetecAccountLoginOtpActivityLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ComboButton btnLogin;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final LinearLayout llTip;

  @NonNull
  public final SmsRelativeLayout ssrlSms;

  @NonNull
  public final TextView tvPhone;

  @NonNull
  public final TextView tvPhoneText;

  @NonNull
  public final TextView tvTitle;

  private PrivetecAccountLoginOtpActivityLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull ComboButton btnLogin, @NonNull ImageView ivBack, @NonNull LinearLayout llTip,
      @NonNull SmsRelativeLayout ssrlSms, @NonNull TextView tvPhone, @NonNull TextView tvPhoneText,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnLogin = btnLogin;
    this.ivBack = ivBack;
    this.llTip = llTip;
    this.ssrlSms = ssrlSms;
    this.tvPhone = tvPhone;
    this.tvPhoneText = tvPhoneText;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PrivetecAccountLoginOtpActivityLayoutBinding inflate(
      @NonNull LayoutInflater inflater) {
    // No parent is given, so the view is returned detached and without parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PrivetecAccountLoginOtpActivityLayoutBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent true, addView below does the attaching, and a null parent throws
    // NullPointerException there.
    View root = inflater.inflate(R.layout.privetec_account_login_otp_activity_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PrivetecAccountLoginOtpActivityLayoutBinding bind(@NonNull View rootView) {
    // The labeled block lets any failed lookup jump straight to the error path, with id still set
    // to the id that failed.
    int id;
    missingId: {
      id = R.id.btn_login;
      // Only descendants of the root are searched, not the root. A view found under this id must
      // be a ComboButton, or the cast fails with ClassCastException.
      ComboButton btnLogin = ViewBindings.findChildViewById(rootView, id);
      if (btnLogin == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.ll_tip;
      LinearLayout llTip = ViewBindings.findChildViewById(rootView, id);
      if (llTip == null) {
        break missingId;
      }

      id = R.id.ssrl_sms;
      SmsRelativeLayout ssrlSms = ViewBindings.findChildViewById(rootView, id);
      if (ssrlSms == null) {
        break missingId;
      }

      id = R.id.tv_phone;
      TextView tvPhone = ViewBindings.findChildViewById(rootView, id);
      if (tvPhone == null) {
        break missingId;
      }

      id = R.id.tv_phone_text;
      TextView tvPhoneText = ViewBindings.findChildViewById(rootView, id);
      if (tvPhoneText == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout only after all seven lookups succeed.
      return new PrivetecAccountLoginOtpActivityLayoutBinding((RelativeLayout) rootView, btnLogin,
          ivBack, llTip, ssrlSms, tvPhone, tvPhoneText, tvTitle);
    }
    // If only tv_phone_text is absent, five lookups succeed and tv_title is never searched. The
    // resource name of tv_phone_text goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
