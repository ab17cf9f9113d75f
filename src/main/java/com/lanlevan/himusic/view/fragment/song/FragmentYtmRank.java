/*
 * Shows a ranking screen. The fragment inflates its binding, gets a YtmRankViewModel, sets up a
 * 12-span grid whose item widths come from the adapter, wraps the list in LoadSir, subscribes to
 * the view model's LiveData and then asks the view model to initialise. Picking a country goes
 * through the view model's menu dialog; when the view model reports a selection, the fragment
 * shows the country title and requests rank data. The loading, error and empty flags switch the
 * LoadSir state, and the charts result rebuilds the shared mList in place.
 */
package com.lanlevan.himusic.view.fragment.song;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lanlevan.himusic.R;
import com.lanlevan.himusic.base.BaseFragment;
import com.lanlevan.himusic.bean.data.YtmListData;
import com.lanlevan.himusic.bean.support.AppEntity;
import com.lanlevan.himusic.bean.support.app.MenuData;
import com.lanlevan.himusic.bean.support.resp.home.HomeColData;
import com.lanlevan.himusic.databinding.FragmentYtmRankBinding;
import com.lanlevan.himusic.view.adapter.RankAdapter;
import com.lanlevan.himusic.view.custom.LoadSirCallBack.EmptyCallback;
import com.lanlevan.himusic.view.custom.LoadSirCallBack.ErrorCallback;
import com.lanlevan.himusic.view.custom.LoadSirCallBack.LoadingCallback;
import com.lanlevan.himusic.view.custom.OnDoubleClickListener;
import com.lanlevan.himusic.view.model.YtmRankViewModel;
import com.lanlevan.himusic.view.ui.view.UIAppHeader;
import com.kingja.loadsir.callback.Callback;
import com.kingja.loadsir.core.LoadSir;

import java.util.ArrayList;

public class FragmentYtmRank extends BaseFragment {
    private FragmentYtmRankBinding mBinding;
    private YtmRankViewModel mViewModel;
    private GridLayoutManager mLayoutManager;
    private UIAppHeader mUIAppHeader;
    /**
     * This is the same list instance handed to RankAdapter, so the charts observer clears and
     * refills it and then calls notifyDataSetChanged instead of passing a new list.
     */
    private ArrayList<AppEntity> mList=new ArrayList<>();
    private RankAdapter mAdapter;

    public static void  startFragment(BaseFragment mContext){
        mContext.Jump2Fragment(new FragmentYtmRank());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContext=getActivity();
        mBinding= FragmentYtmRankBinding.inflate(inflater);
        mViewModel = ViewModelProviders.of(this).get(YtmRankViewModel.class);
        mView= mBinding.getRoot();
        init();
        return mView;
    }
    private void init(){
        mUIAppHeader=new UIAppHeader(mContext,mBinding.viewHead,mContext.getResources().getString(R.string.rank_title),this);
        mBinding.viewRecyclerView.setNestedScrollingEnabled(true);
        // The grid has 12 spans, and returnSize lets each row claim any share of them, for example
        // all 12 for a full-width section.
        mLayoutManager = new GridLayoutManager(mContext,12);
        mBinding.viewRecyclerView.setLayoutManager(mLayoutManager);
        mAdapter=new RankAdapter(mContext,this,mList);
        mAdapter.bindToRecyclerView(mBinding.viewRecyclerView);
        mAdapter.setSpanSizeLookup(new BaseQuickAdapter.SpanSizeLookup() {
            @Override
            public int getSpanSize(GridLayoutManager gridLayoutManager, int i) {
                return mAdapter.returnSize(i);
            }
        });
        // LoadSir must be registered before the observers run, because every observer calls
        // mLoadService. Observers are also registered before initData starts, so they are in place
        // for the values it produces.
        initLoadSir();
        initObserve();
        mViewModel.initData();
        mBinding.viewCountryLayout.setOnClickListener(new OnDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                mViewModel.showMenuDialog(view);
            }
        });
    }
    @Override
    protected void onStateHiddenChanged(boolean hidden) {

    }

    private void initLoadSir(){
        // LoadSir wraps the recycler view. A retry tap starts a new thread that shows the loading
        // state and calls loadRankData.
        mLoadService= LoadSir.getDefault().register(mBinding.viewRecyclerView, new Callback.OnReloadListener() {
            @Override
            public void onReload(View v) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        mLoadService.showCallback(LoadingCallback.class);
                        mViewModel.loadRankData();
                    }
                }).start();
            }
        });

    }
    private void initObserve(){

        // Only a true value acts. If no current country is set, the title is left unchanged and
        // nothing is loaded.
        mViewModel.getSelectCountry().observe(getViewLifecycleOwner(), aBoolean -> {
            if(aBoolean){
                MenuData md=mViewModel.getCurCountry();
                if(md==null) return ;
                mBinding.viewCountryTv.setText(md.getTitle());
                mViewModel.loadRankData();
            }

        });

        // False values are ignored by this observer and the next two, so they only ever switch
        // into a state. Only the charts observer leaves one, through showSuccess.
        mViewModel.getIsLoading().observe(getViewLifecycleOwner(),aBoolean -> {
            if(!aBoolean) return ;
            mLoadService.showCallback(LoadingCallback.class);
        });
        mViewModel.getIsError().observe(getViewLifecycleOwner(),aBoolean -> {
            if(!aBoolean) return ;
            mLoadService.showCallback(ErrorCallback.class);
        });
        mViewModel.getIsEmpty().observe(getViewLifecycleOwner(),aBoolean -> {
            if(!aBoolean) return;
            mLoadService.showCallback(EmptyCallback.class);
        });

        mViewModel.getRankChartsData().observe(getViewLifecycleOwner(),data->{
            // showSuccess runs before the null check, so a null result still clears the overlay
            // and leaves the previous rows on screen.
            mLoadService.showSuccess();
            if(data==null) return;
            mList.clear();
            HomeColData video=null;
            HomeColData artist=null;
            // The layout order is fixed: first video chart, then first artist chart, then second
            // video chart, then the 9997 footer. Extra entries are dropped. The artist chart is
            // shown only when at least one video chart exists; without one the list is left empty.
            boolean isArtist=!data.getArtistList().isEmpty();
            // Worked case: 3 video charts and 1 artist chart give video[0], artist[0], video[1]
            // and the footer, which is 4 rows, and video[2] is never used.
            if(!data.getVideoList().isEmpty()){
                int s=data.getVideoList().size();
                YtmListData d=data.getVideoList().get(0);
                video=new HomeColData<>(d.getTitle(),(ArrayList) d.getList(),901,0,d.getBrowseEndpoint());
                mList.add(new AppEntity(AppEntity.HOME_LAYOUT_ITEM1,video));
                if(isArtist){
                    YtmListData d1=data.getArtistList().get(0);
                    artist=new HomeColData<>(d1.getTitle(),(ArrayList) d1.getList(),902,0,d1.getBrowseEndpoint());
                    mList.add(new AppEntity(AppEntity.HOME_LAYOUT_ITEM1,artist));
                }
                if(s>=2){
                    d=data.getVideoList().get(1);
                    video=new HomeColData<>(d.getTitle(),(ArrayList) d.getList(),901,0,d.getBrowseEndpoint());
                    mList.add(new AppEntity(AppEntity.HOME_LAYOUT_ITEM1,video));
                }
                mList.add(new AppEntity(AppEntity.FINAL_GAP_ITEM));
            }
            // This runs even when no video chart arrived, in which case the cleared list shows an
            // empty grid.
            mAdapter.notifyDataSetChanged();
        });
    }
}
