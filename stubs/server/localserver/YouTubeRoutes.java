/*
 * Local server routes standing in for www.youtube.com (filled by the YouTube issue).
 */
package localserver;

public final class YouTubeRoutes {

    private YouTubeRoutes() {
    }

    public static void register() {
    }
}
