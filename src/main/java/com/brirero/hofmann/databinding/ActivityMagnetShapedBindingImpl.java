/*
 * Concrete binding for activity_magnet_shaped. The static table assigns the seven id'd views to
 * slots 1 to 7, and mapBindings fills an 8-entry array with the root in slot 0. The private
 * constructor then casts each slot into ActivityMagnetShapedBinding's parameters. The layout has
 * no variables or expressions, so binding work reduces to setting and clearing one dirty flag.
 */
package com.brirero.hofmann.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.brirero.hofmann.R;

public class ActivityMagnetShapedBindingImpl extends ActivityMagnetShapedBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Each slot here must match the index cast in the private constructor; for example,
        // toolbar in slot 1 becomes the last argument.
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(R.id.titleTextView, 2);
        sViewsWithIds.put(R.id.shapedMagnetsRecyclerView, 3);
        sViewsWithIds.put(R.id.orderButton, 4);
        sViewsWithIds.put(R.id.loadingTextView, 5);
        sViewsWithIds.put(R.id.loadingProgressBar, 6);
        sViewsWithIds.put(R.id.dismissButton, 7);
    }

    public ActivityMagnetShapedBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 8 is the root slot plus the seven mapped ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private ActivityMagnetShapedBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.Button) bindings[7]
            , (android.widget.ProgressBar) bindings[6]
            , (android.widget.TextView) bindings[5]
            , (android.widget.Button) bindings[4]
            , (androidx.recyclerview.widget.RecyclerView) bindings[3]
            , (android.widget.TextView) bindings[2]
            , (androidx.appcompat.widget.Toolbar) bindings[1]
            );
        // Slot 0 is the root and also fills contentLayout, so its tag is cleared through that
        // field before setRootTag links the binding to the root.
        this.contentLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0 alone stands for any change.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // The read shares the lock with the writes in invalidateAll and executeBindings.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Accepts any variable id without storing anything.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so no field change requests a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing the flag is the whole bind pass.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): any
    flag mapping end*/
}
