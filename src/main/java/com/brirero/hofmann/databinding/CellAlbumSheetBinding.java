/*
 * Holds the ten views of the cell_album_sheet layout: four barrier views, a shadow, the sheet
 * background image, a RelativeLayout for photos, left and right edit images and a pages text view.
 * Static inflate overloads call ViewDataBinding.inflateInternal with R.layout.cell_album_sheet,
 * and bind overloads call ViewDataBinding.bind with the same id, so the result is the subclass the
 * library maps to that layout. Forms that omit the component fill in
 * DataBindingUtil.getDefaultComponent() and delegate to the deprecated component-taking forms.
 */
package com.brirero.hofmann.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.brirero.hofmann.R;

public abstract class CellAlbumSheetBinding extends ViewDataBinding {
  @NonNull
  public final View bottomBarrierView;

  @NonNull
  public final View leftBarrierView;

  @NonNull
  public final ImageView leftEditImageView;

  @NonNull
  public final TextView pagesTextView;

  @NonNull
  public final RelativeLayout photosLayout;

  @NonNull
  public final View rightBarrierView;

  @NonNull
  public final ImageView rightEditImageView;

  @NonNull
  public final View shadowView;

  @NonNull
  public final ImageView sheetBackground;

  @NonNull
  public final View topBarrierView;

  /**
   * Arguments arrive in alphabetical field order, from bottomBarrierView to topBarrierView. The
   * subclass must pass its array slots in exactly this order, because several parameters share the
   * View or ImageView type and a swap would still compile.
   */
  protected CellAlbumSheetBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View bottomBarrierView, View leftBarrierView, ImageView leftEditImageView,
      TextView pagesTextView, RelativeLayout photosLayout, View rightBarrierView,
      ImageView rightEditImageView, View shadowView, ImageView sheetBackground, View topBarrierView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bottomBarrierView = bottomBarrierView;
    this.leftBarrierView = leftBarrierView;
    this.leftEditImageView = leftEditImageView;
    this.pagesTextView = pagesTextView;
    this.photosLayout = photosLayout;
    this.rightBarrierView = rightBarrierView;
    this.rightEditImageView = rightEditImageView;
    this.shadowView = shadowView;
    this.sheetBackground = sheetBackground;
    this.topBarrierView = topBarrierView;
  }

  @NonNull
  public static CellAlbumSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default component; this is the non-deprecated entry point for inflating
    // into a parent.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CellAlbumSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<CellAlbumSheetBinding>inflateInternal(inflater, R.layout.cell_album_sheet, root, attachToRoot, component);
  }

  @NonNull
  public static CellAlbumSheetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CellAlbumSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Returns a root with no parent, which the caller must attach.
    return ViewDataBinding.<CellAlbumSheetBinding>inflateInternal(inflater, R.layout.cell_album_sheet, null, false, component);
  }

  public static CellAlbumSheetBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static CellAlbumSheetBinding bind(@NonNull View view, @Nullable Object component) {
    // Requires view to be the root of a cell_album_sheet layout.
    return (CellAlbumSheetBinding)bind(component, view, R.layout.cell_album_sheet);
  }
}
