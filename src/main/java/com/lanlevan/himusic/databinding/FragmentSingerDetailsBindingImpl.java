/*
 * Concrete binding for the singer details layout. A static table maps view ids to slots in an
 * array that mapBindings fills by walking the view tree, and the private constructor casts each
 * slot to its field type. The layout declares no variables and no observable fields, so the
 * dirty-flag cycle of invalidateAll, requestRebind and executeBindings only sets and clears a flag
 * and pushes no values into views. Reads and writes of mDirtyFlags are guarded by synchronizing on
 * this instance.
 */
package com.lanlevan.himusic.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.lanlevan.himusic.R;

public class FragmentSingerDetailsBindingImpl extends FragmentSingerDetailsBinding {

    /**
     * Null because the layout includes no other binding layouts.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps each R.id to an index in the bindings array; indexes 0 and 1 are absent because the
     * constructor reads them directly as the root RelativeLayout and viewLayout.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.view_recycler_layout, 2);
        sViewsWithIds.put(R.id.appbar, 3);
        sViewsWithIds.put(R.id.collapsing_toolbar_layout, 4);
        sViewsWithIds.put(R.id.toolbar, 5);
        sViewsWithIds.put(R.id.view_cover_image, 6);
        sViewsWithIds.put(R.id.view_cover_card, 7);
        sViewsWithIds.put(R.id.view_small_cover_image, 8);
        sViewsWithIds.put(R.id.view_title_tv, 9);
        sViewsWithIds.put(R.id.view_play_btn, 10);
        sViewsWithIds.put(R.id.view_head, 11);
        sViewsWithIds.put(R.id.view_status_bar, 12);
        sViewsWithIds.put(R.id.view_layout_bg, 13);
        sViewsWithIds.put(R.id.back_view_layout, 14);
        sViewsWithIds.put(R.id.view_center_layout, 15);
        sViewsWithIds.put(R.id.view_header_title_tv, 16);
        sViewsWithIds.put(R.id.view_header_btn, 17);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;

    public FragmentSingerDetailsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 18 is the array length, one slot for each index from 0 through 17 used by the private
        // constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
    }
    private FragmentSingerDetailsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The argument order must match the base constructor's parameters exactly; viewLayout, for
        // example, comes from index 1 and viewRecyclerLayout from index 2.
        super(bindingComponent, root, 0
            , (com.google.android.material.appbar.AppBarLayout) bindings[3]
            , (android.widget.ImageView) bindings[14]
            , (com.google.android.material.appbar.CollapsingToolbarLayout) bindings[4]
            , (androidx.appcompat.widget.Toolbar) bindings[5]
            , (android.widget.RelativeLayout) bindings[15]
            , (androidx.cardview.widget.CardView) bindings[7]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.LinearLayout) bindings[11]
            , (android.widget.ImageView) bindings[17]
            , (com.lanlevan.himusic.view.ui.view.AppTextViewFont) bindings[16]
            , (android.widget.RelativeLayout) bindings[1]
            , (android.widget.ImageView) bindings[13]
            , (android.widget.LinearLayout) bindings[10]
            , (android.view.View) bindings[2]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.RelativeLayout) bindings[12]
            , (com.lanlevan.himusic.view.ui.view.AppTextViewFont) bindings[9]
            );
        // Index 0 is the root RelativeLayout; clearing its tag and viewLayout's resets the tags
        // used to locate them during mapping.
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.viewLayout.setTag(null);
        // Stores this binding on the root's tag, which is what a later lookup of the binding from
        // that view reads.
        setRootTag(root);
        // Marks the binding dirty and schedules a rebind, so executeBindings runs once after
        // construction.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0 is the only flag in use; any nonzero value means a rebind is pending.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True from invalidateAll until executeBindings resets the flags to zero.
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
        // No observable fields are registered, so a change notification never marks the binding
        // dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Only clears the flags, because there are no binding expressions to evaluate into the
            // views.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
