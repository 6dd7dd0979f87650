/*
 * View binding for the products info pop-up, which holds a continue button and a WebView inside a
 * root ConstraintLayout. The inflate overloads inflate R.layout.dialog_info_pop_up_products and
 * hand the root to bind. bind looks up each required child by id and either builds the immutable
 * holder or throws naming the first id it could not find. No data binding component or rebind
 * cycle is involved.
 */
package com.brirero.hofmann.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brirero.hofmann.R;

public final class DialogInfoPopUpProductsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button buttonContinue;

  @NonNull
  public final ConstraintLayout dialogInfoView;

  @NonNull
  public final WebView webviewInfoPopUp;

  /**
   * Private, so instances come only from bind, which has already checked every view.
   */
  private DialogInfoPopUpProductsBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button buttonContinue, @NonNull ConstraintLayout dialogInfoView,
      @NonNull WebView webviewInfoPopUp) {
    this.rootView = rootView;
    this.buttonContinue = buttonContinue;
    this.dialogInfoView = dialogInfoView;
    this.webviewInfoPopUp = webviewInfoPopUp;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the root ConstraintLayout, which is the same object as dialogInfoView.
    return rootView;
  }

  @NonNull
  public static DialogInfoPopUpProductsBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attachment, so the view is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogInfoPopUpProductsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach set to false and adds the view manually afterwards, so the root
    // returned is the inflated view itself and not the parent.
    View root = inflater.inflate(R.layout.dialog_info_pop_up_products, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogInfoPopUpProductsBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block collects the lookups. Any missing view breaks out with id still holding
    // the failed id, which the code after the block uses to build the error.
    missingId: {
      id = R.id.button_continue;
      Button buttonContinue = ViewBindings.findChildViewById(rootView, id);
      if (buttonContinue == null) {
        break missingId;
      }

      // The root itself serves as dialogInfoView, so no lookup is done. The cast throws
      // ClassCastException if the root is not a ConstraintLayout.
      ConstraintLayout dialogInfoView = (ConstraintLayout) rootView;

      // id is reassigned before each lookup so that a failure reports the right view.
      id = R.id.webview_info_pop_up;
      WebView webviewInfoPopUp = ViewBindings.findChildViewById(rootView, id);
      if (webviewInfoPopUp == null) {
        break missingId;
      }

      // Reached only when both lookups found their views.
      return new DialogInfoPopUpProductsBinding((ConstraintLayout) rootView, buttonContinue,
          dialogInfoView, webviewInfoPopUp);
    }
    // getResourceName yields the form "package:type/entry", e.g.
    // "com.brirero.hofmann:id/button_continue".
    String missingId = rootView.getResources().getResourceName(id);
    // For example, a missing continue button gives "Missing required view with ID: " followed by
    // its resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
