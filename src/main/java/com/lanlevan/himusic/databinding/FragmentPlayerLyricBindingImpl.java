/*
 * Fills FragmentPlayerLyricBinding from an inflated fragment_player_lyric tree. mapBindings places
 * the root RelativeLayout in slot 0 and view_lyric_layout in slot 1 of a 2-slot array, and the
 * constructor passes slot 1 to the superclass. With no variables or observed fields, a rebind only
 * clears mDirtyFlags.
 */
package com.lanlevan.himusic.databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class FragmentPlayerLyricBindingImpl extends FragmentPlayerLyricBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // The single id takes slot 1 because slot 0 is held for the root, which gives the array
        // size 2 below.
        sViewsWithIds.put(com.lanlevan.himusic.R.id.view_lyric_layout, 1);
    }
    @androidx.annotation.NonNull
    private final android.widget.RelativeLayout mboundView0;

    public FragmentPlayerLyricBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @androidx.annotation.NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }

    private FragmentPlayerLyricBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.view.View) bindings[1]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        // The root's tag is cleared after lookup. setRootTag then links this binding to the root
        // before the first invalidate.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0 is the one flag in use. It keeps hasPendingBindings true until
                // executeBindings runs.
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
        // Any variableId is reported as set, with nothing stored.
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
            // No expressions are bound, so resetting the flag is the entire rebind.
            mDirtyFlags = 0;
        }
    }
    /**
     * Set to all ones by the initializer, then lowered to 0x1 by the constructor's invalidateAll.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
