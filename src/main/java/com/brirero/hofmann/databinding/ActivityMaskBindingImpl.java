/*
 * Builds the activity_mask binding. Each id-bearing view is mapped to a slot in a 23-slot array,
 * those slots are cast into the parent's 22 fields, and the root ConstraintLayout from slot 0 is
 * kept in a private field. No variables or observed fields exist, so a dirty flag is the only
 * state: invalidateAll sets it, executeBindings clears it, and hasPendingBindings reports it.
 */
package com.brirero.hofmann.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.brirero.hofmann.R;

public class ActivityMaskBindingImpl extends ActivityMaskBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    // view id -> index in the bindings array
    static {
        // The ids take slots 1 to 22 with no repeats; slot 0 is the root.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(R.id.titleTextView, 2);
        sViewsWithIds.put(R.id.maskView, 3);
        sViewsWithIds.put(R.id.photoAvailableSpace, 4);
        sViewsWithIds.put(R.id.photoImageView, 5);
        sViewsWithIds.put(R.id.iconImageView, 6);
        sViewsWithIds.put(R.id.editImageView, 7);
        sViewsWithIds.put(R.id.shadow_mask, 8);
        sViewsWithIds.put(R.id.qualityImageView, 9);
        sViewsWithIds.put(R.id.loadingTextView, 10);
        sViewsWithIds.put(R.id.loadingView, 11);
        sViewsWithIds.put(R.id.toolsBackgroundView, 12);
        sViewsWithIds.put(R.id.orderButton, 13);
        sViewsWithIds.put(R.id.sizeButton, 14);
        sViewsWithIds.put(R.id.sizeTextView, 15);
        sViewsWithIds.put(R.id.backgroundButton, 16);
        sViewsWithIds.put(R.id.backgroundTextView, 17);
        sViewsWithIds.put(R.id.dismissButton, 18);
        sViewsWithIds.put(R.id.sizeLayout, 19);
        sViewsWithIds.put(R.id.size1Button, 20);
        sViewsWithIds.put(R.id.size2Button, 21);
        sViewsWithIds.put(R.id.sizeArrowImageView, 22);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    // runtime flag for dirty state;
    private long mDirtyFlags = -1L;

    public ActivityMaskBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 23 is the 22 mapped ids plus the root at slot 0.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 23, sIncludes, sViewsWithIds));
    }
    private ActivityMaskBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The arguments follow field order, not slot order. For example, the first,
        // backgroundButton, reads slot 16, where the map puts R.id.backgroundButton, and is cast
        // to ImageButton. A type mismatch at any slot throws ClassCastException.
        super(bindingComponent, root, 0
            , (android.widget.ImageButton) bindings[16]
            , (android.widget.TextView) bindings[17]
            , (android.widget.Button) bindings[18]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.TextView) bindings[10]
            , (com.brirero.hofmann.common.views.LoadingView) bindings[11]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[3]
            , (android.widget.Button) bindings[13]
            , (android.view.View) bindings[4]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.ImageButton) bindings[20]
            , (android.widget.ImageButton) bindings[21]
            , (android.widget.ImageView) bindings[22]
            , (android.widget.Button) bindings[14]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[19]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[2]
            , (androidx.appcompat.widget.Toolbar) bindings[1]
            , (android.view.View) bindings[12]
            );
        // The root is not one of the parent's fields, so it is kept here.
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the root view's tag before setRootTag attaches this binding to root.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Runs last, after every field is assigned, because requestRebind can lead to
        // executeBindings.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1 is the only flag bit; the starting value of -1 is also nonzero, so the
                // binding is pending from construction.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Stays true until executeBindings zeroes the flag.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // There are no variables to store; both arguments are ignored and true is returned for any
        // id.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With zero local fields no observable is registered, so this always returns false.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing the flag is the whole rebind; no view is written.
            mDirtyFlags = 0;
        }
    }
}
