/*
 * Supplies the concrete binding for activity_tiles. A static id-to-slot table drives mapBindings,
 * and the resulting array is handed to the parent constructor in its alphabetical order. A single
 * dirty flag, read and written under the object's lock, is set by invalidateAll and cleared by
 * executeBindings, which binds no view properties.
 */
package com.brirero.hofmann.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.brirero.hofmann.R;

public class ActivityTilesBindingImpl extends ActivityTilesBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Indexes 1 to 21 cover the child views; slot 0 holds the root, which gives the 22 slots
     * requested below.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Example: toolbar maps to 1, so bindings[1] is cast to Toolbar and passed as the last
        // constructor argument, the parent's toolbar field.
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(R.id.titleTextView, 2);
        sViewsWithIds.put(R.id.countTextView, 3);
        sViewsWithIds.put(R.id.tilesRecyclerView, 4);
        sViewsWithIds.put(R.id.orderButton, 5);
        sViewsWithIds.put(R.id.loadingTextView, 6);
        sViewsWithIds.put(R.id.loadingProgressBar, 7);
        sViewsWithIds.put(R.id.dismissButton, 8);
        sViewsWithIds.put(R.id.sizesLayout, 9);
        sViewsWithIds.put(R.id.sizesTopArrowImageView, 10);
        sViewsWithIds.put(R.id.sizesBackgroundView, 11);
        sViewsWithIds.put(R.id.sizesBottomArrowImageView, 12);
        sViewsWithIds.put(R.id.sizesRecyclerView, 13);
        sViewsWithIds.put(R.id.bottomLineView, 14);
        sViewsWithIds.put(R.id.formatLayout, 15);
        sViewsWithIds.put(R.id.formatTopAArrowImageView, 16);
        sViewsWithIds.put(R.id.optionsBackgroundView, 17);
        sViewsWithIds.put(R.id.formatBottomAArrowImageView, 18);
        sViewsWithIds.put(R.id.rectangleFormatButton, 19);
        sViewsWithIds.put(R.id.squareFormatButton, 20);
        sViewsWithIds.put(R.id.hexagonFormatButton, 21);
    }

    public ActivityTilesBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The size 22 must reach past the largest index, 21, or that view's slot would fall
        // outside the array.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 22, sIncludes, sViewsWithIds));
    }
    private ActivityTilesBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The first argument, bottomLineView, comes from bindings[14], the slot that sViewsWithIds
        // assigns to R.id.bottomLineView. A cast throws ClassCastException if the layout holds
        // another view type under that id.
        super(bindingComponent, root, 0
            , (android.view.View) bindings[14]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.TextView) bindings[3]
            , (android.widget.Button) bindings[8]
            , (android.widget.ImageView) bindings[18]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[15]
            , (android.widget.ImageView) bindings[16]
            , (android.widget.ImageButton) bindings[21]
            , (android.widget.ProgressBar) bindings[7]
            , (android.widget.TextView) bindings[6]
            , (android.view.View) bindings[17]
            , (android.widget.Button) bindings[5]
            , (android.widget.ImageButton) bindings[19]
            , (android.view.View) bindings[11]
            , (android.widget.ImageView) bindings[12]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[9]
            , (androidx.recyclerview.widget.RecyclerView) bindings[13]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.ImageButton) bindings[20]
            , (androidx.recyclerview.widget.RecyclerView) bindings[4]
            , (android.widget.TextView) bindings[2]
            , (androidx.appcompat.widget.Toolbar) bindings[1]
            );
        // Clears the root's plain tag once mapping has used it; setRootTag then records this
        // binding on the root.
        this.contentLayout.setTag(null);
        setRootTag(root);
        // Leaves the new binding dirty with a pass scheduled, so hasPendingBindings is true until
        // executeBindings runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites the all-ones initial value with 0x1, the only bit this class uses.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero value, including the initial all-ones value, counts as pending.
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
        // Returns false for every field, so no change ever marks this binding dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing the flag is the whole pass; no view properties are set here.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
