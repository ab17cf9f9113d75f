/*
 * Robolectric tests of the player's options sheet, the lyric-image share and the video
 * controller's share button. Each test starts from PlayerJobsTest.launchMain with queue model 3
 * and song(0) from the catalog. play queues that one song and waits until ExoPlayer has a current
 * item. The sheet tests open it from iv_more_btn and wait until PlayerJobsTest.topPopup is a
 * DialogSongFunctionMore. Results are read from ShadowToast, RingtoneManager's default URIs and
 * MediaStore.
 */
package com.lanlevan.himusic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.lanlevan.himusic.bean.data.Lyric;
import com.lanlevan.himusic.bean.db.SongData;
import com.lanlevan.himusic.manager.CacheManager;
import com.lanlevan.himusic.utils.PrefsUtil;
import com.lanlevan.himusic.utils.media.player.PlayerFunction;
import com.lanlevan.himusic.utils.media.player.PlayerManger;
import com.lanlevan.himusic.utils.media.player.PlayerModelManger;
import com.lanlevan.himusic.view.ui.dialog.DialogSongFunctionMore;
import com.lanlevan.himusic.view.ui.dialog.AppDialogUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;

import localserver.Catalog;

/** Player options (speed, sleep timer, ringtone), share from the video controller, a lyric shared as an image. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PlayerOptionsJobsTest extends RunningAppTest {

    private Activity main;
    /**
     * Built fresh for each test. Some tests change its URL or type before playing it.
     */
    private SongData song;

    @Before
    public void startAndPlay() throws Exception {
        main = PlayerJobsTest.launchMain();
        // Model 3, the repeat-one order that playThree in PlayerJobsTest also sets for the short
        // test tones.
        CacheManager.getInstance().saveQueueByModel(3);
        song = PlayerJobsTest.song(0);
    }

    private void play() throws InterruptedException {
        ArrayList<SongData> list = new ArrayList<>();
        list.add(song);
        PlayerFunction.getInstance().playSongList(list, 0, true, false);
        // Both checks are needed: ExoPlayer can exist before its media item is set.
        PlayerJobsTest.await("loaded", () -> PlayerManger.getInstance().mExoPlayer != null
                && PlayerManger.getInstance().mExoPlayer.getCurrentMediaItem() != null);
    }

    @Test
    public void speedReachesThePlayerAndTheSleepTimerRunsOut() throws Exception {
        play();
        // Written before setPlaySpeed, which the test expects to read the speed from this
        // preference.
        PrefsUtil.getInstance().putFloat("KEY_PLAYER_SPEED", 1.5f);
        PlayerManger.getInstance().setPlaySpeed();
        assertEquals(1.5f, PlayerManger.getInstance().mExoPlayer.getPlaybackParameters().speed, 0f);

        // Sets two units of sleep time directly. The wait expects the countdown to reach -1, the
        // off value.
        PlayerManger.getInstance().mSleepCloseTime = 2;
        PlayerJobsTest.await("timer counted down and turned off", () -> PlayerManger.getInstance().mSleepCloseTime == -1);
    }

    @Test
    public void ringtoneOnASongNotDownloadedClosesTheSheetAndStartsTheDownload() throws Exception {
        play();
        main.findViewById(R.id.iv_more_btn).performClick();
        PlayerJobsTest.await("options sheet", () -> PlayerJobsTest.topPopup(main) instanceof DialogSongFunctionMore);
        View sheet = PlayerJobsTest.topPopup(main);
        sheet.findViewById(R.id.view_ring_btn).performClick();
        // Two toasts in order: the song is not downloaded, then the download was added.
        PlayerJobsTest.await("not downloaded", () -> ShadowToast.showedToast(main.getString(R.string.ring_not_download)));
        PlayerJobsTest.await("download added", () -> ShadowToast.showedToast(main.getString(R.string.msg_download_add_success)));
        // A detached sheet has no parent, which stands for the sheet being closed.
        assertNull("sheet closed", sheet.getParent());
    }

    @Test
    public void aDownloadedSongBecomesTheRingtoneAndTheNotificationSound() throws Exception {
        // A real WAV from the catalog in the app's external files folder, so the ringtone row has
        // a known length to compare.
        File file = new File(main.getExternalFilesDir(null), "tone.wav");
        Files.write(file.toPath(), Catalog.wav(song.getMediaId()));
        song.setUrl(file.getPath());
        // Stored in song list type 6, the list the test reads as downloads. The wait confirms the
        // insert before playing.
        CacheManager.getInstance().getSongHandler().insertSongList(song, "", 6, false, null);
        PlayerJobsTest.await("downloaded", () -> CacheManager.getInstance().getSongHandler().getSongAllList(6).size() == 1);
        play();
        main.findViewById(R.id.iv_more_btn).performClick();
        PlayerJobsTest.await("options sheet", () -> PlayerJobsTest.topPopup(main) instanceof DialogSongFunctionMore);
        View ring = PlayerJobsTest.topPopup(main).findViewById(R.id.view_ring_btn);
        // Each pair holds a menu label and the RingtoneManager type it is expected to set.
        int[][] choices = {{R.string.phone_ringtone, RingtoneManager.TYPE_RINGTONE}, {R.string.notification_sound, RingtoneManager.TYPE_NOTIFICATION}};
        for (int[] choice : choices) {
            // Cleared so the first pass's success toast cannot satisfy the second pass's wait.
            ShadowToast.reset();
            PlayerJobsTest.tapMenu(main, ring, choice[0]);
            PlayerJobsTest.await("set", () -> ShadowToast.showedToast(main.getString(R.string.msg_setting_ringtone_success)));
            Uri row = RingtoneManager.getActualDefaultRingtoneUri(main, choice[1]);
            // The default URI for that type must open to exactly as many bytes as the file holds.
            try (InputStream in = main.getContentResolver().openInputStream(row)) {
                assertEquals("the row holds the song", file.length(), in.readAllBytes().length);
            }
        }
    }

    @Test
    public void aLyricLineSharedAsAnImageIsSavedToTheGallery() throws Exception {
        // Saving the image to the gallery runs only with these media permissions granted.
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.READ_MEDIA_VIDEO);
        ArrayList<Lyric> lines = new ArrayList<>();
        // One line with its time at 0.
        lines.add(new Lyric("first line", 0L, false));
        AppDialogUtil.showLyricShareDialog(main, song, lines);
        ViewGroup decor = (ViewGroup) main.getWindow().getDecorView();
        View sheet = decor.getChildAt(decor.getChildCount() - 1);
        RecyclerView line = sheet.findViewById(R.id.rv_lyric);
        PlayerJobsTest.await("the share sheet's line", () -> line.getChildCount() > 0);
        // Selects the line before asking for the image share.
        line.getChildAt(0).findViewById(R.id.title).performClick();
        sheet.findViewById(R.id.view_image_lyric_btn).performClick();
        PlayerJobsTest.await("the image sheet", () -> decor.getChildAt(decor.getChildCount() - 1).findViewById(R.id.view_share_btn) != null);
        decor.getChildAt(decor.getChildCount() - 1).findViewById(R.id.view_share_btn).performClick();
        // Only the latest toast counts, so an older success message cannot pass the check.
        PlayerJobsTest.await("saved", () -> main.getString(R.string.save_image_success).equals(ShadowToast.getTextOfLatestToast()));
        try (Cursor images = main.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, null, null)) {
            // Robolectric's MediaStore starts empty, so a count of exactly one means one saved
            // image.
            assertEquals("in the gallery", 1, images.getCount());
        }
    }

    @Test
    public void shareFromTheVideoControllerSendsTheYoutubeLink() throws Exception {
        // A YouTube song with no URL, added straight to the queue.
        song.setUrl("");
        song.setIsYt();
        PlayerFunction.getInstance().addSong(song);
        PlayerJobsTest.await("YouTube song current", () -> PlayerFunction.getInstance().isYoutubeSong());
        PlayerModelManger.getInstance().mViewPlayerControllerLayout.findViewById(R.id.view_player_surface_share).performClick();
        // The share button is expected to start a chooser wrapping the send intent.
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The text must begin with the song's name, a space, the short YouTube link ending in the
        // song id, a newline and a hash sign.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith(song.getName() + " https://youtu.be/" + song.getMediaId() + "\n#"));
    }
}
