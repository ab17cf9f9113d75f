/*
 * Finds the fragment_music_recognition views in an inflated tree and passes them to
 * FragmentMusicRecognitionBinding. sViewsWithIds maps six ids to slots 1 to 6, mapBindings fills a
 * 7-slot array with the root in slot 0, and the constructor casts the slots into the superclass
 * parameter order. No variables or observed fields exist, so a rebind just clears mDirtyFlags.
 */
package com.lanlevan.himusic.databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class FragmentMusicRecognitionBindingImpl extends FragmentMusicRecognitionBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Slot 0 is left for the root RelativeLayout, so the six ids take slots 1 through 6,
        // matching the array size 7 passed to mapBindings.
        sViewsWithIds.put(com.lanlevan.himusic.R.id.view_head, 1);
        sViewsWithIds.put(com.lanlevan.himusic.R.id.view_recyclerView, 2);
        sViewsWithIds.put(com.lanlevan.himusic.R.id.view_loading_layout, 3);
        sViewsWithIds.put(com.lanlevan.himusic.R.id.view_loading, 4);
        sViewsWithIds.put(com.lanlevan.himusic.R.id.view_btn, 5);
        sViewsWithIds.put(com.lanlevan.himusic.R.id.view_logo_layout, 6);
    }
    @androidx.annotation.NonNull
    private final android.widget.RelativeLayout mboundView0;

    public FragmentMusicRecognitionBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @androidx.annotation.NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private FragmentMusicRecognitionBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the parameter order, not the slot order. bindings[5] (view_btn) comes
        // first as viewBtn, and bindings[2] (view_recyclerView) comes last as viewRecyclerView.
        super(bindingComponent, root, 0
            , (androidx.cardview.widget.CardView) bindings[5]
            , (android.view.View) bindings[1]
            , (com.wang.avi.AVLoadingIndicatorView) bindings[4]
            , (android.widget.RelativeLayout) bindings[3]
            , (android.widget.LinearLayout) bindings[6]
            , (com.lanlevan.himusic.view.custom.AppRecyclerView) bindings[2]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        // The root's tag is cleared after mapping. setRootTag then ties this binding to root, and
        // invalidateAll queues the first pass.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0 is the single flag in use, so hasPendingBindings is true exactly while it
                // is set.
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
        // Returns true for any id without storing the value, since the layout declares no
        // variables.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No fields were registered, so this method never reports a change.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing the flag completes the rebind, because no expressions touch the views.
            mDirtyFlags = 0;
        }
    }
    /**
     * All ones from the initializer until the constructor's invalidateAll sets it to 0x1.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
