/*
 * Binds the search screen's rows, each an AppEntity whose data class must match its item type:
 * suggestion strings, recognised songs and importable online playlists. adapterConvert dispatches
 * on item type to a per-type binder. Each binder hides the row when its data is null or empty, and
 * otherwise fills the views and attaches click handlers. Suggestion and playlist clicks are
 * reported through the inherited mOnItemClickListener2 with an action code, while recognised-song
 * clicks open a new search through the held fragment.
 */
package com.lanlevan.himusic.view.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.lanlevan.himusic.R;
import com.lanlevan.himusic.base.BaseAdapter;
import com.lanlevan.himusic.base.BaseFragment;
import com.lanlevan.himusic.bean.data.RecognitionMusicData;
import com.lanlevan.himusic.bean.data.YtOnlinePlaylist;
import com.lanlevan.himusic.bean.support.AppEntity;
import com.lanlevan.himusic.utils.ColorUtils;
import com.lanlevan.himusic.utils.ImageLoaderUtils;
import com.lanlevan.himusic.utils.TextUtils;
import com.lanlevan.himusic.view.custom.OnDoubleClickListener;
import com.lanlevan.himusic.view.fragment.search.FragmentSearch;

import java.util.List;

public class SearchAdapter extends BaseAdapter {
    /**
     * Only the three-argument constructor sets this. With the two-argument constructor it stays
     * null and is still passed to FragmentSearch.startFragment on a recognition click.
     */
    private BaseFragment mBaseFragment;

    public SearchAdapter(Context mContext, List<AppEntity> mList) {
        super(mList);
        this.mContext = mContext;
        this.mList = mList;
        initLayout();
    }

    public SearchAdapter(Context mContext, BaseFragment mBaseFragment, List<AppEntity> mList) {
        super(mList);
        this.mContext = mContext;
        this.mBaseFragment = mBaseFragment;
        this.mList = mList;
        initLayout();
    }

    /**
     * Maps each item type to its row layout. Empty and final-gap rows have no case in
     * adapterConvert, so they show their layouts exactly as inflated.
     */
    private void initLayout() {
        initComm();
        addItemType(AppEntity.EMPTY_ITEM, R.layout.loadsir_layout_empty);
        addItemType(AppEntity.SEARCH_SUGGESTION_ITEM, R.layout.item_search_suggestion);
        addItemType(AppEntity.YT_IMPORT_PLAYLIST_ITEM, R.layout.item_yt_import);
        addItemType(AppEntity.MUSIC_RECOGNITION_ITEM, R.layout.item_music_recognition);
        addItemType(AppEntity.FINAL_GAP_ITEM, R.layout.item_final_gap_item);

    }

    @Override
    public void adapterConvert(BaseViewHolder helper, AppEntity item) {
        // Each binder casts getData() to a fixed class, so an item whose data does not match its
        // type fails with ClassCastException.
        switch (item.getItemType()) {
            case AppEntity.SEARCH_SUGGESTION_ITEM:
                searchSuggestionItem(helper, item);
                break;
            case AppEntity.YT_IMPORT_PLAYLIST_ITEM:
                ytImportPlaylistItem(helper, item);
                break;
            case AppEntity.MUSIC_RECOGNITION_ITEM:
                musicRecognitionItem(helper, item);
                break;
        }
    }

    private void musicRecognitionItem(BaseViewHolder helper, AppEntity item) {
        RecognitionMusicData data = (RecognitionMusicData) item.getData();
        // Rows are recycled, so visibility is reset to VISIBLE on every bind that has data and set
        // to GONE when there is none.
        if (data == null) {
            helper.itemView.setVisibility(View.GONE);
            return;
        }
        helper.itemView.setVisibility(View.VISIBLE);
        TextView mViewTitle = helper.itemView.findViewById(R.id.tv_suggestion);
        TextView mViewDesc = helper.itemView.findViewById(R.id.tv_desc);

        mViewTitle.setText(data.getTitle());
        mViewDesc.setText(data.getSubTitle());
        helper.itemView.setOnClickListener(new OnDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // The query is the title, a space, then the subtitle: title "Hello" and subtitle
                // "Adele" search for "Hello Adele".
                FragmentSearch.startFragment(mBaseFragment, data.getTitle() + " " + data.getSubTitle());
            }
        });
    }

    private void ytImportPlaylistItem(BaseViewHolder helper, AppEntity item) {
        YtOnlinePlaylist data = (YtOnlinePlaylist) item.getData();
        if (data == null) {
            helper.itemView.setVisibility(View.GONE);
            return;
        }
        helper.itemView.setVisibility(View.VISIBLE);
        ImageView mViewImage = helper.itemView.findViewById(R.id.view_image);
        TextView mViewTitle = helper.itemView.findViewById(R.id.view_title);
        TextView mViewSubtitle = helper.itemView.findViewById(R.id.view_subtitle);
        ImageView mViewCheck = helper.itemView.findViewById(R.id.view_check);
        ImageLoaderUtils.loadImg(data.getCoverUrl(), mViewImage);
        mViewTitle.setText(data.getName());
        // Fills the playlist_songNum format string with the playlist's song count.
        mViewSubtitle.setText(String.format(mContext.getResources().getString(R.string.playlist_songNum), data.getSongCount()));
        // A selected playlist tints the check icon with the theme primary color, and an unselected
        // one with the description color.
        mViewCheck.setColorFilter(data.isSelect() ? ColorUtils.getColorByAttributeId(mContext, R.attr.my_primary_color) : ColorUtils.getColorByAttributeId(mContext, R.attr.my_desc_color));
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the selection on the data object itself and repaints the tint at once
                // without rebinding. The listener then gets position 0, no item, and 1 if the
                // playlist is now selected or 0 if not.
                data.setSelect(!data.isSelect());
                mViewCheck.setColorFilter(data.isSelect() ? ColorUtils.getColorByAttributeId(mContext, R.attr.my_primary_color) : ColorUtils.getColorByAttributeId(mContext, R.attr.my_desc_color));
                if (mOnItemClickListener2 != null) {
                    mOnItemClickListener2.OnItemClickSelect(0, null, data.isSelect() ? 1 : 0);
                }
            }
        });
    }

    private void searchSuggestionItem(BaseViewHolder helper, AppEntity item) {
        String data = (String) item.getData();
        if (TextUtils.isEmpty(data)) {
            helper.itemView.setVisibility(View.GONE);
            return;
        }
        helper.itemView.setVisibility(View.VISIBLE);
        TextView mViewTitle = helper.itemView.findViewById(R.id.tv_suggestion);
        ImageView mIvArrow = helper.itemView.findViewById(R.id.iv_arrow);
        mViewTitle.setText(data);
        // The arrow and the whole row report the same item at its current adapter position and are
        // told apart by action code: 2 for the arrow, 1 for the row.
        mIvArrow.setOnClickListener(new OnDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (mOnItemClickListener2 != null) {
                    mOnItemClickListener2.OnItemClickSelect(helper.getAdapterPosition(), item, 2);
                }
            }
        });

        helper.itemView.setOnClickListener(new OnDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (mOnItemClickListener2 != null) {
                    mOnItemClickListener2.OnItemClickSelect(helper.getAdapterPosition(), item, 1);
                }
            }
        });
    }
}
