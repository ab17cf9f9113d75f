/*
 * Lists active downloads and offers buttons to cancel, pause or start all of them.
 * DownloadingViewModel publishes the current tasks as a LiveData list of DownloadEntity. Each
 * non-empty list rebuilds mList as one row per task plus an END_ITEM row and refreshes the
 * adapter; a null or empty list shows the empty state. Pull-to-refresh, a LoadSir retry and the
 * delayed first load all call updateDownloadingTask.
 */
package com.lanlevan.himusic.view.fragment.download;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.arialyy.aria.core.download.DownloadEntity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lanlevan.himusic.R;
import com.lanlevan.himusic.api.Constant;
import com.lanlevan.himusic.base.BaseFragment;
import com.lanlevan.himusic.bean.support.AppEntity;
import com.lanlevan.himusic.databinding.FragmentDownloadingBinding;
import com.lanlevan.himusic.view.adapter.DownloadAdapter;
import com.lanlevan.himusic.view.custom.LoadSirCallBack.EmptyCallback;
import com.lanlevan.himusic.view.custom.LoadSirCallBack.LoadingCallback;
import com.lanlevan.himusic.view.custom.OnDoubleClickListener;
import com.lanlevan.himusic.view.model.DownloadingViewModel;
import com.kingja.loadsir.callback.Callback;
import com.kingja.loadsir.core.LoadSir;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Class function：正在下载音乐列表
 */

public class FragmentDownloading extends BaseFragment {
    private FragmentDownloadingBinding mBinding;
    private SmartRefreshLayout mViewRefreshLayout;
    private RecyclerView mViewRecyclerLayout;
    private GridLayoutManager mLayoutManager;
    private DownloadAdapter mAdapter;
    private DownloadingViewModel mViewModel;
    /**
     * Adapter rows: one DOWNLOADING_ITEM per task followed by one END_ITEM.
     */
    private ArrayList<AppEntity> mList = new ArrayList<>();

    public static FragmentDownloading getInstance(){
        FragmentDownloading f = new FragmentDownloading();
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
        mBinding = FragmentDownloadingBinding.inflate(inflater);

        // The view model is created before init, because the button listeners and the observer use
        // it.
        mViewModel = ViewModelProviders.of(this).get(DownloadingViewModel.class);

        init();
        return mBinding.getRoot();
    }

    private void init() {
        // Each button acts on every task at once by calling one bulk method on the view model.
        mBinding.viewCancelBtn.setOnClickListener(new OnDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                mViewModel.allCancel();
            }
        });

        mBinding.viewPauseBtn.setOnClickListener(new OnDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                mViewModel.allStop();
            }
        });

        mBinding.viewStartBtn.setOnClickListener(new OnDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                mViewModel.allStart();
            }
        });

        initRecycler();
    }

    private void initRecycler() {
        mViewRecyclerLayout = mBinding.viewRecyclerLayout.findViewById(R.id.view_recyclerView);
        mViewRefreshLayout = mBinding.viewRecyclerLayout.findViewById(R.id.view_refresh);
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

        initObserve();
        setPullRefresher();
        initLoadSir();
    }

    private void setPullRefresher() {
        //设置加载更多
        mViewRefreshLayout.setEnableLoadMore(false);
        // Only pull-to-refresh is on; each update delivers the whole task list, so there is no
        // load-more.
        mViewRefreshLayout.setEnableRefresh(true);
        //设置刷新监听
        mViewRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                loadData();
            }
        });
    }

    /**
     * Refresh, retry and the first delayed load all come through here.
     */
    private void loadData() {
        mViewModel.updateDownloadingTask();
    }

    private void initLoadSir() {
        //Loading
        mLoadService = LoadSir.getDefault().register(mViewRefreshLayout, new Callback.OnReloadListener() {
            @Override
            public void onReload(View v) {
                // A retry shows the loading state, then asks for a fresh task list.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        mLoadService.showCallback(LoadingCallback.class);
                        loadData();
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

    private void initObserve() {

        // Each emission ends the refresh animation and replaces the whole list; there is no
        // paging. For example, 3 tasks give 4 rows, the last being END_ITEM.
        mViewModel.getDownloadingLiveData().observe(getViewLifecycleOwner(), new Observer<List<DownloadEntity>>() {
            @Override
            public void onChanged(List<DownloadEntity> list) {

                mViewRefreshLayout.finishLoadMore(0);
                mViewRefreshLayout.finishRefresh(0);

                // On null or empty, only the empty state is shown; mList and the adapter keep
                // their previous rows.
                if(list == null || list.size() == 0){
                    mLoadService.showCallback(EmptyCallback.class);
                }else {
                    mLoadService.showSuccess();
                    mList.clear();
                    for(DownloadEntity entity : list){
                        mList.add(new AppEntity(AppEntity.DOWNLOADING_ITEM, entity));
                    }
                    mList.add(new AppEntity(AppEntity.END_ITEM));
                    mAdapter.refresh(mList);
                }
            }
        });
    }

}
