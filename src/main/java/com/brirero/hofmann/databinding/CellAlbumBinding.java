/*
 * Gives typed access to four views of the cell_album layout: a LoaderImageView cover and text
 * views for the name, the photo count and the selected count. The static inflate and bind methods
 * pass R.layout.cell_album to ViewDataBinding, so the library returns the subclass it maps to that
 * layout. Overloads without a component use DataBindingUtil.getDefaultComponent().
 */
package com.brirero.hofmann.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.brirero.hofmann.R;
import com.brirero.hofmann.common.views.LoaderImageView;

public abstract class CellAlbumBinding extends ViewDataBinding {
  @NonNull
  public final LoaderImageView coverImageView;

  @NonNull
  public final TextView nameTextView;

  @NonNull
  public final TextView photosCountTextView;

  @NonNull
  public final TextView selectedCountTextView;

  /**
   * Parameters follow field order. The subclass passes each view already cast from its bindings
   * array, and none may be null.
   */
  protected CellAlbumBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LoaderImageView coverImageView, TextView nameTextView, TextView photosCountTextView,
      TextView selectedCountTextView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.coverImageView = coverImageView;
    this.nameTextView = nameTextView;
    this.photosCountTextView = photosCountTextView;
    this.selectedCountTextView = selectedCountTextView;
  }

  @NonNull
  public static CellAlbumBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Same as the four-argument form with the default component, which lets callers avoid the
    // deprecated overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CellAlbumBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<CellAlbumBinding>inflateInternal(inflater, R.layout.cell_album, root, attachToRoot, component);
  }

  @NonNull
  public static CellAlbumBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CellAlbumBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent and attachToRoot false, the caller gets a detached root to add itself.
    return ViewDataBinding.<CellAlbumBinding>inflateInternal(inflater, R.layout.cell_album, null, false, component);
  }

  public static CellAlbumBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static CellAlbumBinding bind(@NonNull View view, @Nullable Object component) {
    // view must be the root of a cell_album layout for the cast to this type to hold.
    return (CellAlbumBinding)bind(component, view, R.layout.cell_album);
  }
}
