/*
 * Gives typed access to the colour dialog's views. These are a ColorPickerView, a preview view,
 * black and white cards, a seek bar with a percentage label, and a recent-colours RecyclerView
 * with its title. The static factories either inflate R.layout.dialog_color or wrap a view that is
 * already inflated. The overloads without a component use DataBindingUtil's default one and
 * delegate to the deprecated forms, which call the ViewDataBinding helpers.
 */
package com.brirero.hofmann.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.github.dhaval2404.colorpicker.ColorPickerView;
import com.brirero.hofmann.R;

public abstract class DialogColorBinding extends ViewDataBinding {
  @NonNull
  public final CardView colorBlack;

  @NonNull
  public final ColorPickerView colorPicker;

  @NonNull
  public final View colorView;

  @NonNull
  public final CardView colorWhite;

  @NonNull
  public final TextView recentColorTitleTxt;

  @NonNull
  public final RecyclerView recentColorsRV;

  @NonNull
  public final AppCompatSeekBar seekbar;

  @NonNull
  public final TextView textPercentage;

  /**
   * The constructor is protected, so DialogColorBindingImpl or another subclass supplies the
   * views, usually from slots it has mapped. Each argument is stored once in its final field,
   * matched by name rather than by position in the layout.
   */
  protected DialogColorBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CardView colorBlack, ColorPickerView colorPicker, View colorView, CardView colorWhite,
      TextView recentColorTitleTxt, RecyclerView recentColorsRV, AppCompatSeekBar seekbar,
      TextView textPercentage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.colorBlack = colorBlack;
    this.colorPicker = colorPicker;
    this.colorView = colorView;
    this.colorWhite = colorWhite;
    this.recentColorTitleTxt = recentColorTitleTxt;
    this.recentColorsRV = recentColorsRV;
    this.seekbar = seekbar;
    this.textPercentage = textPercentage;
  }

  @NonNull
  public static DialogColorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When parent is given, it decides the root's layout params, and attachToParent decides
    // whether the root is added to it right away.
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogColorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    return ViewDataBinding.<DialogColorBinding>inflateInternal(inflater, R.layout.dialog_color, parent, attachToParent, component);
  }

  @NonNull
  public static DialogColorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogColorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates dialog_color with no parent and without attaching, so the root must be placed by
    // the caller.
    return ViewDataBinding.<DialogColorBinding>inflateInternal(inflater, R.layout.dialog_color, null, false, component);
  }

  public static DialogColorBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogColorBinding bind(@NonNull View view, @Nullable Object component) {
    // Reuses a view that was already inflated from dialog_color. The binding ViewDataBinding
    // returns is cast to DialogColorBinding.
    return (DialogColorBinding)bind(component, view, R.layout.dialog_color);
  }
}
