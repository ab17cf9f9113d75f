/*
 * Concrete binding for fragment_player_playlist that locates its views once and tracks whether a
 * rebind is pending. The public constructor calls mapBindings to walk the root view and fill a
 * four-slot array. The private constructor then passes slots 1 to 3 to the superclass fields and
 * keeps slot 0, the root RelativeLayout. The layout declares no variables, so setVariable ignores
 * its value and executeBindings only clears the dirty flags.
 */
package com.lanlevan.himusic.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.lanlevan.himusic.R;

public class FragmentPlayerPlaylistBindingImpl extends FragmentPlayerPlaylistBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Each view id maps to its slot in the array that mapBindings fills; these numbers must
        // match the indices the private constructor casts, or a view lands in the wrong field.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.view_playlist_count_tv, 1);
        sViewsWithIds.put(R.id.view_recyclerView, 2);
        sViewsWithIds.put(R.id.view_target_btn, 3);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;

    public FragmentPlayerPlaylistBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots: slot 0 for the root, plus one slot for each of the three ids above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private FragmentPlayerPlaylistBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.lanlevan.himusic.view.ui.view.AppTextViewFont) bindings[1]
            , (androidx.recyclerview.widget.RecyclerView) bindings[2]
            , (android.widget.ImageView) bindings[3]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Records this binding on the root view, so a later bind of the same view can find it.
        setRootTag(root);
        // Marks the binding dirty and calls requestRebind, so hasPendingBindings is true straight
        // after construction.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // A single flag bit is enough here; hasPendingBindings only tests for nonzero, and
                // this lowers the all-ones starting value to 1.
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
        // Every id is reported as set and the value is dropped, whatever the id or object.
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
            // With nothing to bind, clearing the flags is the whole pass; hasPendingBindings then
            // reports false until invalidateAll runs again.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
