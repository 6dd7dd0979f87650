/*
 * Fills the fields of ActivityDynamicProductBinding from the views of its layout and keeps a
 * dirty-flag word for pending rebinds. mapBindings collects views by id into numbered slots, and
 * the private constructor casts each slot to its field's type. The constructor then tags the root
 * and schedules a first pass. That pass has no expressions to evaluate, so it only clears the
 * flags.
 */
package com.brirero.hofmann.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.brirero.hofmann.R;

public class ActivityDynamicProductBindingImpl extends ActivityDynamicProductBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot numbers for each view id. Slots run from 1 to 21 because slot 0 is the root, which
        // is why mapBindings is asked for 22.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.dismissButton, 1);
        sViewsWithIds.put(R.id.toolbar, 2);
        sViewsWithIds.put(R.id.titleTextView, 3);
        sViewsWithIds.put(R.id.subTitleTextView, 4);
        sViewsWithIds.put(R.id.optionsImageView, 5);
        sViewsWithIds.put(R.id.dynamicProductViewPager, 6);
        sViewsWithIds.put(R.id.dynamicPageControlLayout, 7);
        sViewsWithIds.put(R.id.loadingTextView, 8);
        sViewsWithIds.put(R.id.loadingProgressBar, 9);
        sViewsWithIds.put(R.id.toolsTitle, 10);
        sViewsWithIds.put(R.id.toolsTitleText, 11);
        sViewsWithIds.put(R.id.toolsBackgroundView, 12);
        sViewsWithIds.put(R.id.leftArrowButton, 13);
        sViewsWithIds.put(R.id.rightArrowButton, 14);
        sViewsWithIds.put(R.id.recyclerView, 15);
        sViewsWithIds.put(R.id.orderButton, 16);
        sViewsWithIds.put(R.id.help_background, 17);
        sViewsWithIds.put(R.id.crossImage, 18);
        sViewsWithIds.put(R.id.textView21, 19);
        sViewsWithIds.put(R.id.imageHelperDynamic, 20);
        sViewsWithIds.put(R.id.understoodHelpButton, 21);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public ActivityDynamicProductBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // For example, the view with R.id.dismissButton lands in bindings[1] and is later passed
        // as the base constructor's dismissButton.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 22, sIncludes, sViewsWithIds));
    }
    private ActivityDynamicProductBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Order matches the base constructor's parameters, which starts with crossImage (slot 18),
        // not slot order.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[18]
            , (android.widget.Button) bindings[1]
            , (android.widget.LinearLayout) bindings[7]
            , (androidx.viewpager2.widget.ViewPager2) bindings[6]
            , (android.widget.FrameLayout) bindings[17]
            , (android.widget.ImageView) bindings[20]
            , (android.widget.ImageButton) bindings[13]
            , (android.widget.ProgressBar) bindings[9]
            , (android.widget.TextView) bindings[8]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.Button) bindings[16]
            , (androidx.recyclerview.widget.RecyclerView) bindings[15]
            , (android.widget.ImageButton) bindings[14]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[3]
            , (androidx.appcompat.widget.Toolbar) bindings[2]
            , (android.widget.RelativeLayout) bindings[12]
            , (android.widget.FrameLayout) bindings[10]
            , (android.widget.LinearLayout) bindings[11]
            , (android.widget.Button) bindings[21]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Drops the tag on the root that mapping has just consumed.
        this.mboundView0.setTag(null);
        // Lets a later bind of root return this same binding.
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
