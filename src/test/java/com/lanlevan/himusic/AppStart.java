package com.lanlevan.himusic;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.media.MediaBrowserServiceCompat;

import com.lanlevan.himusic.service.NotificationService;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import localserver.LocalServer;

/**
 * The start: runs the app in its host, Robolectric, as Android would. It starts the local server, launches the
 * manifest's launcher activity, follows every activity the app starts, runs the main looper until the screen
 * settles, and writes a PNG of the screen and a text dump of the visible views (target/start.png and
 * target/start.txt, or -Dstart.out=path/prefix). It does the host's part only. Not a test: surefire's
 * includes don't match its name; README "Start" gives the command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    @Test
    public void start() throws Exception {
        LocalServer.start();
        Activity activity = launch(() -> false, Long.getLong("start.seconds", 20) * 1000);
        String out = System.getProperty("start.out", "target/start");
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File(out + ".png");
        png.getAbsoluteFile().getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        try (PrintWriter text = new PrintWriter(out + ".txt", "UTF-8")) {
            text.println(activity.getClass().getName());
            dump(root, "", text);
        }
        System.out.println("start: screen of " + activity.getClass().getName() + " written to "
                + png.getAbsolutePath() + " and " + out + ".txt");
    }

    private static Activity current;

    /**
     * Launches the manifest's launcher activity as Android would and follows each activity the app starts,
     * running the main looper until {@code done} holds or nothing new happened for {@code quietMillis};
     * returns the activity in front.
     */
    @SuppressWarnings("unchecked")
    static Activity launch(BooleanSupplier done, long quietMillis) throws Exception {
        serveMediaBrowser();
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        long quietUntil = 0;
        while (intent != null || (System.currentTimeMillis() < quietUntil && !done.getAsBoolean())) {
            if (intent != null) {
                Class<? extends Activity> activity =
                        (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
                System.out.println("start: " + activity.getName());
                current = Robolectric.buildActivity(activity, intent).setup().get();
                quietUntil = System.currentTimeMillis() + quietMillis;
            }
            runLooper();
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (intent != null && intent.getComponent() == null) intent = null;
        }
        return current;
    }

    /** Runs the main looper until {@code done} holds, for at most {@code timeoutMillis}; the background work goes on. */
    static boolean runUntil(BooleanSupplier done, long timeoutMillis) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) return false;
            runLooper();
        }
        return true;
    }

    private static void runLooper() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(50);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /**
     * The host's part of binding: Robolectric binds no service by itself, so the media browser service that the
     * app connects to (MediaSessionUtils) is created here and its binder handed to whoever binds it.
     */
    static void serveMediaBrowser() {
        Application app = RuntimeEnvironment.getApplication();
        Intent bind = new Intent(MediaBrowserServiceCompat.SERVICE_INTERFACE);
        NotificationService service = Robolectric.buildService(NotificationService.class, bind).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, NotificationService.class), service.onBind(bind));
    }

    /** One line a visible view: its class, id name and text. */
    private static void dump(View view, String indent, PrintWriter text) {
        if (view.getVisibility() != View.VISIBLE) return;
        String id = "";
        if (view.getId() != View.NO_ID) {
            try {
                id = " #" + view.getResources().getResourceEntryName(view.getId());
            } catch (RuntimeException unnamed) {
                id = " #" + view.getId();
            }
        }
        String label = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        text.println(indent + view.getClass().getSimpleName() + id + label);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) dump(group.getChildAt(i), indent + "  ", text);
        }
    }

    public static void main(String[] args) {
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        Result result = JUnitCore.runClasses(AppStart.class);
        for (Failure failure : result.getFailures()) System.err.println(failure.getTrace());
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
