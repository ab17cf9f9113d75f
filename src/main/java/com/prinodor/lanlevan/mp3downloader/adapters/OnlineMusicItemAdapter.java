/*
 * Shows online tracks from the inherited mData, optionally behind one leading banner row, and
 * optionally with up to five native ad rows mixed in. Adapter positions and data indices are kept
 * apart by fixed ad slots computed once in the constructor. getItemCount, getItemViewType and
 * getRealMusicItemPosition must all agree on those slots. Tapping a track either goes to the item
 * listener or replaces the player queue with the whole list and plays the tapped track. Ads come
 * from the shared NativeAdvancedAd instance, and notifyAdChanged rebinds only the ad slots.
 */
package com.prinodor.lanlevan.mp3downloader.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.squareup.picasso.Picasso;
import com.prinodor.lanlevan.mp3downloader.R;
import com.prinodor.lanlevan.mp3downloader.ad.NativeAdvancedAd;
import com.prinodor.lanlevan.mp3downloader.dialogs.DownloadDialog;
import com.prinodor.lanlevan.mp3downloader.dialogs.GuideOpenSettingDialog;
import com.prinodor.lanlevan.mp3downloader.interfaces.FP;
import com.prinodor.lanlevan.mp3downloader.interfaces.IOnlineMusic;
import com.prinodor.lanlevan.mp3downloader.models.OnlineMusicVO;
import com.prinodor.lanlevan.mp3downloader.player.PlayerData;
import com.prinodor.lanlevan.mp3downloader.player.PlayerUtils;
import com.prinodor.lanlevan.mp3downloader.utils.ColorUtils;
import com.prinodor.lanlevan.mp3downloader.utils.DownloadPermissionUtils;
import com.prinodor.lanlevan.mp3downloader.utils.DownloadUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Online Music Item RecyclerView Adapter.
 */

public class OnlineMusicItemAdapter extends
    BaseSearchAdapter<OnlineMusicVO> {
  private static final int TYPE_MUSIC = 0;
  private static final int TYPE_AD  = 1;
  private static final int TYPE_YT_FLAG  = 2;
  /**
   * An ad follows every five content rows, with at most five ads in total. Both values feed the
   * slot formula and the row count.
   */
  private static final int sAdInterval = 5;
  private static final int sMaxAdCount = 5;

  private FP.IAction2<View, IOnlineMusic> mOnItemClickListener;
  private FP.IAction2<View, IOnlineMusic> mOnMenuClickListener;

  private boolean mShowAd = false;
  /**
   * Adapter positions of the ad rows, filled once by updateAdPositions and never changed
   * afterwards.
   */
  private List<Integer> mAdPositions = new ArrayList<>();
  /**
   * Read only once in the constructor. A permission change takes effect only in a newly created
   * adapter.
   */
  private boolean mHasDownloadPermission = false;

  /**
   * When true, adapter position 0 is the banner row and every track moves down by one.
   */
  private boolean mShowYtFlag;

  public OnlineMusicItemAdapter(Context context) {
    this(context, false, false);
  }

  public OnlineMusicItemAdapter(Context context, boolean showAd, boolean showYtFlag) {
    mContext = context;
    mShowAd = showAd;
    mShowYtFlag = showYtFlag;

    mHasDownloadPermission = DownloadPermissionUtils.hasDownloadPermission();
    // Ad slots are computed even when ads are off. In that case getItemViewType and
    // getRealMusicItemPosition simply ignore them.
    updateAdPositions();
  }


  @Override
  public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    if (viewType == TYPE_YT_FLAG) {
      return new YtFlagVH(LayoutInflater.from(mContext)
          .inflate(R.layout.item_powered_by_yt, parent, false));
    }
    if (viewType == TYPE_AD) {
      return new AdVH(LayoutInflater.from(mContext)
          .inflate(R.layout.ad_unified, parent, false));
    }
    return new OnlineMusicItemVH(
        LayoutInflater.from(mContext).inflate(R.layout.item_online_music, parent, false)
    );
  }

  @Override
  public void onBindViewHolder(BaseViewHolder holder, final int position) {
    if (getItemViewType(position) == TYPE_YT_FLAG) {
      holder.itemView.setOnClickListener(v -> {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK lets the browser start even when mContext is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setData(Uri.parse("https://www.youtube.com"));
        mContext.startActivity(intent);
      });
    } else if (getItemViewType(position) == TYPE_MUSIC) {

      OnlineMusicItemVH vh = (OnlineMusicItemVH) holder;
      // Converts the adapter position to an mData index by removing the ad rows and the banner row
      // that come before it.
      final int musicPosition = getRealMusicItemPosition(position);

      if (mData.get(musicPosition).isPlaying()) {
        vh.tv_title.setTextColor(ColorUtils.getColorByAttributeId(mContext, R.attr.my_primary_color));
      } else {
        vh.tv_title.setTextColor(Color.WHITE);
      }

      vh.tv_title.setText(mData.get(musicPosition).getTitle());
      vh.tv_desc.setText(mData.get(musicPosition).getAuthor());

      Picasso.get().load(mData.get(musicPosition).getCoverUrl()).into(vh.iv_cover);

      vh.itemView.setOnClickListener(v -> {
        if (mOnItemClickListener != null) {
          mOnItemClickListener.invoke(v, mData.get(musicPosition));
        } else {
          // With no listener set, every item is converted with parseOnlineMusic into a new queue.
          // That queue replaces the player's list, and the tapped track is then played.
          List<OnlineMusicVO> list = new ArrayList<>();
          for (IOnlineMusic item : mData) {
            list.add(OnlineMusicVO.parseOnlineMusic(item));
          }
          PlayerData.getInstance().replaceAll(list);
          PlayerUtils.play(mContext, mData.get(musicPosition));
        }
      });

      vh.iv_menu.setOnClickListener(v -> {
        if (mOnMenuClickListener != null) {
          mOnMenuClickListener.invoke(v, mData.get(musicPosition));
        }
      });


      // The download button shows only with download permission. Storage permission is checked at
      // tap time, and a missing permission opens the settings guide instead of the download
      // dialog.
      if (mHasDownloadPermission) {
        vh.iv_download.setVisibility(View.VISIBLE);
        vh.iv_download.setOnClickListener(v -> {
          if (!DownloadUtils.hasExternalStoragePermission(mContext)) {
            GuideOpenSettingDialog dialog = new GuideOpenSettingDialog(mContext);
            dialog.show();
          } else {
            DownloadDialog dialog = new DownloadDialog(mContext, mData.get(musicPosition));
            dialog.show();
          }
        });
      } else {
        vh.iv_download.setVisibility(View.GONE);
      }

    } else {
      AdVH adVH = (AdVH) holder;

      final List<UnifiedNativeAd> adList = getAdList();
      // If fewer than five ads are loaded, the ad row stays empty and nothing is populated.
      if (adList.size() < sMaxAdCount) return;

      // The index of the position in mAdPositions is the ad slot number. Slot k shows the k-th
      // loaded ad, or falls back to the first ad.
      final int adIndex = mAdPositions.indexOf(position);
      if (adIndex != -1) {
        UnifiedNativeAd ad;
        if (adIndex < adList.size()) {
          ad = adList.get(adIndex);
        } else {
          ad = adList.get(0);
        }
        NativeAdvancedAd.populateUnifiedNativeAdView(ad, adVH.nativeAdView);
      }
    }
  }

  /**
   * Slots are 5, 11, 17, 23, 29. Position 8 lies between 5 and 11, where i is 0, so it maps to 7.
   * Position 3 comes before any slot and stays 3. Position 30 is past the last slot, so it loses
   * all five ads and becomes 25. The banner then removes one more.
   */
  private int getRealMusicItemPosition(int position) {

    if (mShowAd) {
      int realPos = position;
      if (realPos <= mAdPositions.get(mAdPositions.size() - 1)) {
        for (int i = 0; i < mAdPositions.size() - 1; i++) {
          if (mAdPositions.get(i) < position &&
              mAdPositions.get(i + 1) > position) {
            realPos -= i + 1;
            break;
          }
        }
      } else {
        realPos -= sMaxAdCount;
      }

      position = realPos;
    }

    if (mShowYtFlag) {
      return position - 1;
    }

    return position;
  }

  public void clear() {
    if (mData != null) {
      mData.clear();
      notifyDataSetChanged();
    }
  }

  @Override
  public String getMatchContent(int position) {
    // Match text for the search filter is taken from the unfiltered mData_origin list, indexed by
    // the given position.
    return mData_origin.get(position).getTitle();
  }


  @Override
  public int getItemCount() {
    // The content count includes the banner row. It gains one ad per five rows, capped at five.
    // For example, 12 tracks give 12/5 = 2 ads and 14 rows in total, with ads at 5 and 11. 40
    // tracks give 8 ads, capped at 5, for 45 rows.
    int count = mData == null ? 0 : mData.size();
    if (mShowYtFlag) {
      count += 1;
    }

    if (!mShowAd) {
      return count;
    }

    int adCount = count / sAdInterval;
    if (adCount >= sMaxAdCount) {
      adCount = sMaxAdCount;
    }
    return count + adCount;
  }

  @Override
  public int getItemViewType(int position) {
    // The banner check comes first, so position 0 is never treated as an ad or a track when the
    // banner is shown.
    if (mShowYtFlag && position == 0) {
      return TYPE_YT_FLAG;
    }
    if (!mShowAd) return TYPE_MUSIC;

    if (mAdPositions.contains(position)) {
      return TYPE_AD;
    }
    return TYPE_MUSIC;
  }

  /**
   * i*5 + i - 1 leaves five content rows before each ad, with the earlier ads counted in. For
   * example, i=1 gives 5 and i=2 gives 11.
   */
  private void updateAdPositions() {
    for (int i = 1; i <= sMaxAdCount; i++) {
      mAdPositions.add(i * sAdInterval + i - 1);
    }
  }

  /**
   * Rebinds only the ad rows, so ads that finish loading later can fill their slots without
   * redrawing the tracks.
   */
  public void notifyAdChanged() {
    for (Integer position : mAdPositions) {
      notifyItemChanged(position);
    }
  }

  private List<UnifiedNativeAd> getAdList() {
    return NativeAdvancedAd.getInstance().getNativeAdList();
  }

  public void setOnItemClickListener(FP.IAction2<View, IOnlineMusic> listener) {
    mOnItemClickListener = listener;
  }

  public void setOnMenuClickListener(FP.IAction2<View, IOnlineMusic> listener) {
    mOnMenuClickListener = listener;
  }

  static class OnlineMusicItemVH extends BaseViewHolder {
    ImageView iv_cover;
    TextView tv_title;
    TextView tv_desc;
    ImageView iv_menu;
    ImageView iv_download;

    OnlineMusicItemVH(View view) {
      super(view);

      iv_cover  = view.findViewById(R.id.iv_cover);
      tv_title  = view.findViewById(R.id.tv_title);
      tv_desc     = view.findViewById(R.id.tv_subtitle);
      iv_menu = view.findViewById(R.id.iv_menu);
      iv_download = view.findViewById(R.id.iv_download);
    }
  }

  static class AdVH extends BaseViewHolder {
    UnifiedNativeAdView nativeAdView;

    AdVH(View view) {
      super(view);
      nativeAdView = view.findViewById(R.id.nativeAdView);
    }
  }

  /**
   * Holds no child views. Its click handler is set in onBindViewHolder.
   */
  static class YtFlagVH extends BaseViewHolder {
    YtFlagVH(View view) {
      super(view);
    }
  }
}
