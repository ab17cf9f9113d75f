package com.lanlevan.himusic;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.arialyy.aria.core.Aria;
import com.arialyy.aria.core.download.DownloadEntity;
import com.lanlevan.himusic.bean.db.SongData;
import com.lanlevan.himusic.manager.CacheManager;
import com.lanlevan.himusic.utils.DownloadUtils;
import com.lanlevan.himusic.utils.media.player.PlayerFunction;
import com.lanlevan.himusic.view.activity.MainActivity;
import com.lanlevan.himusic.view.fragment.download.FragmentDownload;
import com.lanlevan.himusic.view.fragment.download.FragmentDownloaded;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;

/** Job 39: the player page's download of a backend MP3, and the Downloads page's finished downloads (playlist type 6). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class DownloadsJobTest {

    @After
    public void stopPlayer() throws Exception {
        new PlayerJobsTest().stopPlayer();
    }

    @Test
    public void thePlayerPagesDownloadOfABackendMp3ReachesAria() throws Exception {
        Activity main = PlayerJobsTest.launchMain();
        SongData song = PlayerJobsTest.song(2);
        PlayerFunction.getInstance().playSongList(new ArrayList<>(Collections.singletonList(song)), 0, true, false);
        PlayerJobsTest.await("player page", () -> main.findViewById(R.id.view_player_page).getVisibility() == View.VISIBLE);
        main.findViewById(R.id.iv_download_btn).performClick();
        DownloadEntity[] task = new DownloadEntity[1];
        PlayerJobsTest.await("Aria's task", () -> (task[0] = Aria.download(main).getFirstDownloadEntity(song.getUrl())) != null);
        assertEquals(DownloadUtils.getDownloadPath(main) + song.getName() + ".mp3", task[0].getFilePath());
    }

    @Test
    public void downloadsPageListsTheFinishedDownloads() throws Exception {
        Activity main = PlayerJobsTest.launchMain();
        SongData song = PlayerJobsTest.song(1);
        boolean[] stored = {false};
        CacheManager.getInstance().getSongHandler().insertSongList(song, "", 6, false, ok -> stored[0] = ok);
        PlayerJobsTest.await("download row", () -> stored[0]);

        FragmentDownload.startFragment(MainActivity.mFragmentMainHome);
        RecyclerView[] list = new RecyclerView[1];
        PlayerJobsTest.await("downloads listed", () -> {
            for (Fragment page : ((MainActivity) main).getSupportFragmentManager().getFragments()) {
                for (Fragment f : page.isAdded() ? page.getChildFragmentManager().getFragments() : new java.util.ArrayList<Fragment>()) {
                    if (f instanceof FragmentDownloaded && f.getView() != null) list[0] = f.getView().findViewById(R.id.view_recyclerView);
                }
            }
            return list[0] != null && list[0].getAdapter() != null && list[0].getAdapter().getItemCount() > 0;
        });
    }
}
