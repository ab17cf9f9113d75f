/*
 * Binds each Singer.Artist's name and cover into the base class's item_singer row through the
 * holder's view helpers. A tap opens the artist's default album, passing type 23 when
 * hasBbPermission is true and 17 otherwise, with the artist name and cover in the AlbumSummary.
 */
package com.prinodor.lanlevan.mp3downloader.adapters;

import android.content.Context;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.prinodor.lanlevan.mp3downloader.R;
import com.prinodor.lanlevan.mp3downloader.models.AlbumSummary;
import com.prinodor.lanlevan.mp3downloader.models.Singer;
import com.prinodor.lanlevan.mp3downloader.utils.DownloadPermissionUtils;
import com.prinodor.lanlevan.mp3downloader.utils.NavigationHelper;

/**
 * Singer Adapter.
 */
public class SingerAdapter extends BaseSearchAdapter<Singer.Artist> {

  public SingerAdapter(Context context) {
    super(context, R.layout.item_singer);
  }

  @Override
  public void onBindViewHolder(BaseViewHolder holder, int position) {
    Singer.Artist item = mData.get(position);
    ImageView iv = (ImageView) holder.getView(R.id.iv_cover);

    holder.setText(R.id.tv_title, item.name);
    Picasso.get()
        .load(item.cover)
        .into(iv);

    holder.itemView.setOnClickListener(v -> {
      // The permission is checked at tap time, so a change applies without rebinding.
      int type = DownloadPermissionUtils.hasBbPermission() ?
          23 :
          17;
      NavigationHelper.openAlbum(mContext, type,
          new AlbumSummary(item.defaultAlbum, item.name, "", item.cover));
    });
  }

  @Override
  public String getMatchContent(int position) {
    // Every position gives the same empty text, so search matching gets no artist name to compare.
    return "";
  }

}
