/*
 * Holds typed references to the five views of the activity_selection_template layout. It also
 * offers static inflate and bind entry points, all of which end in ViewDataBinding helpers called
 * with R.layout.activity_selection_template. The non-deprecated overloads fill in
 * DataBindingUtil.getDefaultComponent() and delegate to the deprecated ones.
 * ActivitySelectionTemplateBindingImpl in this package finds the views by id and passes them to
 * the protected constructor in its parameter order.
 */
package com.brirero.hofmann.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.brirero.hofmann.R;

/**
 * Typed handles to the five views of activity_selection_template. Each is final, marked non-null, and
 * assigned once in the constructor.
 */
public abstract class ActivitySelectionTemplateBinding extends ViewDataBinding {
  /**
   * Fields are ordered alphabetically by name, while the Impl's slots follow a different order.
   * For example, templateToolbar is the third parameter but slot 1, and templatesButton is the
   * fourth but slot 5.
   */
  @NonNull
  public final View bottomTemplateBackgroundView;

  @NonNull
  public final ProgressBar templateProgressBar;

  @NonNull
  public final Toolbar templateToolbar;

  @NonNull
  public final TextView templatesButton;

  @NonNull
  public final RecyclerView templatesRecyclerView;


  /**
   * The subclass must pass the views in this parameter order.
   */
  protected ActivitySelectionTemplateBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View bottomTemplateBackgroundView, ProgressBar templateProgressBar, Toolbar templateToolbar,
      TextView templatesButton, RecyclerView templatesRecyclerView) {
    // The base class receives the root and component first. The Impl passes 0 for
    // _localFieldCount.
    super(_bindingComponent, _root, _localFieldCount);
    this.bottomTemplateBackgroundView = bottomTemplateBackgroundView;
    this.templateProgressBar = templateProgressBar;
    this.templateToolbar = templateToolbar;
    this.templatesButton = templatesButton;
    this.templatesRecyclerView = templatesRecyclerView;
  }

  /**
   * Inflates activity_selection_template with the default component. With attachToRoot false, root only
   * supplies layout parameters.
   */
  @NonNull
  public static ActivitySelectionTemplateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivitySelectionTemplateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates by resource id and attaches the result to root only when attachToRoot is true.
    // Returns the binding created for the new tree.
    return ViewDataBinding.<ActivitySelectionTemplateBinding>inflateInternal(inflater, R.layout.activity_selection_template, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, so layout parameters come from whatever container the root is later
   * added to.
   */
  @NonNull
  public static ActivitySelectionTemplateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivitySelectionTemplateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null root and attachToRoot false, the returned tree has no parent.
    return ViewDataBinding.<ActivitySelectionTemplateBinding>inflateInternal(inflater, R.layout.activity_selection_template, null, false, component);
  }

  public static ActivitySelectionTemplateBinding bind(@NonNull View view) {
    // Wraps an existing tree without inflating. The view must be the root of a tree inflated from
    // activity_selection_template.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivitySelectionTemplateBinding bind(@NonNull View view, @Nullable Object component) {
    // The base bind returns ViewDataBinding, so the result is cast to this type.
    return (ActivitySelectionTemplateBinding)bind(component, view, R.layout.activity_selection_template);
  }
}
