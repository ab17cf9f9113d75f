/*
 * Fills the FragmentMineSettingBinding fields by locating views inside an inflated
 * fragment_mine_setting tree, and tracks whether a rebind is pending. The static table
 * sViewsWithIds maps view ids to slots, and mapBindings walks the root to produce a 14-slot array.
 * The private constructor then casts each slot to the type the superclass constructor expects. The
 * layout binds no variables or observable fields, so a rebind does nothing except clear
 * mDirtyFlags.
 */
package com.lanlevan.himusic.databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class FragmentMineSettingBindingImpl extends FragmentMineSettingBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Each entry pairs a view id with its index in the array that mapBindings fills. Slot 0 is
        // taken by the root RelativeLayout, so the ids use slots 1 to 13, and the array size
        // passed below is 14.
        sViewsWithIds.put(com.lanlevan.himusic.R.id.view_head, 1);
        sViewsWithIds.put(com.lanlevan.himusic.R.id.item_language, 2);
        sViewsWithIds.put(com.lanlevan.himusic.R.id.item_style, 3);
        sViewsWithIds.put(com.lanlevan.himusic.R.id.ic_style, 4);
        sViewsWithIds.put(com.lanlevan.himusic.R.id.item_update, 5);
        sViewsWithIds.put(com.lanlevan.himusic.R.id.view_ic_update, 6);
        sViewsWithIds.put(com.lanlevan.himusic.R.id.view_cur_version_tv, 7);
        sViewsWithIds.put(com.lanlevan.himusic.R.id.tv_newVersion, 8);
        sViewsWithIds.put(com.lanlevan.himusic.R.id.item_rating, 9);
        sViewsWithIds.put(com.lanlevan.himusic.R.id.view_ic_rating, 10);
        sViewsWithIds.put(com.lanlevan.himusic.R.id.item_cache, 11);
        sViewsWithIds.put(com.lanlevan.himusic.R.id.view_ic_cache, 12);
        sViewsWithIds.put(com.lanlevan.himusic.R.id.view_cur_cache_tv, 13);
    }
    @androidx.annotation.NonNull
    private final android.widget.RelativeLayout mboundView0;

    public FragmentMineSettingBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @androidx.annotation.NonNull View root) {
        // mapBindings places each view whose id appears in sViewsWithIds at its mapped index; for
        // example, R.id.view_head goes to bindings[1]. sIncludes is null because the layout has no
        // included bound layouts.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }

    private FragmentMineSettingBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the superclass parameter order, not slot order. For example,
        // bindings[4] (ic_style) comes first as icStyle and bindings[11] (item_cache) second as
        // itemCache. Adding a view therefore means changing its table entry, cast and argument
        // position together.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[4]
            , (android.widget.RelativeLayout) bindings[11]
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.RelativeLayout) bindings[9]
            , (android.widget.RelativeLayout) bindings[3]
            , (android.widget.RelativeLayout) bindings[5]
            , (com.lanlevan.himusic.view.ui.view.AppTextViewFont) bindings[8]
            , (com.lanlevan.himusic.view.ui.view.AppTextViewFont) bindings[13]
            , (com.lanlevan.himusic.view.ui.view.AppTextViewFont) bindings[7]
            , (android.view.View) bindings[1]
            , (android.widget.ImageView) bindings[12]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.ImageView) bindings[6]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        // After mapping, the root's tag is cleared. setRootTag then records this binding on root
        // so it can be looked up from that view later.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0 is the only flag this class sets. While it is set, hasPendingBindings
                // returns true, until executeBindings clears it.
                mDirtyFlags = 0x1L;
        }
        // Asks the superclass to schedule executeBindings instead of running it inside this call.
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
        // Reports true for any variableId but stores nothing, since the layout declares no
        // variables.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The constructor declared zero observed fields, so no field change ever marks this
        // binding dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Only clears the dirty word. There are no expressions to evaluate, so a rebind leaves
            // every view unchanged.
            mDirtyFlags = 0;
        }
    }
    /**
     * The initializer runs after the superclass constructor returns and sets all 64 bits. The
     * constructor's invalidateAll then lowers the value to 0x1 before the binding reaches any
     * caller.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
