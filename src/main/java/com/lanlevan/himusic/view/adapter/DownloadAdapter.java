/*
 * Binds three kinds of rows in one multi-type list: finished downloads shown as songs, in-progress
 * downloads driven by the Aria download engine, and choices of a video resolution or audio bitrate
 * to download. adapterConvert reads each row's item type and hands the holder to the matching bind
 * method. Each bind method first hides the row when its payload is null, and otherwise casts the
 * payload to the type that row expects. Taps on a row send pause, resume, retry or cancel commands
 * to Aria, start playback through PlayerFunction, open a song menu, or pass the choice to the
 * listener held by the base adapter.
 */
package com.lanlevan.himusic.view.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.arialyy.aria.core.Aria;
import com.arialyy.aria.core.download.DownloadEntity;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanlevan.himusic.R;
import com.lanlevan.himusic.base.BaseAdapter;
import com.lanlevan.himusic.base.BaseFragment;
import com.lanlevan.himusic.bean.data.YtDownloadFile;
import com.lanlevan.himusic.bean.db.SongData;
import com.lanlevan.himusic.bean.support.AppEntity;
import com.lanlevan.himusic.utils.AppUtils;
import com.lanlevan.himusic.utils.ImageLoaderUtils;
import com.lanlevan.himusic.utils.MenuUtils;
import com.lanlevan.himusic.utils.ToastUtils;
import com.lanlevan.himusic.utils.media.player.PlayerFunction;
import com.lanlevan.himusic.view.custom.OnDoubleClickListener;
import com.lanlevan.himusic.view.ui.dialog.DialogConfirm;
import com.xuexiang.xui.widget.button.RippleView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class DownloadAdapter extends BaseAdapter {
    private BaseFragment mBaseFragment;

    /**
     * Leaves mBaseFragment null; only the three-argument constructor sets it.
     */
    public DownloadAdapter(Context mContext, List<AppEntity> mList) {
        super(mList);
        this.mContext = mContext;
        this.mList = mList;
        this.init();
    }

    public DownloadAdapter(Context context, BaseFragment fragment, List<AppEntity> list) {
        super(list);
        this.mContext = context;
        this.mBaseFragment = fragment;
        this.mList = list;
        this.init();
    }

    /**
     * Runs the base adapter's common setup and then maps each of the three item types to its row
     * layout; both constructors call it last.
     */
    private void init() {
        initComm();
        addItemType(AppEntity.DOWNLOAD_MUSIC_ITEM, R.layout.item_yt_video);
        addItemType(AppEntity.DOWNLOADING_ITEM, R.layout.item_downloading);
        addItemType(AppEntity.DOWNLOAD_SELECT_ITEM, R.layout.item_download_format);
    }

    @Override
    public void adapterConvert(BaseViewHolder helper, AppEntity item) {
        // Dispatch compares against the literal values 301, 302 and 102; a type that matches none
        // of them leaves the row as inflated, with nothing bound.
        int type = item.getItemType();
        switch (type) {
            case 301:
                downloadMusicItem(helper, item);
                break;
            case 302:
                downloadingItem(helper, item);
                break;
            case 102:
                downloadSelectItem(helper, item);
                break;
        }
    }

    private void downloadingItem(BaseViewHolder helper, AppEntity item) {
        DownloadEntity downloadEntity = (DownloadEntity) item.getData();
        // Rows are recycled, so visibility is set in both branches; otherwise a row hidden for a
        // null payload would stay hidden when reused for a real download.
        if (downloadEntity == null) {
            helper.itemView.setVisibility(View.GONE);
            return;
        } else {
            helper.itemView.setVisibility(View.VISIBLE);
        }
        TextView tv_title = helper.itemView.findViewById(R.id.tv_title);
        TextView tv_downloadedSize = helper.itemView.findViewById(R.id.tv_downloadedSize);
        TextView tv_fileSize = helper.itemView.findViewById(R.id.tv_fileSize);
        ProgressBar progressBar = helper.itemView.findViewById(R.id.progressBar);
        ImageView iv_delete = helper.itemView.findViewById(R.id.iv_delete);
        ImageView iv_statusIndicator = helper.itemView.findViewById(R.id.iv_statusIndicator);

        String filePath = downloadEntity.getFilePath();
        // The title is the text after the last slash; a path with no slash makes lastIndexOf
        // return -1, so the whole path is shown.
        String fileName = filePath.substring(filePath.lastIndexOf("/") + 1);
        tv_title.setText(fileName);
        DecimalFormat decimalFormat = new DecimalFormat("0.0");
        // The byte count is divided by 1024 as a long, which drops any partial kilobyte, and then
        // divided by 1024 again as a float: 5767168 bytes gives 5632 and then 5.5, shown as
        // "5.5M".
        float fileSize = downloadEntity.getFileSize() / 1024L;
        fileSize = fileSize / 1024 * 1.0F;
        String fileSizeStr = decimalFormat.format(fileSize) + "M";
        // The downloaded amount is estimated from the whole-number percentage rather than read
        // from Aria: 5.5 MB at 40 percent gives 2.2, shown without a unit.
        String downloadedSize = decimalFormat.format(fileSize * downloadEntity.getPercent() / 100) + "";
        progressBar.setProgress(downloadEntity.getPercent());
        tv_fileSize.setText(fileSizeStr);
        tv_downloadedSize.setText(downloadedSize);

        // 0: failed, 2: stopped, 4: running
        switch (downloadEntity.getState()) {
            case 0:
                iv_statusIndicator.setImageResource(R.drawable.ic_priority_high_black_24dp);
                break;
            case 2:
                iv_statusIndicator.setImageResource(R.drawable.ic_play_arrow_black_24dp);
                break;
            case 4:
                iv_statusIndicator.setImageResource(R.drawable.ic_pause_black_24dp);
                break;
        }
        // Each tap changes the state locally and redraws the row before sending the matching Aria
        // command, so the icon changes at once: a failed task is retried, a stopped one is resumed
        // and a running one is stopped; any other state does nothing.
        helper.itemView.setOnClickListener(new OnDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                switch (downloadEntity.getState()) {
                    case 0:
                        downloadEntity.setState(4);
                        notifyItemChanged(helper.getAdapterPosition());
                        Aria.download(this).load(downloadEntity.getId()).ignoreCheckPermissions().reTry();
                        break;
                    case 2:
                        downloadEntity.setState(4);
                        notifyItemChanged(helper.getAdapterPosition());
                        Aria.download(this).load(downloadEntity.getId()).ignoreCheckPermissions().resume();
                        break;
                    case 4:
                        downloadEntity.setState(2);
                        notifyItemChanged(helper.getAdapterPosition());
                        Aria.download(this).load(downloadEntity.getId()).ignoreCheckPermissions().stop();
                        break;
                }
            }
        });
        iv_delete.setOnClickListener(new OnDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                String filePath = downloadEntity.getFilePath();
                String fileName = filePath.substring(filePath.lastIndexOf("/") + 1);
                DialogConfirm.getInstance().show(mContext, mContext.getResources().getString(R.string.delete), String.format(mContext.getString(R.string.msg_delete), fileName), false, new DialogConfirm.ConfirmCallback() {
                    @Override
                    public void OnConfirm() {
                        try {
                            // Cancels only a task that Aria still knows, and shows the toast only
                            // after cancel returns; exceptions from Aria are printed rather than
                            // thrown out of the dialog callback.
                            if (Aria.download(this).load(downloadEntity.getId()).ignoreCheckPermissions().taskExists()) {
                                Aria.download(this).load(downloadEntity.getId()).ignoreCheckPermissions().cancel(true);
                                ToastUtils.showToast(AppUtils.getResource().getString(R.string.msg_delete_success));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void OnCancel() {

                    }
                });

            }
        });
    }

    private void downloadMusicItem(BaseViewHolder helper, AppEntity item) {
        SongData data = (SongData) item.getData();
        if (data == null) {
            helper.itemView.setVisibility(View.GONE);
            return;
        } else {
            helper.itemView.setVisibility(View.VISIBLE);
        }

        ImageView view_image = helper.itemView.findViewById(R.id.view_image);
        TextView view_view_tv = helper.itemView.findViewById(R.id.view_view_tv);
        TextView titleTextView = helper.itemView.findViewById(R.id.view_title_tv);
        TextView descTextView = helper.itemView.findViewById(R.id.view_desc_tv);
        ImageView mViewMoreBtn = helper.itemView.findViewById(R.id.view_more_btn);
        ImageView view_ic_mv = helper.itemView.findViewById(R.id.view_ic_mv);
        RippleView mRippleLayout = helper.itemView.findViewById(R.id.view_ripple_layout);

        ImageLoaderUtils.loadImg(data.getCover(), view_image);
        titleTextView.setText(data.getName());
        descTextView.setText(data.getArtist());
        view_view_tv.setText(data.getLengthText());
        view_ic_mv.setVisibility(data.isVideo() ? View.VISIBLE : View.GONE);
        mViewMoreBtn.setOnClickListener(new OnDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // The adapter position is read at tap time rather than at bind time, so it
                // reflects any row moves since binding.
                MenuUtils.getInstance().showMusicItemMenu(mContext, data, mViewMoreBtn, helper.getAdapterPosition(), 6);
            }
        });

        mRippleLayout.setOnClickListener(new OnDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Playback uses the whole adapter list converted to songs and then finds the
                // tapped song by id; if the id is not found (position -1), nothing plays.
                ArrayList<SongData> songList = convertSongList();
                int position = getSongListPosition(songList, data.getId());
                if (position >= 0)
                    PlayerFunction.getInstance().playSongList(songList, position, true, false);
            }
        });
    }

    private void downloadSelectItem(BaseViewHolder helper, AppEntity item) {
        YtDownloadFile data = (YtDownloadFile) item.getData();
        if (data == null) {
            helper.itemView.setVisibility(View.GONE);
            return;
        } else {
            helper.itemView.setVisibility(View.VISIBLE);
        }

        ImageView mIcon = helper.itemView.findViewById(R.id.view_icon);
        TextView mTitle = helper.itemView.findViewById(R.id.view_title);
        TextView mSubTitle = helper.itemView.findViewById(R.id.view_subtitle);
        TextView mSize = helper.itemView.findViewById(R.id.view_size);
        ImageView mCheck = helper.itemView.findViewById(R.id.view_check);

        // Video choices show the resolution field with a "p" suffix, and audio choices show the
        // same field with a "k" suffix.
        if (data.isVideo()) {
            mIcon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_type_video));
            mTitle.setText(mContext.getResources().getString(R.string.video));
            mSubTitle.setText(data.getResolution() + "p");
        } else {
            mIcon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_type_audio));
            mTitle.setText(mContext.getResources().getString(R.string.audio));
            mSubTitle.setText(data.getResolution() + "k");
        }

        mSize.setText(data.getSize());
        // INVISIBLE rather than GONE keeps the space of the check mark, so checked and unchecked
        // rows lay out alike.
        mCheck.setVisibility(data.isChecked() ? View.VISIBLE : View.INVISIBLE);


        helper.itemView.setOnClickListener(new OnDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Selection is not handled here; the tap goes to the listener held by the base
                // adapter, with the position read at tap time, and is dropped if no listener is
                // set.
                if (mOnItemClickListener == null) {
                    return;
                }
                mOnItemClickListener.OnItemClickSelect(helper.getAdapterPosition(), item);
            }
        });
    }
}
