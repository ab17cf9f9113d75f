/*
 * Concrete binding for fragment_main_home. It finds the views by id once and hands them to the
 * base class's final fields. sViewsWithIds gives each view id a slot number. mapBindings walks the
 * root to fill a 13-slot array, and the private constructor casts each slot to its field's type.
 * With no variables or observed fields, mDirtyFlags is the only state. invalidateAll sets it and
 * requests a rebind, and executeBindings clears it.
 */
package com.lanlevan.himusic.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.lanlevan.himusic.R;

public class FragmentMainHomeBindingImpl extends FragmentMainHomeBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        // Slots start at 1 because mapBindings puts the root in slot 0. For example, R.id.header
        // maps to 11, so bindings[11] becomes the header field.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.view_status_bar, 1);
        sViewsWithIds.put(R.id.appbar, 2);
        sViewsWithIds.put(R.id.collapsing_toolbar_layout, 3);
        sViewsWithIds.put(R.id.view_top_layout, 4);
        sViewsWithIds.put(R.id.view_top_icon, 5);
        sViewsWithIds.put(R.id.view_top_text, 6);
        sViewsWithIds.put(R.id.view_music_recognition_btn, 7);
        sViewsWithIds.put(R.id.view_search_layout, 8);
        sViewsWithIds.put(R.id.view_search_line, 9);
        sViewsWithIds.put(R.id.view_refresh, 10);
        sViewsWithIds.put(R.id.header, 11);
        sViewsWithIds.put(R.id.view_recyclerView, 12);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;

    public FragmentMainHomeBindingImpl(@NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 13 is the array length: the twelve ids above plus the root. sIncludes is null because no
        // layouts are included.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private FragmentMainHomeBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.google.android.material.appbar.AppBarLayout) bindings[2]
            , (com.google.android.material.appbar.CollapsingToolbarLayout) bindings[3]
            , (com.lanlevan.himusic.view.custom.refreshHeader.CustomRefreshHeader2) bindings[11]
            , (android.widget.ImageView) bindings[7]
            , (com.lanlevan.himusic.view.custom.AppRecyclerView) bindings[12]
            , (com.scwang.smartrefresh.layout.SmartRefreshLayout) bindings[10]
            , (android.widget.RelativeLayout) bindings[8]
            , (android.view.View) bindings[9]
            , (android.widget.RelativeLayout) bindings[1]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.RelativeLayout) bindings[4]
            , (com.lanlevan.himusic.view.ui.view.AppTextViewFont) bindings[6]
            );
        // Slot 0 is the root RelativeLayout. Its tag is cleared once the views are mapped.
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        // setRootTag stores this binding on the root, which is how DataBindingUtil.getBinding
        // finds it from the view later.
        setRootTag(root);
        // Requests one pass right after construction. executeBindings only clears the flag, so
        // that pass changes no view.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 1 is the single "all" bit. hasPendingBindings treats any nonzero value as
                // pending.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Reads the flag under the same lock its writers use, so a half-finished update is never
        // seen.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Ignores both arguments and returns true for any variable id.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With zero local fields nothing is observed, so no change can require a rebind.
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
