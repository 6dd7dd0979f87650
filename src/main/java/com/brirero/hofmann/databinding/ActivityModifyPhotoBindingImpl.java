/*
 * Finds the eleven views of activity_modify_photo plus the root, then passes them to the abstract
 * parent. The static table sViewsWithIds gives each id its index in the array that mapBindings
 * fills. The private constructor casts those entries, tags the root and schedules one binding
 * pass. There are no variables or observed fields, so the dirty flag only records whether that
 * pass has run.
 */
package com.brirero.hofmann.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brirero.hofmann.R;

public class ActivityModifyPhotoBindingImpl extends ActivityModifyPhotoBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Indices 1 to 11 go to ids. Index 0 is the root, so the array passed to mapBindings needs 12
     * slots.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(R.id.qualityImageView, 2);
        sViewsWithIds.put(R.id.qualityTextView, 3);
        sViewsWithIds.put(R.id.photoImageView, 4);
        sViewsWithIds.put(R.id.maskImageView, 5);
        sViewsWithIds.put(R.id.editButton, 6);
        sViewsWithIds.put(R.id.replaceButton, 7);
        sViewsWithIds.put(R.id.textView2, 8);
        sViewsWithIds.put(R.id.textView6, 9);
        sViewsWithIds.put(R.id.saveButton, 10);
        sViewsWithIds.put(R.id.loadingView, 11);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public ActivityModifyPhotoBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The count of 12 must stay one more than the largest index in sViewsWithIds whenever a
        // mapped view is added.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private ActivityModifyPhotoBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each cast must match the view type the layout uses for that id, otherwise construction
        // throws ClassCastException. Zero observed fields are declared.
        super(bindingComponent, root, 0
            , (android.widget.ImageButton) bindings[6]
            , (com.brirero.hofmann.common.views.LoadingView) bindings[11]
            , (android.widget.ImageView) bindings[5]
            , (com.brirero.hofmann.common.views.PhotoView) bindings[4]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.ImageButton) bindings[7]
            , (android.widget.Button) bindings[10]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[9]
            , (androidx.appcompat.widget.Toolbar) bindings[1]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the root's plain tag after mapping, then setRootTag stores this binding on the
        // root view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Replaces the all-ones initial flag with 1 and requests a rebind, so hasPendingBindings
        // is true until executeBindings runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // mDirtyFlags is read and written only under this instance's lock in these
                // methods.
                mDirtyFlags = 0x1L;
        }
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
        // Keeps no variable and returns true for any id.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observed fields exist, so no change can trigger a rebind from here.
        return false;
    }
    @Override
    protected void executeBindings() {
        // There are no expressions to evaluate, so the pass consists of resetting the flag.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
