/*
 * Shows a RecyclerView list of PlainAlbumData items. Each item is either a header row, which shows
 * a playlist name and opens that album when tapped, or a track row, which shows the track's
 * number, title, author and cover, a highlight while it plays, and a download control.
 * getItemViewType reads isHeader to pick the row type, and onBindViewHolder then reads getPlaylist
 * or getMusic from the item. Download state is stored on each item, and a rotation animator is
 * kept in the spinner view's tag. Every bind and every recycle cancels that animator first, so a
 * reused holder never keeps an old spin.
 */
package com.prinodor.lanlevan.mp3downloader.adapters;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.prinodor.lanlevan.mp3downloader.R;
import com.prinodor.lanlevan.mp3downloader.db.entity.OnlinePlaylistEntity;
import com.prinodor.lanlevan.mp3downloader.dialogs.GuideOpenSettingDialog;
import com.prinodor.lanlevan.mp3downloader.interfaces.FP;
import com.prinodor.lanlevan.mp3downloader.models.AlbumSummary;
import com.prinodor.lanlevan.mp3downloader.models.LocalMusicVO;
import com.prinodor.lanlevan.mp3downloader.models.PlainAlbumData;
import com.prinodor.lanlevan.mp3downloader.utils.ColorUtils;
import com.prinodor.lanlevan.mp3downloader.utils.DownloadPermissionUtils;
import com.prinodor.lanlevan.mp3downloader.utils.DownloadUtils;
import com.prinodor.lanlevan.mp3downloader.utils.NavigationHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * MP3 Adapter.
 */

public class MP3Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View-type codes returned by getItemViewType and checked in onCreateViewHolder to choose
     * which layout to inflate.
     */
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_MP3 = 1;

    /**
     * Holds the exact list passed to setData rather than a copy, so clear() also empties the
     * caller's list.
     */
    private List<PlainAlbumData> mData = new ArrayList<>();
    private final Context mContext;
    private Boolean mShowDownload = true;
    private FP.IAction2<View, PlainAlbumData> mOnItemClickListener;

    /**
     * Shows the download option by default.
     */
    public MP3Adapter(Context context) {
        this(context, true);
    }

    public MP3Adapter(Context context, boolean showDownload) {
        mContext = context;
        mShowDownload = showDownload;
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            return new MP3HeaderVH(
                    LayoutInflater.from(mContext).inflate(R.layout.item_mp3_header, parent, false));
        }
        return new MP3VH(
                LayoutInflater.from(mContext).inflate(R.layout.item_mp3, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof MP3HeaderVH) {
            final MP3HeaderVH headerVH = (MP3HeaderVH) holder;

            // A header item must carry a playlist. Only its id and name go into the AlbumSummary,
            // and the other two fields are empty.
            final OnlinePlaylistEntity album = mData.get(position).getPlaylist();
            headerVH.title.setText(album.getName());
            headerVH.itemView.setOnClickListener(v -> {
                // Passes the fixed type code 17 to NavigationHelper.
                NavigationHelper.openAlbum(mContext,
                        17,
                        new AlbumSummary(album.getPlaylistId(), album.getName(), "", ""));
            });
            return;
        }

        final MP3VH vh = (MP3VH) holder;
        // A holder may come from a row that was downloading. Its animator is cancelled before the
        // new state is chosen, so the spinner only turns again if status 1 restarts it below.
        stopDownloadingAnim(vh.downloading);
        final LocalMusicVO music = mData.get(position).getMusic();

        // Colours come from theme attributes, so the highlight follows the current theme.
        if (music.isPlaying()) {
            vh.title.setTextColor(
                    ColorUtils.getColorByAttributeId(mContext, R.attr.my_primary_color));
            vh.position.setTextColor(
                    ColorUtils.getColorByAttributeId(mContext, R.attr.my_primary_color));
            vh.playingIndicator.setVisibility(View.VISIBLE);
        } else {
            vh.title.setTextColor(ColorUtils.getColorByAttributeId(mContext, R.attr.my_title_color));
            vh.position.setTextColor(ColorUtils.getColorByAttributeId(mContext, R.attr.my_subtitle_color));
            // INVISIBLE keeps the indicator's space in the layout, so titles line up whether or
            // not a track is playing.
            vh.playingIndicator.setVisibility(View.INVISIBLE);
        }

        // Concatenating with a String turns the number into text before setText.
        vh.position.setText(mData.get(position).getPosition() + "");
        vh.title.setText(music.getTitle());
        vh.subtitle.setText(music.getAuthor());
        Picasso.get().load(music.getCoverUrl()).into(vh.cover);

        // The lambda captures the bind-time position and reads mData again at click time, so the
        // list must not shrink between a bind and a tap.
        vh.itemView.setOnClickListener(v -> {
            if (mOnItemClickListener != null)
                mOnItemClickListener.invoke(vh.itemView, mData.get(position));
        });

        // Returns before the icons are set. The download and spinner views keep whatever state the
        // previous binding left, but they sit inside the hidden container.
        if (!mShowDownload) {
            vh.optionContainer.setVisibility(View.INVISIBLE);
            return;
        }

        boolean isCopyright = false;
        for (String token : DownloadPermissionUtils.COPYRIGHT) {
            if (music.getFilePath().contains(token)) {
                isCopyright = true;
                break;
            }
        }

        if (isCopyright && !DownloadPermissionUtils.hasDownloadPermission()) {
            vh.optionContainer.setVisibility(View.INVISIBLE);
            return;
        }
        vh.optionContainer.setVisibility(View.VISIBLE);

        // Status 0 shows the get-app icon, 1 shows the spinning view, and 2 shows the done icon.
        // Any other value leaves both icons as the holder last had them.
        switch (mData.get(position).getDownloadStatus()) {
            case 0:
                vh.downloading.setVisibility(View.INVISIBLE);
                vh.download.setVisibility(View.VISIBLE);
                vh.download.setImageResource(R.drawable.ic_get_app_24px);
                break;
            case 1:
                vh.downloading.setVisibility(View.VISIBLE);
                vh.download.setVisibility(View.INVISIBLE);
                downloadingAnim(vh.downloading);
                break;
            case 2:
                vh.downloading.setVisibility(View.INVISIBLE);
                vh.download.setVisibility(View.VISIBLE);
                vh.download.setImageResource(R.drawable.ic_done_24px);
                break;
        }

        // Without storage permission a tap only opens the settings guide dialog. Otherwise the
        // item is set to status 1 and rebound through notifyItemChanged, so the spinner starts
        // before downloadMP3 is called.
        vh.download.setOnClickListener(v -> {
            if (!DownloadUtils.hasExternalStoragePermission(mContext)) {
                GuideOpenSettingDialog dialog = new GuideOpenSettingDialog(mContext);
                dialog.show();
            } else {
                mData.get(position).setDownloadStatus(1);
                notifyItemChanged(position);
                DownloadUtils.downloadMP3(mContext, music);
            }
        });
    }

    public void setOnItemClickListener(FP.IAction2<View, PlainAlbumData> listener) {
        mOnItemClickListener = listener;
    }

    /**
     * Cancels a running spinner when its holder leaves the screen, so the infinite animator does
     * not keep running on a recycled view.
     */
    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        if (holder instanceof MP3VH) {
            stopDownloadingAnim(((MP3VH) holder).downloading);
        }
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (mData.get(position).isHeader()) {
            return TYPE_HEADER;
        }
        return TYPE_MP3;
    }

    /**
     * Replaces the list without notifying RecyclerView, so the caller must call a notify method
     * afterwards. Null becomes an empty list, which keeps getItemCount and getItemViewType from
     * failing.
     */
    public void setData(List<PlainAlbumData> data) {
        if (data != null) {
            mData = data;
        } else {
            mData = new ArrayList<>();
        }
    }

    /**
     * Unlike setData, this refreshes the view at once.
     */
    public void clear() {
        if (mData != null) {
            mData.clear();
            notifyDataSetChanged();
        }
    }

    public List<PlainAlbumData> getData() {
        return mData;
    }

    /**
     * Caches the track row's child views once per holder, so binding does no findViewById lookups.
     */
    static class MP3VH extends RecyclerView.ViewHolder {
        View playingIndicator;
        TextView position;
        TextView title;
        TextView subtitle;
        ImageView download;
        ImageView downloading;
        ImageView cover;
        View cardCover;
        View optionContainer;

        MP3VH(@NonNull View itemView) {
            super(itemView);
            playingIndicator = itemView.findViewById(R.id.playingIndicator);
            position = itemView.findViewById(R.id.position);
            title = itemView.findViewById(R.id.title);
            subtitle = itemView.findViewById(R.id.subtitle);
            download = itemView.findViewById(R.id.download);
            downloading = itemView.findViewById(R.id.downloading);
            cover = itemView.findViewById(R.id.iv_cover);
            cardCover = itemView.findViewById(R.id.card_cover);
            optionContainer = itemView.findViewById(R.id.optionContainer);
        }
    }

    static class MP3HeaderVH extends RecyclerView.ViewHolder {
        TextView title;
        View more;

        MP3HeaderVH(@NonNull View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
            more = itemView.findViewById(R.id.more);
        }
    }

    /**
     * Spins the view one full turn per 1000 ms at constant speed and repeats forever; each bind of
     * a downloading row starts a new animator, replacing any one already running on the view.
     */
    private void downloadingAnim(ImageView view) {
        stopDownloadingAnim(view);
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "rotation",
                0f, 360f);
        // Stores the animator in the view's tag under the R.id.downloading key, which lets
        // stopDownloadingAnim find and cancel it later from either bind or recycle.
        view.setTag(R.id.downloading, animator);
        animator.setRepeatCount(ObjectAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.setDuration(1000);
        animator.start();
    }

    /**
     * Cancels the animator stored in the tag, if there is one, and always clears the tag. On a
     * view with no animator it only clears the tag.
     */
    private void stopDownloadingAnim(ImageView view) {
        Object tag = view.getTag(R.id.downloading);
        if (tag instanceof ObjectAnimator) {
            ((ObjectAnimator) tag).cancel();
        }
        view.setTag(R.id.downloading, null);
    }
}
