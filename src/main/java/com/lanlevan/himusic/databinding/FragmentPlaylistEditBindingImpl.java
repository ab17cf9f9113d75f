/*
 * Concrete binding for fragment_playlist_edit. The public constructor has mapBindings fill six
 * slots from the root view: slot 0 is the root RelativeLayout, and slots 1 to 5 hold the views
 * whose ids sViewsWithIds lists. The private constructor casts those slots into the superclass's
 * alphabetical parameter order. With no layout variables, setVariable discards its input. The
 * dirty flag only records whether invalidateAll has run since the last executeBindings.
 */
package com.lanlevan.himusic.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.lanlevan.himusic.R;

public class FragmentPlaylistEditBindingImpl extends FragmentPlaylistEditBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Slots follow layout order (head 1, bottom layout 2, delete 3, select 4, recycler 5); the
        // constructor below reads them by these numbers.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.view_head, 1);
        sViewsWithIds.put(R.id.view_bottom_layout, 2);
        sViewsWithIds.put(R.id.view_del_btn, 3);
        sViewsWithIds.put(R.id.view_select_btn, 4);
        sViewsWithIds.put(R.id.view_recyclerView, 5);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;

    public FragmentPlaylistEditBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots: the root plus the five ids above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private FragmentPlaylistEditBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // For example, viewBottomLayout is the first parameter but comes from slot 2, and viewHead
        // is the third parameter but comes from slot 1.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[2]
            , (com.lanlevan.himusic.view.ui.view.AppTextViewFont) bindings[3]
            , (android.view.View) bindings[1]
            , (com.lanlevan.himusic.view.custom.AppRecyclerView) bindings[5]
            , (com.lanlevan.himusic.view.ui.view.AppTextViewFont) bindings[4]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Stores this binding on the root view, so a later bind of the same view can find it.
        setRootTag(root);
        // Sets the dirty flag and requests a rebind, so one executeBindings pass follows
        // construction.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only bit 0x1 is used, and hasPendingBindings tests for any nonzero value.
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
        // Reports success for every id without storing the value.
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
            // Nothing depends on variables, so clearing the flags is the entire binding pass.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
