/*
 * Concrete binding for fragment_page_dynamic_product. The static id table gives canvasLayout slot
 * 1, and mapBindings puts the root in slot 0, yielding a two-entry array that the constructor
 * casts into the base fields. No variables or observed fields exist, so invalidateAll,
 * executeBindings and hasPendingBindings only set, clear and test one dirty bit.
 */
package com.brirero.hofmann.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brirero.hofmann.R;

public class FragmentPageDynamicProductBindingImpl extends FragmentPageDynamicProductBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Only one child needs an id mapping; the root is found separately and always occupies
        // slot 0.
        sViewsWithIds.put(R.id.canvasLayout, 1);
    }

    public FragmentPageDynamicProductBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Array size 2 covers slot 0 (root) and slot 1 (canvasLayout).
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private FragmentPageDynamicProductBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Note the base order: bindings[1] goes to canvasLayout first, then the root bindings[0]
        // to dynamicProductView.
        super(bindingComponent, root, 0
            , (com.brirero.hofmann.common.views.AdornersLayout) bindings[1]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            );
        // Drops the tag used to locate the root before setRootTag stores this binding on it.
        this.dynamicProductView.setTag(null);
        setRootTag(root);
        // Marks the binding dirty so a first rebind is scheduled.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
        boolean variableSet = true;
            // This layout declares no variables, so every id is accepted without storing anything.
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Nothing is bound, so clearing the flag is the whole pass.
            mDirtyFlags = 0;
        }
    }

    /**
     * All bits set at first means pending until the first executeBindings run.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
