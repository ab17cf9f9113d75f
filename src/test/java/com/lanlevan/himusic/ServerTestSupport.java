package com.lanlevan.himusic;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.lifecycle.LiveData;

import com.lanlevan.himusic.bean.db.DaoSession;
import com.lanlevan.himusic.manager.CacheManager;
import com.lanlevan.himusic.manager.DaoManager;
import com.lanlevan.himusic.utils.PlaylistUtils;
import com.lanlevan.himusic.utils.UserUtils;
import com.lanlevan.himusic.view.model.SplashViewModel;

import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import localserver.LocalServer;

/**
 * Base of the tests of the jobs that talk to a host: the local server, a new install for each
 * test, waiting for the app's answers
 * (they come back to the main looper from the io threads and the database thread), and a new
 * process's memory over the same database.
 */
public abstract class ServerTestSupport {

    @BeforeClass
    public static void startServer() {
        LocalServer.start();
    }

    @Before
    public void installAnew() {
        newInstall();
    }

    /** The cold start's config path: a registered guest with the server's config. */
    public static void startApp() {
        SplashViewModel splash = new SplashViewModel(RuntimeEnvironment.getApplication());
        splash.getConfig();
        await(splash.getSuccess());
    }

    /** Runs the main looper until the condition holds, for at most 20 seconds. */
    public static void await(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 20_000;
        while (!condition.getAsBoolean()) {
            shadowOf(Looper.getMainLooper()).idle();
            if (System.currentTimeMillis() > deadline) fail("timed out");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The data's first value. */
    public static <T> T await(LiveData<T> data) {
        await(() -> data.getValue() != null);
        return data.getValue();
    }

    /**
     * Forgets what the app keeps in memory (user, config, playlist versions), as a new process
     * does; the database stays.
     */
    public static void newProcess() {
        clear(UserUtils.class, "userUtils");
        clear(PlaylistUtils.class, "playlistUtils");
        clear(CacheManager.class, "manager");
    }

    /**
     * A new process over the new database that Robolectric gives each test: the session on the
     * last test's database is closed and dropped too.
     */
    public static void newInstall() {
        newProcess();
        try {
            Field session = DaoManager.class.getDeclaredField("mDaoSession");
            session.setAccessible(true);
            if (session.get(null) != null) ((DaoSession) session.get(null)).getDatabase().close();
            session.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void clear(Class<?> type, String field) {
        try {
            Field declared = type.getDeclaredField(field);
            declared.setAccessible(true);
            declared.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
