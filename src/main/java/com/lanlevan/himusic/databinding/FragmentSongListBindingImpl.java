/*
 * Concrete binding for the song list layout. Unlike the singer details binding, the root view
 * itself is viewLayout (index 0), and an inner RelativeLayout at index 1 is kept privately as
 * mboundView1. A static id table and mapBindings fill a 21-slot array that the private constructor
 * casts into fields. With no variables or observable fields, invalidateAll, requestRebind and
 * executeBindings only set and clear a dirty flag under a lock on this instance.
 */
package com.lanlevan.himusic.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.lanlevan.himusic.R;

public class FragmentSongListBindingImpl extends FragmentSongListBinding {

    /**
     * Null because the layout includes no nested binding layouts.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps 19 view ids to indexes 2 through 20; indexes 0 and 1 are not listed because the
     * constructor reads them directly as viewLayout and mboundView1.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.view_search_layout, 2);
        sViewsWithIds.put(R.id.view_recycler_layout, 3);
        sViewsWithIds.put(R.id.view_head, 4);
        sViewsWithIds.put(R.id.view_status_bar, 5);
        sViewsWithIds.put(R.id.view_layout_bg, 6);
        sViewsWithIds.put(R.id.back_view_layout, 7);
        sViewsWithIds.put(R.id.view_center_layout, 8);
        sViewsWithIds.put(R.id.view_header_title_tv, 9);
        sViewsWithIds.put(R.id.view_header_btn, 10);
        sViewsWithIds.put(R.id.appbar, 11);
        sViewsWithIds.put(R.id.collapsing_toolbar_layout, 12);
        sViewsWithIds.put(R.id.view_top_bg, 13);
        sViewsWithIds.put(R.id.view_top_layout, 14);
        sViewsWithIds.put(R.id.view_cover_layout, 15);
        sViewsWithIds.put(R.id.view_cover_image, 16);
        sViewsWithIds.put(R.id.view_title_tv, 17);
        sViewsWithIds.put(R.id.view_song_count_tv, 18);
        sViewsWithIds.put(R.id.iv_collect_btn, 19);
        sViewsWithIds.put(R.id.toolbar, 20);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView1;

    public FragmentSongListBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 21 is the array length, covering indexes 0 through 20.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 21, sIncludes, sViewsWithIds));
    }
    private FragmentSongListBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The order follows the base constructor's parameters; viewLayout is taken from index 0,
        // so it is the root view passed in.
        super(bindingComponent, root, 0
            , (com.google.android.material.appbar.AppBarLayout) bindings[11]
            , (android.widget.ImageView) bindings[7]
            , (com.google.android.material.appbar.CollapsingToolbarLayout) bindings[12]
            , (com.xuexiang.xui.widget.button.shinebutton.ShineButton) bindings[19]
            , (androidx.appcompat.widget.Toolbar) bindings[20]
            , (android.widget.RelativeLayout) bindings[8]
            , (com.google.android.material.imageview.ShapeableImageView) bindings[16]
            , (android.widget.RelativeLayout) bindings[15]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.ImageView) bindings[10]
            , (com.lanlevan.himusic.view.ui.view.AppTextViewFont) bindings[9]
            , (android.widget.RelativeLayout) bindings[0]
            , (android.widget.ImageView) bindings[6]
            , (android.view.View) bindings[3]
            , (android.view.View) bindings[2]
            , (com.lanlevan.himusic.view.ui.view.AppTextViewFont) bindings[18]
            , (android.widget.RelativeLayout) bindings[5]
            , (com.lanlevan.himusic.view.ui.view.AppTextViewFont) bindings[17]
            , (android.widget.ImageView) bindings[13]
            , (android.widget.RelativeLayout) bindings[14]
            );
        // Index 1 is an inner RelativeLayout with no public field; clearing its tag and
        // viewLayout's resets the tags used to find them during mapping.
        this.mboundView1 = (android.widget.RelativeLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.viewLayout.setTag(null);
        // Stores this binding on the root view's tag, where a later lookup from that view finds
        // it.
        setRootTag(root);
        // Requests one rebind so executeBindings runs after construction.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only bit 0 is used; nonzero means a rebind has been requested.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Stays true until executeBindings resets the flags to zero.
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
        // No observable fields are registered, so change notifications never cause a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing the flags is the whole rebind, since the layout binds no expressions.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
