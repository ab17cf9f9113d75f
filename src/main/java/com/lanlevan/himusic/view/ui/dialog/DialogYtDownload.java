/*
 * A centered popup that lists the downloadable formats extracted for one online track, lets the
 * user pick one and starts its download. On create it registers for events, wires both buttons and
 * subscribes forever to the view model's file list and retry flag. It then builds the grid,
 * attaches the loading overlay and asks the view model to extract. The list observer rebuilds the
 * rows with the first one preselected, and row clicks move that single checked selection. Confirm
 * checks the download allowance, packs track metadata as JSON into the display name and hands the
 * chosen file to DownloadUtils; dismissal removes the event subscription and both observers.
 */
package com.lanlevan.himusic.view.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lanlevan.himusic.R;
import com.lanlevan.himusic.api.AppApi;
import com.lanlevan.himusic.bean.data.YtDownloadFile;
import com.lanlevan.himusic.bean.data.YtOnlineMusic;
import com.lanlevan.himusic.bean.event.app.MineEvent;
import com.lanlevan.himusic.bean.support.AppEntity;
import com.lanlevan.himusic.utils.DownloadUtils;
import com.lanlevan.himusic.utils.EventBusUtil;
import com.lanlevan.himusic.utils.ad.ironsource.IsAdUtils;
import com.lanlevan.himusic.view.adapter.DownloadAdapter;
import com.lanlevan.himusic.view.adapter.OnAdapterItemClickListener;
import com.lanlevan.himusic.view.custom.LoadSirCallBack.LoadingCallback;
import com.lanlevan.himusic.view.custom.LoadSirCallBack.TimeoutCallback;
import com.lanlevan.himusic.view.custom.OnDoubleClickListener;
import com.lanlevan.himusic.view.model.DialogYtDownloadViewModel;
import com.kingja.loadsir.callback.Callback;
import com.kingja.loadsir.core.LoadService;
import com.kingja.loadsir.core.LoadSir;
import com.lxj.xpopup.core.CenterPopupView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DialogYtDownload extends CenterPopupView {
    private Context mContext;

    private TextView mViewTitleTv;
    private RecyclerView mViewRecyclerLayout;
    private TextView mViewCancelBtn;
    private TextView mViewConfirmBtn;

    protected LoadService mLoadService;

    private DialogYtDownloadViewModel mViewModel;

    private Observer<List<YtDownloadFile>> mDataObserver;
    private Observer<Boolean> mRetryObserver;

    //列表数据
    private ArrayList<AppEntity> mList = new ArrayList<>();
    private DownloadAdapter mAdapter;
    /**
     * Position and entry of the one checked row; the data observer resets them to the first row,
     * or leaves the entry null when the list is empty.
     */
    private int mCurPosition = 0;
    private AppEntity mCurAppEntity = null;
    private GridLayoutManager mLayoutManager;

    private YtOnlineMusic mYtOnlineMusic;

    public DialogYtDownload(Context context, YtOnlineMusic ytOnlineMusic) {
        super(context);
        this.mContext = context;
        this.mYtOnlineMusic = ytOnlineMusic;
    }

    @Override
    protected void onCreate() {
        super.onCreate();

        // Registration happens before the null check, and onDismiss unregisters without condition,
        // so the two calls stay paired.
        EventBusUtil.EventBusRegister(this);

        // Without a track there is nothing to extract or download, so the popup closes before any
        // view is bound.
        if (mYtOnlineMusic == null) {
            dismiss();
            return;
        }
        mViewTitleTv = (TextView) findViewById(R.id.tv_title);
        mViewRecyclerLayout = (RecyclerView) findViewById(R.id.view_recyclerView);
        mViewCancelBtn = (TextView) findViewById(R.id.tv_cancel);
        mViewConfirmBtn = (TextView) findViewById(R.id.tv_confirm);

        setDownloadNum();

        //下载
        mViewConfirmBtn.setOnClickListener(new OnDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Nothing is selected until the list has loaded, and an empty list leaves the
                // entry null, so the click does nothing then.
                if(mCurAppEntity==null || mCurAppEntity.getItemType()!= AppEntity.DOWNLOAD_SELECT_ITEM){
                    return;
                }
                if(mYtOnlineMusic == null){
                    return;
                }
                //检测值
                if(!DownloadUtils.isCanDownload()){
                    AppDialogUtil.showAddDownloadNumDialog(IsAdUtils.FROM_DOWNLOAD_DIALOG,mContext);
                    return;
                }

                AppApi.getInstance().postEvent("download",mYtOnlineMusic.getVideoId());

                YtDownloadFile ytDownloadFile = (YtDownloadFile)mCurAppEntity.getData();
                if(ytDownloadFile==null){
                    return;
                }

                // Flags are strings, so a video file gives isVideo "1" and an audio file gives
                // "0"; isYt is always "1" here.
                Map<String, String> fileMap = new HashMap<>();
                fileMap.put("title", mYtOnlineMusic.getTitle());
                fileMap.put("author",mYtOnlineMusic.getAuthor());
                fileMap.put("coverUrl",mYtOnlineMusic.getCoverUrl());
                fileMap.put("videoId",mYtOnlineMusic.getVideoId());
                fileMap.put("lengthText",mYtOnlineMusic.getLengthText());
                fileMap.put("suffix",ytDownloadFile.getSuffix());
                fileMap.put("isYt","1");
                //是否视频
                fileMap.put("isVideo",ytDownloadFile.isVideo()?"1":"0");

                //把额外的数据一起返回过去，这个会传递
                String displayName = JSON.toJSONString(fileMap);

                DownloadUtils.download(mContext, ytDownloadFile, displayName);
                // The popup closes before the rating dialog opens, so the two dialogs are not
                // shown together.
                dismiss();
                //显示评分
                AppDialogUtil.showCenterRatingDialog(mContext);
            }
        });

        mViewCancelBtn.setOnClickListener(new OnDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                dismiss();
            }
        });

        mViewModel = new DialogYtDownloadViewModel(mYtOnlineMusic);
        // The adapter is created in initRecycler after this observer is registered, and
        // observeForever delivers any held value at once, so a value that arrives before the
        // adapter exists is skipped. For three files, this builds rows 0 to 2 and checks only row
        // 0.
        mDataObserver = list -> {
            if(mAdapter==null){
                return;
            }
            mList.clear();
            mCurAppEntity = null;
            for(int i=0;i<list.size();i++){
                YtDownloadFile ytDownloadFile = list.get(i);
                ytDownloadFile.setChecked(i==0);
                AppEntity appEntity = new AppEntity(AppEntity.DOWNLOAD_SELECT_ITEM,ytDownloadFile);
                if(i == 0){
                    mCurPosition = 0;
                    mCurAppEntity = appEntity;
                }
                mList.add(appEntity);
            }
            mAdapter.refresh(mList);
        };

        // True shows the timeout view, whose reload extracts again; false reveals the list.
        mRetryObserver = needRetry -> {
            if(needRetry){
                mLoadService.showCallback(TimeoutCallback.class);
            }else{
                mLoadService.showSuccess();
            }
        };

        // These observers are not bound to a lifecycle, which is why onDismiss must remove them.
        mViewModel.getData().observeForever(mDataObserver);
        mViewModel.getNeedRetry().observeForever(mRetryObserver);

        initRecycler();
    }

    private void setDownloadNum(){
        if(mViewTitleTv == null){
            return;
        }
        int num = DownloadUtils.getCanDownloadNum();
        // Shows the remaining count from DownloadUtils; the event handler also calls this to
        // refresh the count.
        mViewTitleTv.setText(String.format(mContext.getString(R.string.download_with_count),num));
    }

    private void initRecycler(){
        mViewRecyclerLayout.setNestedScrollingEnabled(true);
        // The adapter decides for each position how many of the 12 spans an item takes.
        mLayoutManager = new GridLayoutManager(mContext,12);
        mViewRecyclerLayout.setLayoutManager(mLayoutManager);
        mAdapter = new DownloadAdapter(mContext,mList);
        mAdapter.bindToRecyclerView(mViewRecyclerLayout);
        mAdapter.setSpanSizeLookup(new BaseQuickAdapter.SpanSizeLookup() {
            @Override
            public int getSpanSize(GridLayoutManager gridLayoutManager, int position) {
                return mAdapter.returnSize(position);
            }
        });
        mAdapter.setOnItemClickListener(new OnAdapterItemClickListener() {
            @Override
            public void OnItemClickSelect(int position, AppEntity obj) {
                if(obj.getItemType() != AppEntity.DOWNLOAD_SELECT_ITEM){
                    return;
                }

                //防止重复点击
                if(mCurPosition == position){
                    return;
                }

                // The order matters because updateItem works on the current fields: first the old
                // row is unchecked, then the fields move, then the new row is checked.
                updateItem(false);

                mCurAppEntity = obj;
                mCurPosition = position;

                updateItem(true);
            }
        });
        initLoadSir();
    }

    /**
     * Flips the checked flag of the current entry and redraws only that row; an out-of-range
     * position or a non-selectable entry changes nothing.
     */
    private void updateItem(boolean checked){
        if(mCurPosition < 0 || mCurPosition >= mList.size()){
            return;
        }
        if(mCurAppEntity==null || mCurAppEntity.getItemType()!= AppEntity.DOWNLOAD_SELECT_ITEM){
            return;
        }
        ((YtDownloadFile)mCurAppEntity.getData()).setChecked(checked);
        mAdapter.update(mCurAppEntity,mCurPosition);
    }

    private void initLoadSir() {
        // Wraps the recycler view; on reload it shows the loading view and extracts again from a
        // new thread.
        mLoadService = LoadSir.getDefault().register(mViewRecyclerLayout,new Callback.OnReloadListener() {
            @Override
            public void onReload(View v) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        mLoadService.showCallback(LoadingCallback.class);
                        loadData();
                    }
                }).start();
            }
        });
        // The first extraction runs only after mLoadService exists, because the retry observer
        // calls it.
        loadData();
    }

    private void loadData(){
        // Results come back only through the getData and getNeedRetry observers.
        mViewModel.extract();
    }

    @Override
    protected void onShow() {
        super.onShow();
    }

    @Override
    protected void onDismiss() {
        super.onDismiss();

        EventBusUtil.EventBusUnRegister(this);

        // The view model is null when onCreate returned early, and clearing it here makes a second
        // dismiss skip the removal.
        if (mViewModel != null) {
            mViewModel.getData().removeObserver(mDataObserver);
            mViewModel.getNeedRetry().removeObserver(mRetryObserver);
            mViewModel = null;
        }
    }

    /**
     * Delivered on the main thread because it updates the title TextView; only type 1 refreshes
     * the count.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MineEvent event) {
        if(event == null){
            return;
        }
        if (event.getType() == 1) {
            setDownloadNum();
        }
    }

    @Override
    protected int getImplLayoutId() {
        // The layout must contain the title, recycler, cancel and confirm ids looked up in
        // onCreate.
        return R.layout.dialog_yt_download;
    }
}
