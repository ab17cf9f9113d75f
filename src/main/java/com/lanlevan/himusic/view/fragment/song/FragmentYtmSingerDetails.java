/*
 * Shows an artist details page that is entered with a shared-element cover transition.
 * startFragment stores the YtmArtistData in the arguments. onCreateView reads it back, and init
 * leaves the page if it is missing; otherwise it loads the cover, links the collapsing app bar to
 * the header fade, registers observers and builds the grid. initLoadSir then starts the first
 * loadData after a fixed delay. The result observer turns each YtmArtistPage into at most one
 * section row in mList and hands the list to the adapter through refresh.
 */
package com.lanlevan.himusic.view.fragment.song;

import android.os.Bundle;
import android.transition.TransitionInflater;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.view.ViewCompat;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lanlevan.himusic.R;
import com.lanlevan.himusic.api.Constant;
import com.lanlevan.himusic.base.BaseFragment;
import com.lanlevan.himusic.bean.data.YtmArtistData;
import com.lanlevan.himusic.bean.data.YtmArtistPage;
import com.lanlevan.himusic.bean.db.SongData;
import com.lanlevan.himusic.bean.support.AppEntity;
import com.lanlevan.himusic.bean.support.app.ViewElementData;
import com.lanlevan.himusic.bean.support.resp.home.HomeColData;
import com.lanlevan.himusic.databinding.FragmentYtmSingerDetailsBinding;
import com.lanlevan.himusic.utils.AppStyleUtils;
import com.lanlevan.himusic.utils.ImageLoaderUtils;
import com.lanlevan.himusic.view.adapter.ArtistDetailsAdapter;
import com.lanlevan.himusic.view.custom.LoadSirCallBack.EmptyCallback;
import com.lanlevan.himusic.view.custom.LoadSirCallBack.LoadingCallback;
import com.lanlevan.himusic.view.custom.LoadSirCallBack.TimeoutCallback;
import com.lanlevan.himusic.view.custom.OnDoubleClickListener;
import com.lanlevan.himusic.view.model.YtmSingerDetailsViewModel;
import com.google.android.material.appbar.AppBarLayout;
import com.kingja.loadsir.callback.Callback;
import com.kingja.loadsir.core.LoadSir;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class FragmentYtmSingerDetails extends BaseFragment {
    private FragmentYtmSingerDetailsBinding mBinding;
    private YtmSingerDetailsViewModel mViewModel;
    private ArtistDetailsAdapter mAdapter;
    private GridLayoutManager mLayoutManager;
    private RecyclerView mViewRecyclerLayout;
    private SmartRefreshLayout mViewRefreshLayout;
    private YtmArtistData mYtmArtistData;
    private DecimalFormat mDecimalFormat;
    /**
     * Header height in pixels, read from dp_250. It is the denominator of the header fade ratio in
     * the offset listener.
     */
    private int mHeadHeight=0;
    private ArrayList<SongData> mSongList =new ArrayList<>();
    private ArrayList<AppEntity> mList=new ArrayList<>();


    /**
     * The artist goes into the arguments under the key "artist", which onCreateView reads back.
     * viewElementData is passed on to Jump2Fragment for the shared-element transition.
     */
    public static void startFragment(BaseFragment mContext, YtmArtistData data, ArrayList<ViewElementData> viewElementData){
        FragmentYtmSingerDetails fragment=new FragmentYtmSingerDetails();
        Bundle bundle=new Bundle();
        bundle.putSerializable("artist",data);
        fragment.setArguments(bundle);
        mContext.Jump2Fragment(fragment,viewElementData);
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The enter transition applies to views that carry the matching transition name, such as
        // the cover set in init.
        setSharedElementEnterTransition(
                TransitionInflater.from(requireContext()).inflateTransition(
                        R.transition.shared_image));
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContext=getActivity();
        Bundle bundle=getArguments();
        if(bundle!=null){
            mYtmArtistData= (YtmArtistData) bundle.getSerializable("artist");
        }

        mBinding= FragmentYtmSingerDetailsBinding.inflate(inflater);
        mViewModel = ViewModelProviders.of(this).get(YtmSingerDetailsViewModel.class);
        mView= mBinding.getRoot();
        init();
        return mView;
    }
    private void init(){
        // The cover gets the shared transition-name constant so the transition started by the
        // caller can target it.
        ViewCompat.setTransitionName(mBinding.viewCoverImage, Constant.SHARE_ELEMENT_HERO_COVER);
        // Without artist data the fragment backs out. The listeners, observers, grid and LoadSir
        // are then never set up, so no load is started.
        if(mYtmArtistData==null){
            BackFragment();
            return ;
        }

        mBinding.backViewLayout.setOnClickListener(new OnDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                BackFragment();
            }
        });

        mBinding.viewHead.setOnClickListener(new OnDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {

            }
        });

        // Forcing applies the transparent starting state even when the background alpha already
        // reads 0.
        setAlpha( 0,true);
        mHeadHeight = (int) mContext.getResources().getDimension(R.dimen.dp_250);//头部高度
        mBinding.appbar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // An offset of 0 means the app bar is fully expanded, so the header is
                // transparent. Once the absolute offset reaches the total scroll range, the bar is
                // collapsed and the header is made opaque.
                if (verticalOffset == 0) {
                    setAlpha( 0,false);

                } else {//上滑底部的位置是负值
                    if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {
                        setAlpha( 255,false);
                    } else {
                        if (mDecimalFormat == null) {
                            mDecimalFormat = new DecimalFormat("0.00");
                        }
                        int top = mBinding.viewLayout.getTop();
                        // A negative top leaves the header unchanged for this callback.
                        if (top < 0)  return ;
                        // Worked case: mHeadHeight 750 and top 300 give (450/750)*255 = 153. A top
                        // larger than mHeadHeight gives a negative value, which setAlpha clamps to
                        // 0.
                        int tp=(int) (((mHeadHeight - top )/(float) mHeadHeight * 255));
                        setAlpha( tp,false);
                    }
                }
            }
        });
        ImageLoaderUtils.loadImg(mYtmArtistData.getCover(), mBinding.viewCoverImage);
        mBinding.viewHeaderTitleTv.setVisibility(View.GONE);
        mBinding.viewHeaderTitleTv.setText(mYtmArtistData.getArtistName());
        initObserve();
        initRecycler();
    }
    /**
     * Alpha is clamped to 0 to 255 before use. isForce bypasses the same-value shortcut below.
     */
    private void setAlpha(int alpha,boolean isForce){
        if(alpha<0){
            alpha=0;
        }else if(alpha>255){
            alpha=255;
        }
        //这里判断一下透明度是否相同，相同个锤子，还执行
        if(mBinding.viewHead.getBackground().getAlpha()==alpha&&!isForce) return ;
        mBinding.viewHead.getBackground().setAlpha(alpha);
        // The title appears only from alpha 177 upward, so an alpha of 153 keeps it hidden.
        mBinding.viewHeaderTitleTv.setVisibility(alpha<177?View.GONE:View.VISIBLE);
        // Only outside dark mode, the title and back icon turn white while the header is mostly
        // transparent and tv_Black once it is at 177 or above. In dark mode their colours are left
        // alone.
        if(!AppStyleUtils.getInstance().isIsDark()){
            int cl=alpha<177?mContext.getResources().getColor(R.color.white): mContext.getResources().getColor(R.color.tv_Black);
            mBinding.viewHeaderTitleTv.setTextColor(cl);
            mBinding.backViewLayout.setColorFilter(cl);
        }
    }
    private void initObserve(){

        // Unlike the error observer, this one acts in both directions: true shows the empty page
        // and false shows success.
        mViewModel.getIsEmpty().observe(getViewLifecycleOwner(),aBoolean -> {
            if(aBoolean) mLoadService.showCallback(EmptyCallback.class);
            else mLoadService.showSuccess();
        });
        mViewModel.getIsNoMore().observe(getViewLifecycleOwner(),aBoolean -> {
        });
        mViewModel.getIsError().observe(getViewLifecycleOwner(),aBoolean -> {
            if(aBoolean){
                // An error shows the timeout page, whose retry reloads through the listener
                // registered in initLoadSir. A false value changes nothing.
                mLoadService.showCallback(TimeoutCallback.class);
            }
        });
        mViewModel.getResult().observe(getViewLifecycleOwner(),data->{
            mLoadService.showSuccess();
            mList.clear();
            // The rebuilt list always starts with the tips row and ends with the footer row,
            // whatever the pages contain.
            mList.add(new AppEntity(AppEntity.YT_POWER_BY_TIPS_ITEM));
            // Each page adds at most one row. The checks run in the order songs, albums, videos,
            // playlists, singers and description, and the first non-null list wins, so a page
            // holding both songs and albums adds only the music row.
            for(YtmArtistPage item:data){
                if(item.getSongList()!=null){
                    HomeColData song=new HomeColData<>(getString(R.string.music),(ArrayList) item.getSongList(), 205,1,item.getEndPoint());
                    mList.add(new AppEntity(AppEntity.HOME_LAYOUT_ITEM1,song));
                    continue;
                }
                if(item.getAlbumList()!=null){
                    HomeColData song=new HomeColData<>(getString(R.string.album),(ArrayList) item.getAlbumList(), 209,0,item.getEndPoint());
                    mList.add(new AppEntity(AppEntity.HOME_LAYOUT_ITEM1,song));
                    continue;
                }
                if(item.getVideoList()!=null){
                    HomeColData song=new HomeColData<>(getString(R.string.video),(ArrayList) item.getVideoList(), 210,0,item.getEndPoint());
                    mList.add(new AppEntity(AppEntity.HOME_LAYOUT_ITEM1,song));
                    continue;
                }
                if(item.getPlaylistList()!=null){
                    HomeColData song=new HomeColData<>(getString(R.string.popular_songs),(ArrayList) item.getPlaylistList(), 211,0,item.getEndPoint());
                    mList.add(new AppEntity(AppEntity.HOME_LAYOUT_ITEM1,song));
                    continue;
                }
                if(item.getSingerList()!=null){
                    HomeColData song=new HomeColData<>(getString(R.string.hot_singer),(ArrayList) item.getSingerList(), 212,0,item.getEndPoint());
                    mList.add(new AppEntity(AppEntity.HOME_LAYOUT_ITEM1,song));
                    continue;
                }
                // A description row is added only for non-empty text, using raw type 208 with the
                // text as its data.
                if(item.getDescribe()!=null&&!item.getDescribe().equals("")){//简介
                    mList.add(new AppEntity(208,item.getDescribe()));
                }
            }

            mList.add(new AppEntity(AppEntity.FINAL_GAP_ITEM));
            mAdapter.refresh(mList);
        });
    }


    private void initRecycler(){
        // The recycler and refresh views are looked up by id inside the included layout rather
        // than through the binding.
        mViewRecyclerLayout=mBinding.viewRecyclerLayout.findViewById(R.id.view_recyclerView);
        mViewRefreshLayout=mBinding.viewRecyclerLayout.findViewById(R.id.view_refresh);
        mViewRecyclerLayout.setNestedScrollingEnabled(true);
        mLayoutManager = new GridLayoutManager(mContext,12);
        mViewRecyclerLayout.setLayoutManager(mLayoutManager);

        mAdapter=new ArtistDetailsAdapter(mContext,this,mList);
        mAdapter.bindToRecyclerView(mViewRecyclerLayout);
        mAdapter.setSpanSizeLookup(new BaseQuickAdapter.SpanSizeLookup() {
            @Override
            public int getSpanSize(GridLayoutManager gridLayoutManager, int i) {
                return mAdapter.returnSize(i);
            }
        });

        // setPullRefresher and initLoadSir both rely on mViewRefreshLayout, which must be assigned
        // above before they run.
        setPullRefresher();
        initLoadSir();

    }
    private void  setPullRefresher(){

        // Both pull-down refresh and load-more are off, so a new load comes only from LoadSir's
        // retry or from the delayed first request.
        mViewRefreshLayout.setEnableLoadMore(false);//是否启用上拉加载功能
        mViewRefreshLayout.setEnableRefresh(false);
    }
    private void initLoadSir(){
        // The first call registers LoadSir on the refresh layout. If a service already exists, it
        // is switched to the loading state instead.
        if(mLoadService==null){
            mLoadService= LoadSir.getDefault().register(mViewRefreshLayout, new Callback.OnReloadListener() {
                @Override
                public void onReload(View v) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            mLoadService.showCallback(LoadingCallback.class);
                            mViewModel.loadData(mYtmArtistData.getArtistName(),mYtmArtistData.getArtistId());
                        }
                    }).start();
                }
            });
        }else mLoadService.showCallback(LoadingCallback.class);


        // The first request waits Constant.ANIMATION_DURATION_TIME milliseconds. The runnable
        // returns early if mViewRecyclerLayout has become null.
        mViewRecyclerLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(mViewRecyclerLayout==null) return;
                mViewModel.loadData(mYtmArtistData.getArtistName(),mYtmArtistData.getArtistId());
            }
        },Constant.ANIMATION_DURATION_TIME);
    }

    @Override
    protected void onStateHiddenChanged(boolean hidden) {

    }
}
