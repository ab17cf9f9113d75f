/*
 * Shows a paged grid of one kind of content, chosen by an integer type read from the fragment
 * arguments: singers, topic songs, MP3 songs, ranking playlists, online music, albums, mood
 * playlists or playlists. Callers open it through one of the two startFragment helpers, and
 * onCreateView reads those arguments back and creates the ViewModel. init then picks the header
 * title, configures MorePageViewModel, registers the LiveData observers and builds the list, which
 * starts the first load after a delay. Each observer turns its items into AppEntity rows: the
 * first page replaces the list and later pages are appended, with an end row once the ViewModel
 * reports no more data.
 */
package com.lanlevan.himusic.view.fragment.playlist;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lanlevan.himusic.R;
import com.lanlevan.himusic.api.Constant;
import com.lanlevan.himusic.base.BaseFragment;
import com.lanlevan.himusic.bean.data.YtOnlineMusic;
import com.lanlevan.himusic.bean.data.YtOnlinePlaylist;
import com.lanlevan.himusic.bean.data.YtmAlbumData;
import com.lanlevan.himusic.bean.data.YtmMoodPlaylistData;
import com.lanlevan.himusic.bean.support.AppEntity;
import com.lanlevan.himusic.bean.support.resp.home.Album;
import com.lanlevan.himusic.bean.support.resp.home.Singer;
import com.lanlevan.himusic.databinding.FragmentMorePageBinding;
import com.lanlevan.himusic.utils.DownloadPermissionUtils;
import com.lanlevan.himusic.utils.TextUtils;
import com.lanlevan.himusic.view.adapter.SongAdapter;
import com.lanlevan.himusic.view.custom.LoadSirCallBack.EmptyCallback;
import com.lanlevan.himusic.view.custom.LoadSirCallBack.LoadingSkeletonCallback;
import com.lanlevan.himusic.view.custom.OnDoubleClickListener;
import com.lanlevan.himusic.view.fragment.search.FragmentSearch;
import com.lanlevan.himusic.view.model.MorePageViewModel;
import com.lanlevan.himusic.view.ui.view.UIAppHeader;
import com.kingja.loadsir.callback.Callback;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class FragmentMorePage extends BaseFragment {

    /**
     * Inflated in onCreateView; its root becomes the fragment's view, and init looks up the header
     * and list views through it.
     */
    private FragmentMorePageBinding mBinding;

    private MorePageViewModel mViewModel;

    /**
     * Rows handed to the adapter; every first-page observer clears and refills this list before
     * calling refresh.
     */
    private ArrayList<AppEntity> mList = new ArrayList<>();

    private RecyclerView mViewRecyclerLayout;
    private SmartRefreshLayout mViewRefreshLayout;

    private SongAdapter mAdapter;
    private GridLayoutManager mLayoutManager;
    private UIAppHeader mUIAppHeader;

    /**
     * Used when the arguments lack a "type" entry or are absent. It picks the header title, the
     * ViewModel mode and, for online music, the row view type.
     */
    private int mType = 704;
    private String mPlaylistId = "";

    /**
     * Filled only by the five-argument startFragment. For a type not listed in init's switch,
     * mTitle becomes the header title.
     */
    private String mYtmParams;
    private String mYtmBrowseId;
    private String mTitle;

    /**
     * Used for types whose content is addressed by a playlist id. Params, browseId and title are
     * left out, so onCreateView reads them back as empty strings.
     */
    public static void startFragment(BaseFragment fragment, int type, String playlistId) {
        FragmentMorePage mFragment = new FragmentMorePage();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putString("playlistId", playlistId);
        mFragment.setArguments(bundle);
        fragment.Jump2Fragment(mFragment);
    }

    /**
     * Used for types loaded with params and a browseId. The title is required for types not named
     * in init's switch, because an empty title closes the page.
     */
    public static void startFragment(BaseFragment fragment, int type, String params, String browseId, String title) {
        FragmentMorePage mFragment = new FragmentMorePage();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putString("params", params);
        bundle.putString("browseId", browseId);
        bundle.putString("title", title);
        mFragment.setArguments(bundle);
        fragment.Jump2Fragment(mFragment);
    }

    /**
     * Hiding or showing this fragment needs no extra work here.
     */
    @Override
    protected void onStateHiddenChanged(boolean isHidden) {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // mContext must be set before init, which reads string resources and builds the header
        // with it.
        mContext = getActivity();
        Bundle mBundle = getArguments();
        if (mBundle != null) {
            // The defaults match the field defaults. When there is no bundle at all, the three YTM
            // fields stay null rather than empty.
            mType = mBundle.getInt("type", 704);
            mPlaylistId = mBundle.getString("playlistId", "");
            mYtmParams = mBundle.getString("params", "");
            mYtmBrowseId = mBundle.getString("browseId", "");
            mTitle = mBundle.getString("title", "");
        }
        mBinding = FragmentMorePageBinding.inflate(inflater);
        // ViewModelProviders.of(this) scopes the ViewModel to this fragment, so the same instance
        // is returned while the fragment lives.
        mViewModel = ViewModelProviders.of(this).get(MorePageViewModel.class);
        mView = mBinding.getRoot();
        // init needs both mBinding and mViewModel, so it runs only after both are assigned.
        init();
        return mView;
    }

    private void init() {
        String title;
        // Types 704, 705 and 708 take their titles from string resources, and 706 uses a fixed
        // literal. Every other type uses the title passed in the arguments.
        switch (mType){
            case 704:
                title = mContext.getResources().getString(R.string.hot_singer);
                break;
            case 705:
                title = mContext.getResources().getString(R.string.topic_music);
                break;
            case 706:
                title = "Free MP3";
                break;
            case 708:
                title = mContext.getResources().getString(R.string.ranking);
                break;
            default:
                title = mTitle;
                break;
        }
        // A page without a title is closed at once, before the ViewModel or views are configured.
        // For example, a type outside the switch opened through the three-argument helper has
        // mTitle "" and goes straight back.
        if (TextUtils.isEmpty(title)) {
            this.BackFragment();
            return;
        }
        // The type, playlist id and YTM config are passed in before the observers and the first
        // load, so the first request uses them.
        mViewModel.setType(mType);
        mViewModel.setPlaylistId(mPlaylistId);
        mViewModel.setYtmConfig(mYtmParams, mYtmBrowseId);
        mUIAppHeader = new UIAppHeader(mContext, mBinding.viewHead, title, this);
        // The search icon appears only on the 704 page, and only when the permission check passes
        // and reviewRes returns false.
        if (mType == 704 && DownloadPermissionUtils.hasDownloadPermission() && !DownloadPermissionUtils.reviewRes()) {
            mUIAppHeader.setRightBarIcon(R.drawable.ic_search, new OnDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    FragmentSearch.startFragment(FragmentMorePage.this, "");
                }
            });
        }
        // Observers are registered before initRecycler. They use the refresh layout, adapter and
        // load service that initRecycler assigns next.
        initObserve();
        initRecycler();
    }

    private void initRecycler(){
        // Both views live inside the included list layout, so they are looked up by id rather than
        // through binding fields.
        mViewRecyclerLayout = mBinding.viewRecyclerLayout.findViewById(R.id.view_recyclerView);
        mViewRefreshLayout = mBinding.viewRecyclerLayout.findViewById(R.id.view_refresh);

        mViewRecyclerLayout.setNestedScrollingEnabled(true);
        // The grid has 12 columns and each row's width comes from mAdapter.returnSize. A row of
        // size 12 fills a whole line, and rows of size 4 fit three to a line.
        mLayoutManager = new GridLayoutManager(mContext, 12);
        mViewRecyclerLayout.setLayoutManager(mLayoutManager);

        mAdapter = new SongAdapter(mContext, this, mList);
        // Binds the adapter to this RecyclerView. The span lookup below then sizes each position
        // through the same adapter.
        mAdapter.bindToRecyclerView(mViewRecyclerLayout);
        mAdapter.setSpanSizeLookup(new BaseQuickAdapter.SpanSizeLookup() {
            @Override
            public int getSpanSize(GridLayoutManager gridLayoutManager, int i) {
                return mAdapter.returnSize(i);
            }

        });

        setPullRefresher();

        initLoadSir();
    }

    private void setPullRefresher() {
        // Pull-to-refresh calls ViewModel.loadData and pull-up calls ViewModel.loadMore. The
        // isEmpty observer later turns load-more off once there is no more data.
        mViewRefreshLayout.setEnableLoadMore(true);
        mViewRefreshLayout.setEnableRefresh(true);
        mViewRefreshLayout.setDragRate(Constant.REFRESH_DRAG_RATE);
        mViewRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                loadData();
            }
        });
        mViewRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                loadMoreData();
            }
        });
    }

    private void initLoadSir() {
        // The load service wraps the refresh layout with a skeleton chosen by the ViewModel's
        // child type. Its reload listener shows the skeleton again and then loads anew.
        mLoadService = getSkeletonLoadSir(mViewModel.getChildType()).register(mViewRefreshLayout, new Callback.OnReloadListener() {
            @Override
            public void onReload(View view) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        mLoadService.showCallback(LoadingSkeletonCallback.class);
                        loadData();
                    }
                }).start();
            }
        });

        // The first load waits Constant.ANIMATION_DURATION_TIME. If the recycler field is null
        // when the delay ends, nothing is loaded.
        mViewRecyclerLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mViewRecyclerLayout == null) {
                    return;
                }
                loadData();
            }
        }, Constant.ANIMATION_DURATION_TIME);
    }

    /**
     * Both wrappers only forward to the ViewModel; results come back through the observers in
     * initObserve.
     */
    private void loadData(){
        mViewModel.loadData();
    }

    private void loadMoreData(){
        mViewModel.loadMore();
    }

    private void initObserve() {
        // Fires after each load. It stops both the refresh and load-more animations at once,
        // because it cannot tell which one is running, and allows load-more only while isNoMore is
        // false. The empty or success view is switched only on the first page, so an empty later
        // page keeps the rows already shown.
        mViewModel.getIsEmpty().observe(getViewLifecycleOwner(), empty -> {
            mViewRefreshLayout.finishLoadMore(0);
            mViewRefreshLayout.finishRefresh(0);
            mViewRefreshLayout.setEnableLoadMore(!mViewModel.isNoMore());
            if (mViewModel.isFirstPage()){
                if (empty) {
                    mLoadService.showCallback(EmptyCallback.class);
                } else {
                    mLoadService.showSuccess();
                }
            }
        });
        // Every paged observer follows this pattern. On the first page it clears mList, adds one
        // row per item and an end row if no more data follows, then calls refresh. On a later page
        // it builds a new list the same way and appends it with adapter.add.
        mViewModel.getSingerList().observe(getViewLifecycleOwner(), singerList -> {
            if (mViewModel.isFirstPage()) {
                mList.clear();
                for (Singer.Artist singer : singerList) {
                    mList.add(new AppEntity(AppEntity.HOME_SINGER_ITEM, singer));
                }
                if (mViewModel.isNoMore()) {
                    mList.add(new AppEntity(AppEntity.END_ITEM));
                }
                mAdapter.refresh(mList);
            } else {
                ArrayList<AppEntity> moreList = new ArrayList<>();
                for (Singer.Artist singer : singerList) {
                    moreList.add(new AppEntity(AppEntity.HOME_SINGER_ITEM, singer));
                }
                if (mViewModel.isNoMore()) {
                    moreList.add(new AppEntity(AppEntity.END_ITEM));
                }
                mAdapter.add(moreList);
            }
        });
        // Topic songs use HOME_TOPIC_MUSIC_ITEM_ONE rows, paged as in the singer observer.
        mViewModel.getTopicMusicList().observe(getViewLifecycleOwner(), topicMusicList -> {
            if (mViewModel.isFirstPage()) {
                mList.clear();
                for (Album.Song song : topicMusicList) {
                    mList.add(new AppEntity(AppEntity.HOME_TOPIC_MUSIC_ITEM_ONE, song));
                }
                if (mViewModel.isNoMore()) {
                    mList.add(new AppEntity(AppEntity.END_ITEM));
                }
                mAdapter.refresh(mList);
            } else {
                ArrayList<AppEntity> moreList = new ArrayList<>();
                for (Album.Song song : topicMusicList) {
                    moreList.add(new AppEntity(AppEntity.HOME_TOPIC_MUSIC_ITEM_ONE, song));
                }
                if (mViewModel.isNoMore()) {
                    moreList.add(new AppEntity(AppEntity.END_ITEM));
                }
                mAdapter.add(moreList);
            }
        });
        // MP3 songs use HOME_MP3_ITEM_ONE rows, paged the same way.
        mViewModel.getMp3List().observe(getViewLifecycleOwner(), mp3List -> {
            if (mViewModel.isFirstPage()) {
                mList.clear();
                for (Album.Song album : mp3List) {
                    mList.add(new AppEntity(AppEntity.HOME_MP3_ITEM_ONE, album));
                }
                if (mViewModel.isNoMore()) {
                    mList.add(new AppEntity(AppEntity.END_ITEM));
                }
                mAdapter.refresh(mList);
            } else {
                ArrayList<AppEntity> moreList = new ArrayList<>();
                for (Album.Song album : mp3List) {
                    moreList.add(new AppEntity(AppEntity.HOME_MP3_ITEM_ONE, album));
                }
                if (mViewModel.isNoMore()) {
                    moreList.add(new AppEntity(AppEntity.END_ITEM));
                }
                mAdapter.add(moreList);
            }
        });
        // Ranking playlists use HOME_RANKING_PLAYLIST_ITEM_ONE rows, paged the same way.
        mViewModel.getRankingPlaylistList().observe(getViewLifecycleOwner(), rankingPlaylistList -> {
            if (mViewModel.isFirstPage()) {
                mList.clear();
                for (Album.AlbumData album : rankingPlaylistList) {
                    mList.add(new AppEntity(AppEntity.HOME_RANKING_PLAYLIST_ITEM_ONE, album));
                }
                if (mViewModel.isNoMore()) {
                    mList.add(new AppEntity(AppEntity.END_ITEM));
                }
                mAdapter.refresh(mList);
            } else {
                ArrayList<AppEntity> moreList = new ArrayList<>();
                for (Album.AlbumData album : rankingPlaylistList) {
                    moreList.add(new AppEntity(AppEntity.HOME_RANKING_PLAYLIST_ITEM_ONE, album));
                }
                if (mViewModel.isNoMore()) {
                    moreList.add(new AppEntity(AppEntity.END_ITEM));
                }
                mAdapter.add(moreList);
            }
        });
        // The row type comes from getViewType(mType), so a 210 page shows its songs as 201 rows.
        // The first page starts with a YT_POWER_BY_TIPS_ITEM row before the songs, and later pages
        // append songs only.
        mViewModel.getMusicList().observe(getViewLifecycleOwner(), musicList -> {
            int viewType = getViewType(mType);
            if (mViewModel.isFirstPage()){
                mList.clear();
                mList.add(new AppEntity(AppEntity.YT_POWER_BY_TIPS_ITEM));
                for (YtOnlineMusic ytOnlineMusic : musicList) {
                    mList.add(new AppEntity(viewType, ytOnlineMusic));
                }
                if (mViewModel.isNoMore()) {
                    mList.add(new AppEntity(AppEntity.END_ITEM));
                }
                mAdapter.refresh(mList);
            } else {
                ArrayList<AppEntity> moreList = new ArrayList<>();
                for (YtOnlineMusic ytOnlineMusic : musicList) {
                    moreList.add(new AppEntity(viewType, ytOnlineMusic));
                }
                if (mViewModel.isNoMore()) {
                    moreList.add(new AppEntity(AppEntity.END_ITEM));
                }
                mAdapter.add(moreList);
            }
        });
        // Albums become rows of view type 206. As with music, only the first page gets the leading
        // tips row.
        mViewModel.getAlbumList().observe(getViewLifecycleOwner(), albumList -> {
            if (mViewModel.isFirstPage()){
                mList.clear();
                mList.add(new AppEntity(AppEntity.YT_POWER_BY_TIPS_ITEM));
                for (YtmAlbumData ytmAlbum : albumList) {
                    mList.add(new AppEntity(206, ytmAlbum));
                }
                if (mViewModel.isNoMore()) {
                    mList.add(new AppEntity(AppEntity.END_ITEM));
                }
                mAdapter.refresh(mList);
            } else {
                ArrayList<AppEntity> moreList = new ArrayList<>();
                for (YtmAlbumData ytmAlbum : albumList) {
                    moreList.add(new AppEntity(206, ytmAlbum));
                }
                if (mViewModel.isNoMore()) {
                    moreList.add(new AppEntity(AppEntity.END_ITEM));
                }
                mAdapter.add(moreList);
            }
        });
        // For each mood section that has playlists, a view type 105 header row is added, holding a
        // new YtmMoodPlaylistData built from only the title and browse endpoint. Its playlists
        // follow as 807 rows. A section whose playlist list is null or empty adds neither a header
        // nor rows.
        mViewModel.getMoodPlaylistList().observe(getViewLifecycleOwner(), moodPlaylistList -> {
            if (mViewModel.isFirstPage()){
                mList.clear();
                mList.add(new AppEntity(AppEntity.YT_POWER_BY_TIPS_ITEM));
                for (YtmMoodPlaylistData moodPlaylists : moodPlaylistList) {
                    List<YtOnlinePlaylist> list = moodPlaylists.getPlaylists();
                    if (list == null || list.size() == 0){
                        continue;
                    }
                    mList.add(new AppEntity(105, new YtmMoodPlaylistData(moodPlaylists.getTitle(), moodPlaylists.getBrowseEndpoint())));
                    for (YtOnlinePlaylist ytOnlinePlaylist : list) {
                        mList.add(new AppEntity(807, ytOnlinePlaylist));
                    }
                }
                if (mViewModel.isNoMore()) {
                    mList.add(new AppEntity(AppEntity.END_ITEM));
                }
                mAdapter.refresh(mList);
            }
        });
        // Playlists become 807 rows, with the tips row only at the top of the first page.
        mViewModel.getPlaylistList().observe(getViewLifecycleOwner(), playlistList -> {
            if (mViewModel.isFirstPage()){
                mList.clear();
                mList.add(new AppEntity(AppEntity.YT_POWER_BY_TIPS_ITEM));
                for (YtOnlinePlaylist playlist : playlistList) {
                    mList.add(new AppEntity(807, playlist));
                }
                if (mViewModel.isNoMore()) {
                    mList.add(new AppEntity(AppEntity.END_ITEM));
                }
                mAdapter.refresh(mList);
            } else {
                ArrayList<AppEntity> moreList = new ArrayList<>();
                for (YtOnlinePlaylist playlist : playlistList) {
                    moreList.add(new AppEntity(807, playlist));
                }
                if (mViewModel.isNoMore()) {
                    moreList.add(new AppEntity(AppEntity.END_ITEM));
                }
                mAdapter.add(moreList);
            }
        });
    }

    // Type 210 is shown with the item view type 201; every other type is used as is
    private int getViewType(int type){
        int viewType;
        switch (type) {
            case 210:
                viewType = 201;
                break;
            default:
                viewType = type;
                break;
        }
        return viewType;
    }
}
