/*
 * Shows grouped local music in a list, one group kind per adapter, set by the type passed to the
 * constructor. The type picks the row layout. It also decides whether a row shows a description
 * text (folders) or a cover loaded with Picasso (singers and albums). Items arrive through setData
 * as IGroupMusic objects. A tap on a row passes the tapped view and its item to the listener set
 * with setOnItemClickListener.
 */
package com.prinodor.lanlevan.mp3downloader.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.prinodor.lanlevan.mp3downloader.R;
import com.prinodor.lanlevan.mp3downloader.interfaces.FP;
import com.prinodor.lanlevan.mp3downloader.utils.LocalMediaUtils;

import java.util.List;

public class GroupAdapter extends RecyclerView.Adapter<GroupAdapter.GroupViewHolder> {
    public static final int TYPE_SINGER = 0;
    public static final int TYPE_ALBUM = 1;
    public static final int TYPE_FOLDER = 2;

    /**
     * Lists the allowed values of the group type for lint checks on any parameter or field that
     * carries this annotation.
     */
    @IntDef(value = {TYPE_SINGER, TYPE_ALBUM, TYPE_FOLDER})
    public @interface Type {
    }

    /**
     * Kept as given; getItemCount treats null as an empty list.
     */
    private List<? extends LocalMediaUtils.IGroupMusic> mData;
    private Context mContext;
    private int mType;
    private FP.IAction2<View, LocalMediaUtils.IGroupMusic> mOnItemClickListener;

    public GroupAdapter(Context context, int type) {
        mContext = context;
        mType = type;
    }

    @NonNull
    @Override
    public GroupViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Any value outside the three constants reaches default, which falls through to the folder
        // layout.
        switch (mType) {
            default:
            case TYPE_FOLDER:
                return new GroupViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_local_music_folder, parent, false));
            case TYPE_ALBUM:
                return new GroupViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_local_music_group, parent, false));
            case TYPE_SINGER:
                return new GroupViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_local_music_singer, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull GroupViewHolder holder, final int position) {
        holder.tv_title.setText(mData.get(position).getTitle());
        // Folder rows fill the subtitle text; all other types load the cover image and leave the
        // subtitle as inflated.
        if (mType == TYPE_FOLDER) {
            holder.tv_desc.setText(mData.get(position).getDesc());
        } else {
            Picasso.get().load(mData.get(position).getCoverUrl()).into(holder.iv_cover);
        }
        holder.itemView.setOnClickListener(v -> {
            // The listener is read at click time, so one set after binding still takes effect.
            if (mOnItemClickListener != null) {
                mOnItemClickListener.invoke(v, mData.get(position));
            }
        });
    }

    public void setOnItemClickListener(FP.IAction2<View, LocalMediaUtils.IGroupMusic> listener) {
        mOnItemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    /**
     * Sends no change notification, so the displayed rows update only on a later notify or rebind.
     */
    public void setData(List<? extends LocalMediaUtils.IGroupMusic> data) {
        mData = data;
    }

    static class GroupViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_cover;
        TextView tv_title;
        TextView tv_desc;

        GroupViewHolder(@NonNull View itemView) {
            super(itemView);
            iv_cover = itemView.findViewById(R.id.iv_cover);
            tv_title = itemView.findViewById(R.id.tv_title);
            tv_desc = itemView.findViewById(R.id.tv_subtitle);
        }
    }
}
