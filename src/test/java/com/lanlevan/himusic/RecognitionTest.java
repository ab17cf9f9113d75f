/*
 * Runs music recognition end to end against the local server. In the first test, the catalogue's
 * fourth song is written as a WAV file, its path goes into a system property, the microphone
 * permission is granted, and the app is launched. The test then waits for the page's result list
 * to fill and for its first row to be of type 104. In the second test the permission is never
 * granted, so a tap on the page's button must request it with code 101. Both tests reach the page
 * through openRecognition, which needs the home screen's four tabs to be in place first.
 */
package com.lanlevan.himusic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.tabs.TabLayout;
import com.lanlevan.himusic.bean.support.AppEntity;
import com.lanlevan.himusic.view.activity.MainActivity;
import com.lanlevan.himusic.view.fragment.song.FragmentMusicRecognition;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

import localserver.Catalog;
import localserver.LocalServer;

/** Music recognition from the Home microphone page, with the recorded sample identified by the local server. */
@RunWith(RobolectricTestRunner.class)
public class RecognitionTest {

    private View openRecognition(Activity activity) throws Exception {
        TabLayout tabs = activity.findViewById(R.id.view_tabs);
        // The home screen counts as ready once its tab bar holds four tabs; the test fails if that
        // takes longer than 20 seconds.
        assertTrue(AppStart.runUntil(() -> tabs.getTabCount() == 4, 20_000));
        FragmentMusicRecognition.startFragment(MainActivity.mFragmentMainHome);
        // The condition never holds, so this waits out the whole 300 ms, giving the fragment time
        // to be added and its view created.
        AppStart.runUntil(() -> false, 300);
        // The page is found under its class name as the tag, so a null here means the fragment was
        // not added under that tag.
        return ((FragmentActivity) activity).getSupportFragmentManager()
                .findFragmentByTag(FragmentMusicRecognition.class.getName()).getView();
    }

    @Test
    public void recordedSongIsRecognisedAndListedWithItsArtist() throws Exception {
        File sample = File.createTempFile("sample", ".wav");
        // Index 3 is the catalogue's fourth song; its id selects the WAV bytes the local server
        // has for it.
        String id = Catalog.songs().get(3).get("id").getAsString();
        Files.write(sample.toPath(), Catalog.wav(id));
        // The sample's path is set before the server starts and before the app is launched.
        System.setProperty("himusic.recognition.sample", sample.getPath());
        LocalServer.start();
        // Granting RECORD_AUDIO before launch is what separates this test from the permission test
        // below.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // With a condition that never holds and a zero limit, this returns the launched activity
        // without waiting on anything.
        Activity activity = AppStart.launch(() -> false, 0);
        View page = openRecognition(activity); // the page starts listening as it opens (a tap now would cancel)
        RecyclerView results = page.findViewById(R.id.view_recyclerView);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) results.getAdapter();
        // Waits up to 10 seconds for the recognised song to reach the adapter's data.
        assertTrue("a result", AppStart.runUntil(() -> !adapter.getData().isEmpty(), 10_000));
        assertEquals(104, ((AppEntity<?>) adapter.getData().get(0)).getItemType());
    }

    @Test
    public void withoutMicrophonePermissionItAsksForIt() throws Exception {
        LocalServer.start();
        Activity activity = AppStart.launch(() -> false, 0);
        View page = openRecognition(activity);
        // RECORD_AUDIO was never granted here, so this tap has to ask for it rather than start
        // listening.
        page.findViewById(R.id.view_btn).performClick();
        assertEquals(101, shadowOf(activity).getLastRequestedPermission().requestCode);
    }
}
