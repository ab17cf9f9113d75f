/*
 * Lets the user reorder a list of songs by dragging, then saves that order by rewriting the songs'
 * update times. The play type and playlist id arrive as fragment arguments and are passed to the
 * view model, which loads the songs. Its live list is rebuilt into sort-item entries in mList, and
 * the adapter and the drag callback both work on that same list. On save, the final order is read
 * from mList, update times are raised so they strictly increase from the last item to the first,
 * changed songs are persisted, an event is posted according to play type, and the fragment goes
 * back.
 */
package com.lanlevan.himusic.view.fragment.playlist;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lanlevan.himusic.R;
import com.lanlevan.himusic.base.BaseFragment;
import com.lanlevan.himusic.bean.db.SongData;
import com.lanlevan.himusic.bean.support.AppEntity;
import com.lanlevan.himusic.databinding.FragmentSongSortEditBinding;
import com.lanlevan.himusic.manager.CacheManager;
import com.lanlevan.himusic.utils.EventBusUtil;
import com.lanlevan.himusic.view.adapter.SortAdapter;
import com.lanlevan.himusic.view.custom.LoadSirCallBack.EmptyCallback;
import com.lanlevan.himusic.view.custom.LoadSirCallBack.LoadingCallback;
import com.lanlevan.himusic.view.custom.OnDoubleClickListener;
import com.lanlevan.himusic.view.custom.RvFastScroller;
import com.lanlevan.himusic.view.model.SongSortEditModel;
import com.lanlevan.himusic.view.ui.dialog.DialogLoading;
import com.lanlevan.himusic.view.ui.view.UIAppHeader;
import com.kingja.loadsir.callback.Callback;
import com.kingja.loadsir.core.LoadSir;

import java.util.ArrayList;
import java.util.Collections;

public class FragmentSongSortEdit extends BaseFragment {

    private FragmentSongSortEditBinding mBinding;
    private UIAppHeader mUIAppHeader;
    private SongSortEditModel mViewModel;

    private RecyclerView mViewRecyclerLayout;
    private ArrayList<AppEntity> mList = new ArrayList<>();
    private ItemTouchHelper mItemTouchHelper;
    private SortAdapter mAdapter;
    private GridLayoutManager mLayoutManager;

    private int mPlayType; //类型 取playType值
    private String mPlaylistId;

    /**
     * Puts the play type and id into the arguments under the keys that onCreateView reads, then
     * navigates with Jump2Fragment.
     */
    public static void startFragment(BaseFragment baseFragment,int playType, String id){
        FragmentSongSortEdit fragment = new FragmentSongSortEdit();
        Bundle bundle = new Bundle();
        bundle.putInt("playType",playType);
        bundle.putString("playlistId", id);
        fragment.setArguments(bundle);
        baseFragment.Jump2Fragment(fragment);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            // When the argument is missing, the play type falls back to 6, which save handles in
            // its own event branch.
            mPlayType = bundle.getInt("playType", 6);
            mPlaylistId = bundle.getString("playlistId", "");
        }
        mBinding = FragmentSongSortEditBinding.inflate(inflater);
        mViewModel = ViewModelProviders.of(this).get(SongSortEditModel.class);
        // The type must be set before init, because init reaches loadData through initLoadSir.
        mViewModel.setType(mPlayType, mPlaylistId);
        init();
        return mBinding.getRoot();
    }

    private void init() {
        mUIAppHeader = new UIAppHeader(mContext, mBinding.viewHead,
                mContext.getResources().getString(R.string.sort_playlist_song), this);
        mUIAppHeader.setRightBarTv(mContext.getResources().getString(R.string.save),
                new OnDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                save();
            }
        });
        initRecycler();
        initObserve();
    }

    private void initRecycler() {
        mViewRecyclerLayout = mBinding.viewRecyclerView;
        RvFastScroller.initFastScroller(mViewRecyclerLayout);
        mItemTouchHelper = new ItemTouchHelper(
                new ItemTouchHelper.SimpleCallback(ItemTouchHelper.UP |ItemTouchHelper.DOWN, 0) {
            @Override
            public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder source,
                                  @NonNull RecyclerView.ViewHolder target) {
                // The backing list is swapped together with the view, so mList always matches the
                // on-screen order that save later reads; each onMove call exchanges just the two
                // positions it is given.
                Collections.swap(mList, source.getAdapterPosition(), target.getAdapterPosition());
                mAdapter.notifyItemMoved(source.getAdapterPosition(), target.getAdapterPosition());
                return true;
            }

            @Override
            public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
            }
        });
        mItemTouchHelper.attachToRecyclerView(mViewRecyclerLayout);

        mViewRecyclerLayout.setNestedScrollingEnabled(true);
        // The grid has 12 spans, and each item's width comes from the adapter's returnSize through
        // the span lookup below.
        mLayoutManager = new GridLayoutManager(mContext, 12);
        mViewRecyclerLayout.setLayoutManager(mLayoutManager);
        mAdapter = new SortAdapter(mContext, this, mList);
        mAdapter.mItemTouchHelper = mItemTouchHelper;
        mAdapter.bindToRecyclerView(mViewRecyclerLayout);
        mAdapter.setSpanSizeLookup(new BaseQuickAdapter.SpanSizeLookup() {
            @Override
            public int getSpanSize(GridLayoutManager gridLayoutManager, int i) {
                return mAdapter.returnSize(i);
            }
        });
        initLoadSir();
    }

    private void initLoadSir(){
        // On reload, the loading state is shown and the data is fetched again on a new thread.
        mLoadService = LoadSir.getDefault().register(mViewRecyclerLayout, new Callback.OnReloadListener() {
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
        // The first load runs only after mLoadService is assigned, because the list observer calls
        // it.
        loadData();
    }

    private void loadData(){
        mViewModel.loadData();
    }

    private void initObserve() {
        mViewModel.getList().observe(getViewLifecycleOwner(), dataList->{
            // An empty result only switches to the empty state, so mList and the adapter keep
            // their previous contents.
            if (dataList.size() == 0){
                mLoadService.showCallback(EmptyCallback.class);
            }else {
                // mList is refilled in place rather than replaced, because the adapter and the
                // drag callback hold this same reference.
                mList.clear();
                for (SongData song : dataList) {
                    mList.add(new AppEntity(AppEntity.PLAYLIST_SONG_SORT_ITEM, song));
                }
                mLoadService.showSuccess();
                mAdapter.refresh(mList);
            }
        });
    }

    private void save() {
        // With no items, nothing is written, no event is sent and the fragment stays open.
        if (mList.size() == 0) return;
        DialogLoading.getInstance().showLoading(mContext);

        long targetTime = 0;
        // This walks from the bottom item to the top. For example, times [5, 9, 3] from top to
        // bottom give: 3 sets target to 3, 9 sets it to 9, and then 5 is not above 9, so it
        // becomes 10 and is saved. The result is [10, 9, 3], and only the songs whose times
        // changed are written.
        for (int i = mList.size() - 1; i >= 0; i--) {
            SongData songData = (SongData) mList.get(i).getData();
            // Equal times are also bumped, which keeps the ordering strict.
            if (songData.getUpdateTime() <= targetTime) {
                targetTime += 1;
                songData.setUpdateTime(targetTime);
                CacheManager.getInstance().getSongHandler().updateSong(songData);
            } else {
                targetTime = songData.getUpdateTime();
            }
        }
        DialogLoading.getInstance().dismissLoading();

        // Play type 6 sends a download event and 1 sends a collect event. Any other type sends
        // both playlist events, passing the play type along.
        if (mPlayType == 6){
            EventBusUtil.SendDownloadEvent(3);
        } else if (mPlayType == 1){
            EventBusUtil.SendCollectEvent(3, "", 0, null, true);
        } else {
            EventBusUtil.SendPlaylistSongEvent(3);
            EventBusUtil.SendPlaylistEvent(3, "", mPlayType, null, true);
        }
        BackFragment();
    }

    /**
     * This fragment does nothing when its hidden state changes.
     */
    @Override
    protected void onStateHiddenChanged(boolean isVisible) {
    }
}
