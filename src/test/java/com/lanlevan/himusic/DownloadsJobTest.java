package com.lanlevan.himusic;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lanlevan.himusic.bean.db.SongData;
import com.lanlevan.himusic.bean.support.AppEntity;
import com.lanlevan.himusic.manager.CacheManager;
import com.lanlevan.himusic.utils.media.player.PlayerFunction;
import com.lanlevan.himusic.view.activity.MainActivity;
import com.lanlevan.himusic.view.fragment.download.FragmentDownload;
import com.lanlevan.himusic.view.fragment.download.FragmentDownloaded;
import com.lanlevan.himusic.view.ui.dialog.DialogYtDownload;
import com.lxj.xpopup.impl.ConfirmPopupView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Jobs 38 and 39: an MP3 and a YouTube song's audio downloaded from the player page; the Downloads page lists them
 * (type 6), one plays from its file, and removing it deletes the file.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class DownloadsJobTest {

    @After
    public void stopPlayer() throws Exception {
        new PlayerJobsTest().stopPlayer();
    }

    /**
     * The started DownloadService created right after the tap that starts it, as Android creates it before the main
     * looper's later messages: AppStart creates it only after the looper has run on, and Aria's "complete" for a
     * one-second tone can come before that, with no listener registered yet.
     */
    private static void createStartedServices() throws Exception {
        java.lang.reflect.Method serve = AppStart.class.getDeclaredMethod("serveStartedServices");
        serve.setAccessible(true);
        serve.invoke(null);
    }

    /** Plays the song and, once the player page shows it, taps its download button. */
    private static void downloadFromThePlayerPage(Activity main, SongData song) throws Exception {
        PlayerFunction.getInstance().playSongList(new ArrayList<>(List.of(song)), 0, true, false);
        PlayerJobsTest.await("player page", () -> main.findViewById(R.id.view_player_page).getVisibility() == View.VISIBLE
                && song.getMediaId().equals(PlayerFunction.getInstance().getCurSongId()));
        main.findViewById(R.id.iv_download_btn).performClick();
        createStartedServices();
    }

    /** Whether the song's Downloads row (type 6) is stored and its file written. */
    private static boolean downloaded(SongData song) {
        return CacheManager.getInstance().getSongHandler().getSongAllList(6).stream()
                .anyMatch(row -> row.getMediaId().equals(song.getMediaId()) && new File(row.getUrl()).length() > 0);
    }

    @Test
    public void anMp3AndAYouTubeSongDownloadedFromThePlayerPageFinishAndAreListed() throws Exception {
        Activity main = PlayerJobsTest.launchMain();
        SongData mp3 = PlayerJobsTest.song(1);
        downloadFromThePlayerPage(main, mp3);
        PlayerJobsTest.await("mp3 file and row", () -> downloaded(mp3));
        assertTrue(ShadowToast.showedToast(main.getString(R.string.msg_download_success, mp3.getName())));

        SongData youtube = PlayerJobsTest.song(2);
        youtube.setIsYt();
        youtube.setUrl(null);
        downloadFromThePlayerPage(main, youtube);
        ViewGroup decor = (ViewGroup) main.getWindow().getDecorView();
        View[] dialog = new View[1];
        PlayerJobsTest.await("download choices", () -> {
            dialog[0] = decor.getChildAt(decor.getChildCount() - 1);
            RecyclerView choices = dialog[0].findViewById(R.id.view_recyclerView);
            return dialog[0] instanceof DialogYtDownload && choices.getAdapter() != null && choices.getAdapter().getItemCount() > 0;
        });
        dialog[0].findViewById(R.id.tv_confirm).performClick();
        createStartedServices();
        PlayerJobsTest.await("youtube audio file and row", () -> downloaded(youtube));

        FragmentDownload.startFragment(MainActivity.mFragmentMainHome);
        RecyclerView[] list = new RecyclerView[1];
        PlayerJobsTest.await("downloads listed", () -> {
            for (Fragment page : ((MainActivity) main).getSupportFragmentManager().getFragments()) {
                for (Fragment f : page.isAdded() ? page.getChildFragmentManager().getFragments() : new ArrayList<Fragment>()) {
                    if (f instanceof FragmentDownloaded && f.getView() != null) list[0] = f.getView().findViewById(R.id.view_recyclerView);
                }
            }
            return list[0] != null && list[0].getAdapter() != null && list[0].getAdapter().getItemCount() >= 2;
        });

        SongData first = (SongData) ((AppEntity<?>) ((BaseQuickAdapter<?, ?>) list[0].getAdapter()).getData().get(0)).getData();
        list[0].findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.view_ripple_layout).performClick();
        PlayerJobsTest.await("plays from its file", () -> PlayerFunction.getInstance().getCurSong().getMediaId().equals(first.getMediaId())
                && PlayerFunction.getInstance().getCurSong().isDownload() && PlayerJobsTest.uri().endsWith(first.getUrl()));
        main.findViewById(R.id.iv_download_btn).performClick();
        PlayerJobsTest.await("remove confirmation", () -> decor.getChildAt(decor.getChildCount() - 1) instanceof ConfirmPopupView);
        decor.getChildAt(decor.getChildCount() - 1).findViewById(R.id.tv_confirm).performClick();
        PlayerJobsTest.await("file removed", () -> !new File(first.getUrl()).exists());
    }
}
