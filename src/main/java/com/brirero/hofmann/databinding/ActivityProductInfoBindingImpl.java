/*
 * Fills the ActivityProductInfoBinding fields for the product-info screen and keeps the root
 * CoordinatorLayout privately. A static table assigns slots 1 to 28 to view IDs. The public
 * constructor has mapBindings collect the views into a 29-slot array, and the private one casts
 * each slot into the superclass constructor's parameter order. No variables or observed fields
 * exist, so invalidateAll, hasPendingBindings and executeBindings only set, read and clear one
 * dirty bit.
 */
package com.brirero.hofmann.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brirero.hofmann.R;

public class ActivityProductInfoBindingImpl extends ActivityProductInfoBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // The layout declares no included layouts, so mapBindings has nothing to resolve.
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // For example, R.id.closeButton is put at 7, so bindings[7] is cast to ImageButton and
        // becomes closeButton, the third superclass argument.
        sViewsWithIds.put(R.id.appBarLayout, 1);
        sViewsWithIds.put(R.id.topViewPager, 2);
        sViewsWithIds.put(R.id.topPageControlLayout, 3);
        sViewsWithIds.put(R.id.nameTextView, 4);
        sViewsWithIds.put(R.id.toolbar, 5);
        sViewsWithIds.put(R.id.titleTextView, 6);
        sViewsWithIds.put(R.id.closeButton, 7);
        sViewsWithIds.put(R.id.fromTextView, 8);
        sViewsWithIds.put(R.id.priceTextView, 9);
        sViewsWithIds.put(R.id.discountedPriceTextView, 10);
        sViewsWithIds.put(R.id.linearShipping, 11);
        sViewsWithIds.put(R.id.titleShippingTextView, 12);
        sViewsWithIds.put(R.id.shipping1TextView, 13);
        sViewsWithIds.put(R.id.shipping2TextView, 14);
        sViewsWithIds.put(R.id.shipping3TextView, 15);
        sViewsWithIds.put(R.id.shipping4TextView, 16);
        sViewsWithIds.put(R.id.shipping5TextView, 17);
        sViewsWithIds.put(R.id.shipping6TextView, 18);
        sViewsWithIds.put(R.id.descriptionTextView, 19);
        sViewsWithIds.put(R.id.textView9, 20);
        sViewsWithIds.put(R.id.detailsTextView, 21);
        sViewsWithIds.put(R.id.imageView3, 22);
        sViewsWithIds.put(R.id.shipmentTextView, 23);
        sViewsWithIds.put(R.id.imageView4, 24);
        sViewsWithIds.put(R.id.shipmentPriceTextView, 25);
        sViewsWithIds.put(R.id.bottomViewPager, 26);
        sViewsWithIds.put(R.id.view, 27);
        sViewsWithIds.put(R.id.startButton, 28);
    }
    /**
     * Holds slot 0, the layout root, which has no field in the superclass.
     */
    @NonNull
    private final androidx.coordinatorlayout.widget.CoordinatorLayout mboundView0;

    public ActivityProductInfoBindingImpl(@NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 29 is the root slot 0 plus the 28 table entries. A slot number of 29 or more would not
        // fit the array.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 29, sIncludes, sViewsWithIds));
    }
    private ActivityProductInfoBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Casts must match the actual view in each slot, or construction throws
        // ClassCastException. The leading 0 is the count of observed local fields.
        super(bindingComponent, root, 0
            , (com.google.android.material.appbar.AppBarLayout) bindings[1]
            , (androidx.viewpager.widget.ViewPager) bindings[26]
            , (android.widget.ImageButton) bindings[7]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[21]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[8]
            , (android.widget.ImageView) bindings[22]
            , (android.widget.ImageView) bindings[24]
            , (android.widget.LinearLayout) bindings[11]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[25]
            , (android.widget.TextView) bindings[23]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[18]
            , (android.widget.Button) bindings[28]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[6]
            , (androidx.appcompat.widget.Toolbar) bindings[5]
            , (android.widget.LinearLayout) bindings[3]
            , (androidx.viewpager.widget.ViewPager) bindings[2]
            , (android.view.View) bindings[27]
            );
        // This cast must match the root element type of activity_product_info.
        this.mboundView0 = (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0];
        // The root's tag is cleared once mapBindings has read it.
        this.mboundView0.setTag(null);
        // Stores this binding on the root view so it can be fetched from that view later.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the all-ones value from the field initializer, which runs after the
                // super call and before this body. The lock keeps the 64-bit value consistent
                // across threads.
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
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Accepts any variableId and reports true without storing anything.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observed fields are registered, so no change ever requests a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // There is nothing to write to views, so clearing the bit ends the pending pass.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
