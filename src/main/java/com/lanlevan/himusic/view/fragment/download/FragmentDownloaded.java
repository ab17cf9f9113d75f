/*
 * Lists finished downloads with paged loading, a local search box and removal of single songs.
 * DownloadedViewModel sends results through two LiveData. The empty flag controls load-more and
 * the LoadSir empty/content state. The song list either rebuilds the adapter (first page) or
 * appends rows (later pages). Every loaded song is also kept in mDownloadList, which the search
 * box filters by name or artist once the view model reports everything is loaded. DownloadEvent
 * messages from EventBus either reload the list or remove one song row.
 */
package com.lanlevan.himusic.view.fragment.download;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lanlevan.himusic.R;
import com.lanlevan.himusic.api.Constant;
import com.lanlevan.himusic.base.BaseFragment;
import com.lanlevan.himusic.bean.db.SongData;
import com.lanlevan.himusic.bean.event.app.DownloadEvent;
import com.lanlevan.himusic.bean.support.AppEntity;
import com.lanlevan.himusic.databinding.FragmentDownloadedBinding;
import com.lanlevan.himusic.utils.EventBusUtil;
import com.lanlevan.himusic.utils.SoftKeyBoardUtils;
import com.lanlevan.himusic.utils.StringUtil;
import com.lanlevan.himusic.view.adapter.DownloadAdapter;
import com.lanlevan.himusic.view.custom.LoadSirCallBack.EmptyCallback;
import com.lanlevan.himusic.view.custom.LoadSirCallBack.LoadingCallback;
import com.lanlevan.himusic.view.custom.OnDoubleClickListener;
import com.lanlevan.himusic.view.custom.RvFastScroller;
import com.lanlevan.himusic.view.model.DownloadedViewModel;
import com.kingja.loadsir.callback.Callback;
import com.kingja.loadsir.core.LoadSir;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Class function：音乐下载完成列表
 */

public class FragmentDownloaded extends BaseFragment {
    private FragmentDownloadedBinding mBinding;
    private EditText mViewSearchEt;
    private ImageView mViewCleanBtn;
    private RecyclerView mViewRecyclerLayout;
    private SmartRefreshLayout mViewRefreshLayout;
    private GridLayoutManager mLayoutManager;
    private DownloadAdapter mAdapter;
    /**
     * Backing rows for the adapter, built from songs; it may end with one END_ITEM row, so its
     * size can be one more than the song count.
     */
    private ArrayList<AppEntity> mList = new ArrayList<>();
    /**
     * Every song loaded so far across all pages, kept unfiltered as the search source; it is
     * cleared only when a first page arrives.
     */
    private ArrayList<SongData> mDownloadList = new ArrayList<>();
    private DownloadedViewModel mViewModel;

    public static FragmentDownloaded getInstance(){
        FragmentDownloaded f = new FragmentDownloaded();
        return f;
    }

    @Override
    protected void onStateHiddenChanged(boolean isHide) {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
        mBinding = FragmentDownloadedBinding.inflate(inflater);

        init();
        return mBinding.getRoot();
    }

    private void init() {
        // Registered here and unregistered in onDestroy; onEvent receives nothing without it.
        EventBusUtil.EventBusRegister(this);

        mViewModel = ViewModelProviders.of(this).get(DownloadedViewModel.class);
        mViewSearchEt = mBinding.viewSearchLayout.findViewById(R.id.view_edit_text);
        mViewCleanBtn = mBinding.viewSearchLayout.findViewById(R.id.view_clean_btn);

        initEdit();
        initRecycler();
    }

    private void initEdit() {
        mViewCleanBtn.setOnClickListener(new OnDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                mViewCleanBtn.setVisibility(View.GONE);
                mViewSearchEt.setText("");
            }
        });

        // If the box gains focus before any song is loaded, focus moves to the list. Otherwise it
        // asks the view model for all songs, because SendSearch does nothing until isLoadedAll is
        // true.
        mViewSearchEt.setOnFocusChangeListener((v, hasFocus) -> {
            if(hasFocus){
                if(mDownloadList.size() == 0){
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
                // The text is read from the field and trimmed. The clear button shows only for a
                // non-blank keyword, and every edit runs a search.
                String keyword = mViewSearchEt.getText().toString().trim();
                mViewCleanBtn.setVisibility(keyword.equals("") ? View.GONE : View.VISIBLE);
                SendSearch(keyword);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mViewSearchEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // On the keyboard's search action, the keyboard is hidden and the search runs.
                // Returning false leaves the action unconsumed.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String keyword = mViewSearchEt.getText().toString();
                    SoftKeyBoardUtils.hideSoftKeyBoard(FragmentDownloaded.this.getActivity());
                    SendSearch(keyword);
                }
                return false;
            }
        });
    }

    /**
     * Does nothing while no songs are loaded or before isLoadedAll is true, so typing too early is
     * ignored. A blank keyword restores the whole of mDownloadList. Otherwise a song is kept if
     * StringUtil.isMatch matches its name or its artist. needBottom true makes a zero-match result
     * show the empty state instead of an empty list.
     */
    private void SendSearch(String keyword) {
        if(mDownloadList.size() == 0)return;
        if(!mViewModel.isLoadedAll())return;
        // The editor-action path passes untrimmed text, so trimming happens here as well.
        keyword = keyword.trim();
        if(keyword.equals("")){
            loadAll(mDownloadList, true);
        }else {
            ArrayList<SongData> list = new ArrayList<>();
            for(SongData song: mDownloadList){
                if(StringUtil.isMatch(song.getName(), keyword) || StringUtil.isMatch(song.getArtist(), keyword)){
                    list.add(song);
                }
            }
            loadAll(list, true);
        }
    }

    private void initRecycler() {
        mViewRecyclerLayout = mBinding.viewRecyclerLayout.findViewById(R.id.view_recyclerView);
        mViewRefreshLayout = mBinding.viewRecyclerLayout.findViewById(R.id.view_refresh);
        RvFastScroller.initFastScroller(mViewRecyclerLayout);
        mViewRecyclerLayout.setNestedScrollingEnabled(true);
        //布局管理
        mLayoutManager = new GridLayoutManager(mContext, 12);
        mViewRecyclerLayout.setLayoutManager(mLayoutManager);
        //绑定适配器
        mAdapter = new DownloadAdapter(mContext, this, mList);
        mAdapter.bindToRecyclerView(mViewRecyclerLayout);
        mAdapter.setSpanSizeLookup(new BaseQuickAdapter.SpanSizeLookup() {
            @Override
            public int getSpanSize(GridLayoutManager gridLayoutManager, int i) {
                return mAdapter.returnSize(i);
            }
        });

        // Observers are attached before initLoadSir schedules the first load.
        initObserve();
        setPullRefresher();
        initLoadSir();
    }

    private void setPullRefresher() {
        //设置加载更多
        mViewRefreshLayout.setEnableLoadMore(true);
        // Pull-to-refresh is off and only load-more is on. Load-more fetches the next page through
        // loadMoreData.
        mViewRefreshLayout.setEnableRefresh(false);
        //设置刷新监听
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
        //Loading
        mLoadService = LoadSir.getDefault().register(mViewRefreshLayout, new Callback.OnReloadListener() {
            @Override
            public void onReload(View v) {

                // A retry reloads only when the search box is blank, so retrying during a search
                // does nothing.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        if(mViewSearchEt.getText().toString().trim().equals("")){
                            mLoadService.showCallback(LoadingCallback.class);
                            loadData();
                        }
                    }
                }).start();
            }
        });

        // The first load is delayed by Constant.ANIMATION_DURATION_TIME milliseconds.
        mViewRecyclerLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(mViewRecyclerLayout == null)return;
                loadData();
            }
        }, Constant.ANIMATION_DURATION_TIME);
    }

    /**
     * loadData asks for the first page and loadMoreData for the next page; both results arrive
     * through the observers in initObserve.
     */
    private void loadData(){
        mViewModel.loadData();
    }

    private void loadMoreData() {
        mViewModel.loadMore();
    }

    public void ScrollToTop() {
        mViewRecyclerLayout.scrollToPosition(0);
    }

    private void initObserve() {
        // Stops any running refresh or load-more animation, and disables load-more when the result
        // is empty. Only on the first page does it switch between the empty and content states, so
        // an empty later page leaves the existing rows shown.
        mViewModel.getIsEmpty().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean isEmpty) {
                mViewRefreshLayout.finishLoadMore(0);
                mViewRefreshLayout.finishRefresh(0);
                //数据源是空直接禁止上拉加载
                mViewRefreshLayout.setEnableLoadMore(!isEmpty);
                if(mViewModel.isFirstPage()){
                    if(isEmpty){
                        mLoadService.showCallback(EmptyCallback.class);
                    }else {
                        mLoadService.showSuccess();
                    }
                }

            }
        });

        mViewModel.getList().observe(getViewLifecycleOwner(), new Observer<List<SongData>>() {
            @Override
            public void onChanged(List<SongData> lists) {
                // A first page clears the search source and rebuilds the adapter. A later page
                // wraps its songs as rows, adds END_ITEM when isNoMore is true, and appends them
                // through mAdapter.add.
                if(mViewModel.isFirstPage()){
                    //第一页时刷新适配器
                    mDownloadList.clear();
                    // The cast requires the view model to post an ArrayList; any other List type
                    // throws ClassCastException. needBottom false means an empty first page is
                    // left to the empty-flag observer.
                    loadAll((ArrayList<SongData>) lists,false);
                }else {
                    //加载更多
                    ArrayList<AppEntity> list = new ArrayList<>();
                    for(SongData song : lists){
                        list.add(new AppEntity(AppEntity.DOWNLOAD_MUSIC_ITEM, song));
                    }
                    if(mViewModel.isNoMore()){
                        list.add(new AppEntity(AppEntity.END_ITEM));
                    }
                    mAdapter.add(list);
                }
                // Runs for both branches, so mDownloadList holds every page. For example, pages of
                // 20 and 15 songs give 35 entries, and a new first page starts the count again.
                mDownloadList.addAll(lists);
            }
        });

    }

    /**
     * Replaces mList with one row per song. When the view model reports no more pages, it adds
     * END_ITEM and disables load-more. It then shows content, refreshes the adapter and scrolls to
     * the top. Only the search path (needBottom true) turns an empty input into the empty state.
     */
    private void loadAll(ArrayList<SongData> lists, boolean needBottom) {
        if(needBottom){
            if(lists.size() == 0){
                mLoadService.showCallback(EmptyCallback.class);
                return;
            }
        }
        mList.clear();
        for(SongData song: lists){
            mList.add(new AppEntity(AppEntity.DOWNLOAD_MUSIC_ITEM, song));
        }
        if(mViewModel.isNoMore()){
            mViewRefreshLayout.setEnableLoadMore(false);
            mList.add(new AppEntity(AppEntity.END_ITEM));
        }
        mLoadService.showSuccess();
        mAdapter.refresh(mList);
        ScrollToTop();
    }

    /**
     * Returns true for no rows, or for a single row that is not a song (for example, only
     * END_ITEM), in which case mList is also cleared. Two or more rows count as not empty.
     */
    private boolean isEmpty(){
        if(mList == null || mList.size() == 0)return true;
        if(mList.size() > 1)return false;
        if(mList.get(0).getItemType() != AppEntity.DOWNLOAD_MUSIC_ITEM) {
            mList.clear();
            return true;
        }
        return false;
    }

    @Override
    public void onDestroy() {
        EventBusUtil.EventBusUnRegister(this);
        super.onDestroy();
    }

    /**
     * Delivered on the main thread. Types 1 and 3 show loading and reload the first page. Type 2
     * removes one song row, using extStr as the media id and extInt as the row position.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DownloadEvent event){
        if(event.getType() == 1 || event.getType() == 3){
            mLoadService.showCallback(LoadingCallback.class);
            loadData();
        }else if(event.getType() == 2) {
            //移除对应的单曲条目
            final String mediaId = event.getExtStr();
            final int position = event.getExtInt();
            // Removal is skipped for an empty id, an out-of-range position, or a missing adapter.
            if(mediaId.equals("") || position < 0 || position >= mList.size() || mAdapter == null){
                return;
            }
            AppEntity entity = mList.get(position);
            if(entity.getItemType() == AppEntity.DOWNLOAD_MUSIC_ITEM){
                SongData song = (SongData) entity.getData();
                // The row's song must carry the same media id, so a stale position does not remove
                // a different song.
                if(!song.getMediaId().equals(mediaId)){
                    return;
                }
                mAdapter.remove(position);
                // Also removed from the search source so the song does not come back when
                // filtering. ArrayList.remove(Object) matches with equals.
                mDownloadList.remove(song);
                // Shows the empty state once no song rows remain.
                if(isEmpty()){
                    mLoadService.showCallback(EmptyCallback.class);
                }
            }

        }
    }

}
