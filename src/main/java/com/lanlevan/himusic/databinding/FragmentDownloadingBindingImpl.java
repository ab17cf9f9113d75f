/*
 * Concrete binding for fragment_downloading. A static table maps view ids to slots of the array
 * that mapBindings fills, and the private constructor casts those slots into the parent's fields.
 * The dirty-flag methods report whether a rebind is pending. The layout has no variables or
 * observed fields, so executeBindings updates no view and only clears the flag that invalidateAll
 * sets.
 */
package com.lanlevan.himusic.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.lanlevan.himusic.R;

public class FragmentDownloadingBindingImpl extends FragmentDownloadingBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Ids map to slots 2 through 6. Slots 0 and 1 are not listed here; the constructor reads
        // them as the root RelativeLayout and the ScrollableLayout.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.view_recycler_layout, 2);
        sViewsWithIds.put(R.id.view_btn_layout, 3);
        sViewsWithIds.put(R.id.view_cancel_btn, 4);
        sViewsWithIds.put(R.id.view_pause_btn, 5);
        sViewsWithIds.put(R.id.view_start_btn, 6);
    }
    @NonNull
    private final RelativeLayout mboundView0;
    @NonNull
    private final com.lanlevan.himusic.view.custom.scrollAble.ScrollableLayout mboundView1;

    public FragmentDownloadingBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 7 is the slot count, covering indices 0 through 6.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private FragmentDownloadingBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the parent constructor's order, not slot order: button row 3, cancel 4,
        // pause 5, recycler 2, start 6. The 0 means no fields are observed.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[3]
            , (com.lanlevan.himusic.view.ui.view.AppTextViewFont) bindings[4]
            , (com.lanlevan.himusic.view.ui.view.AppTextViewFont) bindings[5]
            , (android.view.View) bindings[2]
            , (com.lanlevan.himusic.view.ui.view.AppTextViewFont) bindings[6]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (com.lanlevan.himusic.view.custom.scrollAble.ScrollableLayout) bindings[1];
        this.mboundView1.setTag(null);
        // Stores this binding on the root view so a later bind on the same view can find it.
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
            // The flag starts with every bit set, so a pending rebind is reported even before the
            // constructor's invalidateAll narrows it to 0x1.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns true for every id, although no variable is kept.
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
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
