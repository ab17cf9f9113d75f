/*
 * Shows lyric lines as rows and highlights the line that is playing, or, in select mode, lets the
 * user toggle lines on and off. Both onBindViewHolder overloads are overridden and route straight
 * to lyricItem or lyricSelectItem, which is why adapterConvert is empty. Two flags set from
 * outside choose the behaviour: isSelectModel switches to select binding, and isNotTimeModel
 * paints every line in the playing colour. The colours and the two text sizes are read once in the
 * constructor.
 */
package com.lanlevan.himusic.view.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.lanlevan.himusic.R;
import com.lanlevan.himusic.base.BaseAdapter;
import com.lanlevan.himusic.bean.data.Lyric;
import com.lanlevan.himusic.bean.support.AppEntity;
import com.lanlevan.himusic.utils.ColorUtils;
import com.lanlevan.himusic.utils.DisplayUtils;

import java.util.List;

/**
 * 歌词适配器
 */
public class LyricAdapter extends BaseAdapter {
    private float minTextSize = 0;
    private float maxTextSize = 0;
    private int titleColor = 0;
    private int playingColor = 0;
    /**
     * When true, every line uses playingColor whatever its isPlaying flag says, while the text
     * size still follows isPlaying.
     */
    private boolean isNotTimeModel = false;
    private boolean isSelectModel = false;

    public void setNotTimeModel(boolean notTimeModel) {
        isNotTimeModel = notTimeModel;
    }

    public void setIsSelectModel(boolean isSelectModel) {
        this.isSelectModel = isSelectModel;
    }

    public LyricAdapter(Context context, List<AppEntity> mList) {
        super(mList);
        mContext = context;
        // TextView.setTextSize(float) takes sp, but getDimension returns pixels, so both sizes are
        // converted with DisplayUtils.px2sp before being stored.
        minTextSize = DisplayUtils.px2sp(mContext.getResources().getDimension(R.dimen.sp_14));
        maxTextSize = DisplayUtils.px2sp(mContext.getResources().getDimension(R.dimen.sp_16));
        titleColor = ColorUtils.getColorByAttributeId(mContext, R.attr.my_desc_color);
        playingColor = ColorUtils.getColorByAttributeId(mContext, R.attr.my_primary_color);
        this.mList = mList;
        initLayout();
    }

    private void initLayout() {
        addItemType(106, R.layout.item_lyric);
    }

    @Override
    public void adapterConvert(BaseViewHolder holder, AppEntity item) {

    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // Select mode ignores payloads and always rebinds the whole row.
        if (isSelectModel) {
            lyricSelectItem(holder, mData.get(position));
        } else {
            lyricItem(holder, mData.get(position), false);
        }
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position, List<Object> payloads) {
        if (isSelectModel) {
            lyricSelectItem(holder, mData.get(position));
        } else {
            // A non-empty payload list means a partial refresh. lyricItem then updates only the
            // colour and the size and leaves the text that was bound earlier.
            if (payloads.isEmpty()) {
                lyricItem(holder, mData.get(position), false);
            } else {
                lyricItem(holder, mData.get(position), true);
            }
        }
    }

    private void lyricItem(BaseViewHolder helper, AppEntity item, boolean isUpdate) {
        final Lyric data = (Lyric) item.getData();
        if (data == null) {
            helper.itemView.setVisibility(View.GONE);
            return;
        } else {
            helper.itemView.setVisibility(View.VISIBLE);
        }

        TextView view = helper.itemView.findViewById(R.id.title);
        if (isUpdate) {
            if (isNotTimeModel) {
                view.setTextColor(playingColor);
            } else {
                view.setTextColor(data.isPlaying() ? playingColor : titleColor);
            }
            anim(view, data.isPlaying());
        } else {
            view.setText(data.getTitle());

            if (isNotTimeModel) {
                view.setTextColor(playingColor);
            } else {
                view.setTextColor(data.isPlaying() ? playingColor : titleColor);
            }
            view.setTextSize(data.isPlaying() ? maxTextSize : minTextSize);
        }
    }

    /**
     * Sets the size at once, with no animation: maxTextSize for the playing line and minTextSize
     * for every other line.
     */
    private void anim(TextView view, Boolean isPlay) {
        if (isPlay) {
            view.setTextSize(maxTextSize);
        } else {
            view.setTextSize(minTextSize);
        }
    }

    /**
     * 选择模式，选择填充歌词
     *
     * @param helper
     * @param item
     */
    private void lyricSelectItem(BaseViewHolder helper, AppEntity item) {
        final Lyric data = (Lyric) item.getData();
        if (data == null) {
            helper.itemView.setVisibility(View.GONE);
            return;
        } else {
            helper.itemView.setVisibility(View.VISIBLE);
        }
        TextView view = helper.itemView.findViewById(R.id.title);
        view.setText(data.getTitle());
        // Selected lines get the playing colour and the larger size. Unselected lines get the
        // title colour and the smaller size.
        view.setTextColor(data.isSelect() ? playingColor : titleColor);
        view.setTextSize(data.isSelect() ? maxTextSize : minTextSize);
        // 点击选择
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The flag is toggled on the Lyric object itself. Asking for a rebind of this row
                // then runs lyricSelectItem again, which restyles the row from the new flag.
                data.setSelect(!data.isSelect());
                notifyItemChanged(helper.getAdapterPosition());
            }
        });
    }
}
