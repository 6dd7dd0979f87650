/*
 * Gives typed, non-null references to every view with an id in the activity_preview layout, so
 * callers can reach the toolbar, album list, order button, loading indicators and help views
 * without findViewById. Instances come only from the static inflate and bind factories. These pass
 * the layout id to the data binding library, which builds the concrete subclass; that subclass
 * resolves each view and hands it to the protected constructor. The overloads without a component
 * fill in the library's default component and delegate to the deprecated Object-typed overloads,
 * which do the actual work.
 */
package com.brirero.hofmann.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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

public abstract class ActivityPreviewBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView albumRecyclerView;

  /**
   * Root of the layout: the concrete subclass passes the view at binding index 0 here.
   */
  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final ImageView crossImagePreview;

  @NonNull
  public final Button disableAllViewsButton;

  @NonNull
  public final ConstraintLayout helpLayout;

  @NonNull
  public final ImageView imageHelp;

  @NonNull
  public final ProgressBar loadingProgressBar;

  @NonNull
  public final TextView loadingTextView;

  @NonNull
  public final ImageView optionsImageView;

  @NonNull
  public final Button orderButton;

  @NonNull
  public final TextView paperTextView;

  @NonNull
  public final TextView textView21;

  @NonNull
  public final TextView titleTextView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final Button understoodHelpButton;

  /**
   * Parameters come in alphabetical field order, not layout order. The subclass picks each one
   * from its binding array by index, so any change to this list must be matched there, or a cast
   * fails or two views of the same type get swapped.
   */
  protected ActivityPreviewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView albumRecyclerView, ConstraintLayout contentLayout, ImageView crossImagePreview,
      Button disableAllViewsButton, ConstraintLayout helpLayout, ImageView imageHelp,
      ProgressBar loadingProgressBar, TextView loadingTextView, ImageView optionsImageView,
      Button orderButton, TextView paperTextView, TextView textView21, TextView titleTextView,
      Toolbar toolbar, Button understoodHelpButton) {
    // _localFieldCount is the number of observable fields the binding watches. The subclass passes
    // 0 because the layout binds no variables.
    super(_bindingComponent, _root, _localFieldCount);
    this.albumRecyclerView = albumRecyclerView;
    this.contentLayout = contentLayout;
    this.crossImagePreview = crossImagePreview;
    this.disableAllViewsButton = disableAllViewsButton;
    this.helpLayout = helpLayout;
    this.imageHelp = imageHelp;
    this.loadingProgressBar = loadingProgressBar;
    this.loadingTextView = loadingTextView;
    this.optionsImageView = optionsImageView;
    this.orderButton = orderButton;
    this.paperTextView = paperTextView;
    this.textView21 = textView21;
    this.titleTextView = titleTextView;
    this.toolbar = toolbar;
    this.understoodHelpButton = understoodHelpButton;
  }

  /**
   * With attachToRoot true the inflated tree is added to root. With false, root only supplies
   * layout params, and the caller adds getRoot() itself.
   */
  @NonNull
  public static ActivityPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static ActivityPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates activity_preview and creates the binding registered for that layout
    // id, which is why this cast holds.
    return (ActivityPreviewBinding)ViewDataBinding.inflateInternal(inflater, R.layout.activity_preview, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    // Behaves like passing a null parent: no parent layout params and nothing attached.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static ActivityPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return (ActivityPreviewBinding)ViewDataBinding.inflateInternal(inflater, R.layout.activity_preview, null, false, component);
  }

  @NonNull
  public static ActivityPreviewBinding bind(@NonNull View view) {
    // Meant for a tree already inflated from activity_preview, such as one set with
    // setContentView; the default component is supplied here.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static ActivityPreviewBinding bind(@NonNull View view, @Nullable Object component) {
    // The library's bind resolves the binding from the layout id, so the cast relies on view
    // having been inflated from activity_preview.
    return (ActivityPreviewBinding)bind(component, view, R.layout.activity_preview);
  }
}
