/*
 * Concrete binding for fragment_search. The public constructor has mapBindings fill a 21-slot
 * array from the root view: slot 0 is the root RelativeLayout, slots 1 and 2 are the viewSearch
 * and viewResultLayout views, and slots 3 to 20 come from the ids in sViewsWithIds. The private
 * constructor casts every slot into the superclass's alphabetical parameter order. setVariable
 * accepts only variable id 1, which it routes to setViewModel. executeBindings reads nothing from
 * the model and only clears the dirty flags.
 */
package com.lanlevan.himusic.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.lanlevan.himusic.R;

public class FragmentSearchBindingImpl extends FragmentSearchBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Slots 1 and 2 are not listed here; mapBindings fills them from the tags those two views
        // carry in the layout, and those tags are cleared in the constructor.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.view_search_layout, 3);
        sViewsWithIds.put(R.id.view_line, 4);
        sViewsWithIds.put(R.id.view_cancel_btn, 5);
        sViewsWithIds.put(R.id.tab_layout, 6);
        sViewsWithIds.put(R.id.tab_music, 7);
        sViewsWithIds.put(R.id.tab_mp3, 8);
        sViewsWithIds.put(R.id.tab_video, 9);
        sViewsWithIds.put(R.id.tab_album, 10);
        sViewsWithIds.put(R.id.tab_singer, 11);
        sViewsWithIds.put(R.id.tab_playlist, 12);
        sViewsWithIds.put(R.id.view_pager, 13);
        sViewsWithIds.put(R.id.view_fast_search, 14);
        sViewsWithIds.put(R.id.view_search_history_layout, 15);
        sViewsWithIds.put(R.id.view_delect_history_btn, 16);
        sViewsWithIds.put(R.id.view_search_history_flowlayout, 17);
        sViewsWithIds.put(R.id.view_search_hot_layout, 18);
        sViewsWithIds.put(R.id.view_search_hot_flowlayout, 19);
        sViewsWithIds.put(R.id.view_rv_search, 20);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;

    public FragmentSearchBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 21 slots: the root at 0, two tagged views at 1 and 2, and eighteen id-mapped views at 3
        // to 20.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 21, sIncludes, sViewsWithIds));
    }
    private FragmentSearchBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the superclass parameter order, not slot order; for example, tabAlbum
        // is first but comes from slot 10, and viewSearch comes from slot 1.
        super(bindingComponent, root, 0
            , (com.lanlevan.himusic.view.ui.view.AppTextViewFont) bindings[10]
            , (com.lanlevan.himusic.view.custom.dsltablayout.tablayout.DslTabLayout) bindings[6]
            , (com.lanlevan.himusic.view.ui.view.AppTextViewFont) bindings[8]
            , (com.lanlevan.himusic.view.ui.view.AppTextViewFont) bindings[7]
            , (com.lanlevan.himusic.view.ui.view.AppTextViewFont) bindings[12]
            , (com.lanlevan.himusic.view.ui.view.AppTextViewFont) bindings[11]
            , (com.lanlevan.himusic.view.ui.view.AppTextViewFont) bindings[9]
            , (com.lanlevan.himusic.view.ui.view.AppTextViewFont) bindings[5]
            , (android.widget.ImageButton) bindings[16]
            , (android.widget.ViewSwitcher) bindings[14]
            , (android.view.View) bindings[4]
            , (androidx.viewpager.widget.ViewPager) bindings[13]
            , (android.widget.RelativeLayout) bindings[2]
            , (com.lanlevan.himusic.view.custom.AppRecyclerView) bindings[20]
            , (android.widget.RelativeLayout) bindings[1]
            , (com.zhy.view.flowlayout.TagFlowLayout) bindings[17]
            , (android.widget.RelativeLayout) bindings[15]
            , (com.zhy.view.flowlayout.TagFlowLayout) bindings[19]
            , (android.widget.LinearLayout) bindings[18]
            , (android.view.View) bindings[3]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Clears the tags that mapBindings used to find slots 1 and 2, after the views have been
        // stored.
        this.viewResultLayout.setTag(null);
        this.viewSearch.setTag(null);
        // Stores this binding on the root view, so a later bind of the same view can find it.
        setRootTag(root);
        // Leaves the binding dirty with a rebind requested, so executeBindings runs once after
        // construction.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets bit 0x2 only; hasPendingBindings tests for any nonzero value, so the bit's
                // position does not change the result.
                mDirtyFlags = 0x2L;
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
        boolean variableSet = true;
        // 1 is the id of the viewModel variable
        if (1 == variableId) {
            // The cast throws ClassCastException if the object is not a SearchViewModel; null
            // passes the cast and clears the model.
            setViewModel((com.lanlevan.himusic.view.model.SearchViewModel) variable);
        }
        else {
            // Any other id reports false, telling the caller that this layout has no such
            // variable.
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.lanlevan.himusic.view.model.SearchViewModel ViewModel) {
        // Only stores the reference: no dirty bit is set and no rebind is requested, so assigning
        // a model alone does not schedule executeBindings.
        this.mViewModel = ViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // No expression reads mViewModel, so clearing the flags is the whole pass, and
            // hasPendingBindings is false afterwards.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
