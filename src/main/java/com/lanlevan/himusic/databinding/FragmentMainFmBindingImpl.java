/*
 * Concrete binding for fragment_main_fm. The static table gives the eleven id'd views slots 1 to
 * 11, and mapBindings fills a 12-slot array from the root. The private constructor casts the slots
 * into the parent's fields in argument order. The layout declares no variables and observes no
 * fields, so the rebind cycle of invalidateAll, requestRebind and executeBindings only sets and
 * clears the dirty flag.
 */
package com.lanlevan.himusic.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.lanlevan.himusic.R;

public class FragmentMainFmBindingImpl extends FragmentMainFmBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slot 0 is not listed; the constructor reads it as the root RelativeLayout, distinct from
        // viewRoot in slot 1.
        sViewsWithIds.put(R.id.view_root, 1);
        sViewsWithIds.put(R.id.view_big_cover, 2);
        sViewsWithIds.put(R.id.view_status_bar, 3);
        sViewsWithIds.put(R.id.view_refresh_btn, 4);
        sViewsWithIds.put(R.id.view_classify_layout, 5);
        sViewsWithIds.put(R.id.view_classify_tv, 6);
        sViewsWithIds.put(R.id.view_song_viewpager, 7);
        sViewsWithIds.put(R.id.view_title_tv, 8);
        sViewsWithIds.put(R.id.view_desc_tv, 9);
        sViewsWithIds.put(R.id.view_refresh_tv, 10);
        sViewsWithIds.put(R.id.view_checkout_tv, 11);
    }
    @NonNull
    private final RelativeLayout mboundView0;

    public FragmentMainFmBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 12 covers slot 0 plus slots 1 to 11.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private FragmentMainFmBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Argument order follows the parent, not slot number: for example viewBigCover is slot 2,
        // viewCheckoutTv slot 11, viewClassifyLayout slot 5, viewRoot slot 1 and viewTitleTv slot
        // 8.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[2]
            , (android.widget.LinearLayout) bindings[11]
            , (android.widget.LinearLayout) bindings[5]
            , (com.lanlevan.himusic.view.ui.view.AppTextViewFont) bindings[6]
            , (com.lanlevan.himusic.view.ui.view.AppTextViewFont) bindings[9]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.LinearLayout) bindings[10]
            , (android.widget.RelativeLayout) bindings[1]
            , (androidx.viewpager.widget.ViewPager) bindings[7]
            , (android.widget.RelativeLayout) bindings[3]
            , (com.lanlevan.himusic.view.ui.view.AppTextViewFont) bindings[8]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Marks the binding dirty and asks for the first rebind, which updates no view.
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
                // Any nonzero value, including the initial all-ones flag, means a rebind is still
                // pending.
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
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
