/*
 * Bottom sheet menu for one local track, offering set as ringtone, play next, add to playlist and
 * delete. createDialog converts the track once into a LocalMusicVO that the actions share and
 * hides entries that do not apply. Each action dismisses the sheet after starting its work.
 * Deleting asks for confirmation first: inside a playlist it removes only the playlist entry.
 * Otherwise it removes the download record, the file and the repository entries.
 */
package com.prinodor.lanlevan.mp3downloader.dialogs;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.prinodor.lanlevan.mp3downloader.R;
import com.prinodor.lanlevan.mp3downloader.db.DownloadDatabase;
import com.prinodor.lanlevan.mp3downloader.interfaces.ILocalMusic;
import com.prinodor.lanlevan.mp3downloader.models.LocalMusicVO;
import com.prinodor.lanlevan.mp3downloader.player.PlayerDataLocalMusic;
import com.prinodor.lanlevan.mp3downloader.utils.LocalMediaUtils;

import io.reactivex.Completable;
import io.reactivex.observers.DisposableCompletableObserver;
import io.reactivex.schedulers.Schedulers;

public class LocalMusicMenuDialog extends BaseBottomSheetDialog {

    private ILocalMusic mILocalMusic;
    /**
     * Set only by the first constructor; when null or empty, delete removes the track everywhere
     * instead of from one playlist.
     */
    private String mPlaylistId;
    /**
     * True only through the third constructor, and then the delete entry is hidden.
     */
    private boolean mIsInPlayer;

    public LocalMusicMenuDialog(Context context, ILocalMusic iLocalMusic, String playlistId) {
        super(context);
        mILocalMusic = iLocalMusic;
        mPlaylistId = playlistId;
        createDialog();
    }

    public LocalMusicMenuDialog(Context context, ILocalMusic iLocalMusic) {
        super(context);
        mILocalMusic = iLocalMusic;
        createDialog();
    }

    public LocalMusicMenuDialog(Context context, ILocalMusic iLocalMusic, boolean isInPlayer) {
        super(context);
        mILocalMusic = iLocalMusic;
        mIsInPlayer = isInPlayer;
        createDialog();
    }

    private void createDialog() {
        LocalMusicVO vo = LocalMusicVO.parseLocalMusic(mILocalMusic);
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.bottom_sheet_localmusic, null);

        LinearLayout menuAdd2List = contentView.findViewById(R.id.menu_add2playlist);
        LinearLayout menuDelete = contentView.findViewById(R.id.menu_delete);
        LinearLayout menuNextPlay = contentView.findViewById(R.id.menu_nextPlay);
        LinearLayout menuSettingRingtone = contentView.findViewById(R.id.menu_settingRingtone);

        // Video tracks get no ringtone entry.
        if (mILocalMusic.isVideo()) {
            menuSettingRingtone.setVisibility(View.GONE);
        }

        if (mIsInPlayer) {
            menuDelete.setVisibility(View.GONE);
        }

        menuSettingRingtone.setOnClickListener((v) -> {
            new SettingRingtoneDialog(mContext, mILocalMusic).show();
            // Each menu action opens its follow-up dialog or change before dismissing the sheet.
            dismiss();
        });

        menuNextPlay.setOnClickListener((v) -> {
            PlayerDataLocalMusic.getInstance().addOneNext(vo);
            dismiss();
        });

        menuAdd2List.setOnClickListener((v) -> {
            new Add2PlaylistDialog(mContext, vo).showDialog();
            dismiss();
        });
        menuDelete.setOnClickListener((v) -> {
            onDelete(vo);
            dismiss();
        });
        setContentView(contentView);
    }


    private void onDelete(LocalMusicVO mMusicVO) {
        new BaseAlertDialogBuilder(mContext)
                .setTitle(R.string.delete)
                .setMessage(String.format(mContext.getString(R.string.msg_delete), mMusicVO.getTitle()))
                .setPositiveButton(R.string.confirm, (dialog, which) -> {
                    // With a playlist id, only deleteLocalMusic with that id and the file path is
                    // called; the file itself is not deleted here.
                    if (mPlaylistId != null && !mPlaylistId.isEmpty()) {
                        mRepository.deleteLocalMusic(mPlaylistId, mMusicVO.getFilePath());
                    } else {
                        // The three deletions run in this order on an io thread; an exception in
                        // one skips the ones after it and is only printed.
                        Completable.fromAction(() -> {
                            DownloadDatabase.getInstance(mContext).downloadedDao().delete(mMusicVO.getFilePath());
                            LocalMediaUtils.deleteLocalFile(mMusicVO.getFilePath());
                            mRepository.deleteLocalMusic(mMusicVO.getFilePath());
                        }).subscribeOn(Schedulers.io()).subscribe(new DisposableCompletableObserver() {
                            @Override
                            public void onComplete() {
                                dispose();
                            }

                            @Override
                            public void onError(Throwable e) {
                                e.printStackTrace();
                                dispose();
                            }
                        });
                    }
                })
                .setNegativeButton(R.string.cancel, (dialog, which) -> dialog.dismiss())
                .show();
    }
}
