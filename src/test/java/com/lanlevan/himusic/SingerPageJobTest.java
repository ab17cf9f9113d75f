package com.lanlevan.himusic;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.lanlevan.himusic.bean.support.resp.home.Singer;
import com.lanlevan.himusic.view.activity.MainActivity;
import com.lanlevan.himusic.view.fragment.song.FragmentSingerDetails;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Job 9: a singer page lists the singer's videos, searched on YouTube. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SingerPageJobTest {

    @org.junit.After
    public void stopPlayer() throws Exception {
        new PlayerJobsTest().stopPlayer();
    }

    @Test
    public void singerPageListsTheSingersSongs() throws Exception {
        Activity main = PlayerJobsTest.launchMain();

        Singer.Artist artist = new Gson().fromJson("{\"name\":\"Aria Lane\"}", Singer.Artist.class);
        FragmentSingerDetails.startFragment(MainActivity.mFragmentMainHome, artist);
        PlayerJobsTest.await("singer page", () -> main.findViewById(R.id.view_recyclerView) != null);
        RecyclerView[] list = new RecyclerView[1];
        PlayerJobsTest.await("songs listed", () -> {
            for (androidx.fragment.app.Fragment f : ((MainActivity) main).getSupportFragmentManager().getFragments()) {
                if (f instanceof FragmentSingerDetails && f.getView() != null) {
                    list[0] = f.getView().findViewById(R.id.view_recyclerView);
                }
            }
            return list[0] != null && list[0].getAdapter() != null && list[0].getAdapter().getItemCount() > 0;
        });
        assertEquals(201, list[0].getAdapter().getItemViewType(0));
    }
}
