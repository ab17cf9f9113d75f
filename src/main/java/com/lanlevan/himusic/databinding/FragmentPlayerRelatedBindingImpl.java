/*
 * Concrete binding for fragment_player_related. mapBindings fills a four-slot array from the root
 * view, using the id-to-slot table in sViewsWithIds. The private constructor then hands the slots
 * to the superclass in its parameter order and keeps slot 0 as the root RelativeLayout. No
 * variables exist, so dirty tracking reduces to one flag: invalidateAll sets it, executeBindings
 * clears it, and hasPendingBindings reports whether it is set.
 */
package com.lanlevan.himusic.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.lanlevan.himusic.R;

public class FragmentPlayerRelatedBindingImpl extends FragmentPlayerRelatedBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // The slots follow layout order: the recycler view is 1, no_data is 2 and loading is 3.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.view_recyclerView, 1);
        sViewsWithIds.put(R.id.no_data, 2);
        sViewsWithIds.put(R.id.loading, 3);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;

    public FragmentPlayerRelatedBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots: the root plus the three views listed in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private FragmentPlayerRelatedBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are passed reversed (3, 2, 1) because the superclass takes loading, noData and
        // viewRecyclerView in that order.
        super(bindingComponent, root, 0
            , (com.xuexiang.xui.widget.progress.loading.ARCLoadingView) bindings[3]
            , (android.widget.TextView) bindings[2]
            , (com.lanlevan.himusic.view.custom.BottomSheetRecyclerView2) bindings[1]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Stores this binding on the root view, so a later bind of the same view can find it.
        setRootTag(root);
        // Leaves the binding dirty with a rebind requested, so executeBindings runs once after
        // construction.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x1 is the only flag used; any nonzero value counts as pending.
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
        // Returns true for every id, whatever the id, and stores nothing.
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
            // There are no expressions to evaluate, so clearing the flags completes the pass.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
