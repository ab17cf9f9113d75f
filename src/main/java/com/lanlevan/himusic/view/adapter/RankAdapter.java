/*
 * Binds a ranking screen built from titled sections. A HOME_LAYOUT_ITEM1 row takes a HomeColData,
 * gives each artist or video its 1-based rank, cuts the list into groups of four, and shows the
 * groups in a nested RankAdapter whose item type comes from result.getEntity(). Of these nested
 * types, only 901 (videos) and 902 (artists) have binders: each fills four fixed slots through
 * setRankItem and hides the slots that have no data. A slot shows cover, title, subtitle, rank
 * number and an up, down or unchanged marker. Tapping a slot opens the artist's details, or adds
 * the video to the player as a song.
 */
package com.lanlevan.himusic.view.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.lanlevan.himusic.R;
import com.lanlevan.himusic.base.BaseAdapter;
import com.lanlevan.himusic.base.BaseFragment;
import com.lanlevan.himusic.bean.data.YtOnlineMusic;
import com.lanlevan.himusic.bean.data.YtmArtistData;
import com.lanlevan.himusic.bean.support.AppEntity;
import com.lanlevan.himusic.bean.support.resp.home.HomeColData;
import com.lanlevan.himusic.utils.ImageLoaderUtils;
import com.lanlevan.himusic.utils.media.BeanUtils;
import com.lanlevan.himusic.utils.media.player.PlayerFunction;
import com.lanlevan.himusic.view.custom.OnDoubleClickListener;
import com.lanlevan.himusic.view.fragment.song.FragmentYtmSingerDetails;
import com.xuexiang.xui.widget.button.RippleView;

import java.util.ArrayList;
import java.util.List;

/**
 * 排行榜
 * */
public class RankAdapter extends BaseAdapter {
    /**
     * Host fragment for the artist details screen; passed on to every nested adapter.
     */
    private BaseFragment mBaseFragment;

    public RankAdapter(Context mContext, BaseFragment mBaseFragment, List<AppEntity> mList) {
        super(mList);
        this.mContext = mContext;
        this.mBaseFragment = mBaseFragment;
        this.mList = mList;
        initLayout();
    }

    private void initLayout() {
        initComm();
        // FINAL_GAP_ITEM has no case in adapterConvert, so its layout is shown unchanged.
        addItemType(AppEntity.HOME_LAYOUT_ITEM1, R.layout.view_home_item_layout1);//Category
        addItemType(AppEntity.FINAL_GAP_ITEM, R.layout.item_final_gap_item);
        addItemType(901, R.layout.item_rank_video_item);//视频列表
        addItemType(902, R.layout.item_rank_artist_item);//热门歌手列表
    }

    @Override
    public void adapterConvert(BaseViewHolder helper, AppEntity item) {
        switch (item.getItemType()) {
            case AppEntity.HOME_LAYOUT_ITEM1:
                homeLayoutItem1(helper, item);
                break;
            case 901:
                //视频列表
                rankVideoLayout(helper, item);
                break;
            case 902:
                //热门歌手列表
                rankArtistLayout(helper,item);
                break;
        }
    }

    /**
     * 带标题的列表
     *
     * @param helper
     * @param item
     */
    private void homeLayoutItem1(BaseViewHolder helper, AppEntity item) {
        // A null section hides its layout and skips all binding.
        HomeColData result = (HomeColData) item.getData();
        RelativeLayout mViewLayout = helper.itemView.findViewById(R.id.view_layout);
        if (result == null) {
            mViewLayout.setVisibility(View.GONE);
            return;
        }
        mViewLayout.setVisibility(View.VISIBLE);
        TextView mViewTitleTv = helper.itemView.findViewById(R.id.view_title);
        TextView mViewMoreTv = helper.itemView.findViewById(R.id.view_more);
        RecyclerView mViewRecycler = helper.itemView.findViewById(R.id.view_recyclerView);

        mViewRecycler.setVisibility(View.VISIBLE);
        mViewMoreTv.setVisibility(View.GONE);
        mViewTitleTv.setText(result.getTitle());


        //每4条数据生成一个条目
        List<AppEntity> data = new ArrayList<>();
        // Example: 10 entries give groups of 4, 4 and 2, ranked 1 to 10, and the last group's row
        // hides its third and fourth slots.
        int size = result.getList().size();
        List<Object> homeList = new ArrayList<>();
        
        for (int i = 0; i < size; i++) {
            Object data1 = result.getList().get(i);
            // Ranks are written onto the shared data objects; entries that are neither
            // YtmArtistData nor YtOnlineMusic are grouped without a rank.
            if(data1 instanceof YtmArtistData){
                ((YtmArtistData)data1).setPosition(i+1);
            }else if(data1 instanceof YtOnlineMusic){
                ((YtOnlineMusic)data1).setPosition(i+1);
            }
            homeList.add(data1);
            if(homeList.size() == 4){
                List<Object> homeList2 = new ArrayList<>();
                // The group is copied because homeList is cleared and reused for the next four
                // entries.
                homeList2.addAll(homeList);
                data.add(new AppEntity(result.getEntity(),homeList2));
                homeList.clear();
            }
        }

        // Emits the final partial group, with 1 to 3 entries, left after the loop.
        if(!homeList.isEmpty()){
            List<Object> homeList2 = new ArrayList<>();
            homeList2.addAll(homeList);
            data.add(new AppEntity(result.getEntity(),homeList2));
            homeList.clear();
        }

        // The nested adapter uses the same fragment, and its layout manager takes its orientation
        // from the section data.
        RankAdapter mAdapter = new RankAdapter(mContext, mBaseFragment, data);
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(mContext);
        mLinearLayoutManager.setOrientation(result.getOrientation());
        mViewRecycler.setLayoutManager(mLinearLayoutManager);
        mViewRecycler.setAdapter(mAdapter);
    }



    /**
     * 视频
     * @param helper
     * @param item
     */
    private void rankVideoLayout(BaseViewHolder helper, AppEntity item) {
        // Unchecked cast: the payload is the group list built in homeLayoutItem1; null or empty
        // hides the row.
        List<YtOnlineMusic> data = (ArrayList<YtOnlineMusic>)item.getData();
        if(data == null || data.isEmpty()){
            helper.itemView.findViewById(R.id.view_layout).setVisibility(View.GONE);
            return;
        }

        helper.itemView.findViewById(R.id.view_layout).setVisibility(View.VISIBLE);

        RippleView mViewItem1 = helper.itemView.findViewById(R.id.view_item1);
        RippleView mViewItem2 = helper.itemView.findViewById(R.id.view_item2);
        RippleView mViewItem3 = helper.itemView.findViewById(R.id.view_item3);
        RippleView mViewItem4 = helper.itemView.findViewById(R.id.view_item4);

        List<RippleView> items = new ArrayList<>();
        items.add(mViewItem1);
        items.add(mViewItem2);
        items.add(mViewItem3);
        items.add(mViewItem4);

        // Slot i gets entry i when it exists; slots past the end of the group are passed nulls and
        // hidden.
        for(int i = 0 ;i < items.size();i++){
            boolean isDataExist = data.size()>i ;
            if(isDataExist){
                setRankItem(null,data.get(i),items.get(i),i);
            }else {
                setRankItem(null,null,items.get(i),i);
            }
        }
    }

    /**
     * 歌手
     * @param helper
     * @param item
     */
    private void rankArtistLayout(BaseViewHolder helper, AppEntity item) {
        List<YtmArtistData> data = (ArrayList<YtmArtistData>)item.getData();
        if(data == null || data.isEmpty()){
            helper.itemView.findViewById(R.id.view_layout).setVisibility(View.GONE);
            return;
        }

        helper.itemView.findViewById(R.id.view_layout).setVisibility(View.VISIBLE);

        RippleView mViewItem1 = helper.itemView.findViewById(R.id.view_item1);
        RippleView mViewItem2 = helper.itemView.findViewById(R.id.view_item2);
        RippleView mViewItem3 = helper.itemView.findViewById(R.id.view_item3);
        RippleView mViewItem4 = helper.itemView.findViewById(R.id.view_item4);

        List<RippleView> items = new ArrayList<>();
        items.add(mViewItem1);
        items.add(mViewItem2);
        items.add(mViewItem3);
        items.add(mViewItem4);

        for(int i = 0 ;i < items.size();i++){
            boolean isDataExist = data.size()>i ;
            if(isDataExist){
                setRankItem(data.get(i),null,items.get(i),i);
            }else {
                setRankItem(null,null,items.get(i),i);
            }
        }
    }

    /**
     * Exactly one of artistData and videoData is expected; artistData is used if both are set, and
     * the slot is hidden if both are null.
     */
    private void setRankItem(YtmArtistData artistData,YtOnlineMusic videoData,RippleView layout,int position){
        if(artistData == null && videoData == null){
            layout.setVisibility(View.GONE);
            return;
        }

        layout.setVisibility(View.VISIBLE);
        TextView mViewIndexTv = layout.findViewById(R.id.view_index_tv);
        ImageView mViewStatusIc = layout.findViewById(R.id.view_status_ic);
        ImageView mViewNoChange = layout.findViewById(R.id.view_status_no_change);
        ImageView mViewCover = layout.findViewById(R.id.cover);
        TextView mViewTitle = layout.findViewById(R.id.title);
        TextView mViewSubTitle = layout.findViewById(R.id.subtitle);

        // Captured for the click listener, which must open the same kind of screen that was bound.
        boolean isArtist = artistData != null;

        //更新数据
        int rankType = 0;
        if(isArtist){
            rankType = artistData.getRankType();
            ImageLoaderUtils.loadImg(artistData.getBigCoverUrl(),mViewCover);
            mViewTitle.setText(artistData.getArtistName());
            mViewSubTitle.setText( artistData.getTag());
            mViewIndexTv.setText(String.valueOf(artistData.getPosition()));
        }else {
            rankType = videoData.getRankType();
            ImageLoaderUtils.loadImg(videoData.getBigCoverUrl(),mViewCover);
            mViewTitle.setText(videoData.getTitle());
            mViewSubTitle.setText( videoData.getAuthor());
            mViewIndexTv.setText(String.valueOf(videoData.getPosition()));
        }

        // rankType 0 shows the unchanged icon; -1 shows a red down arrow; any other non-zero value
        // shows a green up arrow.
        mViewStatusIc.setVisibility(rankType==0?View.GONE:View.VISIBLE);
        mViewNoChange.setVisibility(rankType==0?View.VISIBLE:View.GONE);

        if(rankType!=0){
            mViewStatusIc.setImageDrawable(
                    rankType == -1?mContext.getDrawable(R.drawable.ic_down):mContext.getDrawable(R.drawable.ic_up)
                    );

            mViewStatusIc.setColorFilter(
                    rankType == -1?mContext.getColor(R.color.red):mContext.getColor(R.color.green)
            );
        }

        // Artist slots open FragmentYtmSingerDetails with shared-element data from the cover URL,
        // slot index and cover, title and subtitle views; video slots add the video, converted by
        // BeanUtils.ToSong, through PlayerFunction.
        layout.setOnClickListener(new OnDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                if(isArtist){
                    //歌手详情
                    FragmentYtmSingerDetails.startFragment(mBaseFragment, artistData, setShareElement(artistData.getCover(), position
                            , mViewCover, mViewTitle, mViewSubTitle));
                }else{
                    //添加歌曲
                    PlayerFunction.getInstance().addSong(BeanUtils.ToSong(videoData));
                }

            }
        });

    }

}
