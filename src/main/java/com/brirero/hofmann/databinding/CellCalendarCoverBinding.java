/*
 * Declares the typed binding for cell_calendar_cover, with bindingImageView and coverLayout as
 * final fields set once by the constructor. Callers get an instance from the inflate overloads,
 * which create the view tree, or from bind, which wraps a tree already inflated. The overloads
 * without a component use DataBindingUtil's default component and delegate to the deprecated ones,
 * which call ViewDataBinding.
 */
package com.brirero.hofmann.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.brirero.hofmann.R;
import com.brirero.hofmann.common.views.CoverLayout;

/**
 * View holder for R.layout.cell_calendar_cover: the calendar cover and the binding strip drawn over
 * its top edge.
 */
public abstract class CellCalendarCoverBinding extends ViewDataBinding {
  @NonNull
  public final ImageView bindingImageView;

  @NonNull
  public final CoverLayout coverLayout;

  /**
   * Subclasses must pass bindingImageView before coverLayout, matching this parameter order and
   * not the view order in the layout.
   */
  protected CellCalendarCoverBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView bindingImageView, CoverLayout coverLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bindingImageView = bindingImageView;
    this.coverLayout = coverLayout;
  }

  @NonNull
  public static CellCalendarCoverBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CellCalendarCoverBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root only supplies layout params; the caller adds the view itself.
    return ViewDataBinding.<CellCalendarCoverBinding>inflateInternal(inflater, R.layout.cell_calendar_cover, root, attachToRoot, component);
  }

  @NonNull
  public static CellCalendarCoverBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CellCalendarCoverBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent, the root's layout_ attributes are not applied.
    return ViewDataBinding.<CellCalendarCoverBinding>inflateInternal(inflater, R.layout.cell_calendar_cover, null, false, component);
  }

  /**
   * The view must be the root of a cell_calendar_cover layout.
   */
  public static CellCalendarCoverBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static CellCalendarCoverBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only when the view came from cell_calendar_cover.
    return (CellCalendarCoverBinding)bind(component, view, R.layout.cell_calendar_cover);
  }
}
