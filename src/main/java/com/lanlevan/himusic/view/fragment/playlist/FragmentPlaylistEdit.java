/*
 * Lets the user reorder, select and delete the playlists carried by a SongPlayListEntity argument,
 * then stores the new order. startFragment packs the entity into the fragment arguments,
 * onCreateView reads it back and calls init, which wires the save, select-all and delete buttons
 * before initRecycler fills mList and binds it to a drag-enabled grid. mList, mSelectNum and
 * mIsAllSelect are shared by every handler: drags reorder mList in place, adapter callbacks move
 * mSelectNum, and save turns the final order into update times. Both deleting and saving finish
 * with sendUpdate, which posts a playlist event.
 */
package com.lanlevan.himusic.view.fragment.playlist;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lanlevan.himusic.R;
import com.lanlevan.himusic.base.BaseFragment;
import com.lanlevan.himusic.bean.data.SongPlayListEntity;
import com.lanlevan.himusic.bean.db.SongPlayListData;
import com.lanlevan.himusic.bean.support.AppEntity;
import com.lanlevan.himusic.databinding.FragmentPlaylistEditBinding;
import com.lanlevan.himusic.manager.CacheManager;
import com.lanlevan.himusic.utils.EventBusUtil;
import com.lanlevan.himusic.utils.ToastUtils;
import com.lanlevan.himusic.view.adapter.OnAdapterItemClickListener2;
import com.lanlevan.himusic.view.adapter.PlaylistAdapter;
import com.lanlevan.himusic.view.custom.OnDoubleClickListener;
import com.lanlevan.himusic.view.custom.RvFastScroller;
import com.lanlevan.himusic.view.ui.dialog.DialogConfirm;
import com.lanlevan.himusic.view.ui.dialog.DialogLoading;
import com.lanlevan.himusic.view.ui.view.UIAppHeader;

import java.util.ArrayList;
import java.util.Collections;

public class FragmentPlaylistEdit extends BaseFragment {
    private FragmentPlaylistEditBinding mBinding;
    private RecyclerView mViewRecyclerLayout;
    private UIAppHeader mUIAppHeader;
    private GridLayoutManager mLayoutManager;
    private ItemTouchHelper mItemTouchHelper;
    private ArrayList<AppEntity> mList = new ArrayList<>();
    private PlaylistAdapter mAdapter;
    private SongPlayListEntity mSongPlayListEntity;
    /**
     * Count of selected rows, moved only by the handlers below; setDelBtnNum clamps it into
     * 0..mList.size() before showing it.
     */
    private int mSelectNum = 0;
    /**
     * State before the next select-button press: false means the next press selects every row,
     * true means it clears them all.
     */
    private boolean mIsAllSelect = false;

    /**
     * The "data" key must match the one onCreateView reads back.
     */
    public static void startFragment(BaseFragment form, SongPlayListEntity entity) {
        FragmentPlaylistEdit into = new FragmentPlaylistEdit();
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", entity);
        into.setArguments(bundle);
        form.Jump2Fragment(into);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
        Bundle mArg = getArguments();
        if (mArg != null) {
            mSongPlayListEntity = (SongPlayListEntity) mArg.getSerializable("data");
        }
        mBinding = FragmentPlaylistEditBinding.inflate(inflater);
        init();
        return mBinding.getRoot();
    }

    @Override
    protected void onStateHiddenChanged(boolean isShow) {

    }

    private void init() {
        // With no entity or an empty list there is nothing to edit, so the fragment goes back at
        // once; the return also skips all setup that would dereference the entity.
        if (mSongPlayListEntity == null || mSongPlayListEntity.getList() == null || mSongPlayListEntity.getList().size() == 0) {
            BackFragment();
            return;
        }
        mUIAppHeader = new UIAppHeader(mContext, mBinding.viewHead, mContext.getResources().getString(R.string.playlist_edit), this);
        mUIAppHeader.setRightBarTv(mContext.getResources().getString(R.string.save), new OnDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                save();
            }
        });
        setDelBtnNum();
        mBinding.viewSelectBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mList == null || mList.size() == 0) return;
                // Each sort row gets the opposite of the current all-select state and is redrawn
                // one by one.
                for (int i = 0; i < mList.size(); i++) {
                    AppEntity entity = mList.get(i);
                    // 604: playlist item type
                    if (entity.getItemType() == AppEntity.PLAYLIST_ITEM_SORT) {
                        SongPlayListData data = (SongPlayListData) entity.getData();
                        data.setSelect(!mIsAllSelect);
                        mAdapter.update(entity, i);
                    }
                }
                // mIsAllSelect still holds the state from before this press, because it is flipped
                // only afterwards. The full size equals the selected count because initRecycler
                // adds only PLAYLIST_ITEM_SORT rows.
                if (mIsAllSelect) {
                    mSelectNum = 0;
                } else {
                    mSelectNum = mList.size();
                }
                setDelBtnNum();
                mIsAllSelect = !mIsAllSelect;
                mBinding.viewSelectBtn.setText(mIsAllSelect ? mContext.getResources().getString(R.string.cancel) : mContext.getResources().getString(R.string.select_all));
            }
        });
        mBinding.viewDelBtn.setOnClickListener(new OnDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Without a selection, the toast is shown and no confirm dialog opens.
                if (mList == null || mList.size() == 0 || mSelectNum <= 0) {
                    ToastUtils.showToast(mContext.getResources().getString(R.string.not_empty));
                    return;
                }
                DialogConfirm.getInstance().show(mContext, mContext.getResources().getString(R.string.playlist_del),
                        mContext.getResources().getString(R.string.playlist_del_desc), false, new DialogConfirm.ConfirmCallback() {
                            @Override
                            public void OnConfirm() {
                                // Selected rows are deleted from the cache and collected first,
                                // then removed in a second loop, so removal never shifts indexes
                                // during the scan.
                                ArrayList<AppEntity> result = new ArrayList<>();
                                for (int i = 0; i < mList.size(); i++) {
                                    AppEntity entity = mList.get(i);
                                    if (entity.getItemType() == AppEntity.PLAYLIST_ITEM_SORT) {
                                        SongPlayListData data = (SongPlayListData) entity.getData();
                                        if (data.isSelect()) {
                                            CacheManager.getInstance().getPlaylistHandler().delPlaylist(data.getPlaylistId());
                                            result.add(entity);
                                        }
                                    }
                                }
                                for (AppEntity entity : result) {
                                    mList.remove(entity);
                                }
                                mAdapter.refresh(mList);
                                // Every selected row has just been removed, so the count restarts
                                // at zero.
                                mSelectNum = 0;
                                setDelBtnNum();
                                sendUpdate();
                            }

                            @Override
                            public void OnCancel() {

                            }
                        });
            }
        });
        initRecycler();
    }

    private void initRecycler() {
        mViewRecyclerLayout = mBinding.viewRecyclerView;
        RvFastScroller.initFastScroller(mViewRecyclerLayout);
        // Only vertical drags are allowed; 0 for swipe directions means onSwiped is never
        // triggered.
        mItemTouchHelper = new ItemTouchHelper(new ItemTouchHelper.SimpleCallback(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0) {
            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
                // The swap is done on mList, the list save later reads, so a drag changes the
                // stored order, not just the view.
                Collections.swap(mList, source.getAdapterPosition(), target.getAdapterPosition());
                mAdapter.notifyItemMoved(source.getAdapterPosition(), target.getAdapterPosition());
                return true;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
            }
        });
        mItemTouchHelper.attachToRecyclerView(mViewRecyclerLayout);
        mViewRecyclerLayout.setNestedScrollingEnabled(true);
        // The grid has 12 spans; how many a row takes comes from the adapter's returnSize.
        mLayoutManager = new GridLayoutManager(mContext, 12);
        mViewRecyclerLayout.setLayoutManager(mLayoutManager);
        mAdapter = new PlaylistAdapter(mContext, this, mList);
        mAdapter.mItemTouchHelper = mItemTouchHelper;
        mAdapter.bindToRecyclerView(mViewRecyclerLayout);
        mAdapter.setSpanSizeLookup(new BaseQuickAdapter.SpanSizeLookup() {
            @Override
            public int getSpanSize(GridLayoutManager gridLayoutManager, int i) {
                return mAdapter.returnSize(i);
            }
        });
        mAdapter.setOnItemClickListener2(new OnAdapterItemClickListener2() {
            @Override
            public void OnItemClickSelect(int position, AppEntity playListEntity, int status) {
                // Status 0 means a row was deselected and any other value means it was selected; a
                // drifting count is corrected by the clamp in setDelBtnNum.
                if (status == 0) {
                    mSelectNum--;
                } else {
                    mSelectNum++;
                }
                setDelBtnNum();
            }
        });
        // Selection flags are cleared on the incoming data so every row starts unselected and
        // matches mSelectNum = 0.
        mList.clear();
        for (SongPlayListData data : mSongPlayListEntity.getList()) {
            data.setSelect(false);
            mList.add(new AppEntity(AppEntity.PLAYLIST_ITEM_SORT, data));
        }
        mAdapter.refresh(mList);
    }

    private void save() {
        if (mList.size() == 0) return;
        DialogLoading.getInstance().showLoading(mContext);
        // Walk from the bottom up so update times increase towards the top of the list
        long now = 0;
        // Example: update times from bottom to top 5, 3, 9. The bottom row keeps 5 (now = 5). The
        // middle row's 3 ≤ 5 becomes 6 and is saved. The top row keeps 9. The result 9, 6, 5 falls
        // strictly downward, and only rows that needed a new time are written.
        for (int i = mList.size() - 1; i >= 0; i--) {
            AppEntity entity = mList.get(i);
            if (entity.getItemType() == AppEntity.PLAYLIST_ITEM_SORT) {
                SongPlayListData data = (SongPlayListData) entity.getData();
                if (data.getUpdateTime() <= now) {
                    now++;
                    data.setUpdateTime(now);
                    CacheManager.getInstance().getPlaylistHandler().updatePlayList(data);
                } else now = data.getUpdateTime();
            }
        }
        // The loop runs in this call, so the loading dialog is opened and closed within the same
        // method.
        DialogLoading.getInstance().dismissLoading();
        sendUpdate();
        BackFragment();
    }

    private void setDelBtnNum() {
        // Keeps the shown number within 0..mList.size(), even after a deletion shrinks the list.
        if (mSelectNum < 0) mSelectNum = 0;
        else if (mSelectNum > mList.size()) mSelectNum = mList.size();
        mBinding.viewDelBtn.setText(String.format(mContext.getResources().getString(R.string.del_playlist_format), mSelectNum));
    }

    private void sendUpdate() {
        if (mSongPlayListEntity == null) return;
        // Entity type 2 is sent as 3 and type 3 as 4; any other type falls back to 10.
        int type = 10;
        switch (mSongPlayListEntity.getType()) {
            case 2:
                type = 3;
                break;
            case 3:
                type = 4;
                break;
        }
        EventBusUtil.SendPlaylistEvent(3, "", type, null, true);
    }
}
