/*
 * Wires the views of the cushion screen's layout into the typed fields of ActivityCushionBinding,
 * and uses one dirty-flag word to track whether a rebind is pending. The public constructor
 * gathers the views into a slot array through mapBindings. The private one hands those slots to
 * the base class and marks everything dirty. With no variables or observed fields, executeBindings
 * only clears the flags and writes nothing to the views.
 */
package com.brirero.hofmann.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.brirero.hofmann.R;

public class ActivityCushionBindingImpl extends ActivityCushionBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each view id to its slot in the bindings array. Slot 0 holds the root, so the ids
        // take 1 to 24 and mapBindings is asked for 25 slots.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(R.id.titleTextView, 2);
        sViewsWithIds.put(R.id.optionsImageView, 3);
        sViewsWithIds.put(R.id.cushionViewPager, 4);
        sViewsWithIds.put(R.id.pageControlLayout, 5);
        sViewsWithIds.put(R.id.loadingTextView, 6);
        sViewsWithIds.put(R.id.loadingProgressBar, 7);
        sViewsWithIds.put(R.id.toolsBackgroundView, 8);
        sViewsWithIds.put(R.id.orderButton, 9);
        sViewsWithIds.put(R.id.materialButton, 10);
        sViewsWithIds.put(R.id.materialTextView, 11);
        sViewsWithIds.put(R.id.sizeButton, 12);
        sViewsWithIds.put(R.id.sizeTextView, 13);
        sViewsWithIds.put(R.id.dismissButton, 14);
        sViewsWithIds.put(R.id.materialsLayout, 15);
        sViewsWithIds.put(R.id.sailclothButton, 16);
        sViewsWithIds.put(R.id.velvetButton, 17);
        sViewsWithIds.put(R.id.materialsArrowImageView, 18);
        sViewsWithIds.put(R.id.sizeLayout, 19);
        sViewsWithIds.put(R.id.size1Button, 20);
        sViewsWithIds.put(R.id.size2Button, 21);
        sViewsWithIds.put(R.id.size3Button, 22);
        sViewsWithIds.put(R.id.size4Button, 23);
        sViewsWithIds.put(R.id.sizeArrowImageView, 24);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public ActivityCushionBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the tree under root and stores each listed view in its slot, so the
        // view with R.id.toolbar ends up in bindings[1].
        this(bindingComponent, root, mapBindings(bindingComponent, root, 25, sIncludes, sViewsWithIds));
    }
    private ActivityCushionBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the base constructor's parameter order, not slot order, so the first
        // one is bindings[4], the ViewPager2. A slot that disagrees with sViewsWithIds would cast
        // the wrong view. The count 0 means no fields are observed.
        super(bindingComponent, root, 0
            , (androidx.viewpager2.widget.ViewPager2) bindings[4]
            , (android.widget.Button) bindings[14]
            , (android.widget.ProgressBar) bindings[7]
            , (android.widget.TextView) bindings[6]
            , (android.widget.ImageButton) bindings[10]
            , (android.widget.TextView) bindings[11]
            , (android.widget.ImageView) bindings[18]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[15]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.Button) bindings[9]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.Button) bindings[16]
            , (android.widget.ImageButton) bindings[20]
            , (android.widget.ImageButton) bindings[21]
            , (android.widget.ImageButton) bindings[22]
            , (android.widget.ImageButton) bindings[23]
            , (android.widget.ImageView) bindings[24]
            , (android.widget.Button) bindings[12]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[19]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[2]
            , (androidx.appcompat.widget.Toolbar) bindings[1]
            , (android.view.View) bindings[8]
            , (android.widget.Button) bindings[17]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the root's tag, which mapping has already read.
        this.mboundView0.setTag(null);
        // Records this binding on the root view so a later bind of that view finds it.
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
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
