/*
 * Concrete binding for fragment_main_recommend that finds its views once, when it is constructed.
 * sViewsWithIds gives each view id a slot. mapBindings fills a 12-slot array from the root, with
 * the root itself in slot 0, and the constructor casts each slot into the matching base field.
 * With no variables or observed fields, mDirtyFlags is the only state: invalidateAll raises it and
 * schedules a rebind, and executeBindings clears it.
 */
package com.lanlevan.himusic.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.lanlevan.himusic.R;

public class FragmentMainRecommendBindingImpl extends FragmentMainRecommendBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        // Slots begin at 1 because 0 is the root. For example, R.id.view_refresh maps to 9, so
        // bindings[9] becomes viewRefresh.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.view_status_bar, 1);
        sViewsWithIds.put(R.id.appbar, 2);
        sViewsWithIds.put(R.id.collapsing_toolbar_layout, 3);
        sViewsWithIds.put(R.id.view_top_layout, 4);
        sViewsWithIds.put(R.id.view_top_icon, 5);
        sViewsWithIds.put(R.id.view_top_text, 6);
        sViewsWithIds.put(R.id.view_search_layout, 7);
        sViewsWithIds.put(R.id.view_search_line, 8);
        sViewsWithIds.put(R.id.view_refresh, 9);
        sViewsWithIds.put(R.id.header, 10);
        sViewsWithIds.put(R.id.view_recyclerView, 11);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;

    public FragmentMainRecommendBindingImpl(@NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 12 slots cover the eleven ids above plus the root. sIncludes is null because no layouts
        // are included.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private FragmentMainRecommendBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.google.android.material.appbar.AppBarLayout) bindings[2]
            , (com.google.android.material.appbar.CollapsingToolbarLayout) bindings[3]
            , (com.lanlevan.himusic.view.custom.refreshHeader.CustomRefreshHeader2) bindings[10]
            , (com.lanlevan.himusic.view.custom.AppRecyclerView) bindings[11]
            , (com.scwang.smartrefresh.layout.SmartRefreshLayout) bindings[9]
            , (android.widget.RelativeLayout) bindings[7]
            , (android.view.View) bindings[8]
            , (android.widget.RelativeLayout) bindings[1]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.RelativeLayout) bindings[4]
            , (com.lanlevan.himusic.view.ui.view.AppTextViewFont) bindings[6]
            );
        // The root RelativeLayout sits in slot 0, and its tag is cleared once mapping is done.
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Storing the binding on the root lets DataBindingUtil.getBinding find it from the view.
        setRootTag(root);
        // Schedules an initial pass. Since executeBindings only resets the flag, no view is
        // changed.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets the one flag bit in use. Any nonzero value means a pass is pending.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Takes the same lock as the writers before reading the flag.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Neither argument is used, and the result is true for every id.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observed fields exist, so this never asks for a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
}
