/*
 * Shows the download formats available for one online track and starts a download of the chosen
 * one. A DialogDownloadViewModel begins extracting formats as soon as the dialog is built; its
 * data feeds the adapter and its retry flag swaps the loading indicator for a retry view. show
 * replaces the confirm button's click handling so the dialog stays open until a format is checked.
 * Confirming then queues the download, reports the result, counts it and posts a "download" event.
 * Dismissing removes both observers and drops the view model.
 */
package com.prinodor.lanlevan.mp3downloader.dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.wang.avi.AVLoadingIndicatorView;
import com.prinodor.lanlevan.mp3downloader.R;
import com.prinodor.lanlevan.mp3downloader.adapters.DialogDownloadItemAdapter;
import com.prinodor.lanlevan.mp3downloader.interfaces.IOnlineMusic;
import com.prinodor.lanlevan.mp3downloader.models.DownloadFile;
import com.prinodor.lanlevan.mp3downloader.service.FloatingPlayerService;
import com.prinodor.lanlevan.mp3downloader.utils.DownloadUtils;
import com.prinodor.lanlevan.mp3downloader.utils.PrefsUtils;
import com.prinodor.lanlevan.mp3downloader.utils.RatingUtils;
import com.prinodor.lanlevan.mp3downloader.utils.ToastUtils;
import com.prinodor.lanlevan.mp3downloader.viewmodel.DialogDownloadViewModel;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DownloadDialog extends BaseAlertDialogBuilder {


    private IOnlineMusic mOnlineMusic;
    private RecyclerView mRecyclerView;
    private DialogDownloadViewModel mViewModel;
    private DialogDownloadItemAdapter mAdapter;
    private AVLoadingIndicatorView mAvi_loading;
    private View mRetry;

    /**
     * Both observers are kept in fields so the dismiss listener can remove exactly these
     * instances.
     */
    private Observer<List<DownloadFile>> mDataObserver;
    private final Observer<Boolean> mRetryObserver;

    public DownloadDialog(Context context, IOnlineMusic onlineMusic) {
        super(context);
        mOnlineMusic = onlineMusic;
        View contentView = View.inflate(mContext, R.layout.dialog_download, null);
        mRecyclerView = contentView.findViewById(R.id.recyclerView);
        mAdapter = new DialogDownloadItemAdapter(mContext);
        mRecyclerView.setAdapter(mAdapter);
        mAvi_loading = contentView.findViewById(R.id.avi_loading);
        mRetry = contentView.findViewById(R.id.retry);
        setView(contentView);
        setTitle(R.string.download);
        setNegativeButton(R.string.cancel, (dialog, which) -> dialog.dismiss());
        // An empty listener is set so the confirm button exists; its real behaviour is attached in
        // show, once the dialog has been created.
        setPositiveButton(R.string.confirm, (d, w) -> {
        });
        mRetry.setOnClickListener((v) -> {
            // The retry count is reset before extract so extraction starts its retries over; the
            // indicator shows again until data or another retry request arrives.
            mViewModel.setRetryCount(0);
            mViewModel.extract();
            mAvi_loading.setVisibility(View.VISIBLE);
            mRetry.setVisibility(View.INVISIBLE);
        });
        mViewModel = new DialogDownloadViewModel(mOnlineMusic);
        mDataObserver = (list) -> {
            mAvi_loading.setVisibility(View.INVISIBLE);
            mAdapter.setData(list);
            mAdapter.notifyDataSetChanged();
        };
        // Extraction starts before the observers are attached; they use observeForever, so they
        // are bound to no lifecycle and stay until the dismiss listener removes them.
        mViewModel.extract();
        mViewModel.getData().observeForever(mDataObserver);
        mRetryObserver = (needRetry) -> {
            // A false value changes nothing, so the retry view stays hidden while loading
            // continues.
            if (needRetry) {
                mRetry.setVisibility(View.VISIBLE);
                mAvi_loading.setVisibility(View.INVISIBLE);
            }
        };
        mViewModel.getNeedRetry().observeForever(mRetryObserver);
    }

    @Override
    public AlertDialog show() {
        AlertDialog alertDialog = super.show();
        // Setting the button's click listener after show overrides AlertDialog's automatic
        // dismiss, so pressing confirm with no checked format leaves the dialog open and does
        // nothing.
        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener((v) -> {
            DownloadFile downloadFile = mAdapter.getCheckedItem();
            if (downloadFile != null) {
                // Track details and the chosen format go into a string map that is serialized to
                // JSON and passed to DownloadUtils.download as its extra; isVideo is stored as the
                // text "true" or "false".
                Map<String, String> map = new HashMap<>();
                map.put("title", mOnlineMusic.getTitle());
                map.put("author", mOnlineMusic.getAuthor());
                map.put("coverUrl", mOnlineMusic.getCoverUrl());
                map.put("videoId", mOnlineMusic.getVideoId());
                map.put("suffix", downloadFile.getSuffix());
                map.put("isVideo", "" + downloadFile.isVideo());
                String extra = JSON.toJSONString(map);
                boolean hasAdded = DownloadUtils.download(mContext, downloadFile, extra);
                if (hasAdded) {
                    // The same running-service and player-type check used in
                    // BaseAlertDialogBuilder decides between a broadcast and a toast.
                    if (FloatingPlayerService.sIsServiceRunning && (FloatingPlayerService.sPlayerType == 2 || FloatingPlayerService.sPlayerType == 4)) {
                        mContext.sendBroadcast(new Intent("msg_download_add_success"));
                    } else {
                        ToastUtils.showShortToast(mContext, mContext.getString(R.string.msg_download_add_success));
                    }
                } else {
                    if (FloatingPlayerService.sIsServiceRunning && (FloatingPlayerService.sPlayerType == 2 || FloatingPlayerService.sPlayerType == 4)) {
                        mContext.sendBroadcast(new Intent("msg_download_add_failed"));
                    } else {
                        ToastUtils.showShortToast(mContext, mContext.getString(R.string.msg_download_add_failed));
                    }
                }
                alertDialog.dismiss();
                //下载歌曲次数
                int count = PrefsUtils.getInt("key_download_count", 0);
                PrefsUtils.putInt("key_download_count", count + 1);
                RatingUtils.shouldRate(mContext);
                mRepository.postEvent("download", mOnlineMusic.getVideoId());
            }
        });
        alertDialog.setOnDismissListener((d) -> {
            // this listener replaces the base one, so the EventBus registration is released here
            EventBus.getDefault().unregister(this);
            mViewModel.getData().removeObserver(mDataObserver);
            mViewModel.getNeedRetry().removeObserver(mRetryObserver);
            // The view model is dropped only after its two observers have been removed.
            mViewModel = null;
        });
        return alertDialog;
    }
}
