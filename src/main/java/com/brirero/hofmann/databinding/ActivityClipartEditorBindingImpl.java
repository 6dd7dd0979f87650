/*
 * Concrete binding for activity_clipart_editor. sViewsWithIds assigns slots 1 to 22 to id'd views,
 * mapBindings fills a 23-element array from the inflated root, and the private constructor casts
 * those slots into the parent's fields, with slot 0 becoming layoutParent. A single dirty bit
 * records whether a rebind is pending: invalidateAll sets it, executeBindings clears it and
 * hasPendingBindings reports it, each under synchronized(this).
 */
package com.brirero.hofmann.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.brirero.hofmann.R;

public class ActivityClipartEditorBindingImpl extends ActivityClipartEditorBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // No included layouts, so mapBindings builds no nested bindings.
        sIncludes = null;
        // The ids here are snake_case while the fields are camelCase, and only the slot number
        // links them; for example, R.id.layout_edit_text takes slot 1 and is read back as
        // bindings[1] for layoutEditText.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.layout_edit_text, 1);
        sViewsWithIds.put(R.id.button_close, 2);
        sViewsWithIds.put(R.id.titleTextView, 3);
        sViewsWithIds.put(R.id.imageBackground, 4);
        sViewsWithIds.put(R.id.photoImageViewText, 5);
        sViewsWithIds.put(R.id.frame_cliparts, 6);
        sViewsWithIds.put(R.id.view_delimiter_left, 7);
        sViewsWithIds.put(R.id.view_delimiter_right, 8);
        sViewsWithIds.put(R.id.view_delimiter_top, 9);
        sViewsWithIds.put(R.id.view_delimiter_bottom, 10);
        sViewsWithIds.put(R.id.view_color_collision_top, 11);
        sViewsWithIds.put(R.id.view_color_collision_bottom, 12);
        sViewsWithIds.put(R.id.view_color_collision_left, 13);
        sViewsWithIds.put(R.id.view_color_collision_right, 14);
        sViewsWithIds.put(R.id.view_future_position, 15);
        sViewsWithIds.put(R.id.toolsBackgroundView, 16);
        sViewsWithIds.put(R.id.layout_add, 17);
        sViewsWithIds.put(R.id.button_add, 18);
        sViewsWithIds.put(R.id.addTextView, 19);
        sViewsWithIds.put(R.id.button_delete, 20);
        sViewsWithIds.put(R.id.button_save, 21);
        sViewsWithIds.put(R.id.dismissButtonText, 22);
    }

    public ActivityClipartEditorBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The array size of 23 covers the root in slot 0 plus the 22 mapped ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 23, sIncludes, sViewsWithIds));
    }
    private ActivityClipartEditorBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observed local fields. Casts follow the parent's parameter order, so addTextView
        // comes first from slot 19, and layoutParent, eleventh, comes from slot 0.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[19]
            , (android.widget.ImageButton) bindings[18]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.Button) bindings[20]
            , (android.widget.Button) bindings[21]
            , (android.widget.Button) bindings[22]
            , (android.widget.FrameLayout) bindings[6]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.LinearLayout) bindings[17]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.TextView) bindings[3]
            , (android.widget.LinearLayout) bindings[16]
            , (android.view.View) bindings[12]
            , (android.view.View) bindings[13]
            , (android.view.View) bindings[14]
            , (android.view.View) bindings[11]
            , (android.view.View) bindings[10]
            , (android.view.View) bindings[7]
            , (android.view.View) bindings[8]
            , (android.view.View) bindings[9]
            , (android.view.View) bindings[15]
            );
        // The root has no separate field here, so its tag is cleared through layoutParent.
        this.layoutParent.setTag(null);
        // Attaches this binding to root so that a later bind on the same view can find it.
        setRootTag(root);
        // Queues the first rebind; hasPendingBindings reports true until executeBindings runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // A single bit is enough here, and the assignment replaces the all-ones starting
                // value.
                mDirtyFlags = 0x1L;
        }
        // Requested outside the lock; this schedules executeBindings to run later rather than
        // running it inline.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any non-zero value counts as pending, and the read shares the lock used by the
            // writers.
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
        // Nothing is observed, so a field change never requests a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Only resets the flag, since the layout has no expressions to apply to its views.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
