/*
 * Fills the singer-details handle from an inflated tree and keeps a dirty flag that has no
 * variables behind it. mapBindings walks root once into a thirteen-slot array: slot 0 is the
 * RelativeLayout root, slots 2 to 12 come from the ids in sViewsWithIds, and slot 1 is the only
 * slot with no id entry. The private constructor casts each slot and passes it up in the
 * superclass constructor's parameter order. After that, invalidateAll, executeBindings and
 * hasPendingBindings only set, clear and test mDirtyFlags.
 */
package com.lanlevan.himusic.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.lanlevan.himusic.R;

public class FragmentYtmSingerDetailsBindingImpl extends FragmentYtmSingerDetailsBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Slots start at 2 because slot 0 holds the root and slot 1 holds viewLayout, which has no
        // entry in this map.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.view_recycler_layout, 2);
        sViewsWithIds.put(R.id.appbar, 3);
        sViewsWithIds.put(R.id.collapsing_toolbar_layout, 4);
        sViewsWithIds.put(R.id.toolbar, 5);
        sViewsWithIds.put(R.id.view_cover_image, 6);
        sViewsWithIds.put(R.id.view_head, 7);
        sViewsWithIds.put(R.id.view_status_bar, 8);
        sViewsWithIds.put(R.id.view_layout_bg, 9);
        sViewsWithIds.put(R.id.back_view_layout, 10);
        sViewsWithIds.put(R.id.view_center_layout, 11);
        sViewsWithIds.put(R.id.view_header_title_tv, 12);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;

    public FragmentYtmSingerDetailsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private FragmentYtmSingerDetailsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each cast must match the view type in its slot. For example, R.id.appbar maps to 3, and
        // bindings[3] is passed first as the AppBarLayout because appbar is the first view
        // parameter.
        super(bindingComponent, root, 0
            , (com.google.android.material.appbar.AppBarLayout) bindings[3]
            , (android.widget.ImageView) bindings[10]
            , (com.google.android.material.appbar.CollapsingToolbarLayout) bindings[4]
            , (androidx.appcompat.widget.Toolbar) bindings[5]
            , (android.widget.RelativeLayout) bindings[11]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.LinearLayout) bindings[7]
            , (com.lanlevan.himusic.view.ui.view.AppTextViewFont) bindings[12]
            , (android.widget.RelativeLayout) bindings[1]
            , (android.widget.ImageView) bindings[9]
            , (android.view.View) bindings[2]
            , (android.widget.RelativeLayout) bindings[8]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        // viewLayout has its tag cleared here, like the root; the id-mapped views keep theirs.
        this.viewLayout.setTag(null);
        // Records this binding on the root view before the first rebind is requested.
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
            // The only work left is clearing the flag, so hasPendingBindings reports false until
            // the next invalidateAll.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
