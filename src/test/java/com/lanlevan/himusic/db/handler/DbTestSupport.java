package com.lanlevan.himusic.db.handler;

import static org.junit.Assert.assertTrue;

import com.lanlevan.himusic.bean.db.SongData;
import com.lanlevan.himusic.bean.db.SongPlayListData;
import com.lanlevan.himusic.bean.db.UserInfo;
import com.lanlevan.himusic.interfaces.OnBooleanBackListener;
import com.lanlevan.himusic.interfaces.OnResultBackListener;
import com.lanlevan.himusic.manager.CacheManager;
import com.lanlevan.himusic.manager.DaoManager;
import com.lanlevan.himusic.utils.UserUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

/**
 * Shared set-up of the database tests: a fresh database, handler set and user for each test, and
 * waiting for the handlers' answers, which come from greenDAO's async threads.
 */
final class DbTestSupport {

    private DbTestSupport() {
    }

    /**
     * Drops the singletons a previous test or process left behind (they outlive the test's
     * application), so that DaoManager opens this test's database file again and no user is set.
     */
    static void freshDatabase() throws Exception {
        setStatic(DaoManager.class, "mDaoSession", null);
        setStatic(CacheManager.class, "manager", null);
        setStatic(UserUtils.class, "userUtils", null);
    }

    static void setStatic(Class<?> owner, String name, Object value) throws Exception {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    static boolean awaitBoolean(Consumer<OnBooleanBackListener> call) throws InterruptedException {
        BlockingQueue<Boolean> answer = new ArrayBlockingQueue<>(1);
        call.accept(answer::offer);
        Boolean result = answer.poll(10, TimeUnit.SECONDS);
        assertTrue("no answer from the handler", result != null);
        return result;
    }

    static <T> T awaitResult(Consumer<OnResultBackListener<T>> call) throws InterruptedException {
        BlockingQueue<Object[]> answer = new ArrayBlockingQueue<>(1);
        call.accept(result -> answer.offer(new Object[]{result}));
        Object[] result = answer.poll(10, TimeUnit.SECONDS);
        assertTrue("no answer from the handler", result != null);
        @SuppressWarnings("unchecked")
        T value = (T) result[0];
        return value;
    }

    /** For the handlers' calls that queue their work and give no answer. */
    static void until(String what, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out waiting: " + what, System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    static void initPlaylists() throws InterruptedException {
        assertTrue(awaitBoolean(listener -> CacheManager.getInstance().getPlaylistHandler().init(listener)));
    }

    /** As the create dialogs call it: the new list, or null when the name is taken for that type. */
    static SongPlayListData createList(String name, int type) throws InterruptedException {
        return awaitResult(listener -> CacheManager.getInstance().getPlaylistHandler().createPlayList(name, type, false, listener));
    }

    static UserInfo user(String id) {
        UserInfo userInfo = new UserInfo();
        userInfo.setId(id);
        return userInfo;
    }

    static List<String> mediaIds(List<SongData> songs) {
        List<String> ids = new ArrayList<>();
        for (SongData songData : songs) {
            ids.add(songData.getMediaId());
        }
        return ids;
    }

    static SongData song(String mediaId) {
        SongData songData = new SongData();
        songData.setMediaId(mediaId);
        songData.setName("Song " + mediaId);
        songData.setArtist("Artist " + mediaId);
        return songData;
    }
}
