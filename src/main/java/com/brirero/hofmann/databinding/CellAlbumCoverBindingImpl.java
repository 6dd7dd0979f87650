/*
 * Concrete binding for cell_album_cover that locates the layout's views once, by id, and hands
 * them to the superclass fields. The static sViewsWithIds table gives each view id a slot from 1
 * to 7 in an 8-slot array, and slot 0 holds the root ConstraintLayout. The constructor casts each
 * slot to its field type. No variables or observable fields exist, so the dirty flag only tracks
 * whether a rebind was requested, and executeBindings just clears it.
 */
package com.brirero.hofmann.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brirero.hofmann.R;

public class CellAlbumCoverBindingImpl extends CellAlbumCoverBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot numbers here must match the indices the private constructor reads. For example,
        // bottomBarrierView is put at 4, so the first super argument is bindings[4].
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.leftBarrierView, 1);
        sViewsWithIds.put(R.id.topBarrierView, 2);
        sViewsWithIds.put(R.id.rightBarrierView, 3);
        sViewsWithIds.put(R.id.bottomBarrierView, 4);
        sViewsWithIds.put(R.id.shadowView, 5);
        sViewsWithIds.put(R.id.coverLayout, 6);
        sViewsWithIds.put(R.id.rightEditCoverImageView, 7);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public CellAlbumCoverBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 8 is one more than the highest slot in sViewsWithIds, which leaves index 0 for the root.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private CellAlbumCoverBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.view.View) bindings[4]
            , (com.brirero.hofmann.common.views.CoverLayout) bindings[6]
            , (android.view.View) bindings[1]
            , (android.view.View) bindings[3]
            , (android.widget.ImageView) bindings[7]
            , (android.view.View) bindings[5]
            , (android.view.View) bindings[2]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Stores this binding on the root so later lookups from the root view find it.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only bit 0 is used. The constructor calls this after field initialization, so
                // the all-ones starting value is overwritten here.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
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
