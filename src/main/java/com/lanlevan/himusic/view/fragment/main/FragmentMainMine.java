/*
 * Builds the "Mine" tab: a header with user info, love-music data and three playlist tabs, above a
 * grid whose rows are those three playlists plus a footer. onCreateView only inflates the binding
 * and sets the top bar; init() must be called afterwards to register for EventBus, attach LiveData
 * observers, build the list and, 300 ms later, request data. Observers write view model results
 * into AppEntity objects that the header tabs and the grid rows share, and EventBus events trigger
 * reloads. Scrolling and tab clicks both go through togglePosition, which keeps mCurPosition and
 * tab focus in step.
 */
package com.lanlevan.himusic.view.fragment.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lanlevan.himusic.R;
import com.lanlevan.himusic.base.BaseFragment;
import com.lanlevan.himusic.bean.data.SongListColData;
import com.lanlevan.himusic.bean.data.SongPlayListEntity;
import com.lanlevan.himusic.bean.event.app.CollectEvent;
import com.lanlevan.himusic.bean.event.app.MineEvent;
import com.lanlevan.himusic.bean.event.app.PlaylistEvent;
import com.lanlevan.himusic.bean.event.app.PlaylistTipsEvent;
import com.lanlevan.himusic.bean.event.app.UserInfoEvent;
import com.lanlevan.himusic.bean.support.AppEntity;
import com.lanlevan.himusic.databinding.FragmentMainMineBinding;
import com.lanlevan.himusic.utils.AppPermissionUtils;
import com.lanlevan.himusic.utils.AppPlatformUtils;
import com.lanlevan.himusic.utils.DisplayUtils;
import com.lanlevan.himusic.utils.EventBusUtil;
import com.lanlevan.himusic.utils.LocalSongImportUtils;
import com.lanlevan.himusic.utils.LogUtils;
import com.lanlevan.himusic.view.adapter.OnAdapterItemClickListener;
import com.lanlevan.himusic.view.adapter.PlaylistAdapter;
import com.lanlevan.himusic.view.custom.OnDoubleClickListener;
import com.lanlevan.himusic.view.fragment.mine.FragmentMineSetting;
import com.lanlevan.himusic.view.model.PlaylistViewModel;
import com.lanlevan.himusic.view.ui.dialog.AppDialogUtil;
import com.lanlevan.himusic.view.ui.dialog.CenterDialogInput;
import com.lanlevan.himusic.view.ui.view.UIMineHeaderLayout;
import com.lanlevan.himusic.view.ui.view.UISongPlayListColItem;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Tab "Mine" page: a header with three playlist tabs above a 12-span grid with one row per
 * playlist (online, collect, local) and a trailing 9995 entry. Data loads once per view, through
 * init(), not in onCreateView.
 */
public class FragmentMainMine extends BaseFragment {

    private FragmentMainMineBinding mBinding;
    private PlaylistViewModel mPlaylistViewModel;
    private SmartRefreshLayout mViewRefreshLayout;
    private RecyclerView mViewRecyclerLayout;
    private PlaylistAdapter mAdapter;
    private GridLayoutManager mLayoutManager;
    private LinearLayoutManager mLinearLayoutManager;
    private UIMineHeaderLayout mUIMineHeaderLayout;
    /**
     * Grid rows: indices 0 to 2 hold the online, collect and local playlist entities (the same
     * objects as in mDataList), and the last entry is a 9995 footer; observers write into it by
     * fixed index.
     */
    private ArrayList<AppEntity> mList = new ArrayList<>();
    /**
     * One entry per header tab, positions 0 to 2, each pairing a title with the AppEntity shown in
     * the grid; togglePosition walks it to set tab focus.
     */
    public ArrayList<SongListColData> mDataList = new ArrayList<>();
    /**
     * Index in mList of the focused tab; it starts at -1, so the first real position always counts
     * as a change.
     */
    private int mCurPosition = -1;
    /**
     * Makes init() attach listeners and observers only once per created view; onCreateView resets
     * it for each new view.
     */
    private boolean mIsInit = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
        mBinding = FragmentMainMineBinding.inflate(inflater);
        // A new binding means a new view, so init() has to run again for it.
        mIsInit = false;
        mPlaylistViewModel = ViewModelProviders.of(this).get(PlaylistViewModel.class);
        DisplayUtils.setStaturBarView(mBinding.viewStatusBar);
        initTopIcon();
        return mBinding.getRoot();
    }


    /**
     * Returns at once if it already ran for this view or if onCreateView has not yet made the
     * binding; the flag is set before the work, so an exception caught partway still leaves it
     * set.
     */
    public void init() {
        if(mIsInit){
            return;
        }
        if(mBinding == null){
            return;
        }
        try {
            mIsInit = true;
            // Paired with the unregister in onDestroy.
            EventBusUtil.EventBusRegister(this);
            initObserve();
            mBinding.viewSettingBtn.setOnClickListener(new OnDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    FragmentMineSetting.startFragment(FragmentMainMine.this);
                }
            });
            mBinding.viewThemeBtn.setOnClickListener(new OnDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    AppDialogUtil.showChangeTheme(getActivity());
                }
            });
            initRecycler();
            // Data is requested after a 300 ms delay posted on the status bar view; the null check
            // skips the load if the binding is gone by then.
            mBinding.viewStatusBar.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mBinding == null) return;
                    loadData();
                }
            },300L);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    private void initTopIcon(){
        boolean topIcon = AppPlatformUtils.getMainTopIcon();
        mBinding.viewTopText.setVisibility(topIcon ? View.GONE : View.VISIBLE);
        mBinding.viewTopIcon.setVisibility(topIcon ? View.VISIBLE : View.GONE);
    }

    private void initRecycler(){
        mUIMineHeaderLayout = new UIMineHeaderLayout(mContext,this,mOnColItemClickListener);
        // The header shows a count of 0 until the love-music observer delivers the real number.
        mUIMineHeaderLayout.loadLoveMusic(0L);
        mViewRecyclerLayout = mBinding.viewRecyclerView;
        mViewRecyclerLayout.setNestedScrollingEnabled(true);
        // 12 spans per row; each item's width comes from PlaylistAdapter.returnSize, so an item
        // returning 12 fills a row and one returning 4 takes a third.
        mLayoutManager = new GridLayoutManager(mContext,12);
        mViewRecyclerLayout.setLayoutManager(mLayoutManager);
        mAdapter = new PlaylistAdapter(mContext,this,mList);
        mAdapter.setHasHeader(true);
        mAdapter.addHeaderView(mUIMineHeaderLayout);
        mAdapter.bindToRecyclerView(mViewRecyclerLayout);
        mAdapter.setSpanSizeLookup(new BaseQuickAdapter.SpanSizeLookup() {
            @Override
            public int getSpanSize(GridLayoutManager gridLayoutManager, int position) {
                return mAdapter.returnSize(position);
            }
        });
        mViewRecyclerLayout.setHasFixedSize(true);
        mViewRecyclerLayout.setNestedScrollingEnabled(false);
        mViewRecyclerLayout.setItemViewCacheSize(50);
        RecyclerView.RecycledViewPool recycledViewPool = new RecyclerView.RecycledViewPool();
        mViewRecyclerLayout.setRecycledViewPool(recycledViewPool);
        mAdapter.setOnItemClickListener(new OnAdapterItemClickListener() {
            @Override
            public void OnItemClickSelect(int type, AppEntity entity) {
                // Both actions need read/write permission; without it the click does nothing.
                if (!AppPermissionUtils.isHasReadWritePermission(getActivity(),false)) {
                    return;
                }
                // Type 1 saves local playlist data through the view model; type 2 asks for an
                // import code and hands the entered text to LocalSongImportUtils; other types are
                // ignored.
                if(type == 1){
                    mPlaylistViewModel.saveLocalData(getActivity());
                }else if(type == 2){
                    AppDialogUtil.showCenterInputDialog(mContext,30,
                            mContext.getString(R.string.input_import_code),
                            mContext.getString(R.string.input_import_code),
                            "",
                            new CenterDialogInput.MessageEditCallback() {
                                @Override
                                public void OnEditSuccess(String string) {
                                    LocalSongImportUtils.getInstance().startImportData(getActivity(),string);
                                }

                                @Override
                                public void OnCancel() {

                                }
                            });
                }
            }
        });

        // Keeps the header's playlist tabs in sync with the first visible item
        mViewRecyclerLayout.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if(mLinearLayoutManager == null){
                    // GridLayoutManager extends LinearLayoutManager, so this cast holds for the
                    // grid set above; the manager is looked up once and cached.
                    mLinearLayoutManager = (LinearLayoutManager)recyclerView.getLayoutManager();
                }
                // With nothing visible this is -1, which equals the initial mCurPosition, so
                // togglePosition returns without change. Otherwise the header rows are subtracted
                // so the value matches the mList index and tab position; the header itself gives
                // the first tab.
                int position = mLinearLayoutManager.findFirstVisibleItemPosition();
                if (position != RecyclerView.NO_POSITION) position = Math.max(position - mAdapter.getHeaderLayoutCount(), 0);
                togglePosition(position,false);
            }
        });

        // initPlaylistCol needs mUIMineHeaderLayout and mAdapter, both created above.
        initPlaylistCol();
        setPullRefresher();
    }

    private void setPullRefresher() {

    }

    private void loadData(){
        // Requests all three playlists and the love-music data; results arrive through the
        // observers set in initObserve.
        mPlaylistViewModel.loadData(1);
        mPlaylistViewModel.loadData(2);
        mPlaylistViewModel.loadData(3);
        mPlaylistViewModel.loadLoveData();
    }

    private void loadSuccess(){
    }

    private void initObserve(){
        mPlaylistViewModel.getLocalPlaylist().observe(getViewLifecycleOwner(), songPlayListEntities -> {
            // init() attaches observers before initRecycler fills mList, and an observer can fire
            // as soon as it is attached, so the size check drops such an early value instead of
            // indexing past the list; the delayed loadData asks again.
            if(mList.size() < 3) return;
            loadSuccess();
            // Local results go into row 2 wrapped as type 1; online goes to row 0 as type 2 and
            // collect to row 1 as type 3, matching the entities built in initPlaylistCol.
            mList.get(2).setData(new SongPlayListEntity(1,songPlayListEntities));
            mAdapter.notifyDataSetChanged();
        });
        mPlaylistViewModel.getOnlinePlaylist().observe(getViewLifecycleOwner(), songPlayListEntities -> {
            if(mList.size() < 1) return;
            loadSuccess();
            mList.get(0).setData(new SongPlayListEntity(2,songPlayListEntities));
            mAdapter.notifyDataSetChanged();
        });
        mPlaylistViewModel.getCollectPlaylist().observe(getViewLifecycleOwner(), songPlayListEntities -> {
            if(mList.size() < 2) return;
            loadSuccess();
            mList.get(1).setData(new SongPlayListEntity(3,songPlayListEntities));
            mAdapter.notifyDataSetChanged();
        });
        // The love-music count and song list each update the header only once it exists.
        mPlaylistViewModel.getLoveTopSongNum().observe(getViewLifecycleOwner(), aLong -> {
            if(mUIMineHeaderLayout == null) return;
            mUIMineHeaderLayout.loadLoveMusic(aLong.longValue());
        });
        mPlaylistViewModel.getLoveTopSongData().observe(getViewLifecycleOwner(), songDataList -> {
            if(mUIMineHeaderLayout == null) return;
            mUIMineHeaderLayout.loadLoveMusic(songDataList);
        });
    }

    private void initPlaylistCol(){
        // Clearing both lists first makes a repeated call rebuild the same rows instead of
        // appending to them.
        mDataList.clear();
        // Tab order online, collect, local gives tab positions 0, 1 and 2, which equal the mList
        // indices used by the observers and togglePosition.
        mDataList.add(new SongListColData(0,mContext.getResources().getString(R.string.online_music_playlist),new AppEntity(AppEntity.PLAYLIST_LAYOUT_ITEM,new SongPlayListEntity(2,null))));
        mDataList.add(new SongListColData(1,mContext.getResources().getString(R.string.collect_music_playlist),new AppEntity(AppEntity.PLAYLIST_LAYOUT_ITEM,new SongPlayListEntity(3,null))));
        mDataList.add(new SongListColData(2,mContext.getResources().getString(R.string.local_music_playlist),new AppEntity(AppEntity.PLAYLIST_LAYOUT_ITEM,new SongPlayListEntity(1,null))));
        mUIMineHeaderLayout.loadPlaylistColUI(mDataList);
        mList.clear();
        // The grid rows reuse the entities held by the tabs, so setData in an observer changes
        // what both show.
        for(SongListColData test : mDataList){
            mList.add(test.getEntity());
        }
        // After this mList has four entries: three playlists and the 9995 footer.
        mList.add(new AppEntity(9995));
        mAdapter.refresh(mList);
    }

    private UISongPlayListColItem.OnColItemClickListener mOnColItemClickListener = new UISongPlayListColItem.OnColItemClickListener() {
        @Override
        public void OnItemClick(int position) {
            // A tab click scrolls the list as well as moving focus.
            togglePosition(position,true);
        }
    };

    private void togglePosition(int position,boolean isClick){
        // Any position below mList.size() passes, so with four rows the footer index 3 is accepted
        // and leaves every tab unfocused; -1 also passes, and unless mCurPosition is already -1 it
        // clears the focus of every tab.
        if(mList == null || mList.size() <= position) return;
        // Repeated scroll callbacks for the same first row stop here, so focus is not reset on
        // every pixel scrolled.
        if (mCurPosition == position)return;
        LogUtils.d("togglePosition",new StringBuilder().append("position:").append(position).append(",isClick:").append(isClick).toString());
        mCurPosition = position;
        // Example: with one header row, clicking tab 2 scrolls to adapter position 3, the local
        // playlist row; scroll-driven calls pass false and only move focus.
        if (isClick) mViewRecyclerLayout.scrollToPosition(mCurPosition + mAdapter.getHeaderLayoutCount());
        for(SongListColData test : mDataList){
            // Tabs whose item view is not set yet are skipped.
            if (test.getItem() == null) continue;
            test.getItem().setFocus(test.getPosition() == mCurPosition);
        }
    }

    @Override
    protected void onStateHiddenChanged(boolean isHidden) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PlaylistEvent event) {
        // Each event code maps to one view model load: 10 to 1, 3 to 2, and both 4 and 5 to 3;
        // other codes are ignored.
        switch (event.getExtInt()){
            case 10:
                mPlaylistViewModel.loadData(1);
                break;
            case 3:
                mPlaylistViewModel.loadData(2);
                break;
            case 4:
                mPlaylistViewModel.loadData(3);
                break;
            case 5:
                mPlaylistViewModel.loadData(3);
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CollectEvent event) {
        // Any collect event reloads only the love-music data.
        mPlaylistViewModel.loadLoveData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UserInfoEvent event) {
        if (mUIMineHeaderLayout != null) {
            mUIMineHeaderLayout.loadUserInfo();
        }
        // A user-info change refreshes the header and reloads every playlist plus the love-music
        // data.
        loadData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PlaylistTipsEvent event) {
        if (event == null) {
            return;
        }
        if (mUIMineHeaderLayout != null) {
            // The event's type and action go straight to the header; events arriving before the
            // header exists are dropped.
            mUIMineHeaderLayout.loadPlaylistStatus(event.getType(),event.getAct());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MineEvent event) {
        if (event == null) {
            return;
        }
        // Only type 1 is handled, refreshing the header's download count; other types are ignored.
        if(event.getType() == 1){
            if (mUIMineHeaderLayout == null) return;
            mUIMineHeaderLayout.loadDownloadNum();
        }
    }

    @Override
    public void onDestroy() {
        // Undoes the registration made in init(); it is called even when init() never ran.
        EventBusUtil.EventBusUnRegister(this);
        super.onDestroy();
    }
}
