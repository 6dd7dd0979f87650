/*
 * Holds typed references to the eight views of the activity_magnet_shaped layout: a content area,
 * a recycler list, loading indicators, a toolbar with a title and two buttons. It also provides
 * static factories that inflate that layout or bind to an existing view of it. Overloads without a
 * component fill in DataBindingUtil.getDefaultComponent() and forward to the ones that take a
 * component, which pass R.layout.activity_magnet_shaped to ViewDataBinding. The concrete subclass
 * chosen for this layout supplies all views through the protected constructor.
 */
package com.brirero.hofmann.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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

public abstract class ActivityMagnetShapedBinding extends ViewDataBinding {
  /**
   * The subclass fills this from slot 0, the inflated root, so it is the same view as the
   * binding's root.
   */
  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final Button dismissButton;

  @NonNull
  public final ProgressBar loadingProgressBar;

  @NonNull
  public final TextView loadingTextView;

  @NonNull
  public final Button orderButton;

  @NonNull
  public final RecyclerView shapedMagnetsRecyclerView;

  @NonNull
  public final TextView titleTextView;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Parameters come in alphabetical field order, and the subclass casts its array slots to match.
   * Renaming a view can therefore reorder the parameters and break that mapping.
   */
  protected ActivityMagnetShapedBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout contentLayout, Button dismissButton, ProgressBar loadingProgressBar,
      TextView loadingTextView, Button orderButton, RecyclerView shapedMagnetsRecyclerView,
      TextView titleTextView, Toolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.contentLayout = contentLayout;
    this.dismissButton = dismissButton;
    this.loadingProgressBar = loadingProgressBar;
    this.loadingTextView = loadingTextView;
    this.orderButton = orderButton;
    this.shapedMagnetsRecyclerView = shapedMagnetsRecyclerView;
    this.titleTextView = titleTextView;
    this.toolbar = toolbar;
  }

  @NonNull
  public static ActivityMagnetShapedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Resolves the default component so that only the four-argument overload inflates.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of 
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.activity_magnet_shaped, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static ActivityMagnetShapedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root only supplies layout parameters, and the returned root view
    // stays unattached.
    return ViewDataBinding.<ActivityMagnetShapedBinding>inflateInternal(inflater, R.layout.activity_magnet_shaped, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityMagnetShapedBinding inflate(@NonNull LayoutInflater inflater) {
    // Same defaulting as above, for inflation with no parent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of 
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.activity_magnet_shaped, null, false, component)
   */
  @NonNull
  @Deprecated
  public static ActivityMagnetShapedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent means the caller must place the returned root view in a hierarchy itself.
    return ViewDataBinding.<ActivityMagnetShapedBinding>inflateInternal(inflater, R.layout.activity_magnet_shaped, null, false, component);
  }

  public static ActivityMagnetShapedBinding bind(@NonNull View view) {
    // Attaches to a view already inflated from activity_magnet_shaped, using the default
    // component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of 
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.bind(view, component)
   */
  @Deprecated
  public static ActivityMagnetShapedBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id lets the library pick this layout's binding class; the cast narrows the
    // ViewDataBinding result.
    return (ActivityMagnetShapedBinding)bind(component, view, R.layout.activity_magnet_shaped);
  }
}
