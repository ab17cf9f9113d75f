/*
 * Opens singer pages from the home screen and waits for their lists, each at a fixed screen size.
 * Both tests find the list through listWith, which polls PlayerJobsTest.await until the most
 * recently listed fragment of the given class has a RecyclerView containing a row of the wanted
 * view type. One test opens a singer by name and expects row type 201 at the top. The other opens
 * a YouTube Music artist and waits for a row of type 702. It then finds the row titled with the
 * popular_songs string and taps its "more" button, which must lead to a FragmentMorePage list
 * containing a row of type 807.
 */
package com.lanlevan.himusic;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.lanlevan.himusic.bean.support.resp.home.Singer;
import com.lanlevan.himusic.view.activity.MainActivity;
import com.lanlevan.himusic.view.fragment.song.FragmentSingerDetails;
import com.lanlevan.himusic.view.fragment.song.FragmentYtmSingerDetails;
import com.lanlevan.himusic.view.fragment.playlist.FragmentMorePage;
import com.lanlevan.himusic.bean.data.YtmArtistData;
import com.lanlevan.himusic.bean.support.AppEntity;
import com.lanlevan.himusic.bean.support.resp.home.HomeColData;
import com.chad.library.adapter.base.BaseQuickAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A singer page lists the singer's videos, searched on YouTube. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SingerPageJobTest extends RunningAppTest {

    @Test
    public void singerPageListsTheSingersSongs() throws Exception {
        Activity main = PlayerJobsTest.launchMain();

        // The artist is built from JSON that holds only a name.
        Singer.Artist artist = new Gson().fromJson("{\"name\":\"Aria Lane\"}", Singer.Artist.class);
        FragmentSingerDetails.startFragment(MainActivity.mFragmentMainHome, artist);
        // listWith only proves that a 201 row exists somewhere; this assertion also requires it to
        // be at position 0.
        assertEquals(201, listWith(main, FragmentSingerDetails.class, 201).getAdapter().getItemViewType(0));
    }

    /** The list of the page of that class shown last, once it holds an item of that type. */
    private static RecyclerView listWith(Activity main, Class<?> page, int type) throws Exception {
        // A one-element array, so the polling lambda can hand the list it finds back to this
        // method.
        RecyclerView[] list = new RecyclerView[1];
        PlayerJobsTest.await(page.getSimpleName(), () -> {
            // Every fragment is scanned, and a later match overwrites an earlier one, so the page
            // listed last in the fragment manager wins.
            for (androidx.fragment.app.Fragment f : ((MainActivity) main).getSupportFragmentManager().getFragments()) {
                if (page.isInstance(f) && f.getView() != null) list[0] = f.getView().findViewById(R.id.view_recyclerView);
            }
            // Either the page has no view yet or its adapter is not set, so polling continues.
            if (list[0] == null || list[0].getAdapter() == null) return false;
            // Any position holding the wanted view type ends the wait.
            for (int i = 0; i < list[0].getAdapter().getItemCount(); i++) if (list[0].getAdapter().getItemViewType(i) == type) return true;
            return false;
        });
        return list[0];
    }

    /** "more" on a YouTube Music artist's playlists opens them all. */
    @Test
    public void ytmArtistsPlaylistsOpenOnTheirMorePage() throws Exception {
        Activity main = PlayerJobsTest.launchMain();
        YtmArtistData artist = new YtmArtistData();
        artist.setArtistId("UCAria_Lane");
        artist.setArtistName("Aria Lane");
        // The third argument is passed as null; only the artist's id and name are set.
        FragmentYtmSingerDetails.startFragment(MainActivity.mFragmentMainHome, artist, null);
        RecyclerView page = listWith(main, FragmentYtmSingerDetails.class, 702);
        String title = main.getString(R.string.popular_songs);
        java.util.List<?> rows = ((BaseQuickAdapter<?, ?>) page.getAdapter()).getData();
        int row = 0;
        // Looks for a row whose HomeColData title equals the popular_songs string; the last match
        // wins, and row stays 0 if there is none.
        for (int i = 0; i < rows.size(); i++) {
            Object data = ((AppEntity<?>) rows.get(i)).getData();
            if (data instanceof HomeColData && title.equals(((HomeColData<?>) data).getTitle())) row = i;
        }
        // Scrolling lays out the target row, and the await below waits until its view holder
        // exists before it is tapped.
        page.scrollToPosition(row);
        // An effectively final copy of row, which the lambda needs.
        int playlists = row;
        PlayerJobsTest.await("playlists row", () -> page.findViewHolderForAdapterPosition(playlists) != null);
        page.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.view_more).performClick();
        // The wait itself is the check: the more page has to show a row of type 807.
        listWith(main, FragmentMorePage.class, 807);
    }
}
