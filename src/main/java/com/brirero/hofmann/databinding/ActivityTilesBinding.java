/*
 * Holds typed references to the views of the activity_tiles layout. These include the toolbar and
 * title, two RecyclerViews, the sizes and format panels with their arrow images, the three format
 * buttons, the loading indicators, and the order and dismiss buttons. Callers get an instance from
 * inflate, which builds the tree from R.layout.activity_tiles, or from bind, which wraps an
 * existing tree. Either way ViewDataBinding constructs the concrete subclass, and that subclass
 * fills every final field once through the protected constructor.
 */
package com.brirero.hofmann.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.brirero.hofmann.R;

/**
 * Only a subclass that has located each view can call the protected constructor; none of the
 * fields can be reassigned afterwards.
 */
public abstract class ActivityTilesBinding extends ViewDataBinding {
  @NonNull
  public final View bottomLineView;

  /**
   * Receives the layout's root view: the concrete subclass passes bindings[0] here.
   */
  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final TextView countTextView;

  @NonNull
  public final Button dismissButton;

  @NonNull
  public final ImageView formatBottomAArrowImageView;

  @NonNull
  public final ConstraintLayout formatLayout;

  @NonNull
  public final ImageView formatTopAArrowImageView;

  @NonNull
  public final ImageButton hexagonFormatButton;

  @NonNull
  public final ProgressBar loadingProgressBar;

  @NonNull
  public final TextView loadingTextView;

  @NonNull
  public final View optionsBackgroundView;

  @NonNull
  public final Button orderButton;

  @NonNull
  public final ImageButton rectangleFormatButton;

  @NonNull
  public final View sizesBackgroundView;

  @NonNull
  public final ImageView sizesBottomArrowImageView;

  @NonNull
  public final ConstraintLayout sizesLayout;

  /**
   * The binding sets no adapter on this list or on tilesRecyclerView; the calling code has to
   * supply one.
   */
  @NonNull
  public final RecyclerView sizesRecyclerView;

  @NonNull
  public final ImageView sizesTopArrowImageView;

  @NonNull
  public final ImageButton squareFormatButton;

  @NonNull
  public final RecyclerView tilesRecyclerView;

  @NonNull
  public final TextView titleTextView;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Views are passed positionally in alphabetical order of field name. A subclass that swaps two
   * of the same type, such as sizesRecyclerView and tilesRecyclerView, still compiles but wires
   * each field to the other list.
   */
  protected ActivityTilesBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View bottomLineView, ConstraintLayout contentLayout, TextView countTextView,
      Button dismissButton, ImageView formatBottomAArrowImageView, ConstraintLayout formatLayout,
      ImageView formatTopAArrowImageView, ImageButton hexagonFormatButton,
      ProgressBar loadingProgressBar, TextView loadingTextView, View optionsBackgroundView,
      Button orderButton, ImageButton rectangleFormatButton, View sizesBackgroundView,
      ImageView sizesBottomArrowImageView, ConstraintLayout sizesLayout,
      RecyclerView sizesRecyclerView, ImageView sizesTopArrowImageView,
      ImageButton squareFormatButton, RecyclerView tilesRecyclerView, TextView titleTextView,
      Toolbar toolbar) {
    // _localFieldCount goes straight to ViewDataBinding; the concrete subclass passes 0, since no
    // fields are observed.
    super(_bindingComponent, _root, _localFieldCount);
    this.bottomLineView = bottomLineView;
    this.contentLayout = contentLayout;
    this.countTextView = countTextView;
    this.dismissButton = dismissButton;
    this.formatBottomAArrowImageView = formatBottomAArrowImageView;
    this.formatLayout = formatLayout;
    this.formatTopAArrowImageView = formatTopAArrowImageView;
    this.hexagonFormatButton = hexagonFormatButton;
    this.loadingProgressBar = loadingProgressBar;
    this.loadingTextView = loadingTextView;
    this.optionsBackgroundView = optionsBackgroundView;
    this.orderButton = orderButton;
    this.rectangleFormatButton = rectangleFormatButton;
    this.sizesBackgroundView = sizesBackgroundView;
    this.sizesBottomArrowImageView = sizesBottomArrowImageView;
    this.sizesLayout = sizesLayout;
    this.sizesRecyclerView = sizesRecyclerView;
    this.sizesTopArrowImageView = sizesTopArrowImageView;
    this.squareFormatButton = squareFormatButton;
    this.tilesRecyclerView = tilesRecyclerView;
    this.titleTextView = titleTextView;
    this.toolbar = toolbar;
  }

  @NonNull
  public static ActivityTilesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Falls back to the default component held by DataBindingUtil, which may be null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityTilesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is false, root only supplies layout parameters, as with
    // LayoutInflater.inflate, and the caller adds the view itself.
    return ViewDataBinding.<ActivityTilesBinding>inflateInternal(inflater, R.layout.activity_tiles, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityTilesBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the caller must place the returned root, for example with
    // setContentView(binding.getRoot()).
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityTilesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passing null and false means inflateInternal neither attaches the view nor resolves layout
    // parameters against a container.
    return ViewDataBinding.<ActivityTilesBinding>inflateInternal(inflater, R.layout.activity_tiles, null, false, component);
  }

  public static ActivityTilesBinding bind(@NonNull View view) {
    // Wraps a view already inflated from activity_tiles instead of inflating a new one.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityTilesBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the binding built for R.layout.activity_tiles being of this class.
    return (ActivityTilesBinding)bind(component, view, R.layout.activity_tiles);
  }
}
