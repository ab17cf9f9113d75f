/*
 * Starts the local server once and sets NewPipe up with DownloaderImpl, then extracts catalogue
 * songs through ExtractUtils.extractStream, waiting on its result with blockingGet. One test
 * fetches the last audio stream's URL and expects a non-empty 200 reply. Another shows that a
 * repeat extraction returns the cached StreamInfo object until delCache drops it. The third
 * expects an unknown video to fail with NewPipe's ExtractionException.
 */
package com.lanlevan.himusic.utils.extract;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;
import org.schabi.newpipe.extractor.NewPipe;
import org.schabi.newpipe.extractor.exceptions.ExtractionException;
import org.schabi.newpipe.extractor.stream.AudioStream;
import org.schabi.newpipe.extractor.stream.StreamInfo;

import localserver.Catalog;
import localserver.LocalServer;

/**
 * A YouTube song's streams, as audio-only play and downloads extract them: through NewPipe and the
 * app's DownloaderImpl from the local server, kept in InfoCache.
 */
public class ExtractUtilsTest {

    @BeforeClass
    public static void startServer() {
        LocalServer.start();
        // NewPipe needs a downloader before any extraction; here DownloaderImpl.init is given
        // null.
        NewPipe.init(DownloaderImpl.init(null));
    }

    private static String watchUrl(int song) {
        // A plain http watch URL built from the catalogue entry's id.
        return "http://youtube.com/watch?v=" + Catalog.songs().get(song).get("id").getAsString();
    }

    @Test
    public void extractsTheSongsAudioStreamsAndServesTheAudio() throws Exception {
        StreamInfo info = ExtractUtils.extractStream(watchUrl(0)).blockingGet();

        assertEquals(Catalog.songs().get(0).get("title").getAsString(), info.getName());
        assertTrue(info.getAudioStreams().size() > 0);
        // Takes the last audio stream and checks that the URL in its content really serves bytes.
        AudioStream last = info.getAudioStreams().get(info.getAudioStreams().size() - 1);
        java.net.HttpURLConnection connection = (java.net.HttpURLConnection) new java.net.URL(last.getContent()).openConnection();
        assertEquals(200, connection.getResponseCode());
        assertTrue(connection.getContentLength() > 0);
    }

    @Test
    public void aSecondExtractionComesFromTheCacheUntilItIsDropped() {
        String url = watchUrl(1);
        StreamInfo first = ExtractUtils.extractStream(url).blockingGet();

        // assertSame requires the very same object, which shows it came from the cache and not
        // from a new extraction.
        assertSame(first, ExtractUtils.extractStream(url).blockingGet());
        ExtractUtils.delCache(url);
        assertNotSame(first, ExtractUtils.extractStream(url).blockingGet());
    }

    @Test(expected = ExtractionException.class)
    public void anUnknownVideoFails() throws Throwable {
        try {
            ExtractUtils.extractStream("https://www.youtube.com/watch?v=unknown0000").blockingGet();
        } catch (RuntimeException e) {
            // blockingGet wraps a checked exception in a RuntimeException, so the cause is
            // rethrown for the expected-exception check.
            throw e.getCause();
        }
    }
}
