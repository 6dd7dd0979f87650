/*
 * Binds the cell_cross_selling layout with view binding rather than data binding: bind looks up
 * the four child views by id and wraps them with the root in a holder whose fields never change.
 * Both inflate overloads end in bind, so a layout lacking any required id fails at once with a
 * NullPointerException naming that id, instead of leaving a null field to surface later. getRoot
 * returns the root that bind cast to LinearLayout.
 */
package com.brirero.hofmann.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brirero.hofmann.R;

/**
 * View binding for cell_cross_selling: one suggested product with its image, title, price and add
 * button. The root LinearLayout has no id and is reached only through getRoot().
 */
public final class CellCrossSellingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonAdd;

  @NonNull
  public final ImageView imageCrossSelling;

  @NonNull
  public final TextView textCrossSellingPrice;

  @NonNull
  public final TextView textCrossSellingTitle;

  private CellCrossSellingBinding(@NonNull LinearLayout rootView, @NonNull Button buttonAdd,
      @NonNull ImageView imageCrossSelling, @NonNull TextView textCrossSellingPrice,
      @NonNull TextView textCrossSellingTitle) {
    this.rootView = rootView;
    this.buttonAdd = buttonAdd;
    this.imageCrossSelling = imageCrossSelling;
    this.textCrossSellingPrice = textCrossSellingPrice;
    this.textCrossSellingTitle = textCrossSellingTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellCrossSellingBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means the root's layout_ attributes get no parent to apply to.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellCrossSellingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached so that bind() receives the cell's root, then adds it by hand.
    View root = inflater.inflate(R.layout.cell_cross_selling, parent, false);
    // parent must be non-null whenever attachToParent is true, or this call throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellCrossSellingBinding bind(@NonNull View rootView) {
    int id;
    // A missing child leaves the block with id set to the lookup that failed.
    missingId: {
      id = R.id.buttonAdd;
      // Lookups run in a fixed order (button, image, price, title), so only the first missing view
      // is reported; with price and title both absent, the message names textCrossSellingPrice.
      Button buttonAdd = ViewBindings.findChildViewById(rootView, id);
      if (buttonAdd == null) {
        break missingId;
      }

      id = R.id.imageCrossSelling;
      ImageView imageCrossSelling = ViewBindings.findChildViewById(rootView, id);
      if (imageCrossSelling == null) {
        break missingId;
      }

      id = R.id.textCrossSellingPrice;
      TextView textCrossSellingPrice = ViewBindings.findChildViewById(rootView, id);
      if (textCrossSellingPrice == null) {
        break missingId;
      }

      id = R.id.textCrossSellingTitle;
      TextView textCrossSellingTitle = ViewBindings.findChildViewById(rootView, id);
      if (textCrossSellingTitle == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout; any other root type throws
      // ClassCastException here.
      return new CellCrossSellingBinding((LinearLayout) rootView, buttonAdd, imageCrossSelling,
          textCrossSellingPrice, textCrossSellingTitle);
    }
    // getResourceName turns the numeric id into its full package:type/entry name, so the message
    // shows a readable id instead of an integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
