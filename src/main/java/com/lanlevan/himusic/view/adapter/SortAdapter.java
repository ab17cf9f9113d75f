/*
 * Binds reorderable song rows for two list kinds: a song list with cover, length and a video
 * marker, and a playlist list with a running number. Both row types start a drag through the
 * public mItemTouchHelper when their sort handle is touched. Whoever creates the adapter must
 * therefore assign that helper, attached to the same RecyclerView, before the user can touch a
 * handle. Rows whose SongData is null are hidden.
 */
package com.lanlevan.himusic.view.adapter;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;

import com.chad.library.adapter.base.BaseViewHolder;
import com.lanlevan.himusic.R;
import com.lanlevan.himusic.base.BaseAdapter;
import com.lanlevan.himusic.base.BaseFragment;
import com.lanlevan.himusic.bean.db.SongData;
import com.lanlevan.himusic.bean.support.AppEntity;
import com.lanlevan.himusic.utils.ImageLoaderUtils;

import java.util.List;

public class SortAdapter extends BaseAdapter {
    private BaseFragment mBaseFragment;
    /**
     * Public and assigned from outside; both touch listeners call startDrag on it with no null
     * check.
     */
    public ItemTouchHelper mItemTouchHelper;

    public SortAdapter(Context mContext, List<AppEntity> mList) {
        super(mList);
        this.mContext = mContext;
        this.mList = mList;
        initLayout();
    }

    public SortAdapter(Context mContext, BaseFragment mBaseFragment, List<AppEntity> mList) {
        super(mList);
        this.mContext = mContext;
        this.mBaseFragment = mBaseFragment;
        this.mList = mList;
        initLayout();
    }

    private void initLayout() {
        initComm();

        addItemType(AppEntity.SONG_SORT_ITEM, R.layout.item_sort_yt_video);
        addItemType(AppEntity.PLAYLIST_SONG_SORT_ITEM, R.layout.item_playlist_song_sort_item);
    }

    @Override
    public void adapterConvert(BaseViewHolder helper, AppEntity item) {
        switch (item.getItemType()) {
            case AppEntity.SONG_SORT_ITEM:
                sortMusicItem(helper, item);
                break;
            case AppEntity.PLAYLIST_SONG_SORT_ITEM:
                sortSongItem(helper, item);
                break;
        }
    }

    private void sortSongItem(BaseViewHolder helper, AppEntity item) {
        SongData data = (SongData) item.getData();
        if (data == null) {
            helper.itemView.setVisibility(View.GONE);
            return;
        }
        helper.itemView.setVisibility(View.VISIBLE);
        ImageView mViewSortBtn = helper.itemView.findViewById(R.id.view_sort_btn);
        TextView mViewIndext = helper.itemView.findViewById(R.id.view_index_tv);
        TextView mViewTitle = helper.itemView.findViewById(R.id.view_title_tv);
        TextView mViewDesc = helper.itemView.findViewById(R.id.view_desc_tv);
        mViewTitle.setText(data.getName());
        mViewDesc.setText(data.getArtist());
        // Shown numbers are one-based, so adapter position 0 shows "1". The text is written only
        // at bind time, so it shows the position the row had when it was last bound.
        mViewIndext.setText(String.valueOf(helper.getAdapterPosition() + 1));
        // Any touch event on the handle, starting with the press, begins the drag. Returning false
        // lets the event continue to the view's normal handling.
        mViewSortBtn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mItemTouchHelper.startDrag(helper);
                return false;
            }
        });
    }

    private void sortMusicItem(BaseViewHolder helper, AppEntity item) {
        SongData data = (SongData) item.getData();
        if (data == null) {
            helper.itemView.setVisibility(View.GONE);
            return;
        }
        helper.itemView.setVisibility(View.VISIBLE);
        ImageView mViewImage = helper.itemView.findViewById(R.id.view_image);
        TextView mViewViewTv = helper.itemView.findViewById(R.id.view_view_tv);
        TextView mViewTitle = helper.itemView.findViewById(R.id.view_title_tv);
        TextView mViewDesc = helper.itemView.findViewById(R.id.view_desc_tv);
        ImageView mViewSortBtn = helper.itemView.findViewById(R.id.view_sort_btn);
        ImageView mViewIcMv = helper.itemView.findViewById(R.id.view_ic_mv);
        // Cover, title, artist and length text come straight from the SongData; unlike
        // sortSongItem, this row has no index number.
        ImageLoaderUtils.loadImg(data.getCover(), mViewImage);
        mViewTitle.setText(data.getName());
        mViewDesc.setText(data.getArtist());
        mViewViewTv.setText(data.getLengthText());
        // The video marker is visible only when isVideo() is true, and it is set on every bind
        // because rows are recycled.
        mViewIcMv.setVisibility(data.isVideo() ? View.VISIBLE : View.GONE);
        mViewSortBtn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mItemTouchHelper.startDrag(helper);
                return false;
            }
        });
    }
}
