/*
 * Connects the id-bearing views of a screen layout to typed fields of its binding, with no bound
 * variables. The static map gives each view id a slot in a 22-slot array, and mapBindings fills
 * that array from the inflated tree. The private constructor casts each slot and hands it to the
 * superclass, then marks the binding dirty. No variables or observable fields exist, so a rebind
 * only clears the dirty flag.
 */
package com.brirero.hofmann.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.brirero.hofmann.R;

public class ActivityMagnetSquareBindingImpl extends ActivityMagnetSquareBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    // view id -> index in the bindings array
    static {
        // The ids take slots 1 to 21 with no repeats; slot 0 is left for the root layout view,
        // which the constructor reads from bindings[0].
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(R.id.titleTextView, 2);
        sViewsWithIds.put(R.id.leftBarrierView, 3);
        sViewsWithIds.put(R.id.topBarrierView, 4);
        sViewsWithIds.put(R.id.rightBarrierView, 5);
        sViewsWithIds.put(R.id.bottomBarrierView, 6);
        sViewsWithIds.put(R.id.shadowView, 7);
        sViewsWithIds.put(R.id.photosAvailableSpace, 8);
        sViewsWithIds.put(R.id.photosLayout, 9);
        sViewsWithIds.put(R.id.editPhotosLayout, 10);
        sViewsWithIds.put(R.id.loadingTextView, 11);
        sViewsWithIds.put(R.id.loadingProgressBar, 12);
        sViewsWithIds.put(R.id.toolsBackgroundView, 13);
        sViewsWithIds.put(R.id.orderButton, 14);
        sViewsWithIds.put(R.id.sizeButton, 15);
        sViewsWithIds.put(R.id.sizeTextView, 16);
        sViewsWithIds.put(R.id.dismissButton, 17);
        sViewsWithIds.put(R.id.sizeLayout, 18);
        sViewsWithIds.put(R.id.size1Button, 19);
        sViewsWithIds.put(R.id.size2Button, 20);
        sViewsWithIds.put(R.id.sizeArrowImageView, 21);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    // runtime flag for dirty state;
    private long mDirtyFlags = -1L;

    public ActivityMagnetSquareBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 22 must be at least one past the highest mapped slot (21), counting slot 0 for
        // the root.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 22, sIncludes, sViewsWithIds));
    }
    private ActivityMagnetSquareBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes 0 local observable fields, which matches the empty onFieldChange below. Each slot
        // is cast to the widget type expected at its position, so a view of another type throws
        // ClassCastException here. Example: shadowView maps to 7, so bindings[7] is passed as a
        // plain View.
        super(bindingComponent, root, 0
            , (android.view.View) bindings[6]
            , (android.widget.Button) bindings[17]
            , (com.brirero.hofmann.common.views.PhotosLayout) bindings[10]
            , (android.view.View) bindings[3]
            , (android.widget.ProgressBar) bindings[12]
            , (android.widget.TextView) bindings[11]
            , (android.widget.Button) bindings[14]
            , (android.view.View) bindings[8]
            , (com.brirero.hofmann.common.views.PhotosLayout) bindings[9]
            , (android.view.View) bindings[5]
            , (android.view.View) bindings[7]
            , (android.widget.ImageButton) bindings[19]
            , (android.widget.ImageButton) bindings[20]
            , (android.widget.ImageView) bindings[21]
            , (android.widget.Button) bindings[15]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[18]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[2]
            , (androidx.appcompat.widget.Toolbar) bindings[1]
            , (android.view.View) bindings[13]
            , (android.view.View) bindings[4]
            );
        // The root is kept privately because it is not one of the superclass fields.
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the root view's tag before setRootTag attaches this binding to root.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Runs after every field is set, because requestRebind can lead to executeBindings.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1 is the only flag bit and stands for the whole binding; any nonzero value
                // counts as pending.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Reports true from construction until executeBindings runs: the field starts at -1
            // and invalidateAll sets 1, and both are nonzero.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // There are no variables to store, so both arguments are ignored and true is returned for
        // any id.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With zero local fields no observable is registered, so the switch has no cases and a
        // change never triggers a rebind.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing the flag is the whole rebind: there are no expressions, so nothing is
            // written to the views, and hasPendingBindings returns false afterwards.
            mDirtyFlags = 0;
        }
    }
}
