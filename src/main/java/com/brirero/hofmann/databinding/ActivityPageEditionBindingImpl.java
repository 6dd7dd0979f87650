/*
 * Binds the page-editing screen's layout to typed view fields: 27 identified views plus the root,
 * which becomes the contentLayout field. The public constructor walks the inflated tree once
 * through mapBindings, and the private constructor casts each array slot into the superclass
 * constructor. A single dirty-flag word drives the rebind cycle: invalidateAll sets it and
 * schedules a rebind, hasPendingBindings reads it, and executeBindings clears it. No variables or
 * observable fields exist, so that cycle never changes a view.
 */
package com.brirero.hofmann.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.brirero.hofmann.R;

/**
 * This layout declares no variables or expressions. Every view reference is resolved once during
 * construction, and executeBindings has nothing to apply.
 */
public class ActivityPageEditionBindingImpl extends ActivityPageEditionBinding {

    /**
     * Null because no other layouts are pulled in through include tags, so mapBindings has no
     * nested bindings to build.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @NonNull
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each view id to its slot in the bindings array. Slot 0 is the root, so the size
        // passed to mapBindings is 27 ids + 1 = 28. A new id needs a new slot
        // and a higher count.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(R.id.titleTextView, 2);
        sViewsWithIds.put(R.id.pageNumberTextView, 3);
        sViewsWithIds.put(R.id.pageViewPager, 4);
        sViewsWithIds.put(R.id.leftButton, 5);
        sViewsWithIds.put(R.id.rightButton, 6);
        sViewsWithIds.put(R.id.pageControlLayout, 7);
        sViewsWithIds.put(R.id.toolsBackgroundView, 8);
        sViewsWithIds.put(R.id.designButton, 9);
        sViewsWithIds.put(R.id.designTextView, 10);
        sViewsWithIds.put(R.id.backgroundButton, 11);
        sViewsWithIds.put(R.id.textView4, 12);
        sViewsWithIds.put(R.id.textButton, 13);
        sViewsWithIds.put(R.id.textView5, 14);
        sViewsWithIds.put(R.id.clipartButton, 15);
        sViewsWithIds.put(R.id.textView6, 16);
        sViewsWithIds.put(R.id.doneButton, 17);
        sViewsWithIds.put(R.id.dismissButton, 18);
        sViewsWithIds.put(R.id.designsLayout, 19);
        sViewsWithIds.put(R.id.design1Button, 20);
        sViewsWithIds.put(R.id.design2Button, 21);
        sViewsWithIds.put(R.id.design3Button, 22);
        sViewsWithIds.put(R.id.design4Button, 23);
        sViewsWithIds.put(R.id.design5Button, 24);
        sViewsWithIds.put(R.id.design6Button, 25);
        sViewsWithIds.put(R.id.designsArrowImageView, 26);
        sViewsWithIds.put(R.id.loadingView, 27);
    }

    /**
     * Java requires the this(...) call to come first, so the view array is built inside its
     * argument rather than in a local variable beforehand.
     */
    public ActivityPageEditionBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 28, sIncludes, sViewsWithIds));
    }
    /**
     * Each slot is cast to the type the layout gives that view, so changing a view's type in the
     * layout without changing its cast here fails with a ClassCastException.
     */
    private ActivityPageEditionBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the superclass parameter order, not slot order.
        super(bindingComponent, root, 0
            , (android.widget.ImageButton) bindings[11]
            , (android.widget.ImageButton) bindings[15]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.ImageButton) bindings[20]
            , (android.widget.ImageButton) bindings[21]
            , (android.widget.ImageButton) bindings[22]
            , (android.widget.ImageButton) bindings[23]
            , (android.widget.ImageButton) bindings[24]
            , (android.widget.ImageButton) bindings[25]
            , (android.widget.ImageButton) bindings[9]
            , (android.widget.TextView) bindings[10]
            , (android.widget.ImageView) bindings[26]
            , (android.widget.LinearLayout) bindings[19]
            , (android.widget.Button) bindings[18]
            , (android.widget.Button) bindings[17]
            , (android.widget.Button) bindings[5]
            , (com.brirero.hofmann.common.views.LoadingView) bindings[27]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.TextView) bindings[3]
            , (androidx.viewpager2.widget.ViewPager2) bindings[4]
            , (android.widget.Button) bindings[6]
            , (android.widget.ImageButton) bindings[13]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[2]
            , (androidx.appcompat.widget.Toolbar) bindings[1]
            , (android.view.View) bindings[8]
            );
        // The root is the public contentLayout field, so its layout tag is cleared on that field.
        this.contentLayout.setTag(null);
        setRootTag(root);
        // Marks the binding dirty and schedules the first rebind, so hasPendingBindings reports
        // true until executeBindings has run once.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Uses the same lock as hasPendingBindings and executeBindings, so their reads and writes
        // of mDirtyFlags never interleave.
        synchronized(this) {
                // 0x1 is the only bit this class sets, and any non-zero value counts as pending.
                // For example, the field starts with all 64 bits set, drops to 0x1 when the
                // constructor calls this method, and reads 0 after executeBindings.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    /**
     * True from construction until the first executeBindings, and again after each later
     * invalidateAll.
     */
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
        // Accepts any variable id and stores nothing, because the layout has no variables to
        // assign.
        boolean variableSet = true;
            return variableSet;
    }

    /**
     * The superclass was given 0 local fields, so no observable is registered and no change can
     * reach this method.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Only clears the dirty word: with no expressions there are no view setters to call, so a
        // rebind leaves every view as it was.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
