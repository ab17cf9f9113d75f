/*
 * A multi-type RecyclerView adapter that fills the sections of a discovery list. The sections are
 * mood and genre grids of up to nine tiles, a song chart paged in groups of six, a titled list of
 * up to nine entries handed to a nested SongAdapter, and tag chips spread over three rows.
 * adapterConvert switches on the item type to one binder per section. Each binder casts the item's
 * data to the type it expects and hides the section's root view when that data is null or empty;
 * otherwise it fills the views and attaches click listeners that open another fragment through
 * mBaseFragment or queue a song.
 */
package com.lanlevan.himusic.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.lanlevan.himusic.R;
import com.lanlevan.himusic.base.BaseAdapter;
import com.lanlevan.himusic.base.BaseFragment;
import com.lanlevan.himusic.bean.data.KeywordsData;
import com.lanlevan.himusic.bean.db.SongData;
import com.lanlevan.himusic.bean.support.AppEntity;
import com.lanlevan.himusic.bean.support.resp.home.HomeColData;
import com.lanlevan.himusic.utils.ImageLoaderUtils;
import com.lanlevan.himusic.utils.innertube.models.MoodAndGenres;
import com.lanlevan.himusic.utils.media.player.PlayerFunction;
import com.lanlevan.himusic.view.custom.OnDoubleClickListener;
import com.lanlevan.himusic.view.fragment.playlist.FragmentMorePage;
import com.lanlevan.himusic.view.fragment.search.FragmentMoodPlaylist;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.google.android.material.imageview.ShapeableImageView;
import com.xuexiang.xui.widget.button.RippleView;

import java.util.ArrayList;
import java.util.List;

public class FindAdapter extends BaseAdapter {

    /**
     * Created lazily from mContext on the first chip inflation in setTagItem, then reused for
     * every later chip.
     */
    private LayoutInflater mInflater;
    /**
     * Set only by the three-argument constructor, so it stays null when the two-argument one is
     * used; every click handler here passes it to a fragment starter.
     */
    private BaseFragment mBaseFragment;

    /**
     * mContext and mList are inherited fields; they are assigned before initLayout so the layout
     * setup runs with them in place.
     */
    public FindAdapter(Context mContext,List<AppEntity> mList) {
        super(mList);
        this.mContext = mContext;
        this.mList = mList;
        initLayout();
    }

    public FindAdapter(Context mContext, BaseFragment baseFragment, List<AppEntity> mList) {
        super(mList);
        this.mContext = mContext;
        this.mBaseFragment = baseFragment;
        this.mList = mList;
        initLayout();
    }

    /**
     * Maps each item type to a layout resource. Types 801 and 802 share one layout and differ only
     * in the title set during binding. Type 9995 has no case in adapterConvert, so its view is
     * shown exactly as inflated.
     */
    private void initLayout(){
        initComm();
        addItemType(802, R.layout.item_find_mood_layout);
        addItemType(801, R.layout.item_find_mood_layout);
        addItemType(803, R.layout.item_find_rank_layout);
        addItemType(AppEntity.HOME_LAYOUT_ITEM1, R.layout.view_home_item_layout1);
        addItemType(9995, R.layout.item_main_final_gap_item);
        addItemType(806, R.layout.view_find_tag_item_layout1);
    }

    @Override
    public void adapterConvert(BaseViewHolder holder, AppEntity item) {
        // Types without a case here, including 9995, get no binding.
        switch (item.getItemType()) {
            case 801:
                keywordsLayout(mContext.getString(R.string.music_by_mood), holder, item);
                break;
            case 802:
                keywordsLayout(mContext.getString(R.string.music_by_genre), holder, item);
                break;
            case 803:
                rankLayout(holder, item);
                break;
            case AppEntity.HOME_LAYOUT_ITEM1:
                homeLayoutItem(holder, item);
                break;
            case 806:
                findTagLayoutItem(holder, item);
                break;
        }
    }

    /**
     * 主页内容
     */
    private void homeLayoutItem(BaseViewHolder helper,AppEntity item){
        HomeColData data = (HomeColData) item.getData();
        RelativeLayout rlParent = helper.itemView.findViewById(R.id.view_layout);
        // The visibility must be set both ways because holders are recycled: a holder hidden for a
        // null row would otherwise stay hidden when reused for a row with data.
        if(data == null){
            rlParent.setVisibility(View.GONE);
            return;
        }else
            rlParent.setVisibility(View.VISIBLE);
        TextView tvTitle = helper.itemView.findViewById(R.id.view_title);
        TextView tvMore = helper.itemView.findViewById(R.id.view_more);
        RecyclerView recyclerView = helper.itemView.findViewById(R.id.view_recyclerView);
        recyclerView.setVisibility(View.VISIBLE);
        tvTitle.setText(data.getTitle());
        // The "more" link appears only past nine entries. With 12 entries it is shown and nine are
        // listed inline; with exactly 9 it is hidden.
        boolean isDisplayMore = data.getList().size() > 9;
        tvMore.setVisibility(isDisplayMore ? View.VISIBLE : View.GONE);
        if(isDisplayMore){
            tvMore.setOnClickListener(new OnDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View view) {
                    FragmentMorePage.startFragment(mBaseFragment,data.getEntity(),data.getEndpoint().getParams(),data.getEndpoint().getBrowseId(),data.getTitle());
                }
            });
        }
        // Each raw entry is wrapped with the column's entity type, and the loop stops after the
        // ninth add. With 12 entries, only indices 0 to 8 are copied.
        List<AppEntity> appEntityList = new ArrayList<>();
        for(int i=0; i<data.getList().size(); i++){
            appEntityList.add(new AppEntity(data.getEntity(),data.getList().get(i)));
            if(appEntityList.size() >= 9)
                break;
        }
        // A new adapter and layout manager are built on every bind. The orientation comes from the
        // column data, so the same layout can scroll either way.
        SongAdapter mAdapter = new SongAdapter(mContext,mBaseFragment,appEntityList);
        LinearLayoutManager layoutManage = new LinearLayoutManager(mContext);
        layoutManage.setOrientation(data.getOrientation());
        recyclerView.setLayoutManager(layoutManage);
        recyclerView.setAdapter(mAdapter);
    }

    private void keywordsLayout(String title,BaseViewHolder holder, AppEntity item){
        // This is an unchecked cast, so the item's data must really be a list of KeywordsData.
        ArrayList<KeywordsData> moodDataList = (ArrayList<KeywordsData>) item.getData();
        if (moodDataList == null || moodDataList.size() == 0){
            holder.itemView.findViewById(R.id.view_layout).setVisibility(View.GONE);
            return;
        }else
            holder.itemView.findViewById(R.id.view_layout).setVisibility(View.VISIBLE);
        TextView tvTitle = holder.itemView.findViewById(R.id.view_title);
        tvTitle.setText(title);
        // The layout has nine fixed tiles, and moodListItem hides any tile whose index is past the
        // list end. With 5 entries, tiles 6 to 9 are gone and entries beyond the ninth are never
        // shown.
        RippleView playlist1 = holder.itemView.findViewById(R.id.playlist1);
        RippleView playlist2 = holder.itemView.findViewById(R.id.playlist2);
        RippleView playlist3 = holder.itemView.findViewById(R.id.playlist3);
        RippleView playlist4 = holder.itemView.findViewById(R.id.playlist4);
        RippleView playlist5 = holder.itemView.findViewById(R.id.playlist5);
        RippleView playlist6 = holder.itemView.findViewById(R.id.playlist6);
        RippleView playlist7 = holder.itemView.findViewById(R.id.playlist7);
        RippleView playlist8 = holder.itemView.findViewById(R.id.playlist8);
        RippleView playlist9 = holder.itemView.findViewById(R.id.playlist9);
        moodListItem(playlist1,moodDataList,0);
        moodListItem(playlist2,moodDataList,1);
        moodListItem(playlist3,moodDataList,2);
        moodListItem(playlist4,moodDataList,3);
        moodListItem(playlist5,moodDataList,4);
        moodListItem(playlist6,moodDataList,5);
        moodListItem(playlist7,moodDataList,6);
        moodListItem(playlist8,moodDataList,7);
        moodListItem(playlist9,moodDataList,8);
    }

    /**
     * Shows the tile at index and binds the entry at that position, or hides the tile when the
     * list is too short.
     */
    private void moodListItem(RippleView rippleView, ArrayList<KeywordsData> moodDataList, int index){
        if(moodDataList == null || moodDataList.size() <= index){
            rippleView.setVisibility(View.GONE);
            return;
        }else{
            rippleView.setVisibility(View.VISIBLE);
            KeywordsData moodItem = moodDataList.get(index);
            ShapeableImageView imageView = rippleView.findViewById(R.id.playlist_cover);
            TextView tvName = rippleView.findViewById(R.id.playlist_name);
            // An empty URL goes to the loader too: it drops the earlier entry's load and shows
            // the placeholder.
            ImageLoaderUtils.loadImg(moodItem.getImageCover(),imageView);
            tvName.setText(moodItem.getTitle());
            // The listener is replaced on every bind, so a recycled tile opens the entry it
            // currently shows, captured through moodItem.
            rippleView.setOnClickListener(new OnDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View view) {
                    FragmentMoodPlaylist.startFragment(mBaseFragment,moodItem);
                }
            });
        }
    }

    /**
     * 排行榜
     */
    private void rankLayout(BaseViewHolder holder, AppEntity item){
        // The item's data must be a list of SongData; a null or empty list hides the whole chart
        // section.
        ArrayList<SongData> songDataList = (ArrayList<SongData>) item.getData();
        if (songDataList == null || songDataList.size() == 0){
            holder.itemView.findViewById(R.id.view_layout).setVisibility(View.GONE);
            return;
        }else
            holder.itemView.findViewById(R.id.view_layout).setVisibility(View.VISIBLE);
        TextView tvTitle = holder.itemView.findViewById(R.id.view_title);
        tvTitle.setText(mContext.getString(R.string.hot_songs));

        // Page n is shown when the list has more than (n - 1) * 6 songs. With 14 songs, pages 1 to
        // 3 are visible and page 4 is hidden. Songs past the 24th have no page.
        int size = songDataList.size();
        LinearLayout linearLayout1 = holder.itemView.findViewById(R.id.view_page1);
        LinearLayout linearLayout2 = holder.itemView.findViewById(R.id.view_page2);
        LinearLayout linearLayout3 = holder.itemView.findViewById(R.id.view_page3);
        LinearLayout linearLayout4 = holder.itemView.findViewById(R.id.view_page4);
        linearLayout1.setVisibility(size > 0 ? View.VISIBLE : View.GONE);
        linearLayout2.setVisibility(size > 6 ? View.VISIBLE : View.GONE);
        linearLayout3.setVisibility(size > 12 ? View.VISIBLE : View.GONE);
        linearLayout4.setVisibility(size > 18 ? View.VISIBLE : View.GONE);
        // Only visible pages are filled, so a hidden page keeps whatever rows it last had.
        if(linearLayout1.getVisibility() == View.VISIBLE)
            rankLayoutItem(1,linearLayout1,songDataList);
        if(linearLayout2.getVisibility() == View.VISIBLE)
            rankLayoutItem(2,linearLayout2,songDataList);
        if(linearLayout3.getVisibility() == View.VISIBLE)
            rankLayoutItem(3,linearLayout3,songDataList);
        if(linearLayout4.getVisibility() == View.VISIBLE)
            rankLayoutItem(4,linearLayout4,songDataList);
    }

    // each page shows up to six songs, starting at (page - 1) * 6
    private void rankLayoutItem(int page, LinearLayout linearLayout, List<SongData> songDataList){
        if (songDataList == null)
            return;
        // pos is the exclusive end index and position the start index of the page. For page 3 with
        // 14 songs, pos is 18 and position 12, and the loop stops at min(18, 14) = 14, copying
        // indices 12 and 13.
        int pos = page * 6;
        int position = pos - 6;
        int size = songDataList.size();
        List<SongData> dataList = new ArrayList<>();
        for (int i=position; i<(size >= pos ? pos : size); i++)
            dataList.add(songDataList.get(i));
        int dataSize = dataList.size();
        RippleView rippleView1 = linearLayout.findViewById(R.id.view_song1);
        RippleView rippleView2 = linearLayout.findViewById(R.id.view_song2);
        RippleView rippleView3 = linearLayout.findViewById(R.id.view_song3);
        RippleView rippleView4 = linearLayout.findViewById(R.id.view_song4);
        RippleView rippleView5 = linearLayout.findViewById(R.id.view_song5);
        RippleView rippleView6 = linearLayout.findViewById(R.id.view_song6);
        // Slots past the page's song count receive null, which rankSongItem turns into a hidden
        // row. For that 14-song page 3, rows 3 to 6 are hidden.
        rankSongItem(rippleView1,dataSize >= 1 ? dataList.get(0) : null);
        rankSongItem(rippleView2,dataSize >= 2 ? dataList.get(1) : null);
        rankSongItem(rippleView3,dataSize >= 3 ? dataList.get(2) : null);
        rankSongItem(rippleView4,dataSize >= 4 ? dataList.get(3) : null);
        rankSongItem(rippleView5,dataSize >= 5 ? dataList.get(4) : null);
        rankSongItem(rippleView6,dataSize >= 6 ? dataList.get(5) : null);
    }

    private void rankSongItem(RippleView rippleView, SongData songData){
        // Visibility is set before the null check so that an empty slot is hidden even though
        // nothing else is bound.
        rippleView.setVisibility(songData != null ? View.VISIBLE : View.GONE);
        if (songData == null)
            return;
        ShapeableImageView imageView = rippleView.findViewById(R.id.cover);
        TextView tvTitle = rippleView.findViewById(R.id.title);
        TextView tvSubtitle = rippleView.findViewById(R.id.subtitle);
        ImageLoaderUtils.loadImg(songData.getCover(),imageView);
        tvTitle.setText(songData.getName());
        tvSubtitle.setText(songData.getArtist());
        rippleView.setOnClickListener(new OnDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                // A tap passes the song to the PlayerFunction singleton's addSong instead of
                // opening a page.
                PlayerFunction.getInstance().addSong(songData);
            }
        });
    }

    /**
     * The data must be a HomeColData whose list entries are MoodAndGenres.Item; the section is
     * hidden when the data, its list, or the list's entries are absent.
     */
    private void findTagLayoutItem(BaseViewHolder helper,AppEntity item){
        HomeColData data = (HomeColData) item.getData();
        RelativeLayout rlParent = helper.itemView.findViewById(R.id.view_layout);
        if(data == null || data.getList() == null || data.getList().size() == 0){
            rlParent.setVisibility(View.GONE);
            return;
        }else
            rlParent.setVisibility(View.VISIBLE);
        TextView tvTitle = helper.itemView.findViewById(R.id.view_title);
        TextView tvMore = helper.itemView.findViewById(R.id.view_more);
        tvTitle.setText(data.getTitle());
        tvMore.setVisibility(View.GONE);
        ChipGroup chipGroup1 = helper.itemView.findViewById(R.id.chip_group);
        ChipGroup chipGroup2 = helper.itemView.findViewById(R.id.chip_group2);
        ChipGroup chipGroup3 = helper.itemView.findViewById(R.id.chip_group3);
        // Chips are added rather than reused, so each row is emptied first; without this,
        // rebinding a recycled holder would stack the previous tags on top of the new ones.
        chipGroup1.removeAllViews();
        chipGroup2.removeAllViews();
        chipGroup3.removeAllViews();

        // distribute tags round-robin over the three rows
        for(int i=0; i<data.getList().size(); i++){
            MoodAndGenres.Item moodData = (MoodAndGenres.Item) data.getList().get(i);
            // Tag i goes to row i % 3. With 7 tags, row 1 gets 0, 3 and 6, row 2 gets 1 and 4, and
            // row 3 gets 2 and 5.
            int index = i % 3;
            if (index == 0)
                setTagItem(chipGroup1,moodData);
            else if (index == 1)
                setTagItem(chipGroup2,moodData);
            else
                setTagItem(chipGroup3,moodData);
        }
    }

    /**
     * Null rows or null tags are skipped silently, so a null entry simply leaves a gap in the
     * round-robin order.
     */
    private void setTagItem(ChipGroup chipGroup, MoodAndGenres.Item moodData){
        if(chipGroup == null || moodData == null)
            return;
        if (mInflater == null)
            mInflater = LayoutInflater.from(mContext);
        // The group is passed as the parent so the chip layout gets matching layout params, but
        // attachToRoot is false and the view is added explicitly below.
        View customChipLayout = mInflater.inflate(R.layout.item_tag, chipGroup, false);
        Chip chip = customChipLayout.findViewById(R.id.chip);
        chip.setText(moodData.getTitle());
        chip.setOnClickListener(new OnDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                // The page type is the constant 807, not the column's own entity type. The params,
                // browse id and title all come from the tag's endpoint.
                FragmentMorePage.startFragment(mBaseFragment,
                        807,
                        moodData.getEndpoint().getParams(),
                        moodData.getEndpoint().getBrowseId(),
                        moodData.getTitle());
            }
        });
        chipGroup.addView(customChipLayout);
    }
}
