/*
 * Runs the YouTube download dialog's view model against the local test server from
 * ServerTestSupport. With downloads allowed, extract posts the file list, and the sizes fill in
 * afterwards; the test waits for every size before reading the choices. The choices are M4A audio
 * ordered by bitrate, then MP4 video ordered by resolution. With downloads off, extract asks for a
 * retry and posts no data.
 */
package com.lanlevan.himusic.view.model;

import static com.lanlevan.himusic.ServerTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lanlevan.himusic.ServerTestSupport;
import com.lanlevan.himusic.bean.data.YtDownloadFile;
import com.lanlevan.himusic.bean.data.YtOnlineMusic;
import com.lanlevan.himusic.utils.UserUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import localserver.Catalog;

/** The download choices of a YouTube song: its M4A audio streams and its video streams, each with a size. */
@RunWith(RobolectricTestRunner.class)
public class DialogYtDownloadViewModelTest extends ServerTestSupport {

    @Test
    public void theChoicesAreTheM4aAudioAndTheVideosByResolution() {
        // The app config's download flag decides which path extract takes; the second test turns
        // it off.
        UserUtils.getInstance().getAppConfig().setDownloadable(true);
        // Uses the catalog's fourth song, whose streams on the local server give the four expected
        // choices.
        String id = Catalog.songs().get(3).get("id").getAsString();
        DialogYtDownloadViewModel model = new DialogYtDownloadViewModel(new YtOnlineMusic("", id, "Night Sky", "Delta Pulse", ""));

        model.extract();

        List<YtDownloadFile> files = await(model.getData());
        // Sizes arrive after the list is posted, so the test waits until none is null.
        await(() -> files.stream().allMatch(file -> file.getSize() != null));
        List<String> choices = new ArrayList<>();
        for (YtDownloadFile file : files) choices.add((file.isVideo() ? "video " : "audio ") + file.getResolution() + " " + file.getSuffix());
        assertEquals(List.of("audio 48 m4a", "audio 129 m4a", "video 360 mp4", "video 720 mp4"), choices);
    }

    @Test
    public void withoutDownloadPermissionItAsksForARetry() {
        UserUtils.getInstance().getAppConfig().setDownloadable(false);

        DialogYtDownloadViewModel model = new DialogYtDownloadViewModel(new YtOnlineMusic("", "any", "", "", ""));

        model.extract();

        assertTrue(await(model.getNeedRetry()));
        // No list is posted when permission is missing.
        assertEquals(null, model.getData().getValue());
    }
}
