/*
 * Exposes thirteen views of the activity_calendar_configuration layout as final fields: four
 * Spinners, two Buttons, a LoadingView, five TextViews and a Toolbar. Instances come from the
 * static inflate and bind methods, which route through ViewDataBinding. A concrete subclass there
 * locates each view and passes it to the protected constructor. Overloads without a component fall
 * back to DataBindingUtil's default component.
 */
package com.brirero.hofmann.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.brirero.hofmann.R;
import com.brirero.hofmann.common.views.LoadingView;

public abstract class ActivityCalendarConfigurationBinding extends ViewDataBinding {
  @NonNull
  public final Button continueButton;

  @NonNull
  public final Button downloadHolidaysButton;

  @NonNull
  public final Spinner holidaysSpinner;

  @NonNull
  public final Spinner languageSpinner;

  /**
   * Typed as the project's own LoadingView class, so the subclass casts its tree slot to that
   * class rather than to a platform view.
   */
  @NonNull
  public final LoadingView loadingView;

  @NonNull
  public final Spinner startingMonthSpinner;

  @NonNull
  public final TextView textView11;

  @NonNull
  public final TextView textView12;

  @NonNull
  public final TextView textView7;

  @NonNull
  public final TextView textView8;

  @NonNull
  public final TextView titleTextView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final Spinner yearSpinner;

  /**
   * Parameters follow field names sorted as text, which is why textView11 and textView12 come
   * before textView7. A subclass must pass the views in exactly this order, and each field is set
   * once.
   */
  protected ActivityCalendarConfigurationBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Button continueButton, Button downloadHolidaysButton,
      Spinner holidaysSpinner, Spinner languageSpinner, LoadingView loadingView,
      Spinner startingMonthSpinner, TextView textView11, TextView textView12, TextView textView7,
      TextView textView8, TextView titleTextView, Toolbar toolbar, Spinner yearSpinner) {
    super(_bindingComponent, _root, _localFieldCount);
    this.continueButton = continueButton;
    this.downloadHolidaysButton = downloadHolidaysButton;
    this.holidaysSpinner = holidaysSpinner;
    this.languageSpinner = languageSpinner;
    this.loadingView = loadingView;
    this.startingMonthSpinner = startingMonthSpinner;
    this.textView11 = textView11;
    this.textView12 = textView12;
    this.textView7 = textView7;
    this.textView8 = textView8;
    this.titleTextView = titleTextView;
    this.toolbar = toolbar;
    this.yearSpinner = yearSpinner;
  }

  @NonNull
  public static ActivityCalendarConfigurationBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup root, boolean attachToRoot) {
    // root supplies layout parameters for the new tree, and attachToRoot decides whether the tree
    // is also added to root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityCalendarConfigurationBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityCalendarConfigurationBinding>inflateInternal(inflater, R.layout.activity_calendar_configuration, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityCalendarConfigurationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityCalendarConfigurationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent and false, the tree comes back detached, with no parent layout
    // parameters.
    return ViewDataBinding.<ActivityCalendarConfigurationBinding>inflateInternal(inflater, R.layout.activity_calendar_configuration, null, false, component);
  }

  /**
   * The view should be the root of a tree inflated from activity_calendar_configuration; no
   * inflation happens here.
   */
  public static ActivityCalendarConfigurationBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityCalendarConfigurationBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast narrows the plain ViewDataBinding that the base bind returns.
    return (ActivityCalendarConfigurationBinding)bind(component, view, R.layout.activity_calendar_configuration);
  }
}
