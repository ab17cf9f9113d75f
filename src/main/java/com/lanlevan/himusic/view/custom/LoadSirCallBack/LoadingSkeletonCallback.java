/*
 * A LoadSir callback that shows a skeleton placeholder layout, a grid of fake items, while real
 * content loads. onViewCreate stores the context and finds the recycler and loading views; the
 * grid is then built either there, if setChild already chose a non-zero type, or later when
 * setChild is called. The build runs after a delay of Constant.ANIMATION_DURATION_TIME and happens
 * only while the item list is still empty. onDetach stops the loading animation and raises a flag,
 * so a build still pending is skipped.
 */
package com.lanlevan.himusic.view.custom.LoadSirCallBack;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lanlevan.himusic.R;
import com.lanlevan.himusic.api.Constant;
import com.lanlevan.himusic.bean.support.AppEntity;
import com.lanlevan.himusic.view.adapter.SkeletonAdapter;
import com.lanlevan.himusic.view.custom.ConfigLoadingView;
import com.kingja.loadsir.callback.Callback;

import java.util.ArrayList;

public class LoadingSkeletonCallback extends Callback {

    private ConfigLoadingView mViewConfigLoading;
    private RecyclerView mViewRecycler;
    private GridLayoutManager mLayoutManager;
    private SkeletonAdapter mSkeletonAdapter;
    private ArrayList<AppEntity> mList = new ArrayList<>();
    private Context mContext;
    /**
     * Zero means no skeleton type is chosen yet, and initRecyclerView does nothing while it stays
     * zero.
     */
    private int mType = 0;
    /**
     * onDetach sets this flag, each initRecyclerView call clears it, and the delayed task reads
     * it.
     */
    private boolean mIsDetach = false;


    @Override
    public boolean getSuccessVisible() {
        return super.getSuccessVisible();
    }

    @Override
    protected void onViewCreate(Context context, View view) {
        super.onViewCreate(context, view);
        mContext = context;
        mViewRecycler = (RecyclerView) view.findViewById(R.id.view_recycler);
        mViewConfigLoading = (ConfigLoadingView) view.findViewById(R.id.view_loading_layout);
        // setChild may run before the views exist, when the recycler is still null; this call then
        // builds the grid once the views are found.
        if(mType != 0){
            initRecyclerView();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mIsDetach = true;
        if(mViewConfigLoading!= null){
            mViewConfigLoading.stopAnim();
        }
    }

    public void setChild(int type){
        mType = type;
        initRecyclerView();
    }

    private void initRecyclerView(){
        mIsDetach = false;
        // Requiring an empty list means the grid is built only once; after the 12 placeholders are
        // added, later calls skip the build.
        if(mViewRecycler != null && mContext != null && mType != 0 && mList.size() == 0){
            mViewRecycler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Detach may happen during the delay, so the flag is checked again here.
                    if(mViewRecycler != null && !mIsDetach){
                        mList.clear();
                        for(int i = 0; i < 12; i++){
                            mList.add(new AppEntity(mType));
                        }
                        mViewRecycler.setNestedScrollingEnabled(true);
                        // The grid has 12 spans, and returnSize gives each item's width in spans,
                        // so a size of 4 puts three items in a row.
                        mLayoutManager = new GridLayoutManager (mContext, 12);mViewRecycler.setLayoutManager(mLayoutManager);
                        mSkeletonAdapter = new SkeletonAdapter(mContext, mList);
                        mSkeletonAdapter.bindToRecyclerView(mViewRecycler);
                        mSkeletonAdapter.setSpanSizeLookup(new BaseQuickAdapter.SpanSizeLookup() {
                            @Override
                            public int getSpanSize(GridLayoutManager gridLayoutManager, int i) {
                                return mSkeletonAdapter.returnSize(i);
                            }
                        });
                    }
                }
            },Constant.ANIMATION_DURATION_TIME);
        }
    }

    @Override
    protected boolean onReloadEvent(Context context, View view) {
        return true;
    }

    @Override
    protected int onCreateView() {
        return R.layout.layout_skeleton;
    }
}
