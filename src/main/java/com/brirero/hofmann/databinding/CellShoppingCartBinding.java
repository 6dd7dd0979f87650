/*
 * Gives typed access to the 22 views of the shopping-cart cell layout and creates that binding
 * either by inflating the layout or by attaching to an already inflated view. Each factory passes
 * `R.layout.cell_shopping_cart` to the `ViewDataBinding` helpers, so what comes back always
 * belongs to this layout. The public overloads fill in `DataBindingUtil.getDefaultComponent()` and
 * forward to the overloads that take a component. `CellShoppingCartBindingImpl` in this package
 * supplies the constructor arguments from the scanned view tree. Code that uses a cell should read
 * and change its views only through the final fields set here.
 */
package com.brirero.hofmann.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.brirero.hofmann.R;

/**
 * Abstract, so instances come from the static `inflate` and `bind` methods rather than `new`; the
 * fields are final and set only once, in the constructor.
 */
public abstract class CellShoppingCartBinding extends ViewDataBinding {
  @NonNull
  public final View backgroundImage;

  /**
   * Outermost layout of the cell; the subclass fills it from slot 0 of the scanned view array,
   * where the root view is stored.
   */
  @NonNull
  public final ConstraintLayout cellConstraint;

  @NonNull
  public final ConstraintLayout content;

  @NonNull
  public final LinearLayout countLayout;

  @NonNull
  public final TextView countTextView;

  @NonNull
  public final ImageButton decreaseButton;

  @NonNull
  public final Button deleteButton;

  @NonNull
  public final Button editButton;

  @NonNull
  public final ImageButton increaseButton;

  @NonNull
  public final LinearLayout linearButtons;

  @NonNull
  public final Button moveCartButton;

  @NonNull
  public final ConstraintLayout moveCartConstraintLayout;

  @NonNull
  public final ImageView previewImageView;

  @NonNull
  public final CardView productCardView;

  @NonNull
  public final TextView productCreationDateTextView;

  @NonNull
  public final TextView productInfo01TextView;

  @NonNull
  public final TextView productInfo02TextView;

  @NonNull
  public final TextView productInfo03TextView;

  @NonNull
  public final TextView productPriceTextView;

  @NonNull
  public final TextView productSizeTextView;

  @NonNull
  public final TextView productTextView;

  @NonNull
  public final Button saveButton;

  /**
   * The view parameters are in alphabetical order, not layout order, so a subclass must pass its
   * cast views in exactly this order or a field will hold the wrong view.
   */
  protected CellShoppingCartBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View backgroundImage, ConstraintLayout cellConstraint, ConstraintLayout content,
      LinearLayout countLayout, TextView countTextView, ImageButton decreaseButton,
      Button deleteButton, Button editButton, ImageButton increaseButton,
      LinearLayout linearButtons, Button moveCartButton, ConstraintLayout moveCartConstraintLayout,
      ImageView previewImageView, CardView productCardView, TextView productCreationDateTextView,
      TextView productInfo01TextView, TextView productInfo02TextView,
      TextView productInfo03TextView, TextView productPriceTextView, TextView productSizeTextView,
      TextView productTextView, Button saveButton) {
    // The base class keeps the component and root view; `_localFieldCount` is the number of
    // observable fields it must watch, which is 0 for this layout.
    super(_bindingComponent, _root, _localFieldCount);
    this.backgroundImage = backgroundImage;
    this.cellConstraint = cellConstraint;
    this.content = content;
    this.countLayout = countLayout;
    this.countTextView = countTextView;
    this.decreaseButton = decreaseButton;
    this.deleteButton = deleteButton;
    this.editButton = editButton;
    this.increaseButton = increaseButton;
    this.linearButtons = linearButtons;
    this.moveCartButton = moveCartButton;
    this.moveCartConstraintLayout = moveCartConstraintLayout;
    this.previewImageView = previewImageView;
    this.productCardView = productCardView;
    this.productCreationDateTextView = productCreationDateTextView;
    this.productInfo01TextView = productInfo01TextView;
    this.productInfo02TextView = productInfo02TextView;
    this.productInfo03TextView = productInfo03TextView;
    this.productPriceTextView = productPriceTextView;
    this.productSizeTextView = productSizeTextView;
    this.productTextView = productTextView;
    this.saveButton = saveButton;
  }

  @NonNull
  public static CellShoppingCartBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot) {
    // Uses the component set with `DataBindingUtil`, which may be null when none has been set.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   *
   * <p><b>This method is deprecated!</b><ul>
   * <li>Use {@link #inflate(LayoutInflater, ViewGroup, boolean)} instead.</li>
   * </ul>
   */
  @NonNull
  @Deprecated
  public static CellShoppingCartBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // `root` supplies layout params for the new view and is its parent only when `attachToRoot` is
    // true; otherwise the caller must add the returned root view to a parent itself.
    return ViewDataBinding.<CellShoppingCartBinding>inflateInternal(inflater, R.layout.cell_shopping_cart, root, attachToRoot, component);
  }

  @NonNull
  public static CellShoppingCartBinding inflate(LayoutInflater inflater) {
    // Same as the three-argument form, but with no parent, so the cell is not attached anywhere.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   *
   * <p><b>This method is deprecated!</b><ul>
   * <li>Use {@link #inflate(LayoutInflater)} instead.</li>
   * </ul>
   */
  @NonNull
  @Deprecated
  public static CellShoppingCartBinding inflate(LayoutInflater inflater, @Nullable Object component) {
    // Inflating with a null parent and `false` means layout params from a container are not
    // applied to the cell's root.
    return ViewDataBinding.<CellShoppingCartBinding>inflateInternal(inflater, R.layout.cell_shopping_cart, null, false, component);
  }

  public static CellShoppingCartBinding bind(@NonNull View view) {
    // For a view already inflated from `cell_shopping_cart`, for example one created without data
    // binding.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   *
   * <p><b>This method is deprecated!</b><ul>
   * <li>Use {@link #bind(View)} instead.</li>
   * </ul>
   */
  @Deprecated
  public static CellShoppingCartBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id tells the base class which binding to build; the cast holds because that id
    // maps to this layout.
    return (CellShoppingCartBinding)bind(component, view, R.layout.cell_shopping_cart);
  }
}
