/*
 * Binds combo_activity_web_content, a LinearLayout holding four images, a progress bar, a
 * navigation RelativeLayout, a WebView and a nested error page section. The inflate overloads
 * inflate the layout and hand the result to bind. bind finds each child by id in a fixed order and
 * passes the error page subtree to ComboLayoutErrorPageBinding.bind, so it stores that nested
 * binding instead of the raw view. A missing id ends the build with a NullPointerException naming
 * it, and the nested bind can throw the same way for its own children.
 */
package com.privetec.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.privetec.sdk.R;

public final class ComboActivityWebContentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivGoto;

  @NonNull
  public final ImageView ivRefresh;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RelativeLayout rlNavigationBar;

  /**
   * A separate binding for the error page subtree; its retry button and image are reached through
   * this object's fields, not through fields of this class.
   */
  @NonNull
  public final ComboLayoutErrorPageBinding viewErrorPage;

  @NonNull
  public final WebView webView;

  private ComboActivityWebContentBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivBack,
      @NonNull ImageView ivClose, @NonNull ImageView ivGoto, @NonNull ImageView ivRefresh,
      @NonNull ProgressBar progressBar, @NonNull RelativeLayout rlNavigationBar,
      @NonNull ComboLayoutErrorPageBinding viewErrorPage, @NonNull WebView webView) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.ivClose = ivClose;
    this.ivGoto = ivGoto;
    this.ivRefresh = ivRefresh;
    this.progressBar = progressBar;
    this.rlNavigationBar = rlNavigationBar;
    this.viewErrorPage = viewErrorPage;
    this.webView = webView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ComboActivityWebContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComboActivityWebContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attachToRoot false lets the root get layout params from it;
    // attaching is done separately, so a true attachToParent requires a non-null parent.
    View root = inflater.inflate(R.layout.combo_activity_web_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComboActivityWebContentBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each lookup so that, after a break, it names the view that was not
    // found.
    missingId: {
      // iv_back and progressBar also occur in other layouts in this package; findChildViewById
      // searches only beneath this rootView, so those layouts do not interfere.
      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.iv_goto;
      ImageView ivGoto = ViewBindings.findChildViewById(rootView, id);
      if (ivGoto == null) {
        break missingId;
      }

      id = R.id.iv_refresh;
      ImageView ivRefresh = ViewBindings.findChildViewById(rootView, id);
      if (ivRefresh == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.rl_navigation_bar;
      RelativeLayout rlNavigationBar = ViewBindings.findChildViewById(rootView, id);
      if (rlNavigationBar == null) {
        break missingId;
      }

      id = R.id.view_error_page;
      // Fetched as a plain View because only its subtree matters here; the next lookup step binds
      // that subtree.
      View viewErrorPage = ViewBindings.findChildViewById(rootView, id);
      if (viewErrorPage == null) {
        break missingId;
      }
      // Runs before the webView lookup, so a view missing inside the error page is reported by the
      // nested bind, naming that inner id, even if webView is also absent.
      ComboLayoutErrorPageBinding binding_viewErrorPage = ComboLayoutErrorPageBinding.bind(viewErrorPage);

      id = R.id.webView;
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new ComboActivityWebContentBinding((LinearLayout) rootView, ivBack, ivClose, ivGoto,
          ivRefresh, progressBar, rlNavigationBar, binding_viewErrorPage, webView);
    }
    // For example, with no webView present, id still equals R.id.webView, and the message ends
    // with its package:id/webView resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
