/*
 * Declares the typed binding for cell_calendar_sheet, exposing sheetBindingImageView and
 * sheetLayout as final fields fixed at construction. An instance comes either from inflate, which
 * creates the views from the layout, or from bind, which attaches to views already inflated. Every
 * overload lacking a component argument passes DataBindingUtil's default component on to a
 * deprecated overload, which does the work through ViewDataBinding.
 */
package com.brirero.hofmann.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.brirero.hofmann.R;

/**
 * View holder for R.layout.cell_calendar_sheet: one month sheet, whose photo views are added in
 * code, and its binding strip.
 */
public abstract class CellCalendarSheetBinding extends ViewDataBinding {
  @NonNull
  public final ImageView sheetBindingImageView;

  @NonNull
  public final RelativeLayout sheetLayout;

  /**
   * The ImageView comes before the RelativeLayout in this parameter list, and subclasses must pass
   * them in that order.
   */
  protected CellCalendarSheetBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView sheetBindingImageView, RelativeLayout sheetLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.sheetBindingImageView = sheetBindingImageView;
    this.sheetLayout = sheetLayout;
  }

  @NonNull
  public static CellCalendarSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CellCalendarSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot decides whether the inflated view is added to root or only takes layout params
    // from it.
    return ViewDataBinding.<CellCalendarSheetBinding>inflateInternal(inflater, R.layout.cell_calendar_sheet, root, attachToRoot, component);
  }

  @NonNull
  public static CellCalendarSheetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CellCalendarSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflated without a parent, so the root's layout_ attributes have nothing to resolve against.
    return ViewDataBinding.<CellCalendarSheetBinding>inflateInternal(inflater, R.layout.cell_calendar_sheet, null, false, component);
  }

  /**
   * The view must be the root of a cell_calendar_sheet layout.
   */
  public static CellCalendarSheetBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static CellCalendarSheetBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the view being the root of a cell_calendar_sheet layout.
    return (CellCalendarSheetBinding)bind(component, view, R.layout.cell_calendar_sheet);
  }
}
