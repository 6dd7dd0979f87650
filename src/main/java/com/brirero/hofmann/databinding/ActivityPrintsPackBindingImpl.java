/*
 * Binds the views of the prints-pack screen to the fields of ActivityPrintsPackBinding. A static
 * table gives each of 24 view IDs a slot number. The public constructor has mapBindings collect
 * the views into a 25-slot array, with the root in slot 0, and the private constructor casts each
 * slot to the type its superclass parameter needs. No variables or observed fields exist, so the
 * dirty-flag methods only schedule a pass and then clear one bit.
 */
package com.brirero.hofmann.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brirero.hofmann.R;

public class ActivityPrintsPackBindingImpl extends ActivityPrintsPackBinding {

    /**
     * Null because the layout declares no included layouts, so mapBindings has none to resolve.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slots are indexes into the bindings array. For example, R.id.borderButton is put at 15,
        // so bindings[15] is cast to ImageButton and becomes the first superclass argument.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(R.id.titleTextView, 2);
        sViewsWithIds.put(R.id.printsRecyclerView, 3);
        sViewsWithIds.put(R.id.orderButton, 4);
        sViewsWithIds.put(R.id.loadingTextView, 5);
        sViewsWithIds.put(R.id.loadingProgressBar, 6);
        sViewsWithIds.put(R.id.dismissButton, 7);
        sViewsWithIds.put(R.id.optionsLayout, 8);
        sViewsWithIds.put(R.id.optionsTopArrowImageView, 9);
        sViewsWithIds.put(R.id.optionsBackgroundView, 10);
        sViewsWithIds.put(R.id.optionsBottomArrowImageView, 11);
        sViewsWithIds.put(R.id.matteTextView, 12);
        sViewsWithIds.put(R.id.matteButton, 13);
        sViewsWithIds.put(R.id.borderTextView, 14);
        sViewsWithIds.put(R.id.borderButton, 15);
        sViewsWithIds.put(R.id.sizesLayout, 16);
        sViewsWithIds.put(R.id.sizesTopArrowImageView, 17);
        sViewsWithIds.put(R.id.sizesBackgroundView, 18);
        sViewsWithIds.put(R.id.sizesBottomArrowImageView, 19);
        sViewsWithIds.put(R.id.sizesRecyclerView, 20);
        sViewsWithIds.put(R.id.topLineView, 21);
        sViewsWithIds.put(R.id.bottomLineView, 22);
        sViewsWithIds.put(R.id.topGradientView, 23);
        sViewsWithIds.put(R.id.bottomGradientView, 24);
    }

    public ActivityPrintsPackBindingImpl(@NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 25 is the root slot 0 plus the 24 table entries. A new table entry needs this count
        // raised, or its slot falls outside the array.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 25, sIncludes, sViewsWithIds));
    }
    private ActivityPrintsPackBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments are matched to the superclass constructor by position, not by name. Reordering
        // them or changing a slot hands a view to the wrong field or throws ClassCastException.
        // The 0 is the count of observed local fields.
        super(bindingComponent, root, 0
            , (android.widget.ImageButton) bindings[15]
            , (android.widget.TextView) bindings[14]
            , (android.view.View) bindings[24]
            , (android.view.View) bindings[22]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.Button) bindings[7]
            , (android.widget.ProgressBar) bindings[6]
            , (android.widget.TextView) bindings[5]
            , (android.widget.ImageButton) bindings[13]
            , (android.widget.TextView) bindings[12]
            , (android.view.View) bindings[10]
            , (android.widget.ImageView) bindings[11]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[8]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.Button) bindings[4]
            , (androidx.recyclerview.widget.RecyclerView) bindings[3]
            , (android.view.View) bindings[18]
            , (android.widget.ImageView) bindings[19]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[16]
            , (androidx.recyclerview.widget.RecyclerView) bindings[20]
            , (android.widget.ImageView) bindings[17]
            , (android.widget.TextView) bindings[2]
            , (androidx.appcompat.widget.Toolbar) bindings[1]
            , (android.view.View) bindings[23]
            , (android.view.View) bindings[21]
            );
        // bindings[0], the root, was passed on as contentLayout. Its tag is cleared once
        // mapBindings has read it.
        this.contentLayout.setTag(null);
        // Stores this binding on the root so it can later be looked up from that view.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Runs after the field initializer, so the all-ones start value is replaced by the
                // single bit 0x1. The lock keeps the 64-bit write whole and visible across
                // threads.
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

    /**
     * Accepts any variableId and reports true without storing anything.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Clearing the flags is the whole pass here. Afterwards hasPendingBindings returns false
        // until invalidateAll sets the bit again.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
