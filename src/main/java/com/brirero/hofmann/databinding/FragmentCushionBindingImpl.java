/*
 * Concrete binding for fragment_cushion. A static table maps each view id to a slot in the array
 * that mapBindings fills by walking the inflated tree, and the private constructor casts those
 * slots into the abstract base's fields. The layout declares no variables or observed fields, so
 * the dirty-flag cycle is bookkeeping only: invalidateAll sets one bit and requests a rebind,
 * executeBindings clears it, and hasPendingBindings reports whether it is still set.
 */
package com.brirero.hofmann.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brirero.hofmann.R;

public class FragmentCushionBindingImpl extends FragmentCushionBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slots 1 through 6 belong to the id-bearing children; slot 0 is reserved for the root,
        // which is why the array below has 7 entries.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.photoLayout, 1);
        sViewsWithIds.put(R.id.photoImageView, 2);
        sViewsWithIds.put(R.id.maskImageView, 3);
        sViewsWithIds.put(R.id.qualityImageView, 4);
        sViewsWithIds.put(R.id.loadingView, 5);
        sViewsWithIds.put(R.id.rightEditImageView, 6);
    }

    public FragmentCushionBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 7 = six mapped ids plus the root in slot 0, so every index used in the cast list is in
        // range.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private FragmentCushionBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields because nothing in this layout is observed; bindings[0] is the root
        // ConstraintLayout and becomes content.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (com.brirero.hofmann.common.views.LoadingView) bindings[5]
            , (android.widget.ImageView) bindings[3]
            , (com.brirero.hofmann.common.views.PhotoView) bindings[2]
            , (android.widget.FrameLayout) bindings[1]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[6]
            );
        // Removes the tag mapBindings used to locate the root, and setRootTag then records this
        // binding on the root so a later bind() call on that view can find it.
        this.content.setTag(null);
        setRootTag(root);
        // Leaves one pending rebind so the first pass through executeBindings runs before the view
        // is drawn.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // A single bit is enough because there is only one thing to mark dirty: the whole
                // binding.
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
            // No variables are declared, so the id and value are ignored and the call reports
            // true.
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With no observed fields no change can require a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // There is nothing to apply to the views; resetting the flags is what makes
            // hasPendingBindings return false afterwards.
            mDirtyFlags = 0;
        }
    }

    /**
     * Starts with all bits set, so the binding counts as pending until the constructor's
     * invalidateAll narrows it to 0x1 and a rebind clears it.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
