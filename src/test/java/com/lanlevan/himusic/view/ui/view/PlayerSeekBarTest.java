/*
 * Builds a plain activity with the dark theme, inflates the main layout and wraps its player
 * controller in UIPlayerController, which sets the seek bar's progress from the times it is given.
 * The bar is laid out 1000 px wide so a touch's x maps to a known share of the track, then dragged
 * with synthetic touch events. The test registers itself on the default EventBus, so
 * onPlayControlEvent collects each seek the bar posts into mSeeks, and tearDown unregisters it.
 */
package com.lanlevan.himusic.view.ui.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.lanlevan.himusic.R;
import com.lanlevan.himusic.bean.event.app.PlayControlEvent;
import com.lanlevan.himusic.view.custom.PlayerSeekBar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/** The player's seek bar follows playback, holds still under the finger and seeks on release. */
@RunWith(RobolectricTestRunner.class)
public class PlayerSeekBarTest {
    private final List<Integer> mSeeks = new ArrayList<>();

    @Subscribe
    public void onPlayControlEvent(PlayControlEvent event) {
        // Only the user's seek act is kept; its int extra is the position sought.
        if (event.getActId() == PlayControlEvent.ACT_PLAYER_USER_TRACKING_SEEKBAR) mSeeks.add(event.getExtInt());
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    private static void touch(View view, int action, float x) {
        // A y of 12 is the middle of the bar's 24 px height, so each touch lands on the track.
        MotionEvent event = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, 12f, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void releasedDragSeeksThePlayer() {
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class);
        controller.get().setTheme(R.style.DarkTheme);
        Activity activity = controller.setup().get();
        activity.setContentView(R.layout.activity_main);
        View controllerLayout = activity.findViewById(R.id.view_player_controller_layout);
        UIPlayerController playerController = new UIPlayerController(activity, controllerLayout, false);
        // Total 200 000 ms, then current 30 000 ms: progress is counted in milliseconds, as the
        // check below shows.
        playerController.updateCountTime(200_000L);
        playerController.updateCurTime(30_000L);
        PlayerSeekBar bar = controllerLayout.findViewById(R.id.view_player_surface_seekBar);
        assertEquals(30_000, bar.getProgress());
        // Without this explicit measure and layout the bar has no width, and touch x could not map
        // to progress.
        bar.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(24, View.MeasureSpec.EXACTLY));
        bar.layout(0, 0, 1000, 24);
        EventBus.getDefault().register(this);

        touch(bar, MotionEvent.ACTION_DOWN, 500f);
        touch(bar, MotionEvent.ACTION_MOVE, 600f);
        touch(bar, MotionEvent.ACTION_MOVE, 750f);
        int dragged = bar.getProgress();
        // An update from playback during the drag must leave the finger's position alone.
        playerController.updateCurTime(31_000L);   // playback goes on under the finger
        assertEquals(dragged, bar.getProgress());
        assertTrue(mSeeks.isEmpty());
        touch(bar, MotionEvent.ACTION_UP, 750f);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, mSeeks.size());
        assertEquals(dragged, (int) mSeeks.get(0));
        // 750 of 1000 px is about 0.75 × 200 000 = 150 000 ms; the range allows for padding and
        // thumb offsets.
        assertTrue(String.valueOf(dragged), dragged > 130_000 && dragged < 170_000);
    }
}
