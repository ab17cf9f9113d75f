/*
 * Shows one song list, picked by an integer play type and id or by YtmAlbumData. The list is drawn
 * in a 12-span grid RecyclerView with a colored header, an optional collect toggle and a search
 * box that filters locally. onCreateView reads the arguments and hands them to SongListModel. init
 * then wires the views, registers with EventBus, observes the model's LiveData and finally calls
 * initData. The first page replaces mList through loadAll, later pages are appended, and every
 * page is also copied into mAllList, which is what the search filters. EventBus events reload the
 * list, drop one song row, re-query the collect state or refresh the playing marker.
 */
package com.lanlevan.himusic.view.fragment.playlist;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.transition.TransitionInflater;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.palette.graphics.Palette;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lanlevan.himusic.R;
import com.lanlevan.himusic.api.Constant;
import com.lanlevan.himusic.base.BaseFragment;
import com.lanlevan.himusic.bean.data.AlbumSummary;
import com.lanlevan.himusic.bean.data.YtOnlinePlaylist;
import com.lanlevan.himusic.bean.data.YtmAlbumData;
import com.lanlevan.himusic.bean.db.SongData;
import com.lanlevan.himusic.bean.event.app.CollectEvent;
import com.lanlevan.himusic.bean.event.app.HistoryEvent;
import com.lanlevan.himusic.bean.event.app.PlayControlEvent;
import com.lanlevan.himusic.bean.event.app.PlaylistEvent;
import com.lanlevan.himusic.bean.event.app.PlaylistSongEvent;
import com.lanlevan.himusic.bean.support.AppEntity;
import com.lanlevan.himusic.bean.support.app.ViewElementData;
import com.lanlevan.himusic.crash.CrashApplication;
import com.lanlevan.himusic.databinding.FragmentSongListBinding;
import com.lanlevan.himusic.interfaces.OnBooleanBackListener;
import com.lanlevan.himusic.interfaces.OnResultBackListener;
import com.lanlevan.himusic.manager.CacheManager;
import com.lanlevan.himusic.utils.AnalyticsUtils;
import com.lanlevan.himusic.utils.DisplayUtils;
import com.lanlevan.himusic.utils.EventBusUtil;
import com.lanlevan.himusic.utils.ImageLoaderUtils;
import com.lanlevan.himusic.utils.SoftKeyBoardUtils;
import com.lanlevan.himusic.utils.StringUtil;
import com.lanlevan.himusic.utils.TextUtils;
import com.lanlevan.himusic.view.adapter.SongAdapter;
import com.lanlevan.himusic.view.custom.LoadSirCallBack.EmptyCallback;
import com.lanlevan.himusic.view.custom.LoadSirCallBack.LoadingSkeletonCallback;
import com.lanlevan.himusic.view.custom.OnDoubleClickListener;
import com.lanlevan.himusic.view.custom.RvFastScroller;
import com.lanlevan.himusic.view.model.SongListModel;
import com.lanlevan.himusic.view.ui.dialog.AppDialogUtil;
import com.kingja.loadsir.callback.Callback;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FragmentSongList extends BaseFragment {

    private FragmentSongListBinding mBinding;

    private EditText mViewSearchEt;
    private SongListModel mViewModel;
    private RecyclerView mViewRecyclerLayout;
    /**
     * Backing rows for the adapter; the same instance goes to SongAdapter, so loadAll's
     * clear-and-refill changes what the adapter holds. It holds song rows, possibly followed by
     * one END_ITEM.
     */
    private ArrayList<AppEntity> mList = new ArrayList<>();
    /**
     * Every SongData delivered by the model so far, unfiltered. SendSearch filters this list, and
     * search stays inert while it is empty.
     */
    private ArrayList<SongData> mAllList = new ArrayList<>();
    private SongAdapter mAdapter;
    private GridLayoutManager mLayoutManager;
    private SmartRefreshLayout mViewRefreshLayout;
    private RelativeLayout mViewSearchLayout;
    private String mPlaylistId;
    /**
     * Falls back to 6 when the arguments lack it, and is forced to 11 when YtmAlbumData is passed.
     */
    private int mPlayType;
    private YtOnlinePlaylist mYtOnlinePlaylist;
    private AlbumSummary mAlbumSummary;
    /**
     * Collect state with three values: -1 is unknown (lookup pending or reset by PlaylistEvent
     * type 3), 0 is not collected, 1 is collected.
     */
    private int mIsInitCollection = -1;
    private ImageView mViewCleanBtn;
    private YtmAlbumData mYtmAlbumData;
    /**
     * Last non-empty cover URL from the model; a tap on the cover opens the image dialog only once
     * this is set.
     */
    private String mCoverUrl = "";

    /**
     * Opens the list with a play type and id only; no album or playlist object and no view
     * collection is passed to Jump2Fragment.
     */
    public static void startFragment(BaseFragment fragment, int playType,
                                     String playlistId) {
        FragmentSongList songListFragment = new FragmentSongList();
        Bundle bundle = new Bundle();
        bundle.putInt("playType", playType);
        bundle.putString("playlistId", playlistId);
        songListFragment.setArguments(bundle);
        fragment.Jump2Fragment(songListFragment);
    }

    /**
     * Also serializes the playlist object, which onCreateView hands to the model; col is forwarded
     * to Jump2Fragment with the fragment.
     */
    public static void startFragment(BaseFragment fragment, int playType,
                                     String playlistId,
                                     YtOnlinePlaylist ytOnlinePlaylist,
                                     ArrayList<ViewElementData> col) {

        FragmentSongList songListFragment = new FragmentSongList();
        Bundle bundle = new Bundle();
        bundle.putInt("playType", playType);
        bundle.putString("playlistId", playlistId);
        bundle.putSerializable("ytOnlinePlaylist", ytOnlinePlaylist);
        songListFragment.setArguments(bundle);
        fragment.Jump2Fragment(songListFragment, col);
    }


    /**
     * Like the playlist variant, but carries an AlbumSummary, whose isCanCollect later decides
     * whether the header and collect buttons show.
     */
    public static void startFragment(BaseFragment fragment, int playType,
                                     String playlistId,
                                     AlbumSummary albumSummary,
                                     ArrayList<ViewElementData> col) {

        FragmentSongList songListFragment = new FragmentSongList();
        Bundle bundle = new Bundle();
        bundle.putInt("playType", playType);
        bundle.putString("playlistId", playlistId);
        bundle.putSerializable("albumSummary", albumSummary);
        songListFragment.setArguments(bundle);
        fragment.Jump2Fragment(songListFragment, col);
    }


    /**
     * Puts no playType or playlistId; onCreateView derives both from the album data (type 11 and
     * getAlbumId).
     */
    public static void startFragment(BaseFragment fragment,
                                     YtmAlbumData ytmAlbumData,
                                     ArrayList<ViewElementData> col) {

        FragmentSongList songListFragment = new FragmentSongList();
        Bundle bundle = new Bundle();
        bundle.putSerializable("ytmAlbumData", ytmAlbumData);
        songListFragment.setArguments(bundle);
        fragment.Jump2Fragment(songListFragment, col);
    }


    /**
     * Hiding or showing this fragment triggers nothing here.
     */
    @Override
    protected void onStateHiddenChanged(boolean hidden){
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Sets the shared-element enter transition before any view exists; it pairs with the
        // transition names that init gives the cover, title and count views.
        setSharedElementEnterTransition(TransitionInflater.from(
                requireContext()).inflateTransition(R.transition.shared_image));

    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle bundle) {
        super.onCreate(bundle);
        mContext = getActivity();

        // Missing arguments leave the defaults: play type 6 and an empty id come from the getInt
        // and getString fallbacks.
        Bundle data = getArguments();
        if(data != null) {
            mPlayType = data.getInt("playType", 6);
            mPlaylistId = data.getString("playlistId", "");
            mYtOnlinePlaylist = (YtOnlinePlaylist) data.getSerializable("ytOnlinePlaylist");
            mAlbumSummary = (AlbumSummary) data.getSerializable("albumSummary");
            mYtmAlbumData = (YtmAlbumData) data.get("ytmAlbumData");
        }

        mBinding = FragmentSongListBinding.inflate(inflater);

        mViewModel = ViewModelProviders.of(this).get(SongListModel.class);

        // Album data overrides type and id. This must run before setConfig so the model is
        // configured with type 11 and the album id.
        if (mYtmAlbumData != null){
            mPlayType = 11;
            mPlaylistId = mYtmAlbumData.getAlbumId();
            mViewModel.setYtmAlbumData(mYtmAlbumData);
            mBinding.viewHeaderBtn.setVisibility(View.GONE);
        }


        // Types 12 and 13 also hide the header menu button.
        if (mPlayType == 12 || mPlayType == 13){
            mBinding.viewHeaderBtn.setVisibility(View.GONE);
        }


        // setConfig runs first, then the optional playlist and album objects are set on the model.
        mViewModel.setConfig(mPlayType, mPlaylistId, this);
        mViewModel.setYtOnlinePlaylist(mYtOnlinePlaylist);

        // With an AlbumSummary, its isCanCollect decides both buttons; otherwise only the collect
        // button follows the model. Visibility must be settled here because updateCollection skips
        // the lookup when the button is GONE.
        if(mAlbumSummary != null){
            mBinding.viewHeaderBtn.setVisibility(mAlbumSummary.isCanCollect() ? View.VISIBLE : View.GONE);
            mBinding.ivCollectBtn.setVisibility(mAlbumSummary.isCanCollect() ? View.VISIBLE : View.GONE);
            mViewModel.setAlbumSummary(mAlbumSummary);
        }else {
            mBinding.ivCollectBtn.setVisibility(mViewModel.isCanCollection() ? View.VISIBLE : View.GONE);
        }


        // mView must be assigned before init, which looks up the search layout through it.
        mView = mBinding.getRoot();

        init();

        return mView;
    }

    private void init() {

        ViewCompat.setTransitionName(mBinding.viewCoverImage, Constant.SHARE_ELEMENT_HERO_COVER);
        ViewCompat.setTransitionName(mBinding.viewTitleTv, Constant.SHARE_ELEMENT_HERO_TITLE);
        ViewCompat.setTransitionName(mBinding.viewSongCountTv, Constant.SHARE_ELEMENT_HERO_SUBTITLE);

        // Registered for the fragment's lifetime; unregistration happens in onDestroy.
        EventBusUtil.EventBusRegister(this);

        mViewSearchLayout = mView.findViewById(R.id.view_search_layout);

        mBinding.backViewLayout.setOnClickListener(new OnDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                BackFragment();
            }
        });

        mBinding.viewHeaderBtn.setOnClickListener(new OnDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                mViewModel.showMenu(v);
            }
        });

        // While the state is -1 the click reverts the toggle to unchecked and nothing is sent.
        // Otherwise it passes true when the list is not collected (0) and false when it is (1).
        mBinding.ivCollectBtn.setOnClickListener(new OnDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if(mIsInitCollection == -1){
                    mBinding.ivCollectBtn.setChecked(false);
                    return ;
                }
                mViewModel.collectionPlaylist(mIsInitCollection == 0 ? true : false);
            }
        });

        mBinding.viewCoverImage.setOnClickListener(new OnDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {

                // Nothing happens until the cover observer has stored a URL.
                if (mCoverUrl == null || mCoverUrl.equals("")){
                    return;
                }
                AppDialogUtil.showImageDialog(mContext, mBinding.viewCoverImage, mCoverUrl);
            }
        });



        DisplayUtils.setStaturBarView(mBinding.viewStatusBar);

        // Order matters: the observers in initObserve use the search field, refresh layout,
        // adapter and mLoadService (built in initLoadSir). initData runs last so the first
        // emissions find everything wired.
        initEdit();
        initRecycler();

        updateCollection();

        setHeaderTitle();
        initObserve();
        mViewModel.initData();

    }

    /**
     * Skipped when collecting isn't offered. Otherwise the answer arrives asynchronously and sets
     * both the checked look and the state that click handling reads.
     */
    private void updateCollection() {

        if(mBinding.ivCollectBtn.getVisibility() == View.GONE){
            return;
        }

        CacheManager.getInstance().getPlaylistHandler()
                .isCollectPlaylist(mPlaylistId, mPlayType, new OnBooleanBackListener() {
                    @Override
                    public void OnBoolean(boolean bool) {
                        mBinding.ivCollectBtn.setChecked(bool);
                        mIsInitCollection = bool ? 1 : 0;
                    }
                });

    }

    private void setHeaderTitle() {

        String headerTitle = returnHeaderTitle();

        mBinding.viewHeaderTitleTv.setText(headerTitle);
    }

    /**
     * Besides picking the title, it sends one analytics view event for types 1 to 5 and 10. Types
     * 3, 4, 5 and 10, and any unlisted type such as the default 6, get song_playlist; 11 gets
     * album and no event.
     */
    private String returnHeaderTitle() {

        switch (mPlayType){
            case 1:
                AnalyticsUtils.getInstance().sendAnalyticsViewEvent(AnalyticsUtils.ENTER_PLAYLIST_FAVORITE_EVENT);
                return mContext.getResources().getString(R.string.favorite_list);
            case 2:
                AnalyticsUtils.getInstance().sendAnalyticsViewEvent(AnalyticsUtils.ENTER_PLAYLIST_HISTORY_EVENT);
                return mContext.getResources().getString(R.string.history_list);
            case 3:
                AnalyticsUtils.getInstance().sendAnalyticsViewEvent(AnalyticsUtils.ENTER_PLAYLIST_CREATED_EVENT);
                return mContext.getResources().getString(R.string.song_playlist);
            case 4:
                AnalyticsUtils.getInstance().sendAnalyticsViewEvent(AnalyticsUtils.ENTER_PLAYLIST_YT_EVENT);
                return mContext.getResources().getString(R.string.song_playlist);
            case 5:
                AnalyticsUtils.getInstance().sendAnalyticsViewEvent(AnalyticsUtils.ENTER_PLAYLIST_BACKEND_EVENT);
                return mContext.getResources().getString(R.string.song_playlist);
            case 10:
                AnalyticsUtils.getInstance().sendAnalyticsViewEvent(AnalyticsUtils.ENTER_PLAYLIST_LOCAL_EVENT);
                return mContext.getResources().getString(R.string.song_playlist);
            case 11:
                return mContext.getResources().getString(R.string.album);
        }

        return mContext.getResources().getString(R.string.song_playlist);

    }



    private void initObserve() {

        mViewModel.getTitle().observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(String s) {
                mBinding.viewTitleTv.setText(s);
            }
        });

        // A count of 0 or less hides the line; 12, for example, is formatted through
        // playlist_songNum. The subtitle observer writes the same TextView, so whichever emits
        // last is shown.
        mViewModel.getCountSongNum().observe(getViewLifecycleOwner(), new Observer<Long>() {
            @Override
            public void onChanged(Long count) {

                if(count <= 0){
                    mBinding.viewSongCountTv.setVisibility(View.GONE);
                    return;
                }else {
                    mBinding.viewSongCountTv.setVisibility(View.VISIBLE);
                }

                String songTvName = String.format(mContext.getResources().getString(R.string.playlist_songNum), count);
                mBinding.viewSongCountTv.setText(songTvName);

            }
        });

        // An empty subtitle hides the shared count line instead of showing blank text.
        mViewModel.getSubTitle().observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(String s) {
                if(s.equals("")){
                    mBinding.viewSongCountTv.setVisibility(View.GONE);
                    return;
                }else{
                    mBinding.viewSongCountTv.setVisibility(View.VISIBLE);
                    mBinding.viewSongCountTv.setText(s);
                }
            }
        });

        // An empty URL falls back to the default header. Otherwise the URL is kept for the cover
        // dialog and the bitmap is loaded asynchronously before setHeader runs.
        mViewModel.getTopSongDataCover().observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(String backdropUrl) {

                if(TextUtils.isEmpty(backdropUrl)){
                    setHeader(null);
                }else{
                    mCoverUrl = backdropUrl;
                    ImageLoaderUtils.GetBitmap(mContext, backdropUrl, new OnResultBackListener<Bitmap>() {
                        @Override
                        public void OnResult(Bitmap bitmap) {
                            setHeader(bitmap);
                        }
                    });
                }
            }
        });

        // Both refresh indicators stop at once, and load-more is disabled when the latest page
        // came back empty. The empty or success state is switched only on the first page, so an
        // empty later page keeps the rows already shown.
        mViewModel.getIsEmpty().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean isEmpty) {

                mViewRefreshLayout.finishLoadMore(0);
                mViewRefreshLayout.finishRefresh(0);

                mViewRefreshLayout.setEnableLoadMore(!isEmpty);

                if(mViewModel.isFirstPage()){
                    if (isEmpty){
                        mLoadService.showCallback(EmptyCallback.class);
                    }else {
                        mLoadService.showSuccess();
                    }
                }

            }
        });

        // On the first page mAllList is cleared and rows are rebuilt through loadAll with isFilter
        // false, so an empty first page still refreshes the adapter.
        mViewModel.getList().observe(getViewLifecycleOwner(), new Observer<List<SongData>>() {
            @Override
            public void onChanged(List<SongData> songDataList) {

                if(mViewModel.isFirstPage()){
                    mAllList.clear();
                    loadAll(songDataList, false);
                }else {

                    // Later pages are filtered by the current keyword when search is allowed, so
                    // appended rows respect an active search. For example, keyword "abc" and a
                    // 20-song page with 3 matches appends 3 rows.
                    ArrayList<AppEntity> newData = new ArrayList<>();
                    String keyWord = mViewSearchEt.getText().toString().trim();
                    boolean isFiltering = !keyWord.isEmpty() && mViewModel.isCanSearch();
                    for(SongData songData : songDataList){

                        if (isFiltering && !StringUtil.isMatch(songData.getName(), keyWord) &&
                                !StringUtil.isMatch(songData.getArtist(), keyWord)){
                            continue;
                        }

                        if (mPlayType == 11){
                            newData.add(new AppEntity(405, songData));
                        }else {
                            newData.add(new AppEntity(AppEntity.PLAYLIST_SONG_ITEM, songData));
                        }

                    }

                    // The end marker follows the last appended page.
                    if(mViewModel.isNoMore()){
                        newData.add(new AppEntity(AppEntity.END_ITEM));
                    }

                    mAdapter.add(newData);
                }

                // The whole page is stored unfiltered (all 20 songs in the example above), so
                // clearing the keyword later restores every loaded song.
                mAllList.addAll(songDataList);
            }
        });

    }



    /**
     * A null bitmap is swapped for CrashApplication.mVideoBitmap, and the identity check then
     * gives that bitmap the plain rosybrown header. Other bitmaps get a palette generated
     * asynchronously.
     */
    private void setHeader(Bitmap bitmap){

        if (bitmap == null){
            bitmap = CrashApplication.mVideoBitmap;
        }

        try {

            if (bitmap == CrashApplication.mVideoBitmap){

                setHeaderBg(mContext.getResources().getColor(R.color.rosybrown));

            }else {
                Palette.from(bitmap)
                        .generate(palette -> {
                            if (palette != null) {
                                // The muted swatch colors the header, and its title text color
                                // tints the collect button when it is visible. Without a swatch or
                                // palette the header falls back to rosybrown.
                                Palette.Swatch swatch = palette.getMutedSwatch();
                                if (swatch != null) {

                                    setHeaderBg(swatch.getRgb());

                                    if(mBinding.ivCollectBtn.getVisibility() == View.VISIBLE){
                                        mBinding.ivCollectBtn.setNormalColor(swatch.getTitleTextColor());
                                    }

                                }else {
                                    setHeaderBg(mContext.getResources().getColor(R.color.rosybrown));
                                }
                            }else {
                                setHeaderBg(mContext.getResources().getColor(R.color.rosybrown));
                            }
                        });
            }

        }catch (Exception e){
            e.printStackTrace();
        }


        // The cover is set right away, without waiting for the palette callback.
        ImageLoaderUtils.loadImg(bitmap, mBinding.viewCoverImage);
    }

    /**
     * All three views get one color so the status area, top background and header read as one
     * block.
     */
    private void setHeaderBg(int bg){

        mBinding.viewTopBg.setBackgroundColor(bg);
        mBinding.viewHead.setBackgroundColor(bg);
        mBinding.viewLayout.setBackgroundColor(bg);

    }





    @Override
    public void onDestroy() {
        EventBusUtil.EventBusUnRegister(this);
        super.onDestroy();
    }

    /**
     * Rebuilds mList from the given songs. A filtered call with no matches only shows the empty
     * callback and leaves mList and the adapter as they were.
     */
    private void loadAll(List<SongData> songDataList, boolean isFilter) {

        if(isFilter && songDataList.isEmpty()) {
            mLoadService.showCallback(EmptyCallback.class);
            return;
        }

        mList.clear();
        for(SongData songData : songDataList){

            // Type 11 rows use item type 405, which the adapter's span lookup and binding read;
            // other types use PLAYLIST_SONG_ITEM.
            if (mPlayType == 11){
                mList.add(new AppEntity(405, songData));
            }else {
                mList.add(new AppEntity(AppEntity.PLAYLIST_SONG_ITEM, songData));
            }

        }

        // After the last page, load-more is turned off and an END_ITEM row closes the list.
        if(mViewModel.isNoMore()){
            mViewRefreshLayout.setEnableLoadMore(false);
            mList.add(new AppEntity(AppEntity.END_ITEM));
        }

        mLoadService.showSuccess();
        // The adapter is refreshed with the rebuilt list and the view jumps back to the first row.
        mAdapter.refresh(mList);
        ScrollToTop();
    }

    private void initRecycler() {

        mViewRecyclerLayout = mBinding.viewRecyclerLayout.findViewById(R.id.view_recyclerView);
        mViewRefreshLayout = mBinding.viewRecyclerLayout.findViewById(R.id.view_refresh);
        RvFastScroller.initFastScroller(mViewRecyclerLayout);


        mViewRecyclerLayout.setNestedScrollingEnabled(true);
        // The grid has 12 spans; each row's width in spans comes from the adapter's returnSize for
        // that position.
        int span = 12;
        mLayoutManager = new GridLayoutManager(mContext, span);

        mViewRecyclerLayout.setLayoutManager(mLayoutManager);

        mAdapter = new SongAdapter(mContext, this, mList);
        mAdapter.setPlaylistType(mPlayType);
        mAdapter.bindToRecyclerView(mViewRecyclerLayout);

        mAdapter.setSpanSizeLookup(new BaseQuickAdapter.SpanSizeLookup() {
            @Override
            public int getSpanSize(GridLayoutManager gridLayoutManager, int position) {
                return mAdapter.returnSize(position);
            }
        });

        setPullRefresher();

        initLoadSir();
    }


    private void setPullRefresher() {

        // Pull-down refresh is disabled, so only load-more can fire from gestures; it asks the
        // model for the next page.
        mViewRefreshLayout.setEnableLoadMore(true);
        mViewRefreshLayout.setEnableRefresh(false);
        mViewRefreshLayout.setDragRate(Constant.REFRESH_DRAG_RATE);

        mViewRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                loadData();
            }
        });
        mViewRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loadMoreData();
            }
        });
    }

    private void initLoadSir() {

        // Wraps the refresh layout in the skeleton LoadSir built with 403. Reload is ignored while
        // a search keyword is typed; otherwise it shows the skeleton and reloads, from a new
        // thread.
        mLoadService = getSkeletonLoadSir(403)
                .register(mViewRefreshLayout, new Callback.OnReloadListener() {
                    @Override
                    public void onReload(View v) {

                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                String key = mViewSearchEt.getText().toString().trim();
                                if(!key.isEmpty()) {
                                    return;
                                }

                                mLoadService.showCallback(LoadingSkeletonCallback.class);
                                loadData();
                            }
                        }).start();
                    }
                });

        // The first load is deferred by Constant.ANIMATION_DURATION_TIME after the recycler is set
        // up.
        mViewRecyclerLayout.postDelayed(new Runnable() {
            @Override
            public void run() {

                if (mViewRecyclerLayout == null){
                    return;
                }
                loadData();
            }
        }, Constant.ANIMATION_DURATION_TIME);

    }

    private void loadData() {
        mViewModel.loadData();
    }

    private void loadMoreData() {
        mViewModel.loadMore();
    }

    public void ScrollToTop() {
        mViewRecyclerLayout.scrollToPosition(0);
    }

    private void initEdit() {
        mViewSearchEt = mBinding.viewSearchLayout.findViewById(R.id.view_edit_text);

        mViewCleanBtn = mBinding.viewSearchLayout.findViewById(R.id.view_clean_btn);


        // Clearing the text also fires onTextChanged, which restores the full list through
        // SendSearch.
        mViewCleanBtn.setOnClickListener(new OnDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                mViewCleanBtn.setVisibility(View.GONE);
                mViewSearchEt.setText("");
            }
        });

        // With no songs loaded, focus is pushed back to the list; otherwise the model's getAll is
        // called when the box gains focus.
        mViewSearchEt.setOnFocusChangeListener((v, hasFocus) -> {

            if(hasFocus){

                if(mAllList.isEmpty()){
                    mViewRecyclerLayout.requestFocus();
                }else {
                    mViewModel.getAll(mContext);
                }

            }
        });

        mViewSearchEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Each edit re-filters at once, and the clean button shows only for a non-blank
                // keyword.
                String keyWord = mViewSearchEt.getText().toString().trim();
                mViewCleanBtn.setVisibility(keyWord.equals("") ? View.GONE : View.VISIBLE);

                SendSearch(keyWord);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // The IME search action hides the keyboard and runs the search again. Returning false lets
        // the default editor handling continue.
        mViewSearchEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {

                    String keyWord = mViewSearchEt.getText().toString();
                    SoftKeyBoardUtils.hideSoftKeyBoard(getActivity());

                    SendSearch(keyWord);
                }
                return false;
            }
        });
    }

    /**
     * Does nothing until some songs are loaded or when the model disallows search. A blank keyword
     * reloads the full mAllList.
     */
    private void SendSearch(String keyWord) {

        if(mAllList.isEmpty()){
            return;
        }

        if(!mViewModel.isCanSearch()){
            return ;
        }

        keyWord = keyWord.trim();
        if(keyWord.isEmpty()){
            loadAll(mAllList, true);
            return;
        }

        // Matches name or artist through StringUtil.isMatch. No matches ends in loadAll's empty
        // callback, with the previous rows kept behind it.
        List<SongData> list = new ArrayList<>();
        for(SongData songData : mAllList){

            if(StringUtil.isMatch(songData.getName(), keyWord) ||
                    StringUtil.isMatch(songData.getArtist(), keyWord)){
                list.add(songData);
            }

        }

        loadAll(list, true);

    }

    /**
     * Counts the list as empty when it has no rows, or just one row that isn't a song, such as a
     * lone END_ITEM; in that case it also clears the lone row. Two or more rows always count as
     * non-empty.
     */
    private boolean isEmpty() {
        if(mList != null && !mList.isEmpty()){

            if(mList.size() > 1){
                return false;
            }

            AppEntity appEntity = mList.get(0);
            if(appEntity.getItemType() != AppEntity.PLAYLIST_SONG_ITEM){
                mList.clear();
                return true;
            }
            return false;
        }

        return true;
    }

    /**
     * Re-runs the model's initData 500 ms later, so header data such as title and count is
     * reloaded after a change; it is skipped if the search layout is gone.
     */
    private void updateInitData() {

        mViewSearchLayout.postDelayed(new Runnable() {
            @Override
            public void run() {

                if (mViewSearchLayout == null){
                    return;
                }

                mViewModel.initData();
            }
        }, 500);
    }

    /**
     * First drops the first mAllList entry with that media id, so later searches no longer find
     * it.
     */
    private void removeItem(int removeIndex, String songId){

        for(int i = 0; i < mAllList.size(); i++){
            if(songId.equals(mAllList.get(i).getMediaId())){
                mAllList.remove(i);
                break;
            }
        }

        // An empty id or an unusable index (for example index 5 when mList has 3 rows) falls back
        // to scanning song rows for the id and removes the first match.
        if(songId.equals("") || removeIndex < 0 || removeIndex >= mList.size() || mAdapter == null){
            for(int i = 0; i < mList.size(); i++){
                AppEntity appEntity = mList.get(i);
                if(appEntity.getItemType() != AppEntity.PLAYLIST_SONG_ITEM){
                    continue;
                }

                String id = ((SongData)appEntity.getData()).getMediaId();
                if(id.equals(songId)){
                    mAdapter.remove(i);

                    updateInitData();

                    if(isEmpty()){
                        mLoadService.showCallback(EmptyCallback.class);
                    }
                    break;
                }
            }

            return;
        }

        // With a usable index, the row is removed only if it is a song with the same id; a stale
        // index pointing at another song removes nothing.
        AppEntity appEntity = mList.get(removeIndex);
        if(appEntity.getItemType() != AppEntity.PLAYLIST_SONG_ITEM){
            return;
        }

        String id = ((SongData)appEntity.getData()).getMediaId();

        if(id.equals(songId)){
            mAdapter.remove(removeIndex);

            updateInitData();

            if(isEmpty()){
                mLoadService.showCallback(EmptyCallback.class);
            }
        }
    }


    /**
     * Acts only for play type 1. Types 1 and 3 reload with the skeleton and refresh header data;
     * type 2 removes one song, taking the id from extStr and the index from extInt.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CollectEvent event) {

        if(mPlayType != 1){
            return;
        }

        if(event.getType() == 1 || event.getType() == 3){

            mLoadService.showCallback(LoadingSkeletonCallback.class);
            loadData();
            updateInitData();


        }else if(event.getType() == 2){

            String songId = event.getExtStr();
            int removeIndex = event.getExtInt();

            removeItem(removeIndex, songId);
        }

    }

    /**
     * Acts only for play type 2, with the same handling as collect events: 1 and 3 reload, 2
     * removes one song.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(HistoryEvent event) {

        if(mPlayType != 2){
            return;
        }

        if(event.getType() == 1 || event.getType() == 3){

            mLoadService.showCallback(LoadingSkeletonCallback.class);
            loadData();
            updateInitData();

        }else if(event.getType() == 2){

            String songId = event.getExtStr();
            int removeIndex = event.getExtInt();

            removeItem(removeIndex, songId);
        }

    }


    /**
     * Type 4 with data pushes the playlist data into the model. Type 3 resets the collect state to
     * -1, so clicks are ignored until the new lookup returns.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PlaylistEvent event) {

        if(event != null && event.getType() == 4
                && event.getSongPlayListData() != null){
            mViewModel.setPlaylistData(event.getSongPlayListData());
        }else if(event != null && event.getType() == 3){
            mIsInitCollection = -1;
            updateCollection();
        }

    }


    /**
     * Not filtered by play type: type 3 reloads the whole list and type 2 removes one song by id
     * and index.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PlaylistSongEvent event) {

        if(event == null){
            return ;
        }

        if(event.getType() == 3){

            mLoadService.showCallback(LoadingSkeletonCallback.class);
            loadData();
            updateInitData();

        }else if(event.getType() == 2){

            String songId = event.getExtStr();
            int removeIndex = event.getExtInt();

            removeItem(removeIndex, songId);

        }

    }

    /**
     * Ignored until the adapter exists and rows are loaded. A song-data update asks the adapter to
     * refresh which row shows as playing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PlayControlEvent event) {
        if(event == null || mAdapter == null || mList.isEmpty()){
            return;
        }

        if(event.getActId() == PlayControlEvent.PLAYER_UPDATE_SONG_DATA){
            mAdapter.updateSongPlaying();
        }

    }

}
