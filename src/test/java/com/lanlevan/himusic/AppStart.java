package com.lanlevan.himusic;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import localserver.LocalServer;
import mediastore.MediaStoreStandIn;

/**
 * The start: runs the app in its host, Robolectric, as Android would. It starts the local server, does the host's
 * part (serveHostParts), launches the manifest's launcher activity, follows every activity and service the app
 * starts, runs the main looper until the screen settles, and writes a PNG of the screen and a text dump of the
 * visible views (target/start.png and target/start.txt, or -Dstart.out=path/prefix). It does the host's part
 * only. Not a test: surefire's includes don't match its name; README "Start" gives the command.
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

    /** The activity in front, with its lifecycle (a test leaves the app and comes back through it). */
    static ActivityController<? extends Activity> current;

    /**
     * Launches the manifest's launcher activity as Android would and follows each activity the app starts,
     * running the main looper until {@code done} holds or nothing new happened for {@code quietMillis};
     * returns the activity in front.
     */
    @SuppressWarnings("unchecked")
    static Activity launch(BooleanSupplier done, long quietMillis) throws Exception {
        serveHostParts();
        current = null;
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        long quietUntil = 0;
        while (intent != null || (System.currentTimeMillis() < quietUntil && !done.getAsBoolean())) {
            if (intent != null) {
                Class<? extends Activity> activity =
                        (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
                System.out.println("start: " + activity.getName());
                // As on a device, the activity behind pauses, and stops (or ends, if it finished) once the new one shows.
                ActivityController<? extends Activity> behind = current;
                if (behind != null) behind.pause();
                current = Robolectric.buildActivity(activity, intent).setup();
                if (behind != null) behind.stop();
                if (behind != null && behind.get().isFinishing()) behind.destroy();
                quietUntil = System.currentTimeMillis() + quietMillis;
            }
            runLooper();
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (intent != null && intent.getComponent() == null) intent = null;
        }
        return current.get();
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
        serveStartedServices(); // before the looper runs on, as Android creates a started service before later messages
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(50);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /**
     * The host's part that Robolectric leaves out, ready before the launcher activity as on a device: the manifest's
     * content providers (Android creates them with the app; lifecycle-process's starts ProcessLifecycleOwner), the
     * services that the app binds, created when it binds them (Robolectric's real bound services), free space on the
     * app's storage (Robolectric's StatFs has none for paths it wasn't given), and the device's media store
     * (stubs/host/mediastore, over the folder that -Dhimusic.music.folder names).
     */
    @SuppressWarnings("unchecked")
    static void serveHostParts() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS);
        for (ProviderInfo provider : info.providers) {
            Robolectric.setupContentProvider((Class<ContentProvider>) Class.forName(provider.name), provider.authority);
        }
        System.setProperty("robolectric.bindRealServices", "true");
        startedServices.clear();
        for (File storage : new File[] {app.getDataDir(), app.getExternalFilesDir(null).getParentFile(),
                Environment.getExternalStorageDirectory()}) {
            storage.mkdirs();
            int blocks = (int) Math.min(Integer.MAX_VALUE, storage.getTotalSpace() / ShadowStatFs.BLOCK_SIZE);
            int free = (int) Math.min(Integer.MAX_VALUE, storage.getUsableSpace() / ShadowStatFs.BLOCK_SIZE);
            ShadowStatFs.registerStats(storage, blocks, free, free);
        }
        Robolectric.setupContentProvider(MediaStoreStandIn.class, MediaStore.AUTHORITY);
    }

    /** The services that the app started and the host created, by class name; the starts so far. */
    private static final Map<String, ServiceController<? extends Service>> startedServices = new HashMap<>();
    private static int starts;

    /**
     * The host's part of startService: Android creates a started service on its first start and hands each start to
     * its onStartCommand; Robolectric only records the starts. It lists each bind among them too: a service that a
     * bind created (Robolectric's real bound services keep those) is left to its binding.
     */
    @SuppressWarnings("unchecked")
    private static void serveStartedServices() {
        Application app = RuntimeEnvironment.getApplication();
        Map<ComponentName, ?> bound = ReflectionHelpers.getField(ReflectionHelpers.getField(
                Shadow.extract(ShadowInstrumentation.getInstrumentation()), "realBoundServices"), "records");
        for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; ) {
            ResolveInfo resolved = app.getPackageManager().resolveService(intent, 0);
            if (resolved == null || !app.getPackageName().equals(resolved.serviceInfo.packageName)) continue;
            String name = resolved.serviceInfo.name;
            if (bound.containsKey(new ComponentName(app, name))) continue;
            ServiceController<? extends Service> service = startedServices.get(name);
            if (service == null) {
                try {
                    service = Robolectric.buildService((Class<Service>) Class.forName(name), intent).create();
                } catch (ClassNotFoundException e) {
                    throw new IllegalStateException(e);
                }
                startedServices.put(name, service);
            }
            service.withIntent(intent).startCommand(0, ++starts);
        }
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
