package com.brirero.hofmann.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.brirero.hofmann.R;
import com.brirero.hofmann.common.views.LoaderImageView;

/**
 * Concrete binding for cell_photo. The root ConstraintLayout is also the photoConstraint field. It
 * has no expressions, so it only tracks dirty state.
 */
public class CellPhotoBindingImpl extends CellPhotoBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Maps view ids to bindings slots 1 to 2. Slot 0 is the root and has no entry.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.photoImageView, 1);
        sViewsWithIds.put(R.id.selectedImageView, 2);
    }

    public CellPhotoBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 3 is the root plus two ids, one more than the highest slot, 2.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private CellPhotoBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (ConstraintLayout) bindings[0]
            , (LoaderImageView) bindings[1]
            , (ImageView) bindings[2]
            );
        // Clears the tag the library used to find the root during mapping.
        this.photoConstraint.setTag(null);
        setRootTag(root);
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
        return true;
    }


    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * There are no expressions to evaluate, so a rebind only marks the binding clean.
     */
    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
