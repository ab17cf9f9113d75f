/*
 * Declares the typed handle for R.layout.view_mine_header_layout: twenty-three public final view
 * references plus static factories that build or attach an instance. inflate creates a new tree
 * through ViewDataBinding.inflateInternal, while bind wraps a tree that is already inflated. On
 * both routes the returned instance had every view handed to its constructor by a subclass. The
 * overloads that take no component supply DataBindingUtil.getDefaultComponent() and forward to the
 * deprecated ones, so the deprecated bodies make the real library call.
 */
package com.lanlevan.himusic.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lanlevan.himusic.R;
import com.lanlevan.himusic.view.custom.BouncyHScrollView;
import com.lanlevan.himusic.view.ui.view.AppTextViewFont;

public abstract class ViewMineHeaderLayoutBinding extends ViewDataBinding {
    /**
     * The six btn...Link fields are typed as LinearLayout, so a listener set through them applies
     * to the whole container.
     */
    @NonNull
    public final LinearLayout btnDownloadLink;
    @NonNull
    public final LinearLayout btnFeedbackLink;
    @NonNull
    public final LinearLayout btnHistoryLink;
    @NonNull
    public final LinearLayout btnImportYtLink;
    @NonNull
    public final LinearLayout btnLocalMusicLink;
    @NonNull
    public final LinearLayout btnShareLink;
    @NonNull
    public final CardView loveCardCover;
    @NonNull
    public final AppTextViewFont tvDownloadNumTv;
    @NonNull
    public final AppTextViewFont tvUserName;
    @NonNull
    public final ImageView userImagePhoto;
    @NonNull
    public final CardView viewImageCard;
    @NonNull
    public final ImageView viewLoveCoverImage;
    @NonNull
    public final AppTextViewFont viewLoveDescTv;
    @NonNull
    public final RelativeLayout viewLoveMusicLayout;
    @NonNull
    public final LinearLayout viewMusicHandleLayout;
    @NonNull
    public final LinearLayout viewPlaylistColLayout;
    /**
     * Typed as the project's BouncyHScrollView, so callers reach that class's own methods through
     * this field without a cast.
     */
    @NonNull
    public final BouncyHScrollView viewPlaylistHeaderLayout;
    @NonNull
    public final RelativeLayout viewPlaylistTipsLayout;
    @NonNull
    public final ImageView viewRefreshBtn;
    @NonNull
    public final AppTextViewFont viewTipsBtn;
    @NonNull
    public final ImageView viewTipsIcon;
    @NonNull
    public final AppTextViewFont viewTipsTv;
    @NonNull
    public final RelativeLayout viewUserLayout;

    /**
     * Parameters follow the alphabetical order of the fields. A subclass must pass its views in
     * exactly this order, since each one is stored unchanged in the field of the same position.
     * _localFieldCount sets how many observable fields ViewDataBinding tracks.
     */
    protected ViewMineHeaderLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
        LinearLayout btnDownloadLink, LinearLayout btnFeedbackLink, LinearLayout btnHistoryLink,
        LinearLayout btnImportYtLink, LinearLayout btnLocalMusicLink, LinearLayout btnShareLink,
        CardView loveCardCover, AppTextViewFont tvDownloadNumTv, AppTextViewFont tvUserName,
        ImageView userImagePhoto, CardView viewImageCard, ImageView viewLoveCoverImage,
        AppTextViewFont viewLoveDescTv, RelativeLayout viewLoveMusicLayout,
        LinearLayout viewMusicHandleLayout, LinearLayout viewPlaylistColLayout,
        BouncyHScrollView viewPlaylistHeaderLayout, RelativeLayout viewPlaylistTipsLayout,
        ImageView viewRefreshBtn, AppTextViewFont viewTipsBtn, ImageView viewTipsIcon,
        AppTextViewFont viewTipsTv, RelativeLayout viewUserLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnDownloadLink = btnDownloadLink;
        this.btnFeedbackLink = btnFeedbackLink;
        this.btnHistoryLink = btnHistoryLink;
        this.btnImportYtLink = btnImportYtLink;
        this.btnLocalMusicLink = btnLocalMusicLink;
        this.btnShareLink = btnShareLink;
        this.loveCardCover = loveCardCover;
        this.tvDownloadNumTv = tvDownloadNumTv;
        this.tvUserName = tvUserName;
        this.userImagePhoto = userImagePhoto;
        this.viewImageCard = viewImageCard;
        this.viewLoveCoverImage = viewLoveCoverImage;
        this.viewLoveDescTv = viewLoveDescTv;
        this.viewLoveMusicLayout = viewLoveMusicLayout;
        this.viewMusicHandleLayout = viewMusicHandleLayout;
        this.viewPlaylistColLayout = viewPlaylistColLayout;
        this.viewPlaylistHeaderLayout = viewPlaylistHeaderLayout;
        this.viewPlaylistTipsLayout = viewPlaylistTipsLayout;
        this.viewRefreshBtn = viewRefreshBtn;
        this.viewTipsBtn = viewTipsBtn;
        this.viewTipsIcon = viewTipsIcon;
        this.viewTipsTv = viewTipsTv;
        this.viewUserLayout = viewUserLayout;
    }

    @NonNull
    public static ViewMineHeaderLayoutBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        // With attachToRoot false, root only supplies layout parameters, and the caller adds the
        // returned root view itself.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**@Deprecated use {@link #inflate(LayoutInflater, ViewGroup, boolean)}*/
    @Deprecated
    @NonNull
    public static ViewMineHeaderLayoutBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<ViewMineHeaderLayoutBinding>inflateInternal(inflater, R.layout.view_mine_header_layout, root, attachToRoot, component);
    }

    @NonNull
    public static ViewMineHeaderLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes through the default component, so callers that never set one still get the same
        // construction path as the deprecated overload.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**@Deprecated use {@link #inflate(LayoutInflater)}*/
    @Deprecated
    @NonNull
    public static ViewMineHeaderLayoutBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable Object component) {
        // Passes no parent and false, so the inflated root gets no parent layout parameters and
        // stays detached.
        return ViewDataBinding.<ViewMineHeaderLayoutBinding>inflateInternal(inflater, R.layout.view_mine_header_layout, null, false, component);
    }

    @NonNull
    public static ViewMineHeaderLayoutBinding bind(@NonNull View view) {
        // Wraps a view inflated elsewhere instead of creating a new tree.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**@Deprecated use {@link #bind(View)}*/
    @Deprecated
    @NonNull
    public static ViewMineHeaderLayoutBinding bind(@NonNull View view, @Nullable Object component) {
        // The layout id tells ViewDataBinding which layout's binding to build for view, and the
        // result is cast to this type.
        return (ViewMineHeaderLayoutBinding)bind(component, view, R.layout.view_mine_header_layout);
    }
}
