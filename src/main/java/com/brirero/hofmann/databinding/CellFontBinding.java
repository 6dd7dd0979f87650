/*
 * Gives typed access to the cell_font layout: a TextView named fontName and the ConstraintLayout
 * layoutFont. Callers either inflate the layout through a static inflate overload, each of which
 * reaches ViewDataBinding.inflateInternal with R.layout.cell_font, or wrap an existing view with
 * bind. Overloads that take no component fill in DataBindingUtil.getDefaultComponent() and
 * delegate to the deprecated component-taking versions, so all paths share one implementation.
 */
package com.brirero.hofmann.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.brirero.hofmann.R;

public abstract class CellFontBinding extends ViewDataBinding {
  @NonNull
  public final TextView fontName;

  @NonNull
  public final ConstraintLayout layoutFont;

  /**
   * The subclass has already looked up both views, so these final fields are set once here and
   * never change.
   */
  protected CellFontBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView fontName, ConstraintLayout layoutFont) {
    super(_bindingComponent, _root, _localFieldCount);
    this.fontName = fontName;
    this.layoutFont = layoutFont;
  }

  @NonNull
  public static CellFontBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CellFontBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root supplies layout params for the new views, which are added to it only when attachToRoot
    // is true.
    return ViewDataBinding.<CellFontBinding>inflateInternal(inflater, R.layout.cell_font, root, attachToRoot, component);
  }

  @NonNull
  public static CellFontBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CellFontBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<CellFontBinding>inflateInternal(inflater, R.layout.cell_font, null, false, component);
  }

  public static CellFontBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static CellFontBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must come from cell_font; the base bind resolves the binding for that layout id,
    // and the cast narrows it.
    return (CellFontBinding)bind(component, view, R.layout.cell_font);
  }
}
