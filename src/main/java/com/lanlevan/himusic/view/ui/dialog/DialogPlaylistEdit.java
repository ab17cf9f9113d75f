/*
 * Shows a bottom sheet where the user can reorder, multi-select and delete the playlists held in a
 * SongPlayListEntity. onCreate checks the input and wires the buttons. initRecycler then copies
 * each SongPlayListData into mList as a sort-type AppEntity with its selection cleared, and
 * dragging a row swaps mList entries in step with the adapter. mSelectNum is a running count fed
 * by row clicks and the select-all toggle, and setDelBtnNum clamps it and shows it on the delete
 * button. Deleting removes the selected playlists through the playlist handler, saving rewrites
 * update times to match the on-screen order, and both then post a playlist event through
 * sendUpdate.
 */
package com.lanlevan.himusic.view.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lanlevan.himusic.R;
import com.lanlevan.himusic.bean.data.SongPlayListEntity;
import com.lanlevan.himusic.bean.db.SongPlayListData;
import com.lanlevan.himusic.bean.support.AppEntity;
import com.lanlevan.himusic.manager.CacheManager;
import com.lanlevan.himusic.utils.EventBusUtil;
import com.lanlevan.himusic.utils.ToastUtils;
import com.lanlevan.himusic.view.adapter.OnAdapterItemClickListener2;
import com.lanlevan.himusic.view.adapter.PlaylistAdapter;
import com.lanlevan.himusic.view.custom.OnDoubleClickListener;
import com.lanlevan.himusic.view.custom.RvFastScroller;
import com.lxj.xpopup.core.BottomPopupView;
import com.lxj.xpopup.util.XPopupUtils;

import java.util.ArrayList;
import java.util.Collections;

public class DialogPlaylistEdit extends BottomPopupView {

    private Context mContext;
    private PlaylistAdapter mAdapter;
    private GridLayoutManager mLayoutManager;
    private ItemTouchHelper mItemTouchHelper;
    private SongPlayListEntity mSongPlayListEntity;
    private ArrayList<AppEntity> mList = new ArrayList<>();
    /**
     * Running count of selected rows, changed by increments rather than recounted from the flags,
     * which is why setDelBtnNum clamps it into 0..mList.size().
     */
    private int mSelectNum = 0;
    /**
     * State of the select-all toggle; false means the next press selects every row, true means it
     * clears them.
     */
    private boolean mIsAllSelect = false;

    private ImageView mViewCloseBtn;
    private TextView mViewSaveBtn;
    private TextView mViewSelectBtn;
    private TextView mViewDelBtn;
    private RecyclerView mViewRecyclerLayout;

    public DialogPlaylistEdit(@NonNull Context context, SongPlayListEntity entity) {
        super(context);
        mContext = context;
        mSongPlayListEntity = entity;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_playlist_edit;
    }

    @Override
    protected int getMaxHeight() {
        // Caps the sheet at three quarters of the screen; for example, a 2000 px screen gives
        // 1500.
        return (int) (XPopupUtils.getScreenHeight(getContext()) * .75f);
    }

    @Override
    protected void onCreate() {
        super.onCreate();

        // With no playlists or no context there is nothing to edit, so the sheet closes before any
        // view lookup, listener or adapter is set up.
        if (mSongPlayListEntity == null || mSongPlayListEntity.getList() == null || mSongPlayListEntity.getList().size() == 0
                || mContext == null) {
            this.dismiss();
            return;
        }

        mViewCloseBtn = findViewById(R.id.view_close_btn);
        mViewDelBtn = findViewById(R.id.view_del_btn);
        mViewSaveBtn = findViewById(R.id.view_save_btn);
        mViewSelectBtn = findViewById(R.id.view_select_btn);
        mViewRecyclerLayout = findViewById(R.id.view_recyclerView);

        mViewCloseBtn.setOnClickListener(new OnDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                dismiss();
            }
        });

        mViewSaveBtn.setOnClickListener(new OnDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                save();
            }
        });

        // Labels the delete button with the starting count of 0.
        setDelBtnNum();

        mViewSelectBtn.setOnClickListener(new OnDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                if (mList == null || mList.size() == 0) {
                    return;
                }

                // Gives every sort row the opposite of the current toggle state and redraws each
                // one through the adapter.
                for (int i=0; i<mList.size(); i++) {
                    AppEntity entity = mList.get(i);
                    if (entity.getItemType() == AppEntity.PLAYLIST_ITEM_SORT) {
                        SongPlayListData data = (SongPlayListData) entity.getData();
                        data.setSelect(!mIsAllSelect);
                        mAdapter.update(entity, i);
                    }
                }

                // The count is set directly, not counted; using mList.size() holds because
                // initRecycler only adds sort-type entries.
                if (mIsAllSelect) {
                    mSelectNum = 0;
                } else {
                    mSelectNum = mList.size();
                }

                setDelBtnNum();

                mIsAllSelect = !mIsAllSelect;
                mViewSelectBtn.setText(mIsAllSelect ? mContext.getResources().getString(R.string.cancel) : mContext.getResources().getString(R.string.select_all));
            }
        });

        mViewDelBtn.setOnClickListener(new OnDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                // A counter of zero or less means nothing is selected, so only a toast is shown.
                if (mList == null || mList.size() == 0 || mSelectNum <= 0) {
                    ToastUtils.showToast( mContext.getResources().getString(R.string.not_empty));
                    return;
                }

                DialogConfirm.getInstance().show(mContext,
                        mContext.getResources().getString(R.string.playlist_del),
                        mContext.getResources().getString(R.string.playlist_del_desc), false,
                        new DialogConfirm.ConfirmCallback() {
                            @Override
                            public void OnConfirm() {
                                // Selected entries are gathered first and removed afterwards,
                                // because removing inside the index loop would shift later entries
                                // and skip some of them.
                                ArrayList<AppEntity> delList = new ArrayList<>();
                                for (int i=0; i<mList.size(); i++) {
                                    AppEntity item = mList.get(i);
                                    if (item.getItemType() == AppEntity.PLAYLIST_ITEM_SORT) {
                                        SongPlayListData data = (SongPlayListData) item.getData();
                                        if (data.isSelect()) {
                                            // Each selected playlist is deleted from storage
                                            // before the list on screen is updated.
                                            CacheManager.getInstance().getPlaylistHandler().delPlaylist(data.getPlaylistId());
                                            delList.add(item);
                                        }
                                    }
                                }
                                for (AppEntity item : delList) {
                                    mList.remove(item);
                                }
                                mAdapter.refresh(mList);
                                // Every selected row has just been removed, so the counter
                                // restarts at 0.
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
        RvFastScroller.initFastScroller(mViewRecyclerLayout);
        // Allows vertical drags only; a swipe direction of 0 turns swipe handling off.
        mItemTouchHelper = new ItemTouchHelper(new ItemTouchHelper.SimpleCallback(ItemTouchHelper.DOWN | ItemTouchHelper.UP, 0) {
            @Override
            public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
                // Swapping mList together with notifying the adapter keeps the data in the same
                // order as the screen, and save() reads that order.
                Collections.swap(mList, viewHolder.getAdapterPosition(), target.getAdapterPosition());
                mAdapter.notifyItemMoved(viewHolder.getAdapterPosition(), target.getAdapterPosition());
                return true;
            }

            @Override
            public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
            }
        });
        mItemTouchHelper.attachToRecyclerView(mViewRecyclerLayout);

        mViewRecyclerLayout.setNestedScrollingEnabled(true);
        // Uses a 12-span grid where each row's width comes from adapter.returnSize through the
        // span lookup below.
        mLayoutManager = new GridLayoutManager(mContext, 12);
        mViewRecyclerLayout.setLayoutManager(mLayoutManager);
        mAdapter = new PlaylistAdapter(mContext, mList);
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
            public void OnItemClickSelect(int i, AppEntity item, int type) {
                // 0 means the item was unselected
                if (type == 0) {
                    // Type 0 lowers the count and any other value raises it; setDelBtnNum then
                    // clamps any drift.
                    mSelectNum--;
                } else {
                    mSelectNum++;
                }

                setDelBtnNum();
            }
        });

        // Rebuilds the rows from the entity and clears every select flag, so the list matches the
        // starting count of 0.
        mList.clear();
        for (SongPlayListData data: mSongPlayListEntity.getList()) {
            data.setSelect(false);
            mList.add(new AppEntity(AppEntity.PLAYLIST_ITEM_SORT,
                    data));
        }

        mAdapter.refresh(mList);

    }

    /**
     * Keeps the on-screen order by making update times strictly increase from the last row up to
     * the first, and writes only the rows whose time had to change.
     */
    private void save() {
        if (mList.size() == 0) {
            return;
        }

        DialogLoading.getInstance().showLoading(mContext);
        // Walk from the bottom up so update times increase towards the top of the list
        long maxTime = 0;
        // For example, rows top to bottom with times 9, 3, 5: the last row (5 > 0) sets maxTime to
        // 5, the middle row (3 ≤ 5) becomes 6 and is saved, and the top row (9 > 6) is left as it
        // is, giving 9, 6, 5.
        for (int i=mList.size()-1; i>=0; i--) {
            AppEntity entity = mList.get(i);
            if (entity.getItemType() == AppEntity.PLAYLIST_ITEM_SORT) {
                SongPlayListData data = (SongPlayListData) entity.getData();
                if (data.getUpdateTime() <= maxTime) {
                    maxTime++;
                    data.setUpdateTime(maxTime);
                    CacheManager.getInstance().getPlaylistHandler().updatePlayList(data);
                } else {
                    maxTime = data.getUpdateTime();
                }
            }
        }

        DialogLoading.getInstance().dismissLoading();
        sendUpdate();
        // Closes the sheet through the close button's handler, which calls dismiss.
        mViewCloseBtn.performClick();
    }

    /**
     * Clamps the counter before showing it, so drifted increments never show a negative value or
     * one larger than the list.
     */
    private void setDelBtnNum() {
        if (mSelectNum < 0) {
            mSelectNum = 0;
        } else if (mSelectNum > mList.size()) {
            mSelectNum = mList.size();
        }

        mViewDelBtn.setText(String.format(mContext.getResources().getString(R.string.del_playlist_format), mSelectNum));
    }

    private void sendUpdate() {
        if (mSongPlayListEntity == null) {
            return;
        }

        // Maps the entity type to the event's type value: type 3 gives 4, type 2 gives 3, and any
        // other type keeps 10.
        int upType = 10;
        switch (mSongPlayListEntity.getType()) {
            case 3:
                upType = 4;
                break;
            case 2:
                upType = 3;
                break;
        }

        EventBusUtil.SendPlaylistEvent(3, "", upType, null, true);
    }
}
