/*
 * Base for multi-type list adapters built on BaseMultiItemQuickAdapter. convert handles the two
 * shared row types itself, a YouTube attribution row and a generic menu row, and hands every other
 * type to the subclass's adapterConvert. The adapter also keeps its own list, mList; the editing
 * helpers change it and notify, and returnSize reads it to give grid spans in a 12-column layout.
 * Other helpers turn that list into song lists, find songs by id or media id, and give rows
 * shared-element transition names.
 */
package com.lanlevan.himusic.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.GridLayoutManager;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanlevan.himusic.R;
import com.lanlevan.himusic.api.Constant;
import com.lanlevan.himusic.bean.db.SongData;
import com.lanlevan.himusic.bean.support.AppEntity;
import com.lanlevan.himusic.bean.support.app.MenuData;
import com.lanlevan.himusic.bean.support.app.ViewElementData;
import com.lanlevan.himusic.view.adapter.OnAdapterItemClickListener;
import com.lanlevan.himusic.view.adapter.OnAdapterItemClickListener2;
import com.lanlevan.himusic.view.custom.OnDoubleClickListener;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseAdapter extends BaseMultiItemQuickAdapter<AppEntity, BaseViewHolder> {

    protected OnAdapterItemClickListener mOnItemClickListener;

    protected OnAdapterItemClickListener2 mOnItemClickListener2;

    /**
     * This list is separate from the one handed to the constructor; refresh, add, update, del,
     * returnSize and convertSongList all work on this one.
     */
    protected List<AppEntity> mList = new ArrayList<>();

    protected boolean mIsHasHeader = false;

    protected Activity mActivity;

    /**
     * This is not set in this class, so subclasses must assign it before menu or tips rows are
     * bound, as both use it.
     */
    protected Context mContext;

    protected GridLayoutManager mLayoutManager;

    public BaseAdapter(List<AppEntity> data) {
        super(data);
    }

    public void setOnItemClickListener(OnAdapterItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public void setOnItemClickListener2(OnAdapterItemClickListener2 onItemClickListener) {
        this.mOnItemClickListener2 = onItemClickListener;
    }

    public boolean isHasHeader() {
        return mIsHasHeader;
    }

    public void setHasHeader(boolean hasHeader) {
        mIsHasHeader = hasHeader;
    }

    @Override
    public void convert(BaseViewHolder helper, final AppEntity item) {
        switch (item.getItemType()) {
            // youtube提示
            case AppEntity.YT_POWER_BY_TIPS_ITEM:
                ytTipsItem(helper, item);
                break;
            // 通用菜单
            case AppEntity.MENU_ITEM:
                menuItem(helper, item);
                break;
            default:
                adapterConvert(helper, item);
                break;
        }
    }

    public abstract void adapterConvert(BaseViewHolder helper, final AppEntity item);

    /**
     * 返回item在12列网格中所占的列数
     *
     * @param position
     * @return
     */
    public int returnSize(final int position) {
        //警惕下标越界
        if (position > mList.size() - 1 || position < 0)
            return 12;
        // A span of 4 fits three items per 12-column row, 6 fits two, and 12 fills the row. A
        // position outside mList, for example 10 when it holds 10 items, also gets the full width.
        switch (mList.get(position).getItemType()) {
            case 207:
            case AppEntity.HOME_HOT_RANK_ITEM:
            case AppEntity.HOME_SINGER_ITEM:
                return 4;
            case 206:
            case AppEntity.HOME_HOT_PLAYLIST_ITEM:
            case 804:
                return 6;
            default:
                return 12;
        }
    }

    /**
     * 获取列表数据
     *
     * @return
     */
    public List<AppEntity> getAllData() {
        return mList;
    }

    /**
     * 刷新
     *
     * @param data
     */
    public void refresh(List<AppEntity> data) {
        // This replaces the reference rather than copying, so later changes to the caller's list
        // show up here.
        mList = data;
        notifyDataSetChanged();
    }

    /**
     * 增加
     *
     * @param datas
     */
    public void add(ArrayList<AppEntity> datas) {
        int indexStart = mList.size();
        mList.addAll(datas);
        // Header rows sit before the list items, so the insert starts after them: with 10 items, 1
        // header and 5 new ones, positions 11 to 15 are announced.
        notifyItemRangeInserted(indexStart + getHeaderLayoutCount(), datas.size());
    }

    /**
     * 修改
     *
     * @param item
     * @param mPosition
     */
    public void update(AppEntity item, int mPosition) {
        // mPosition is both the list index and the adapter position, so this method fits lists
        // without a header.
        mList.set(mPosition, item);
        notifyItemRangeChanged(mPosition, 1);
    }

    /**
     * 带头部的更新item
     *
     * @param item
     * @param mPosition
     */
    public void hasHeaderUpdate(AppEntity item, int mPosition) {
        // mPosition is an adapter position that counts one header row, so adapter position 3 maps
        // to list index 2.
        mList.set(mPosition - 1, item);
        notifyItemRangeChanged(mPosition, 1);
    }

    /**
     * 删除指定下标数据
     *
     * @param position
     */
    public void del(int position) {
        this.mList.remove(position);
        this.notifyItemRemoved(position);
        notifyDataSetChanged();
    }

    /**
     * 获取Adapter列表中的Song封装数据类
     */
    public ArrayList<SongData> convertSongList() {
        ArrayList<SongData> mediaItems = new ArrayList<>();
        // This returns an empty list, never null, when there is nothing to collect; non-song rows
        // and null songs are skipped, and list order is kept.
        if (mList == null || mList.size() == 0) return mediaItems;
        for (int i = 0; i < mList.size(); i++) {
            final AppEntity item = this.mList.get(i);
            if (item.getData() instanceof SongData) {
                final SongData songData = (SongData) item.getData();
                if (songData != null) {
                    mediaItems.add(songData);
                }
            }
        }
        return mediaItems;
    }

    /**
     * 使用歌曲id定位在列表中下标
     *
     * @param songDataList 需要从中定位歌曲的列表
     * @param id           定位歌曲id
     * @return
     */
    public int getSongListPosition(ArrayList<SongData> songDataList, long id) {
        if (songDataList == null || songDataList.size() == 0) return -1;
        for (int position = 0; position < songDataList.size(); position++) {
            final SongData song = songDataList.get(position);
            // getId can be null, so it is checked before the value is compared. The first match
            // wins, and -1 means no match or an empty list.
            if (song != null && song.getId() != null
                    && song.getId() == id) return position;
        }
        return -1;
    }

    /**
     * 使用mediaId定位在列表中下标
     *
     * @param songDataList 需要从中定位歌曲的列表
     * @param mediaId      定位歌曲mediaId
     * @return
     */
    public int getSongListPosition(ArrayList<SongData> songDataList, String mediaId) {
        if (songDataList == null || songDataList.size() == 0) return -1;
        for (int position = 0; position < songDataList.size(); position++) {
            // Each element and its media id must be non-null, or equals throws; the method returns
            // the first match, else -1.
            if (songDataList.get(position).getMediaId().equals(mediaId)) return position;
        }
        return -1;
    }

    /**
     * 基类扩展
     */
    public void initComm() {
        // Only the shared footer layout is registered here, so subclasses must register their own
        // item types as well.
        addItemType(AppEntity.END_ITEM, R.layout.view_footer_bottomline);
    }

    /**
     * 通用菜单item
     *
     * @param helper
     * @param item
     */
    private void menuItem(BaseViewHolder helper, AppEntity item) {
        MenuData data = (MenuData) item.getData();
        // A row without menu data is hidden; because views are recycled, a bound row is set
        // visible again.
        if (data == null) {
            helper.itemView.setVisibility(View.GONE);
            return;
        } else {
            helper.itemView.setVisibility(View.VISIBLE);
        }
        TextView txtTitle = helper.itemView.findViewById(R.id.view_title);
        ImageView imageView = helper.itemView.findViewById(R.id.view_icon);
        txtTitle.setText(data.getTitle());
        // Icon id 0 means no icon, so the image is hidden and no drawable is loaded.
        imageView.setVisibility(data.getIconId() == 0 ? View.GONE : View.VISIBLE);
        if (data.getIconId() != 0) {
            imageView.setImageDrawable(mContext.getResources().getDrawable(data.getIconId()));
        }
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnItemClickListener != null) {
                    // The position is read when the row is tapped, not when it is bound, so it
                    // stays correct after rows move.
                    mOnItemClickListener.OnItemClickSelect(helper.getAdapterPosition(), item);
                }
            }
        });
    }

    /**
     * youtubeTips
     *
     * @param helper
     * @param item
     */
    private void ytTipsItem(BaseViewHolder helper, AppEntity item) {
        helper.itemView.setOnClickListener(new OnDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // The new-task flag is needed because mContext may not be an activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setData(Uri.parse("https://www.youtube.com"));
                mContext.startActivity(intent);
            }
        });
    }

    /**
     * 设置动画元素
     *
     * @param mType         类型
     * @param mPosition     下标
     * @param mItemCover    封面图片
     * @param mItemTitle    标题
     * @param mItemSubTitle 子标题
     */
    public ArrayList<ViewElementData> setShareElement(final String mType, int mPosition,
                                                      final ImageView mItemCover, final TextView mItemTitle, final TextView mItemSubTitle) {
        // Item views get names like item_cover_album_3 for type album at position 3, which is
        // unique per row, and each is paired with its fixed hero name. Null views are skipped, so
        // the list holds zero to three entries.
        final String transform = "_" + mType + "_" + mPosition;
        final ArrayList<ViewElementData> viewElementDataList = new ArrayList<>();
        if (mItemCover != null) {
            ViewCompat.setTransitionName(mItemCover, Constant.SHARE_ELEMENT_COVER + transform);
            viewElementDataList.add(new ViewElementData(mItemCover, Constant.SHARE_ELEMENT_HERO_COVER));
        }
        if (mItemTitle != null) {
            ViewCompat.setTransitionName(mItemTitle, Constant.SHARE_ELEMENT_TITLE + transform);
            viewElementDataList.add(new ViewElementData(mItemTitle, Constant.SHARE_ELEMENT_HERO_TITLE));
        }
        if (mItemSubTitle != null) {
            ViewCompat.setTransitionName(mItemSubTitle, Constant.SHARE_ELEMENT_SUBTITLE + transform);
            viewElementDataList.add(new ViewElementData(mItemSubTitle, Constant.SHARE_ELEMENT_HERO_SUBTITLE));
        }
        return viewElementDataList;
    }

}
