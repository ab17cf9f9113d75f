/*
 * Shows the given playlists as selectable rows in a bottom sheet and passes the chosen ones to an
 * OnSelectListener. initRecycler wraps each playlist in a select-type AppEntity, keeps its
 * existing select flag and counts the set flags into mSelectNum. Row clicks and the select-all
 * toggle then adjust that counter, and setExportBtnNum clamps it and shows it on the confirm
 * button. Confirming collects the rows whose flag is set, dismisses the sheet and then calls the
 * listener.
 */
package com.lanlevan.himusic.view.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lanlevan.himusic.R;
import com.lanlevan.himusic.bean.db.SongPlayListData;
import com.lanlevan.himusic.bean.support.AppEntity;
import com.lanlevan.himusic.utils.ToastUtils;
import com.lanlevan.himusic.view.adapter.OnAdapterItemClickListener2;
import com.lanlevan.himusic.view.adapter.PlaylistAdapter;
import com.lanlevan.himusic.view.custom.OnDoubleClickListener;
import com.lxj.xpopup.core.BottomPopupView;
import com.lxj.xpopup.util.XPopupUtils;

import java.util.ArrayList;

public class DialogSelectPlaylist extends BottomPopupView {

    private Context mContext;
    private PlaylistAdapter mAdapter;
    private GridLayoutManager mLayoutManager;
    private ArrayList<SongPlayListData> mPlaylistList;
    private ArrayList<AppEntity> mList = new ArrayList<>();
    /**
     * Running count of selected rows, seeded from the preselected flags in initRecycler and
     * clamped by setExportBtnNum.
     */
    private int mSelectNum = 0;
    /**
     * Starts false even when every row is preselected, so the first press always selects all of
     * them.
     */
    private boolean mIsAllSelect = false;
    /**
     * May be null, in which case confirming only dismisses the sheet.
     */
    private OnSelectListener mOnSelectListener;

    private ImageView mViewCloseBtn;
    private RecyclerView mViewRecyclerLayout;
    private TextView mViewSelectAllBtn;
    private TextView mViewConfirmBtn;

    public DialogSelectPlaylist(@NonNull Context context,
                                ArrayList<SongPlayListData> list,
                                OnSelectListener onSelectListener) {
        super(context);
        mContext = context;
        mPlaylistList = list;
        mOnSelectListener = onSelectListener;
    }


    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_select_playlist;
    }

    @Override
    protected int getMaxHeight() {
        return (int) (XPopupUtils.getScreenHeight(getContext()) * .75f);
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        // A null or empty input list closes the sheet before any view is looked up.
        if (mPlaylistList == null || mPlaylistList.size() == 0) {
            dismiss();
            return;
        }
        mViewRecyclerLayout = findViewById(R.id.view_recyclerView);
        mViewCloseBtn = findViewById(R.id.view_close_btn);
        // The confirm action is bound to the view with the export id.
        mViewConfirmBtn = findViewById(R.id.view_export_btn);
        mViewSelectAllBtn = findViewById(R.id.view_select_btn);

        mViewConfirmBtn.setOnClickListener(new OnDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                // A quick check on the counter before the flags themselves are read.
                if (mList == null || mList.size() == 0 || mSelectNum <= 0) {
                    ToastUtils.showToast( mContext.getResources().getString(R.string.not_empty));
                    return;
                }

                ArrayList<SongPlayListData> addList = new ArrayList<>();
                for (AppEntity entity : mList) {
                    if (entity.getItemType() == AppEntity.PLAYLIST_ITEM_SELECT) {
                        SongPlayListData data = (SongPlayListData) entity.getData();
                        if (data.isSelect()) {
                            addList.add(data);
                        }
                    }
                }

                // The counter can differ from the flags, so the collected list is checked as well
                // before anything is handed over.
                if (addList.size() == 0) {
                    ToastUtils.showToast( mContext.getResources().getString(R.string.not_empty));
                    return;
                }

                // The sheet is dismissed first and the listener is called afterwards.
                dismiss();
                if (mOnSelectListener != null) {
                    mOnSelectListener.onSelect(addList);
                }
            }
        });

        mViewSelectAllBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mList == null || mList.size() == 0) {
                    return;
                }

                for (int i=0; i<mList.size(); i++) {
                    AppEntity entity = mList.get(i);
                    if (entity.getItemType() == AppEntity.PLAYLIST_ITEM_SELECT) {
                        SongPlayListData data = (SongPlayListData) entity.getData();
                        data.setSelect(!mIsAllSelect);
                        mAdapter.update(entity, i);
                    }
                }

                // Selecting all sets the count to mList.size(), which is right because every entry
                // here is a select-type row.
                if (mIsAllSelect) {
                    mSelectNum = 0;
                } else {
                    mSelectNum = mList.size();
                }

                setExportBtnNum();

                mIsAllSelect = !mIsAllSelect;
                mViewSelectAllBtn.setText(mIsAllSelect ? mContext.getResources().getString(R.string.cancel) : mContext.getResources().getString(R.string.select_all));
            }
        });

        mViewCloseBtn.setOnClickListener(new OnDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                dismiss();
            }
        });

        initRecycler();
    }

    private void initRecycler() {
        // Unlike the edit sheet, existing select flags are kept; for example, if 2 of 5 playlists
        // arrive selected, the button starts at 2.
        mList.clear();
        mSelectNum = 0;
        for (SongPlayListData data: mPlaylistList) {
            if (data.isSelect()) {
                mSelectNum++;
            }
            mList.add(new AppEntity(AppEntity.PLAYLIST_ITEM_SELECT,
                    data));
        }

        // Runs before the adapter exists, since it only needs mList and the confirm button.
        setExportBtnNum();

        mViewRecyclerLayout.setNestedScrollingEnabled(true);
        // Uses 12 spans per row, with each item's span taken from adapter.returnSize.
        mLayoutManager = new GridLayoutManager(mContext, 12);
        mViewRecyclerLayout.setLayoutManager(mLayoutManager);
        mAdapter = new PlaylistAdapter(mContext, mList);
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
                    // Type 0 means a row was unselected; any other value counts as a selection.
                    mSelectNum--;
                } else {
                    mSelectNum++;
                }

                setExportBtnNum();
            }
        });

    }

    /**
     * Keeps the counter within 0..mList.size() before formatting it into the confirm button's
     * label.
     */
    private void setExportBtnNum() {
        if (mSelectNum < 0) {
            mSelectNum = 0;
        } else if (mSelectNum > mList.size()) {
            mSelectNum = mList.size();
        }

        mViewConfirmBtn.setText(String.format(mContext.getResources().getString(R.string.export_playlist_format), mSelectNum));
    }


    /**
     * Gets only the playlists whose select flag was set, and the list is never empty because
     * confirm stops first on an empty result.
     */
    public interface OnSelectListener {
        void onSelect(ArrayList<SongPlayListData> list);
    }
}
