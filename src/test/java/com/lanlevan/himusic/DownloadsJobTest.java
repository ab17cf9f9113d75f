/*
 * downloadFromThePlayerPage queues one song, waits until the player page shows it and taps its
 * download button. The MP3 song then downloads at once. The YouTube song has no URL and first
 * opens a DialogYtDownload, and its choices list must fill before confirm is tapped. downloaded()
 * is the finish check. It needs a type-6 row with the same media id whose file at the row's URL is
 * not empty. Afterwards the Downloads page opens, its FragmentDownloaded list is found among the
 * child fragments, the first row plays from its file, and the download button removes it again.
 */
package com.lanlevan.himusic;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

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

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * An MP3 and a YouTube song's audio downloaded from the player page; the Downloads page lists them
 * (type 6), and one plays from its file; removing it deletes the file and the row.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class DownloadsJobTest extends RunningAppTest {

    /** Taps the view a second on: the app's buttons ignore a tap that comes sooner after their last one. */
    private static void tap(View view) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        view.performClick();
    }

    /** Whether the player page shows the song's title. */
    private static boolean playerPageShows(Activity main, SongData song) {
        View page = main.findViewById(R.id.view_player_page);
        // The page must be visible and its title must match. contentEquals compares the
        // CharSequence from getText as plain characters.
        return page.getVisibility() == View.VISIBLE && song.getName().contentEquals(((TextView) page.findViewById(R.id.view_title_tv)).getText());
    }

    /** Plays the song and, once the player page shows it, taps its download button. */
    private static void downloadFromThePlayerPage(Activity main, SongData song) throws Exception {
        // A fresh one-song list played from index 0.
        PlayerFunction.getInstance().playSongList(new ArrayList<>(List.of(song)), 0, true, false);
        PlayerJobsTest.await("player page", () -> playerPageShows(main, song));
        tap(main.findViewById(R.id.iv_download_btn));
    }

    /** Whether the song's Downloads row (type 6) is stored and its file written. */
    private static boolean downloaded(SongData song) {
        // File.length() is 0 for a missing file, so a row alone is not enough: the file must exist
        // and hold data.
        return CacheManager.getInstance().getSongHandler().getSongAllList(6).stream()
                .anyMatch(row -> row.getMediaId().equals(song.getMediaId()) && new File(row.getUrl()).length() > 0);
    }

    @Test
    public void anMp3AndAYouTubeSongDownloadedFromThePlayerPageFinishAndAreListed() throws Exception {
        Activity main = PlayerJobsTest.launchMain();
        SongData mp3 = PlayerJobsTest.song(1);
        downloadFromThePlayerPage(main, mp3);
        PlayerJobsTest.await("mp3 file and row", () -> downloaded(mp3));
        // A toast carrying the song's name is how the app reports the finished download.
        assertTrue(ShadowToast.showedToast(main.getString(R.string.msg_download_success, mp3.getName())));

        SongData youtube = PlayerJobsTest.song(2);
        youtube.setIsYt();
        youtube.setUrl(null);
        downloadFromThePlayerPage(main, youtube);
        ViewGroup decor = (ViewGroup) main.getWindow().getDecorView();
        View[] dialog = new View[1];
        PlayerJobsTest.await("download choices", () -> {
            // The dialog is taken as the decor's last child, the view added most recently. The
            // instanceof check keeps polling until that child is the download dialog with a filled
            // choices list.
            dialog[0] = decor.getChildAt(decor.getChildCount() - 1);
            RecyclerView choices = dialog[0].findViewById(R.id.view_recyclerView);
            return dialog[0] instanceof DialogYtDownload && choices.getAdapter() != null && choices.getAdapter().getItemCount() > 0;
        });
        // tap waits first, so the confirm press is not dropped by the button's tap guard.
        tap(dialog[0].findViewById(R.id.tv_confirm));
        PlayerJobsTest.await("youtube audio file and row", () -> downloaded(youtube));

        // Opens the Downloads page on top of the Home fragment.
        FragmentDownload.startFragment(MainActivity.mFragmentMainHome);
        RecyclerView[] list = new RecyclerView[1];
        PlayerJobsTest.await("downloads listed", () -> {
            for (Fragment page : ((MainActivity) main).getSupportFragmentManager().getFragments()) {
                // Only added fragments are asked for their child manager, because a detached
                // fragment has none to give.
                for (Fragment f : page.isAdded() ? page.getChildFragmentManager().getFragments() : new ArrayList<Fragment>()) {
                    if (f instanceof FragmentDownloaded && f.getView() != null) list[0] = f.getView().findViewById(R.id.view_recyclerView);
                }
            }
            // At least two rows: the MP3 and the YouTube download.
            return list[0] != null && list[0].getAdapter() != null && list[0].getAdapter().getItemCount() >= 2;
        });

        // Unwraps the adapter's first AppEntity to the SongData it carries, for comparison after
        // the tap.
        SongData first = (SongData) ((AppEntity<?>) ((BaseQuickAdapter<?, ?>) list[0].getAdapter()).getData().get(0)).getData();
        tap(list[0].findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.view_ripple_layout));
        // The current song must have the row's media id and be marked downloaded. The player's URI
        // must end with the row's file path, and the page must show its title.
        PlayerJobsTest.await("plays from its file", () -> PlayerFunction.getInstance().getCurSong().getMediaId().equals(first.getMediaId())
                && PlayerFunction.getInstance().getCurSong().isDownload() && PlayerJobsTest.uri().endsWith(first.getUrl())
                && playerPageShows(main, first));

        // at once, while the one-second tone is the current song: a downloaded song's button removes the download
        main.findViewById(R.id.iv_download_btn).performClick();
        // The remove prompt shows as the top popup with the remove_download text.
        PlayerJobsTest.await("remove asked", () -> AppStartTest.shownText(PlayerJobsTest.topPopup(main), main.getString(R.string.remove_download)) != null);
        PlayerJobsTest.topPopup(main).findViewById(R.id.tv_confirm).performClick();
        // Both the file on disk and the type-6 row must be gone.
        PlayerJobsTest.await("file and row removed", () -> !new File(first.getUrl()).exists() && !downloaded(first));
    }
}
