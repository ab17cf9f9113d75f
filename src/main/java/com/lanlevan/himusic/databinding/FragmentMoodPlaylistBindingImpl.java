/*
 * Looks up the fragment_mood_playlist views after inflation and hands them to
 * FragmentMoodPlaylistBinding, keeping a single dirty flag for the rebind cycle. mapBindings fills
 * a 17-slot array using the id table sViewsWithIds, and the private constructor casts each slot
 * into the superclass parameter order. Slots 0 and 1 have no id entry and are filled by
 * mapBindings on its own. The layout binds no variables and observes no fields, so executeBindings
 * only clears the flag.
 */
package com.lanlevan.himusic.databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class FragmentMoodPlaylistBindingImpl extends FragmentMoodPlaylistBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Ids map to slots 2 through 16. Slot 0, the root ConstraintLayout, and slot 1, the
        // RelativeLayout stored as viewLayout, are not listed here, yet mapBindings still places
        // them in the array.
        sViewsWithIds.put(com.lanlevan.himusic.R.id.view_recycler_layout, 2);
        sViewsWithIds.put(com.lanlevan.himusic.R.id.appbar, 3);
        sViewsWithIds.put(com.lanlevan.himusic.R.id.collapsing_toolbar_layout, 4);
        sViewsWithIds.put(com.lanlevan.himusic.R.id.toolbar, 5);
        sViewsWithIds.put(com.lanlevan.himusic.R.id.view_cover_image, 6);
        sViewsWithIds.put(com.lanlevan.himusic.R.id.view_title_tv, 7);
        sViewsWithIds.put(com.lanlevan.himusic.R.id.view_subtitle_tv, 8);
        sViewsWithIds.put(com.lanlevan.himusic.R.id.top_recycler_view, 9);
        sViewsWithIds.put(com.lanlevan.himusic.R.id.view_head, 10);
        sViewsWithIds.put(com.lanlevan.himusic.R.id.view_status_bar, 11);
        sViewsWithIds.put(com.lanlevan.himusic.R.id.view_layout_bg, 12);
        sViewsWithIds.put(com.lanlevan.himusic.R.id.back_view_layout, 13);
        sViewsWithIds.put(com.lanlevan.himusic.R.id.view_center_layout, 14);
        sViewsWithIds.put(com.lanlevan.himusic.R.id.view_header_title_tv, 15);
        sViewsWithIds.put(com.lanlevan.himusic.R.id.view_header_btn, 16);
    }
    @androidx.annotation.NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public FragmentMoodPlaylistBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @androidx.annotation.NonNull View root) {
        // The array size, 17, must exceed the largest slot index, 16. For example,
        // R.id.view_header_btn lands in bindings[16] and becomes viewHeaderBtn.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }

    private FragmentMoodPlaylistBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The argument order follows the superclass parameters: bindings[3] (appbar) comes first,
        // then bindings[13] (back_view_layout). viewLayout is taken from bindings[1], the slot
        // without an id.
        super(bindingComponent, root, 0
            , (com.google.android.material.appbar.AppBarLayout) bindings[3]
            , (android.widget.ImageView) bindings[13]
            , (com.google.android.material.appbar.CollapsingToolbarLayout) bindings[4]
            , (androidx.appcompat.widget.Toolbar) bindings[5]
            , (com.lanlevan.himusic.view.custom.AppRecyclerView) bindings[9]
            , (android.widget.RelativeLayout) bindings[14]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.LinearLayout) bindings[10]
            , (android.widget.ImageView) bindings[16]
            , (com.lanlevan.himusic.view.ui.view.AppTextViewFont) bindings[15]
            , (android.widget.RelativeLayout) bindings[1]
            , (android.widget.ImageView) bindings[12]
            , (android.view.View) bindings[2]
            , (android.widget.RelativeLayout) bindings[11]
            , (com.lanlevan.himusic.view.ui.view.AppTextViewFont) bindings[8]
            , (com.lanlevan.himusic.view.ui.view.AppTextViewFont) bindings[7]
            );
        // Slot 0 holds the layout's root, cast here to ConstraintLayout.
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Both views reached without an id have their tags cleared after mapping, the root above
        // and viewLayout here.
        this.viewLayout.setTag(null);
        setRootTag(root);
        // setRootTag records this binding on the root view. invalidateAll then sets the dirty flag
        // and schedules the first executeBindings.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only bit 0 is used. hasPendingBindings stays true until executeBindings resets
                // the word to 0.
                mDirtyFlags = 0x1L;
        }
        // requestRebind hands scheduling of executeBindings to the superclass rather than running
        // it here.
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
        // Any variableId is reported as set although nothing is kept, since the layout has no
        // variables.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With zero observed fields declared, nothing ever reaches this method to trigger a
        // rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // No expressions are bound, so clearing the flag under the lock is the whole rebind.
            mDirtyFlags = 0;
        }
    }
    /**
     * All bits are set by the initializer, which runs after the superclass constructor. The
     * constructor then narrows the value to 0x1 through invalidateAll.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
