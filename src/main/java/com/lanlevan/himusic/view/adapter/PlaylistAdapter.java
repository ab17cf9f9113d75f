/*
 * Binds the rows of a multi-type playlist list, choosing a layout and binder from each AppEntity's
 * item type. A PLAYLIST_LAYOUT_ITEM row holds a SongPlayListEntity group: it sets the header
 * buttons and builds a nested PlaylistAdapter over a new list of PLAYLIST_ITEM rows (or one
 * PLAYLIST_NOT_ITEM placeholder), giving it the same fragment and the group's type. PLAYLIST_ITEM
 * rows show a playlist and open it on click. SORT and SELECT rows add a check toggle, and SORT
 * also adds a drag handle that needs mItemTouchHelper set first. For types 3 and 10 the song count
 * and first-song cover are read once on a DAO async session, cached on the SongPlayListData, then
 * posted back to the view.
 */
package com.lanlevan.himusic.view.adapter;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.lanlevan.himusic.R;
import com.lanlevan.himusic.base.BaseAdapter;
import com.lanlevan.himusic.base.BaseFragment;
import com.lanlevan.himusic.bean.data.AlbumSummary;
import com.lanlevan.himusic.bean.data.SongPlayListEntity;
import com.lanlevan.himusic.bean.data.YtOnlinePlaylist;
import com.lanlevan.himusic.bean.db.SongData;
import com.lanlevan.himusic.bean.db.SongPlayListData;
import com.lanlevan.himusic.bean.support.AppEntity;
import com.lanlevan.himusic.manager.CacheManager;
import com.lanlevan.himusic.manager.DaoManager;
import com.lanlevan.himusic.utils.ColorUtils;
import com.lanlevan.himusic.utils.DownloadPermissionUtils;
import com.lanlevan.himusic.utils.ImageLoaderUtils;
import com.lanlevan.himusic.utils.ToastUtils;
import com.lanlevan.himusic.view.custom.OnDoubleClickListener;
import com.lanlevan.himusic.view.fragment.playlist.FragmentSongList;
import com.lanlevan.himusic.view.ui.dialog.AppDialogUtil;

import java.util.ArrayList;
import java.util.List;

public class PlaylistAdapter extends BaseAdapter {
    /**
     * Host passed to FragmentSongList when a playlist row opens a song list; the two-argument
     * constructor leaves it null.
     */
    private BaseFragment mBaseFragment;
    /**
     * Context and list are assigned before initLayout so the registered layouts and binders have
     * them from the first bind.
     */
    public PlaylistAdapter(Context mContext, BaseFragment fragment, List<AppEntity> mList) {
        super(mList);
        this.mContext = mContext;
        this.mBaseFragment = fragment ;
        this.mList = mList;
        initLayout();
    }

    public PlaylistAdapter(Context mContext, List<AppEntity> mList) {
        super(mList);
        this.mContext = mContext;
        this.mList = mList;
        initLayout();
    }

    /**
     * Written by playlistLayoutItem on each nested adapter with its group's type; keeps 1
     * otherwise.
     */
    public int mChildType = 1 ;
    private void initLayout() {
        initComm();
        addItemType(AppEntity.PLAYLIST_LAYOUT_ITEM, R.layout.item_playlist_layout);
        addItemType(AppEntity.PLAYLIST_ITEM, R.layout.item_playlist_item);
        // SORT and SELECT share one layout; playlistItemSort tells them apart only by showing or
        // hiding the drag handle.
        addItemType(AppEntity.PLAYLIST_ITEM_SORT, R.layout.item_playlist_sort_item);//Drag
        addItemType(AppEntity.PLAYLIST_ITEM_SELECT, R.layout.item_playlist_sort_item);//No Drag
        // PLAYLIST_NOT_ITEM and 9995 have no case in adapterConvert, so their rows show the
        // inflated layout unchanged.
        addItemType(AppEntity.PLAYLIST_NOT_ITEM, R.layout.view_not_data_playlist_item);
        addItemType(9995, R.layout.item_main_final_gap_item);
    }

    @Override
    public void adapterConvert(BaseViewHolder holder, AppEntity item) {
        // Item types without a case here get no binding.
        switch (item.getItemType()) {
            case AppEntity.PLAYLIST_LAYOUT_ITEM:
                //歌单分类列表
                playlistLayoutItem(holder, item);
                break;
            case AppEntity.PLAYLIST_ITEM:
                //歌单
                playlistItem(holder, item);
                break;
            case AppEntity.PLAYLIST_ITEM_SORT:
                //排序
                playlistItemSort(holder, item, true);
                break;
            case AppEntity.PLAYLIST_ITEM_SELECT:
                //排序
                playlistItemSort(holder, item, false);
                break;
        }
    }



    /**
     * Must be assigned before any SORT row's handle is touched, because the handle's touch
     * listener calls startDrag on it directly.
     */
    public ItemTouchHelper mItemTouchHelper;
    /**
     * sortAble is true for PLAYLIST_ITEM_SORT and false for PLAYLIST_ITEM_SELECT; the rest of the
     * row binds the same way for both.
     */
    private void playlistItemSort(BaseViewHolder helper, AppEntity item, boolean sortAble) {
        SongPlayListData data = (SongPlayListData) item.getData();
        // A null payload hides the row; visibility is set back to VISIBLE below because recycled
        // holders may still be hidden from an earlier bind.
        if (data == null) {
            helper.itemView.setVisibility(View.GONE);
            return;
        }
        helper.itemView.setVisibility(View.VISIBLE);

        TextView mViewTitleTv = helper.itemView.findViewById(R.id.view_title_tv);
        ImageView mViewCover = helper.itemView.findViewById(R.id.view_cover_image);
        TextView mViewDescTv = helper.itemView.findViewById(R.id.view_desc_tv);
        ImageView mViewSortBtn = helper.itemView.findViewById(R.id.view_sort_btn);
        ImageView mViewCheck = helper.itemView.findViewById(R.id.view_check);

        mViewTitleTv.setText(data.getName());
        // Tags the description view with this playlist so the async callback can tell whether the
        // holder was rebound to another item before the load finished.
        mViewDescTv.setTag(data);
        // Types 3 and 10 take count and cover from the database; 4 and 5 use stored values and a
        // cover URL; any other type leaves cover and description as they were.
        switch (data.getType()) {
            //自己的歌单
            case 3:
            case 10:
                if (!data.isLoadTop()) {
                    // First bind only: the queries run in an async DAO transaction so they stay
                    // off the main thread.
                    DaoManager.getDaoSession().startAsyncSession().runInTx(new Runnable() {
                        @Override
                        public void run() {
                            ArrayList<SongData> songData = CacheManager.getInstance().getPlaylistHandler().getSongListOne(data.getPlaylistId());
                            long songNum = CacheManager.getInstance().getPlaylistHandler().getPlaylistSongCountNum(data.getPlaylistId());
                            // Marking the data as loaded makes later binds take the cached branch
                            // instead of querying again, even for a different holder.
                            data.setLoadTop(true);
                            data.setSongNum((int) songNum);
                            // Posting to the cover view brings the UI updates back to the main
                            // thread.
                            mViewCover.post(new Runnable() {
                                @Override
                                public void run() {
                                    // Identity check on the tag: if the holder now shows another
                                    // playlist, the results still go into data but the views are
                                    // left alone.
                                    boolean isCurrent = mViewDescTv.getTag() == data;
                                    if (isCurrent) mViewDescTv.setText(String.format(mContext.getResources().getString(R.string.playlist_songNum),data.getSongNum()));
                                    // An empty or null result stores a null top song and loads the
                                    // cover from null.
                                    if(songData!=null && songData.size()!=0){
                                        data.setTopSongData(songData.get(0));
                                        if (isCurrent) ImageLoaderUtils.loadImg(mContext, songData.get(0), mViewCover);
                                    }else{
                                        data.setTopSongData(null);
                                        if (isCurrent) ImageLoaderUtils.loadImg(mContext, null, mViewCover);
                                    }
                                }
                            });
                        }
                    });
                } else {
                    // Cached path: reuses the top song and count stored by the first async load.
                    SongData songData = data.getTopSongData();
                    ImageLoaderUtils.loadImg(mContext, songData, mViewCover);
                    mViewDescTv.setText(String.format(mContext.getResources().getString(R.string.playlist_songNum),data.getSongNum()));
                }
                break;
            case 4:
                mViewDescTv.setText(String.format(mContext.getResources().getString(R.string.playlist_songNum),data.getSongNum()));
                ImageLoaderUtils.loadImg(data.getCover(), mViewCover);
                break;
            case 5:
                mViewDescTv.setText(String.format(mContext.getResources().getString(R.string.playlist_songNum),data.getSongNum()));
                ImageLoaderUtils.loadImg(data.getCover(), mViewCover);
                break;
        }

        // The handle is hidden on SELECT rows, so only SORT rows can start a drag.
        mViewSortBtn.setVisibility(sortAble?View.VISIBLE:View.GONE);
        if(sortAble){
            // The touch listener starts the drag on any touch event and returns false, so the
            // event is not consumed.
            mViewSortBtn.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    mItemTouchHelper.startDrag(helper);
                    return false;
                }
            });

        }

        // The check tint shows the current selection: primary colour when selected, description
        // colour otherwise.
        mViewCheck.setColorFilter(data.isSelect()?ColorUtils.getColorByAttributeId(mContext,R.attr.my_primary_color):ColorUtils.getColorByAttributeId(mContext,R.attr.my_desc_color));
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the selection on the data object and retints in place without a rebind,
                // then reports to the second listener with position 0, no item, and 1 or 0 for the
                // new state.
                data.setSelect(!data.isSelect());
                mViewCheck.setColorFilter(data.isSelect()?ColorUtils.getColorByAttributeId(mContext,R.attr.my_primary_color):ColorUtils.getColorByAttributeId(mContext,R.attr.my_desc_color));

                if(mOnItemClickListener2!=null){
                    mOnItemClickListener2.OnItemClickSelect(0, null,data.isSelect()?1:0);
                }
            }
        });
    }

    /**
     * 功能列表
     * @param helper
     * @param item
     */
    private void playlistLayoutItem(BaseViewHolder helper, AppEntity item) {
        // A null group hides the whole row.
        SongPlayListEntity result = (SongPlayListEntity) item.getData();
        if (result == null) {
            helper.itemView.setVisibility(View.GONE);
            return;
        }
        helper.itemView.setVisibility(View.VISIBLE);

        TextView mViewTitle = helper.itemView.findViewById(R.id.view_title);
        ImageView mViewAddBtn = helper.itemView.findViewById(R.id.view_add_btn);
        ImageView mViewMoreBtn = helper.itemView.findViewById(R.id.view_more_btn);
        ImageView mViewExportBtn = helper.itemView.findViewById(R.id.view_export_btn);
        ImageView mViewImportBtn = helper.itemView.findViewById(R.id.view_import_btn);

        // Export and import buttons show only for group type 1 when
        // DownloadPermissionUtils.hasBbPermission() is true.
        boolean isShowImport = result.getType()== 1 && DownloadPermissionUtils.hasBbPermission() ;
        mViewExportBtn.setVisibility(isShowImport?
                View.VISIBLE : View.GONE);
        mViewImportBtn.setVisibility(isShowImport?
                View.VISIBLE : View.GONE);

        if(isShowImport){
            // Export and import share the outer listener and are told apart by the codes 1 and 2
            // with a null item.
            mViewExportBtn.setOnClickListener(new OnDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View view) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.OnItemClickSelect(1,null);
                    }
                }
            });

            mViewImportBtn.setOnClickListener(new OnDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View view) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.OnItemClickSelect(2,null);
                    }
                }
            });
        }



        // Group type 1 creates a playlist of type 10; every other group type creates type 3.
        mViewAddBtn.setOnClickListener(new OnDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                //新建歌单
                int type = result.getType() == 1 ? 10 : 3 ;
                AppDialogUtil.createPlaylist(mContext, type);
            }
        });

        mViewMoreBtn.setOnClickListener(new OnDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                // The edit dialog opens only when the group has at least one playlist; otherwise a
                // toast is shown.
                if(result.getList()!=null && result.getList().size()!=0){
                    AppDialogUtil.showPlaylistEditDialog(mContext, result);
                }else{
                    ToastUtils.showToast(mContext.getResources().getString(R.string.not_songlist));
                }
            }
        });

        mViewTitle.setText(result.getTypeDesc(mContext));

        // The add button is hidden for group type 3, so that path in the add handler runs only for
        // types other than 1 and 3.
        mViewAddBtn.setVisibility(result.getType()== 3? View.GONE : View.VISIBLE);
        List<AppEntity> data = new ArrayList<>();
        // Each playlist becomes a PLAYLIST_ITEM row; an empty or null list gives one
        // PLAYLIST_NOT_ITEM row, so the nested list is never empty.
        if(result.getList()!=null&&result.getList().size()>0) {
            for (int i = 0; i < result.getList().size(); i++) {
                data.add(new AppEntity(AppEntity.PLAYLIST_ITEM, result.getList().get(i)));
            }
        }else{
            data.add(new AppEntity(AppEntity.PLAYLIST_NOT_ITEM,null));
        }
        RecyclerView mViewRecycler = helper.itemView.findViewById(R.id.view_recycler);
        // A new nested adapter is built on every bind of this row, and no click listener is set on
        // it here.
        PlaylistAdapter mAdapter = new PlaylistAdapter(this.mContext,mBaseFragment, data);
        mAdapter.mChildType = result.getType();
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(this.mContext);
        mLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mViewRecycler.setLayoutManager(mLinearLayoutManager);
        mViewRecycler.setAdapter(mAdapter);
    }

    /**
     * 歌单
     * @param helper
     * @param item
     */
    private void playlistItem(BaseViewHolder helper, AppEntity item) {
        // Binds one playlist row; a null payload hides it, the same as in the sort binder.
        SongPlayListData data = (SongPlayListData) item.getData();
        if (data == null) {
            helper.itemView.setVisibility(View.GONE);
            return;
        }
        helper.itemView.setVisibility(View.VISIBLE);

        TextView mViewTitleTv = helper.itemView.findViewById(R.id.view_title_tv);
        ImageView mViewCover = helper.itemView.findViewById(R.id.view_cover_image);
        TextView mViewDescTv = helper.itemView.findViewById(R.id.view_desc_tv);

        mViewTitleTv.setText(data.getName());
        // Same recycle guard as in playlistItemSort: the async callback updates the views only
        // while this tag is still the data.
        mViewDescTv.setTag(data);
        switch (data.getType()) {
            //自己的歌单
            case 3:
            case 10:
                if (!data.isLoadTop()) {
                    DaoManager.getDaoSession().startAsyncSession().runInTx(new Runnable() {
                        @Override
                        public void run() {
                            ArrayList<SongData> songData = CacheManager.getInstance().getPlaylistHandler().getSongListOne(data.getPlaylistId());
                            long songNum = CacheManager.getInstance().getPlaylistHandler().getPlaylistSongCountNum(data.getPlaylistId());
                            data.setLoadTop(true);
                            data.setSongNum((int) songNum);
                            mViewCover.post(new Runnable() {
                                @Override
                                public void run() {
                                    boolean isCurrent = mViewDescTv.getTag() == data;
                                    if (isCurrent) mViewDescTv.setText(String.format(mContext.getResources().getString(R.string.playlist_songNum),data.getSongNum()));
                                    if(songData!=null && songData.size()!=0){
                                        data.setTopSongData(songData.get(0));
                                        if (isCurrent) ImageLoaderUtils.loadImg(mContext, songData.get(0), mViewCover);
                                    }else{
                                        data.setTopSongData(null);
                                        if (isCurrent) ImageLoaderUtils.loadImg(mContext, null, mViewCover);
                                    }
                                }
                            });
                        }
                    });
                } else {
                    SongData songData = data.getTopSongData();
                    ImageLoaderUtils.loadImg(mContext, songData, mViewCover);
                    mViewDescTv.setText(String.format(mContext.getResources().getString(R.string.playlist_songNum),data.getSongNum()));
                }
                break;
            case 4:
                // Types 4 and 5 show the author instead of a count when the stored song count is
                // 0.
                if(data.getSongNum() == 0){
                    mViewDescTv.setText(data.getAuthor());
                }else{
                    mViewDescTv.setText(String.format(mContext.getResources().getString(R.string.playlist_songNum),data.getSongNum()));
                }

                ImageLoaderUtils.loadImg(data.getCover(), mViewCover);
                break;
            case 5:
                if(data.getSongNum() == 0){
                    mViewDescTv.setText(data.getAuthor());
                }else{
                    mViewDescTv.setText(String.format(mContext.getResources().getString(R.string.playlist_songNum),data.getSongNum()));
                }
                ImageLoaderUtils.loadImg(data.getCover(), mViewCover);
                break;
        }

        helper.itemView.setOnClickListener(new OnDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                if (mOnItemClickListener != null) {
                    // With an outer listener set, the click goes there with the holder's adapter
                    // position; otherwise the row opens FragmentSongList itself.
                    mOnItemClickListener.OnItemClickSelect(helper.getAdapterPosition(), item);
                } else {
                    // Type 4 passes a YtOnlinePlaylist built from the row; type 5 passes an
                    // AlbumSummary with an empty third field; any other type is opened by type and
                    // id only.
                    if(data.getType()==4){
                        YtOnlinePlaylist playlist = new YtOnlinePlaylist();
                        playlist.setName(data.getName());
                        playlist.setPlaylistId(data.getPlaylistId());
                        playlist.setSongCount(data.getSongNum());
                        playlist.setCoverUrl(data.getCover());
                        FragmentSongList.startFragment(mBaseFragment, data.getType(), data.getPlaylistId(),playlist,null);
                    }else if(data.getType()==5){
                        AlbumSummary albumSummary = new AlbumSummary(data.getPlaylistId(),data.getName(),"",data.getCover(),data.getSongNum());
                        FragmentSongList.startFragment(mBaseFragment, data.getType(), data.getPlaylistId(),albumSummary,null);
                    }else{
                        FragmentSongList.startFragment(mBaseFragment, data.getType(), data.getPlaylistId());
                    }
                }
            }
        });
    }
}
