/*
 * Concrete binding for the activity_album_selection layout, built from an already inflated view
 * tree. The public constructor has mapBindings walk the tree and fill a 28-slot array.
 * sViewsWithIds places each view that has a resource id at its index, and slot 0 holds the root.
 * The private constructor casts those slots into the superclass fields. The layout binds no
 * variables or expressions, so rebinding only clears mDirtyFlags, which invalidateAll sets and
 * executeBindings resets, both while holding the object's lock.
 */
package com.brirero.hofmann.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.brirero.hofmann.R;

public class ActivityAlbumSelectionBindingImpl extends ActivityAlbumSelectionBinding  {

    /**
     * Null, so mapBindings looks for no included binding layouts.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot 0 is kept for the root, so the indices run from 1 to 27 and must stay below the 28
        // passed to mapBindings.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(R.id.titleTextView, 2);
        sViewsWithIds.put(R.id.subtitleTextView, 3);
        sViewsWithIds.put(R.id.deviceButton, 4);
        sViewsWithIds.put(R.id.deviceCountLayout, 5);
        sViewsWithIds.put(R.id.deviceCountTextView, 6);
        sViewsWithIds.put(R.id.instagramButton, 7);
        sViewsWithIds.put(R.id.instagramCountLayout, 8);
        sViewsWithIds.put(R.id.instagramCountTextView, 9);
        sViewsWithIds.put(R.id.facebookButton, 10);
        sViewsWithIds.put(R.id.facebookCountLayout, 11);
        sViewsWithIds.put(R.id.facebookCountTextView, 12);
        sViewsWithIds.put(R.id.googlePhotosButton, 13);
        sViewsWithIds.put(R.id.googlePhotosCountLayout, 14);
        sViewsWithIds.put(R.id.googlePhotosCountTextView, 15);
        sViewsWithIds.put(R.id.progressBar, 16);
        sViewsWithIds.put(R.id.albumsRecyclerView, 17);
        sViewsWithIds.put(R.id.photosRecyclerView, 18);
        sViewsWithIds.put(R.id.loginLayout, 19);
        sViewsWithIds.put(R.id.loginImageView, 20);
        sViewsWithIds.put(R.id.loginTextView, 21);
        sViewsWithIds.put(R.id.loginButton, 22);
        sViewsWithIds.put(R.id.instagramWebView, 23);
        sViewsWithIds.put(R.id.bottomBackgroundView, 24);
        sViewsWithIds.put(R.id.bottomGradientView, 25);
        sViewsWithIds.put(R.id.continueButton, 26);
        sViewsWithIds.put(R.id.bannerPhotoLowQualityLinear, 27);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public ActivityAlbumSelectionBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 28 is one slot for the root plus the 27 ids above; adding a view id means raising this
        // count and adding a matching cast below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 28, sIncludes, sViewsWithIds));
    }
    private ActivityAlbumSelectionBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 means no observable fields are tracked, which matches onFieldChange returning
        // false. Arguments follow the superclass parameter order, so the indices jump:
        // albumsRecyclerView comes first but reads slot 17.
        super(bindingComponent, root, 0
            , (androidx.recyclerview.widget.RecyclerView) bindings[17]
            , (android.widget.LinearLayout) bindings[27]
            , (android.view.View) bindings[24]
            , (android.view.View) bindings[25]
            , (android.widget.Button) bindings[26]
            , (android.widget.ImageButton) bindings[4]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (android.widget.ImageButton) bindings[10]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[11]
            , (android.widget.TextView) bindings[12]
            , (android.widget.ImageButton) bindings[13]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[14]
            , (android.widget.TextView) bindings[15]
            , (android.widget.ImageButton) bindings[7]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[8]
            , (android.widget.TextView) bindings[9]
            , (android.webkit.WebView) bindings[23]
            , (android.widget.Button) bindings[22]
            , (android.widget.ImageView) bindings[20]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[19]
            , (android.widget.TextView) bindings[21]
            , (androidx.recyclerview.widget.RecyclerView) bindings[18]
            , (android.widget.ProgressBar) bindings[16]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[2]
            , (androidx.appcompat.widget.Toolbar) bindings[1]
            );
        // Slot 0 is the root ConstraintLayout, kept here because the superclass has no field for
        // it.
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        // setRootTag records this binding on root so the library can find it again for the same
        // view; invalidateAll then schedules the first binding pass.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Any nonzero value marks work as pending; 0x1L is the only bit this binding sets.
                mDirtyFlags = 0x1L;
        }
        // requestRebind schedules executeBindings instead of running it here, so
        // hasPendingBindings reports true until that pass clears the flags.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
