/*
 * Binds the store screen layout: confirm button, close icon, price row with its amount and symbol
 * text, a PaymentOptionsView, and title and description text. inflate creates the tree and hands
 * it to bind. bind finds the views in a fixed order and stops at the first absent one, throwing a
 * NullPointerException that names its resource.
 */
package com.privetec.sdk.seayoostore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.privetec.sdk.combo.widget.ComboButton;
import com.privetec.sdk.seayoostore.R;
import com.privetec.sdk.seayoostore.widget.PaymentOptionsView;

/**
 * Holds typed references to the eight id-bearing views of privetec_store_layout. No field is null,
 * because bind returns an instance only when all eight are found.
 */
public final class PrivetecStoreLayoutBinding implements ViewBinding {
  /**
   * Private root returned by getRoot. bind casts the given view to LinearLayout, so any other root
   * type throws ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ComboButton btnConfirm;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final LinearLayout llPrice;

  /**
   * The binding holds only the PaymentOptionsView itself. Its inner views are not looked up here.
   */
  @NonNull
  public final PaymentOptionsView povOption;

  @NonNull
  public final TextView tvProductDes;

  @NonNull
  public final TextView tvProductTotalPrice;

  @NonNull
  public final TextView tvProductTotalPriceSymbol;

  @NonNull
  public final TextView tvTitle;

  private PrivetecStoreLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull ComboButton btnConfirm, @NonNull ImageView ivClose, @NonNull LinearLayout llPrice,
      @NonNull PaymentOptionsView povOption, @NonNull TextView tvProductDes,
      @NonNull TextView tvProductTotalPrice, @NonNull TextView tvProductTotalPriceSymbol,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnConfirm = btnConfirm;
    this.ivClose = ivClose;
    this.llPrice = llPrice;
    this.povOption = povOption;
    this.tvProductDes = tvProductDes;
    this.tvProductTotalPrice = tvProductTotalPrice;
    this.tvProductTotalPriceSymbol = tvProductTotalPriceSymbol;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PrivetecStoreLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means no LayoutParams are built for the root, so its layout_ attributes from
    // the XML are dropped.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PrivetecStoreLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false makes the inflater return the layout root itself.
    // Attaching, if asked for, happens on the next lines.
    View root = inflater.inflate(R.layout.privetec_store_layout, parent, false);
    // Callers passing attachToParent true must also pass a non-null parent, or addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PrivetecStoreLayoutBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the exception.
    int id;
    // A failed lookup breaks out of this block to the error path, with id holding the id that was
    // not found.
    missingId: {
      // Order decides which view is reported. If iv_close and tv_title are both missing, only
      // iv_close is named, because it is checked earlier.
      id = R.id.btn_confirm;
      ComboButton btnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.ll_price;
      LinearLayout llPrice = ViewBindings.findChildViewById(rootView, id);
      if (llPrice == null) {
        break missingId;
      }

      id = R.id.pov_option;
      PaymentOptionsView povOption = ViewBindings.findChildViewById(rootView, id);
      if (povOption == null) {
        break missingId;
      }

      id = R.id.tv_product_des;
      TextView tvProductDes = ViewBindings.findChildViewById(rootView, id);
      if (tvProductDes == null) {
        break missingId;
      }

      id = R.id.tv_product_total_price;
      TextView tvProductTotalPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvProductTotalPrice == null) {
        break missingId;
      }

      id = R.id.tv_product_total_price_symbol;
      TextView tvProductTotalPriceSymbol = ViewBindings.findChildViewById(rootView, id);
      if (tvProductTotalPriceSymbol == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Runs only after all eight lookups returned non-null.
      return new PrivetecStoreLayoutBinding((LinearLayout) rootView, btnConfirm, ivClose, llPrice,
          povOption, tvProductDes, tvProductTotalPrice, tvProductTotalPriceSymbol, tvTitle);
    }
    // getResourceName gives the package:id/entry form, so the message names the layout id, not a
    // bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
