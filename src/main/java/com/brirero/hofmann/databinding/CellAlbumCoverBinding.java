/*
 * Holds the seven views of the cell_album_cover layout: barrier views on the left, top, right and
 * bottom, a shadow view, the CoverLayout and an edit image on the right. The static inflate
 * overloads funnel into ViewDataBinding.inflateInternal, and the bind overloads into
 * ViewDataBinding.bind, both with R.layout.cell_album_cover. Forms without a component argument
 * supply DataBindingUtil.getDefaultComponent(). Callers then reach each view through its public
 * final field.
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

public abstract class CellAlbumCoverBinding extends ViewDataBinding {
  @NonNull
  public final View bottomBarrierView;

  @NonNull
  public final CoverLayout coverLayout;

  @NonNull
  public final View leftBarrierView;

  @NonNull
  public final View rightBarrierView;

  @NonNull
  public final ImageView rightEditCoverImageView;

  @NonNull
  public final View shadowView;

  @NonNull
  public final View topBarrierView;

  /**
   * Parameters are in alphabetical field order, not layout order, and the subclass reorders its
   * bindings array to match. Adding a view therefore means changing both constructors.
   */
  protected CellAlbumCoverBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View bottomBarrierView, CoverLayout coverLayout, View leftBarrierView, View rightBarrierView,
      ImageView rightEditCoverImageView, View shadowView, View topBarrierView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bottomBarrierView = bottomBarrierView;
    this.coverLayout = coverLayout;
    this.leftBarrierView = leftBarrierView;
    this.rightBarrierView = rightBarrierView;
    this.rightEditCoverImageView = rightEditCoverImageView;
    this.shadowView = shadowView;
    this.topBarrierView = topBarrierView;
  }

  @NonNull
  public static CellAlbumCoverBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CellAlbumCoverBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot true adds the inflated root to root; false only uses root for layout
    // parameters.
    return ViewDataBinding.<CellAlbumCoverBinding>inflateInternal(inflater, R.layout.cell_album_cover, root, attachToRoot, component);
  }

  @NonNull
  public static CellAlbumCoverBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CellAlbumCoverBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<CellAlbumCoverBinding>inflateInternal(inflater, R.layout.cell_album_cover, null, false, component);
  }

  public static CellAlbumCoverBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static CellAlbumCoverBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast requires view to be the root of a cell_album_cover layout.
    return (CellAlbumCoverBinding)bind(component, view, R.layout.cell_album_cover);
  }
}
