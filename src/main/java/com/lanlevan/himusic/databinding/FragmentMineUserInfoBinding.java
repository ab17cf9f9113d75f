/*
 * Gives the signed-in account screen typed access to its header view and three clickable
 * RelativeLayout rows. Every static inflate and bind method ends in ViewDataBinding with
 * R.layout.fragment_mine_user_info. The non-deprecated overloads only add DataBindingUtil's
 * default component and call the deprecated ones, which do the work. A subclass fills the four
 * final fields once through the protected constructor, and they never change after that.
 */
package com.lanlevan.himusic.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lanlevan.himusic.R;

/**
 * Typed view holder for R.layout.fragment_mine_user_info: Toolbar header and the account rows:
 * more downloads, merge playlists, sign out. Each public field is a view in that layout, filled
 * from the bindings array that the Impl class maps.
 */
public abstract class FragmentMineUserInfoBinding extends ViewDataBinding {
    @NonNull
    public final RelativeLayout itemAddDownloadNum;

    @NonNull
    public final RelativeLayout itemMergePlaylist;

    @NonNull
    public final RelativeLayout itemSignOut;

    @NonNull
    public final View viewHead;

    /**
     * The parameters come in name order: the three rows, then the head. A subclass must pass its
     * mapped slots in this order, and each must be a RelativeLayout except the head.
     */
    protected FragmentMineUserInfoBinding(Object _bindingComponent, View _root, int _localFieldCount,
            RelativeLayout itemAddDownloadNum, RelativeLayout itemMergePlaylist, RelativeLayout itemSignOut, View viewHead) {
        super(_bindingComponent, _root, _localFieldCount);
        this.itemAddDownloadNum = itemAddDownloadNum;
        this.itemMergePlaylist = itemMergePlaylist;
        this.itemSignOut = itemSignOut;
        this.viewHead = viewHead;
    }

    @NonNull
    public static FragmentMineUserInfoBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // When root is given, the XML's layout parameters are resolved against it, and
        // attachToRoot decides whether the view is also added to it.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragmentMineUserInfoBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<FragmentMineUserInfoBinding>inflateInternal(inflater, R.layout.fragment_mine_user_info, root, attachToRoot, component);
    }

    @NonNull
    public static FragmentMineUserInfoBinding inflate(@NonNull LayoutInflater inflater) {
        // This overload has no parent, so it goes to the variant that inflates with a null root
        // and no attaching.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragmentMineUserInfoBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        // With no parent, the layout parameters of the XML root are not applied, and the view
        // stays detached until the caller adds it.
        return ViewDataBinding.<FragmentMineUserInfoBinding>inflateInternal(inflater, R.layout.fragment_mine_user_info, null, false, component);
    }

    public static FragmentMineUserInfoBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentMineUserInfoBinding bind(@NonNull View view, @Nullable Object component) {
        // The view must be the root of an inflated fragment_mine_user_info layout. The cast
        // assumes that bind returned this layout's binding.
        return (FragmentMineUserInfoBinding)bind(component, view, R.layout.fragment_mine_user_info);
    }
}
