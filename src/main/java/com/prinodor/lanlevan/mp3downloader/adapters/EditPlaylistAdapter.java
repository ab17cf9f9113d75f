/*
 * Backs an editable playlist list in which rows can be checked and unchecked, dragged to reorder
 * and removed in bulk. A single adapter shows either local or online playlists, fixed at
 * construction, and most methods branch on that flag to read only the matching list. Selection is
 * kept as playlist ids in one list, and in online mode the checked entities are mirrored in a
 * second list. Row taps, selectAll, cancelAll and deleteAllChecked update both lists together.
 * Bulk selection changes reach rows as a payload bind, which animates the check icon instead of
 * rebinding the whole row.
 */
package com.prinodor.lanlevan.mp3downloader.adapters;

import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.prinodor.lanlevan.mp3downloader.BasicApp;
import com.prinodor.lanlevan.mp3downloader.R;
import com.prinodor.lanlevan.mp3downloader.db.entity.LocalPlaylistEntity;
import com.prinodor.lanlevan.mp3downloader.db.entity.OnlinePlaylistEntity;
import com.prinodor.lanlevan.mp3downloader.interfaces.ItemTouchHelperAdapter;
import com.prinodor.lanlevan.mp3downloader.utils.ColorUtils;
import com.prinodor.lanlevan.mp3downloader.utils.DisplayUtils;
import com.prinodor.lanlevan.mp3downloader.utils.LocalMediaUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class EditPlaylistAdapter extends RecyclerView.Adapter<EditPlaylistAdapter.EditPlaylistVH> implements ItemTouchHelperAdapter {

    private final Context mContext;
    /**
     * May be null; the view holder then hides the drag handle, otherwise a touch on the handle
     * starts a drag through this helper.
     */
    private final ItemTouchHelper mItemTouchHelper;
    private List<OnlinePlaylistEntity> mOnlinePlaylistEntities = new ArrayList<>();
    private List<LocalPlaylistEntity> mLocalPlaylistEntities = new ArrayList<>();
    /**
     * Ids of checked rows from whichever list is active; every bind reads membership here, so the
     * check state survives view recycling.
     */
    private List<String> mCheckedPlaylistIdList = new ArrayList<>();
    /**
     * Filled only in online mode, holding the checked OnlinePlaylistEntity objects in step with
     * the id list; in local mode it stays empty.
     */
    private List<OnlinePlaylistEntity> mCheckedOnlinePlaylist = new ArrayList<>();
    private int mLastSelectPosition = -1;
    /**
     * Set once in the constructor; selects which of the two entity lists the adapter shows and
     * edits.
     */
    private final boolean mIsLocalPlaylist;

    public EditPlaylistAdapter(Context context, boolean isLocalPlaylist, ItemTouchHelper itemTouchHelper) {
        mContext = context;
        mIsLocalPlaylist = isLocalPlaylist;
        mItemTouchHelper = itemTouchHelper;
    }

    @NonNull
    @Override
    public EditPlaylistVH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new EditPlaylistVH(LayoutInflater.from(mContext).inflate(R.layout.item_playlist_edit, parent, false));
    }

    /**
     * Full bind: title, song count and cover come from the active list, then the check icon is
     * tinted from the id list with no animation.
     */
    @Override
    public void onBindViewHolder(@NonNull EditPlaylistVH holder, final int position) {
        boolean isChecked;
        String cover;
        if (mIsLocalPlaylist) {
            cover = mLocalPlaylistEntities.get(position).getCoverUrl();
            // In local mode a cover starting with "http" is loaded as a URL string, and any other
            // non-empty value is parsed as a Uri first.
            if (cover != null && !cover.isEmpty()) {
                if (cover.startsWith("http")) {
                    Picasso.get().load(cover).into(holder.iv_cover);
                } else {
                    Picasso.get().load(Uri.parse(cover)).into(holder.iv_cover);
                }
            } else {
                Picasso.get().load("null").into(holder.iv_cover);
            }
            holder.tv_title.setText(mLocalPlaylistEntities.get(position).getName());
            // The song count is formatted into the playlist_songNum string resource.
            holder.tv_desc.setText(String.format(mContext.getString(R.string.playlist_songNum), mLocalPlaylistEntities.get(position).getSongCount()));
            String localPlaylistId = mLocalPlaylistEntities.get(position).getPlaylistId();
            isChecked = mCheckedPlaylistIdList.contains(localPlaylistId);
        } else {
            cover = mOnlinePlaylistEntities.get(position).getCoverUrl();
            holder.tv_title.setText(mOnlinePlaylistEntities.get(position).getName());
            holder.tv_desc.setText(String.format(mContext.getString(R.string.playlist_songNum), mOnlinePlaylistEntities.get(position).getSongCount()));
            String onlinePlaylistId = mOnlinePlaylistEntities.get(position).getPlaylistId();
            isChecked = mCheckedPlaylistIdList.contains(onlinePlaylistId);
        }
        // In both modes the cover string is then also handed to LocalMediaUtils.setLocalMusicCover
        // for the same image view.
        LocalMediaUtils.setLocalMusicCover(mContext, holder.iv_cover, cover);
        if (isChecked) {
            holder.iv_check.setColorFilter(ColorUtils.getColorByAttributeId(mContext, R.attr.my_primary_color));
            // Checked icons are forced fully opaque, because unCheckedAnimation leaves the icon at
            // alpha 0.2.
            holder.iv_check.setAlpha(1f);
        } else {
            holder.iv_check.setColorFilter(ColorUtils.getColorByAttributeId(mContext, R.attr.my_menu_btn_color));
        }
    }

    /**
     * Partial bind, reached through notifyItemChanged(i, 0) from selectAll and cancelAll; an empty
     * payload list means a normal full bind.
     */
    @Override
    public void onBindViewHolder(@NonNull EditPlaylistVH holder, int position, @NonNull List<Object> payloads) {
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            // A row left scrolled sideways is eased back to scrollX 0 over 200 ms before its check
            // state is animated.
            if (Math.abs(holder.itemView.getScrollX()) != 0) {
                ObjectAnimator animator = ObjectAnimator.ofInt(holder.itemView, "scrollX", holder.itemView.getScrollX(), 0);
                animator.setInterpolator(new DecelerateInterpolator());
                animator.setDuration(200).start();
            }
            boolean isChecked;
            if (mIsLocalPlaylist) {
                String localPlaylistId = mLocalPlaylistEntities.get(position).getPlaylistId();
                isChecked = mCheckedPlaylistIdList.contains(localPlaylistId);
            } else {
                String onlinePlaylistId = mOnlinePlaylistEntities.get(position).getPlaylistId();
                isChecked = mCheckedPlaylistIdList.contains(onlinePlaylistId);
            }
            // The payload's content is never read; the current membership in the id list picks
            // which animation runs.
            if (isChecked) {
                checkedAnimation(holder.iv_check);
            } else {
                unCheckedAnimation(holder.iv_check);
            }
        }
    }

    /**
     * Returns the live selection list itself, so a caller that changes it changes the adapter's
     * selection.
     */
    public List<String> getAllCheckedPlaylistId() {
        return mCheckedPlaylistIdList;
    }

    public List<OnlinePlaylistEntity> getCheckedOnlinePlaylist() {
        return mCheckedOnlinePlaylist;
    }

    /**
     * Adds each not-yet-checked row's id, and in online mode its entity too. Only rows that change
     * are notified, so already-checked rows do not replay the animation. Example: five rows with
     * rows 1 and 3 checked give three ids added and three partial binds, for rows 0, 2 and 4.
     */
    public void selectAll() {
        for (int i = 0; i < getItemCount(); i++) {
            String playlistId;
            if (mIsLocalPlaylist) {
                playlistId = mLocalPlaylistEntities.get(i).getPlaylistId();
            } else {
                playlistId = mOnlinePlaylistEntities.get(i).getPlaylistId();
            }
            // 如果没有选中，则添加
            if (!mCheckedPlaylistIdList.contains(playlistId)) {
                mCheckedPlaylistIdList.add(playlistId);
                if (!mIsLocalPlaylist) {
                    mCheckedOnlinePlaylist.add(mOnlinePlaylistEntities.get(i));
                }
                notifyItemChanged(i, 0);
            }
        }
    }

    /**
     * Mirror of selectAll: only rows that are currently checked are unchecked and notified, and
     * each one then runs the uncheck animation.
     */
    public void cancelAll() {
        for (int i = 0; i < getItemCount(); i++) {
            String playlistId;
            if (mIsLocalPlaylist) {
                playlistId = mLocalPlaylistEntities.get(i).getPlaylistId();
            } else {
                playlistId = mOnlinePlaylistEntities.get(i).getPlaylistId();
            }
            // 如果已选中，则移除
            if (mCheckedPlaylistIdList.contains(playlistId)) {
                mCheckedPlaylistIdList.remove(playlistId);
                if (!mIsLocalPlaylist) {
                    mCheckedOnlinePlaylist.remove(mOnlinePlaylistEntities.get(i));
                }
                notifyItemChanged(i, 0);
            }
        }
    }

    /**
     * For each checked id, looks up the entity's current position, removes it from the active list
     * and notifies that removal. Positions are looked up again for each id because earlier
     * removals shift later rows. Example: with rows 1 and 3 checked, row 1 is removed first, and
     * the former row 3 is then found at 2. Both selection lists are cleared only after the loop,
     * so the id list is not changed while it is being iterated.
     */
    public void deleteAllChecked() {
        List<String> checkList = getAllCheckedPlaylistId();
        for (String playlistId : checkList) {
            int position = getPlaylistPosition(playlistId);
            if (mIsLocalPlaylist) {
                mLocalPlaylistEntities.remove(position);
            } else {
                mOnlinePlaylistEntities.remove(position);
            }
            notifyItemRemoved(position);
        }
        mCheckedPlaylistIdList.clear();
        mCheckedOnlinePlaylist.clear();
    }

    /**
     * Linear search of the active list by id; returns -1 when no entity has that id.
     */
    private int getPlaylistPosition(String playlistId) {
        if (mIsLocalPlaylist) {
            for (int i = 0; i < mLocalPlaylistEntities.size(); i++) {
                if (mLocalPlaylistEntities.get(i).getPlaylistId().equals(playlistId)) {
                    return i;
                }
            }
        } else {
            for (int i = 0; i < mOnlinePlaylistEntities.size(); i++) {
                if (mOnlinePlaylistEntities.get(i).getPlaylistId().equals(playlistId)) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Over 400 ms the icon does four things together: its tint goes from white to the theme
     * primary color, it pops to 1.8x scale and back, and it fades in from 0.2 to full alpha.
     */
    private void checkedAnimation(ImageView imageView) {
        ObjectAnimator colorAnimator = ObjectAnimator.ofObject(imageView, "colorFilter",
                new ArgbEvaluator(), Color.WHITE, ColorUtils.getColorByAttributeId(mContext, R.attr.my_primary_color));

        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(imageView, "scaleX", 1f, 1.8f, 1f);
        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(imageView, "scaleY", 1f, 1.8f, 1f);

        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(imageView, "alpha", 0.2f, 1f);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setInterpolator(new DecelerateInterpolator());
        animatorSet.setDuration(400).playTogether(colorAnimator, scaleXAnimator, scaleYAnimator, alphaAnimator);
        animatorSet.start();
    }

    /**
     * Reverse of the check animation: the tint goes from primary to white, the icon shrinks to
     * 0.2x and back, and it fades down to 0.2 alpha, where it stays.
     */
    private void unCheckedAnimation(ImageView imageView) {
        ObjectAnimator colorAnimator = ObjectAnimator.ofObject(imageView, "colorFilter",
                new ArgbEvaluator(), ColorUtils.getColorByAttributeId(mContext, R.attr.my_primary_color), Color.WHITE);

        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(imageView, "scaleX", 1f, 0.2f, 1f);
        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(imageView, "scaleY", 1f, 0.2f, 1f);

        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(imageView, "alpha", 1f, 0.2f);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setInterpolator(new DecelerateInterpolator());
        animatorSet.setDuration(400).playTogether(colorAnimator, scaleXAnimator, scaleYAnimator, alphaAnimator);
        animatorSet.start();
    }

    /**
     * Keeps the caller's list itself and sends no change notification; later removals, swaps and
     * clear() change that same list.
     */
    public void setOnlinePlaylistEntities(List<OnlinePlaylistEntity> onlinePlaylistEntities) {
        mOnlinePlaylistEntities = onlinePlaylistEntities;
    }

    public void setLocalPlaylistEntities(List<LocalPlaylistEntity> localPlaylistEntities) {
        mLocalPlaylistEntities = localPlaylistEntities;
    }

    public List<OnlinePlaylistEntity> getOnlinePlaylistEntities() {
        return mOnlinePlaylistEntities;
    }

    public List<LocalPlaylistEntity> getLocalPlaylistEntities() {
        return mLocalPlaylistEntities;
    }

    /**
     * Empties the entity lists in place, which also empties any list passed to the setters, then
     * redraws everything. The selection lists are left as they are.
     */
    public void clear() {
        if (mOnlinePlaylistEntities != null) {
            mOnlinePlaylistEntities.clear();
        }
        if (mLocalPlaylistEntities != null) {
            mLocalPlaylistEntities.clear();
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        if (mIsLocalPlaylist) {
            return mLocalPlaylistEntities.size();
        } else {
            return mOnlinePlaylistEntities.size();
        }
    }

    /**
     * Swaps the two entries in the active list and moves the row, so the backing order follows the
     * drag step by step.
     */
    @Override
    public void onMove(int fromPosition, int toPosition) {
        if (mIsLocalPlaylist) {
            Collections.swap(mLocalPlaylistEntities, fromPosition, toPosition);
        } else {
            Collections.swap(mOnlinePlaylistEntities, fromPosition, toPosition);
        }
        notifyItemMoved(fromPosition, toPosition);
    }

    @Override
    public void onSwiped(int position) {
    }

    /**
     * An inner class so that its listeners can read the adapter's lists, mode flag, selection and
     * drag helper.
     */
    public class EditPlaylistVH extends RecyclerView.ViewHolder {
        TextView tv_title;
        TextView tv_desc;
        ImageView iv_cover;
        ImageView iv_check;
        public ImageView iv_delete;
        View rightBar;
        ImageView iv_drag;

        EditPlaylistVH(@NonNull View itemView) {
            super(itemView);
            tv_title = itemView.findViewById(R.id.tv_title);
            tv_desc = itemView.findViewById(R.id.tv_subtitle);
            iv_cover = itemView.findViewById(R.id.iv_cover);
            iv_check = itemView.findViewById(R.id.iv_check);
            iv_delete = itemView.findViewById(R.id.iv_delete);
            rightBar = itemView.findViewById(R.id.rightBar);

            // Stretches rightBar to the full screen width taken from the application's display
            // metrics.
            rightBar.getLayoutParams().width = DisplayUtils.getDisplayMetrics(BasicApp.getInstance()).widthPixels;

            iv_drag = itemView.findViewById(R.id.iv_drag);

            // INVISIBLE keeps the handle's space in the layout, so rows line up whether or not
            // dragging is enabled.
            if (mItemTouchHelper == null) {
                iv_drag.setVisibility(View.INVISIBLE);
            } else {
                // The drag starts on finger-down. Returning true consumes every touch on the
                // handle, so touching the handle does not act as a row click.
                iv_drag.setOnTouchListener((v, event) -> {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        mItemTouchHelper.startDrag(this);
                    }
                    return true;
                });
            }
            // A tap toggles the row's selection and animates this holder's icon directly, without
            // a notify call. getAdapterPosition gives the row's current position after any drags.
            itemView.setOnClickListener(v -> {
                String playlistId;
                boolean isChecked;
                if (mIsLocalPlaylist) {
                    playlistId = mLocalPlaylistEntities.get(getAdapterPosition()).getPlaylistId();
                    isChecked = mCheckedPlaylistIdList.contains(playlistId);
                } else {
                    playlistId = mOnlinePlaylistEntities.get(getAdapterPosition()).getPlaylistId();
                    isChecked = mCheckedPlaylistIdList.contains(playlistId);
                }
                // 已选中则取消选中，否则选中
                if (isChecked) {
                    mCheckedPlaylistIdList.remove(playlistId);
                    if (!mIsLocalPlaylist) {
                        mCheckedOnlinePlaylist.remove(mOnlinePlaylistEntities.get(getAdapterPosition()));
                    }
                    unCheckedAnimation(iv_check);
                } else {
                    mCheckedPlaylistIdList.add(playlistId);
                    if (!mIsLocalPlaylist) {
                        mCheckedOnlinePlaylist.add(mOnlinePlaylistEntities.get(getAdapterPosition()));
                    }
                    checkedAnimation(iv_check);
                }
            });
        }
    }
}
