/*
 * Binds the payment option layout to typed fields for its fourteen id-bearing child views. inflate
 * builds the view tree and passes it to bind. bind looks up each child by id in a fixed order,
 * then either builds an immutable binding or throws a NullPointerException naming the first view
 * it could not find.
 */
package com.privetec.sdk.seayoostore.databinding;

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

import com.privetec.sdk.combo.widget.ComboCheckImageView;
import com.privetec.sdk.seayoostore.R;

public final class PaymentOptionViewLayoutBinding implements ViewBinding {
  /**
   * Root of the inflated tree, exposed only through getRoot. bind casts it to LinearLayout, so a
   * root of any other type fails with ClassCastException before a binding exists.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each public field is final and set once by the private constructor. Only bind calls that
   * constructor, and only after every lookup returned non-null.
   */
  @NonNull
  public final TextView btnZfb;

  @NonNull
  public final ComboCheckImageView ccSandbox;

  @NonNull
  public final ComboCheckImageView ccWeixin;

  @NonNull
  public final ComboCheckImageView ccZfb;

  @NonNull
  public final ImageView ivSandbox;

  @NonNull
  public final ImageView ivWeixin;

  @NonNull
  public final ImageView ivZfb;

  @NonNull
  public final View line1;

  @NonNull
  public final View line2;

  @NonNull
  public final RelativeLayout llSandbox;

  @NonNull
  public final RelativeLayout llWeixin;

  @NonNull
  public final RelativeLayout llZfb;

  @NonNull
  public final TextView tvSandbox;

  @NonNull
  public final TextView tvSandboxTip;

  /**
   * Private so that bind, with its null checks, is the only way to get an instance.
   */
  private PaymentOptionViewLayoutBinding(@NonNull LinearLayout rootView, @NonNull TextView btnZfb,
      @NonNull ComboCheckImageView ccSandbox, @NonNull ComboCheckImageView ccWeixin,
      @NonNull ComboCheckImageView ccZfb, @NonNull ImageView ivSandbox,
      @NonNull ImageView ivWeixin, @NonNull ImageView ivZfb, @NonNull View line1,
      @NonNull View line2, @NonNull RelativeLayout llSandbox, @NonNull RelativeLayout llWeixin,
      @NonNull RelativeLayout llZfb, @NonNull TextView tvSandbox, @NonNull TextView tvSandboxTip) {
    this.rootView = rootView;
    this.btnZfb = btnZfb;
    this.ccSandbox = ccSandbox;
    this.ccWeixin = ccWeixin;
    this.ccZfb = ccZfb;
    this.ivSandbox = ivSandbox;
    this.ivWeixin = ivWeixin;
    this.ivZfb = ivZfb;
    this.line1 = line1;
    this.line2 = line2;
    this.llSandbox = llSandbox;
    this.llWeixin = llWeixin;
    this.llZfb = llZfb;
    this.tvSandbox = tvSandbox;
    this.tvSandboxTip = tvSandboxTip;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PaymentOptionViewLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no parent to build LayoutParams from, so the root's
    // layout_ attributes from the XML are dropped.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PaymentOptionViewLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so the inflater returns the layout's own root rather than
    // parent; a non-null parent only supplies LayoutParams.
    View root = inflater.inflate(R.layout.payment_option_view_layout, parent, false);
    // parent must be non-null when attachToParent is true, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PaymentOptionViewLayoutBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the exception.
    int id;
    // Any failed lookup breaks out of this labeled block, skipping the constructor and landing on
    // the error path with id still holding the id that failed.
    missingId: {
      // Lookups run in this order, so when several views are missing only the earliest is
      // reported. If both cc_weixin and tv_sandbox are absent, the exception names cc_weixin.
      id = R.id.btn_zfb;
      TextView btnZfb = ViewBindings.findChildViewById(rootView, id);
      if (btnZfb == null) {
        break missingId;
      }

      id = R.id.cc_sandbox;
      ComboCheckImageView ccSandbox = ViewBindings.findChildViewById(rootView, id);
      if (ccSandbox == null) {
        break missingId;
      }

      id = R.id.cc_weixin;
      ComboCheckImageView ccWeixin = ViewBindings.findChildViewById(rootView, id);
      if (ccWeixin == null) {
        break missingId;
      }

      id = R.id.cc_zfb;
      ComboCheckImageView ccZfb = ViewBindings.findChildViewById(rootView, id);
      if (ccZfb == null) {
        break missingId;
      }

      id = R.id.iv_sandbox;
      ImageView ivSandbox = ViewBindings.findChildViewById(rootView, id);
      if (ivSandbox == null) {
        break missingId;
      }

      id = R.id.iv_weixin;
      ImageView ivWeixin = ViewBindings.findChildViewById(rootView, id);
      if (ivWeixin == null) {
        break missingId;
      }

      id = R.id.iv_zfb;
      ImageView ivZfb = ViewBindings.findChildViewById(rootView, id);
      if (ivZfb == null) {
        break missingId;
      }

      id = R.id.line_1;
      View line1 = ViewBindings.findChildViewById(rootView, id);
      if (line1 == null) {
        break missingId;
      }

      id = R.id.line_2;
      View line2 = ViewBindings.findChildViewById(rootView, id);
      if (line2 == null) {
        break missingId;
      }

      id = R.id.ll_sandbox;
      RelativeLayout llSandbox = ViewBindings.findChildViewById(rootView, id);
      if (llSandbox == null) {
        break missingId;
      }

      id = R.id.ll_weixin;
      RelativeLayout llWeixin = ViewBindings.findChildViewById(rootView, id);
      if (llWeixin == null) {
        break missingId;
      }

      id = R.id.ll_zfb;
      RelativeLayout llZfb = ViewBindings.findChildViewById(rootView, id);
      if (llZfb == null) {
        break missingId;
      }

      id = R.id.tv_sandbox;
      TextView tvSandbox = ViewBindings.findChildViewById(rootView, id);
      if (tvSandbox == null) {
        break missingId;
      }

      id = R.id.tv_sandbox_tip;
      TextView tvSandboxTip = ViewBindings.findChildViewById(rootView, id);
      if (tvSandboxTip == null) {
        break missingId;
      }

      // Reached only when all fourteen lookups succeeded.
      return new PaymentOptionViewLayoutBinding((LinearLayout) rootView, btnZfb, ccSandbox,
          ccWeixin, ccZfb, ivSandbox, ivWeixin, ivZfb, line1, line2, llSandbox, llWeixin, llZfb,
          tvSandbox, tvSandboxTip);
    }
    // Resolves the numeric id to its full resource name in package:id/entry form, so a missing
    // tv_sandbox_tip is reported with a name ending in id/tv_sandbox_tip.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
