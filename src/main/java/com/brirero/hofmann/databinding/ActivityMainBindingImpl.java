/*
 * Builds the concrete binding for activity_main. The static map assigns each id-bearing view a
 * slot, mapBindings fills a 30-slot array from the inflated tree, and the private constructor
 * casts those slots into the abstract parent's fields. The root view is passed as contentLayout
 * from slot 0, so no separate root field is needed. With no variables or observed fields, the only
 * state is a dirty flag that invalidateAll sets and executeBindings clears.
 */
package com.brirero.hofmann.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.brirero.hofmann.R;

public class ActivityMainBindingImpl extends ActivityMainBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    // view id -> index in the bindings array
    static {
        // Slots 1 to 29 are unique; slot 0 is kept for the root, which becomes contentLayout.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.drawerLayout, 1);
        sViewsWithIds.put(R.id.toolbar, 2);
        sViewsWithIds.put(R.id.cartConstraint, 3);
        sViewsWithIds.put(R.id.cartImageView, 4);
        sViewsWithIds.put(R.id.badgeTextView, 5);
        sViewsWithIds.put(R.id.promosViewPager, 6);
        sViewsWithIds.put(R.id.linear_content, 7);
        sViewsWithIds.put(R.id.textViewTitleMoments, 8);
        sViewsWithIds.put(R.id.momentsRecyclerView, 9);
        sViewsWithIds.put(R.id.textViewTitleProducts, 10);
        sViewsWithIds.put(R.id.productsRecyclerView, 11);
        sViewsWithIds.put(R.id.promosViewPagerBottom, 12);
        sViewsWithIds.put(R.id.navigationView, 13);
        sViewsWithIds.put(R.id.menuLayout, 14);
        sViewsWithIds.put(R.id.imageView, 15);
        sViewsWithIds.put(R.id.versionTextView, 16);
        sViewsWithIds.put(R.id.ordersButton, 17);
        sViewsWithIds.put(R.id.reportProblemButton, 18);
        sViewsWithIds.put(R.id.tutorialButton, 19);
        sViewsWithIds.put(R.id.helpButton, 20);
        sViewsWithIds.put(R.id.conditionsButton, 21);
        sViewsWithIds.put(R.id.privacyPolicyButton, 22);
        sViewsWithIds.put(R.id.cookiesPolicyButton, 23);
        sViewsWithIds.put(R.id.splashLayout, 24);
        sViewsWithIds.put(R.id.imageView2, 25);
        sViewsWithIds.put(R.id.textView, 26);
        sViewsWithIds.put(R.id.dialog_info_view, 27);
        sViewsWithIds.put(R.id.webview_info_view, 28);
        sViewsWithIds.put(R.id.button_continue_info_view, 29);
    }
    // runtime flag for dirty state;
    private long mDirtyFlags = -1L;

    public ActivityMainBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 30 slots: the root at 0 plus the 29 ids mapped above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 30, sIncludes, sViewsWithIds));
    }
    private ActivityMainBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The arguments follow the parent constructor's alphabetical field order, not slot order.
        // For example, the first argument, badgeTextView, takes slot 5 because the map puts
        // R.id.badgeTextView there. Each cast throws ClassCastException if the view found at that
        // slot has another type.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[5]
            , (android.widget.Button) bindings[29]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[3]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.Button) bindings[21]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.Button) bindings[23]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[27]
            , (androidx.drawerlayout.widget.DrawerLayout) bindings[1]
            , (android.widget.Button) bindings[20]
            , (android.widget.ImageView) bindings[15]
            , (android.widget.ImageView) bindings[25]
            , (android.widget.LinearLayout) bindings[7]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[14]
            , (androidx.recyclerview.widget.RecyclerView) bindings[9]
            , (com.google.android.material.navigation.NavigationView) bindings[13]
            , (android.widget.Button) bindings[17]
            , (android.widget.Button) bindings[22]
            , (androidx.recyclerview.widget.RecyclerView) bindings[11]
            , (androidx.viewpager.widget.ViewPager) bindings[6]
            , (androidx.viewpager.widget.ViewPager) bindings[12]
            , (android.widget.Button) bindings[18]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[24]
            , (android.widget.TextView) bindings[26]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[10]
            , (androidx.appcompat.widget.Toolbar) bindings[2]
            , (android.widget.Button) bindings[19]
            , (android.widget.TextView) bindings[16]
            , (android.webkit.WebView) bindings[28]
            );
        // contentLayout already holds bindings[0], the root, so its tag is cleared through the
        // field; setRootTag then attaches this binding to root.
        this.contentLayout.setTag(null);
        setRootTag(root);
        // Runs after every field is set, because requestRebind can lead to executeBindings.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets the single flag bit; the starting value of -1 is already nonzero, so a
                // fresh binding counts as pending either way.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Stays true until executeBindings has zeroed the flag.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Both arguments are ignored, since there are no variables to store, yet true is returned
        // for any id.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The switch is empty because zero local fields means no observable is ever registered, so
        // this always returns false.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing the flag is the whole rebind; nothing is written to the views.
            mDirtyFlags = 0;
        }
    }
}
