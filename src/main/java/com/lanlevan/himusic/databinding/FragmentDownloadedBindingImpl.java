/*
 * Builds the downloaded page's binding by walking the inflated tree once and placing each view in
 * the slot its id maps to. The two views are then handed to the parent constructor. The dirty flag
 * starts as all ones, is set to 1 by invalidateAll and is cleared by executeBindings.
 * hasPendingBindings therefore stays true from construction until the first scheduled pass runs.
 */
package com.lanlevan.himusic.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.lanlevan.himusic.R;

/**
 * Concrete binding for fragment_downloaded. The layout has no variables or expressions, so a binding pass
 * only clears the dirty flag.
 */
public class FragmentDownloadedBindingImpl extends FragmentDownloadedBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot 0 is the root LinearLayout, which has no id entry and stays private.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.view_search_layout, 1);
        sViewsWithIds.put(R.id.view_recycler_layout, 2);
    }
    @NonNull
    private final LinearLayout mboundView0;

    public FragmentDownloadedBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 3 is the size of the bindings array: the root in slot 0 plus the two mapped ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private FragmentDownloadedBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The search layout sits in slot 1 and the recycler layout in slot 2, but the parent takes
        // the recycler view first. Slot 2 is therefore passed before slot 1, and swapping them
        // would give each field the other view.
        super(bindingComponent, root, 0
            , (android.view.View) bindings[2]
            , (android.view.View) bindings[1]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // The tag that inflation left on the root LinearLayout is cleared, and setRootTag then
        // stores this binding on root, so a later lookup from the root view finds this object.
        this.mboundView0.setTag(null);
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
        // Returns false because no observable fields are tracked (the local field count is 0), so
        // no change can schedule a rebind from here.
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
