/*
 * Fills the header handle from an inflated tree, with no variables or observed fields behind it.
 * mapBindings walks root once into twenty-four slots: slot 0 is the LinearLayout root, and slots 1
 * to 23 come from the ids in sViewsWithIds, numbered in the order the ids are listed. The private
 * constructor reorders those slots into the superclass's alphabetical parameter order, with a cast
 * for each slot. The only state left is mDirtyFlags, which invalidateAll sets, executeBindings
 * clears and hasPendingBindings reads, each under the binding's own lock.
 */
package com.lanlevan.himusic.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.lanlevan.himusic.R;

public class ViewMineHeaderLayoutBindingImpl extends ViewMineHeaderLayoutBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Slot numbers follow listing order from 1. The size 24 passed to mapBindings is the
        // highest slot, 23, plus the root's slot 0.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.view_user_layout, 1);
        sViewsWithIds.put(R.id.view_image_card, 2);
        sViewsWithIds.put(R.id.user_imagePhoto, 3);
        sViewsWithIds.put(R.id.tv_userName, 4);
        sViewsWithIds.put(R.id.tv_download_num_tv, 5);
        sViewsWithIds.put(R.id.view_music_handle_layout, 6);
        sViewsWithIds.put(R.id.btn_local_music_link, 7);
        sViewsWithIds.put(R.id.btn_history_link, 8);
        sViewsWithIds.put(R.id.btn_download_link, 9);
        sViewsWithIds.put(R.id.btn_share_link, 10);
        sViewsWithIds.put(R.id.btn_import_yt_link, 11);
        sViewsWithIds.put(R.id.btn_feedback_link, 12);
        sViewsWithIds.put(R.id.view_love_music_layout, 13);
        sViewsWithIds.put(R.id.love_card_cover, 14);
        sViewsWithIds.put(R.id.view_love_cover_image, 15);
        sViewsWithIds.put(R.id.view_love_desc_tv, 16);
        sViewsWithIds.put(R.id.view_playlist_tips_layout, 17);
        sViewsWithIds.put(R.id.view_tips_icon, 18);
        sViewsWithIds.put(R.id.view_tips_tv, 19);
        sViewsWithIds.put(R.id.view_tips_btn, 20);
        sViewsWithIds.put(R.id.view_playlist_header_layout, 21);
        sViewsWithIds.put(R.id.view_playlist_col_layout, 22);
        sViewsWithIds.put(R.id.view_refresh_btn, 23);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ViewMineHeaderLayoutBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 24, sIncludes, sViewsWithIds));
    }
    private ViewMineHeaderLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // For example, btn_download_link maps to slot 9, and because btnDownloadLink is the first
        // view parameter, bindings[9] goes first; view_user_layout is slot 1 yet goes last.
        // Editing these lines without matching the parameter list breaks the casts or swaps views
        // between fields.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[9]
            , (android.widget.LinearLayout) bindings[12]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.LinearLayout) bindings[11]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.LinearLayout) bindings[10]
            , (androidx.cardview.widget.CardView) bindings[14]
            , (com.lanlevan.himusic.view.ui.view.AppTextViewFont) bindings[5]
            , (com.lanlevan.himusic.view.ui.view.AppTextViewFont) bindings[4]
            , (android.widget.ImageView) bindings[3]
            , (androidx.cardview.widget.CardView) bindings[2]
            , (android.widget.ImageView) bindings[15]
            , (com.lanlevan.himusic.view.ui.view.AppTextViewFont) bindings[16]
            , (android.widget.RelativeLayout) bindings[13]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.LinearLayout) bindings[22]
            , (com.lanlevan.himusic.view.custom.BouncyHScrollView) bindings[21]
            , (android.widget.RelativeLayout) bindings[17]
            , (android.widget.ImageView) bindings[23]
            , (com.lanlevan.himusic.view.ui.view.AppTextViewFont) bindings[20]
            , (android.widget.ImageView) bindings[18]
            , (com.lanlevan.himusic.view.ui.view.AppTextViewFont) bindings[19]
            , (android.widget.RelativeLayout) bindings[1]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Only the root's tag is cleared; setRootTag then records this binding on root.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Writes the flag under the same lock that executeBindings takes, so a concurrent
                // clear cannot interleave with this set before requestRebind schedules a pass.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means a scheduled pass has not yet run; 0 means executeBindings has
            // cleared the flag since the last invalidateAll.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // No variable is stored: every variableId gets true, and the value is dropped.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returns false because the binding observes no fields, so no field change ever marks it
        // dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Nothing is bound to variables, so a pass only resets the flag to 0.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
