/*
 * Concrete binding for fragment_page_edition. The static table assigns slots 1 to 10 to the
 * id-bearing views in layout order, mapBindings fills an eleven-entry array with the root in slot
 * 0, and the constructor reorders those slots into the base class's alphabetical parameter list.
 * With no variables or observed fields, the dirty-flag methods only mark, test and clear a single
 * pending rebind.
 */
package com.brirero.hofmann.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brirero.hofmann.R;

public class FragmentPageEditionBindingImpl extends FragmentPageEditionBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot numbers follow the views' order in the layout, from the left barrier at 1 to
        // alphaImage at 10; the constructor relies on these exact numbers.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.leftBarrierView, 1);
        sViewsWithIds.put(R.id.topBarrierView, 2);
        sViewsWithIds.put(R.id.rightBarrierView, 3);
        sViewsWithIds.put(R.id.bottomBarrierView, 4);
        sViewsWithIds.put(R.id.shadowView, 5);
        sViewsWithIds.put(R.id.pageBackground, 6);
        sViewsWithIds.put(R.id.pageLayout, 7);
        sViewsWithIds.put(R.id.pagePhotoLoader, 8);
        sViewsWithIds.put(R.id.rightEditImageView, 9);
        sViewsWithIds.put(R.id.alphaImage, 10);
    }

    public FragmentPageEditionBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 11 entries = ten mapped ids plus the root in slot 0, so index 10 is the highest valid
        // one.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private FragmentPageEditionBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Mapping from layout slot to alphabetical parameter, e.g. alphaImage was put at slot 10
        // above and is the first view argument, while bindings[0], the root, becomes contentLayout
        // as the third.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[10]
            , (android.view.View) bindings[4]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.view.View) bindings[1]
            , (android.widget.ImageView) bindings[6]
            , (com.brirero.hofmann.common.views.PhotosLayout) bindings[7]
            , (android.widget.ProgressBar) bindings[8]
            , (android.view.View) bindings[3]
            , (android.widget.ImageView) bindings[9]
            , (android.view.View) bindings[5]
            , (android.view.View) bindings[2]
            );
        // Clears the root tag that located it during mapping so setRootTag can then record this
        // binding on the same view.
        this.contentLayout.setTag(null);
        setRootTag(root);
        // Schedules a first rebind so hasPendingBindings is true until it runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // One bit represents the whole binding since there are no variables to track
                // separately.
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
            // No variables exist in this layout, so the id and value are ignored and true is
            // returned.
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so no field change ever triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // No expressions to evaluate; clearing the flag ends the pending state.
            mDirtyFlags = 0;
        }
    }

    /**
     * All ones means pending from construction until the first executeBindings.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
