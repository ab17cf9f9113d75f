/*
 * Concrete binding for fragment_local_music_page. mapBindings uses the static id table to fill an
 * array of found views, and the private constructor casts its slots into the parent's fields. The
 * dirty flag records whether a rebind is pending. No variables or observed fields exist, so
 * executeBindings changes no view and only clears the flag that invalidateAll set.
 */
package com.lanlevan.himusic.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.lanlevan.himusic.R;

public class FragmentLocalMusicPageBindingImpl extends FragmentLocalMusicPageBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Only slots 2 and 3 are keyed by id. Slots 0 and 1 are the root and an inner
        // RelativeLayout, both read by the constructor.
        sViewsWithIds.put(R.id.view_search_layout, 2);
        sViewsWithIds.put(R.id.view_recyclerView, 3);
    }
    @NonNull
    private final RelativeLayout mboundView0;
    @NonNull
    private final RelativeLayout mboundView1;

    public FragmentLocalMusicPageBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private FragmentLocalMusicPageBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The recycler view comes from slot 3 and the search area from slot 2, in the parent
        // constructor's argument order.
        super(bindingComponent, root, 0
            , (com.lanlevan.himusic.view.custom.AppRecyclerView) bindings[3]
            , (android.view.View) bindings[2]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.RelativeLayout) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        // Marks the binding dirty and requests the first rebind, which here only resets the flag.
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
        // Nothing is observed, so no field change ever marks the binding dirty.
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
