/*
 * Checks with Robolectric that the transfer activity shows the app icon and resolves the theme's
 * primary colour once set up, then finishes and starts the splash activity after the main looper's
 * clock has moved on by one second.
 */
package com.lanlevan.himusic.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.util.TypedValue;
import android.widget.ImageView;

import com.lanlevan.himusic.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** The transfer screen opens with its layout, the user's theme and the app icon, then hands over to the splash. */
@RunWith(RobolectricTestRunner.class)
public class TransferActivityTest {
    @Test
    public void opensWithItsResourcesThenStartsTheSplash() {
        TransferActivity activity = Robolectric.buildActivity(TransferActivity.class).setup().get();

        ImageView icon = activity.findViewById(R.id.view_icon);
        // Compares the resource the icon's drawable was created from, so a different image set in
        // the layout or in code fails here.
        assertEquals(R.mipmap.icon_himusic_yt, shadowOf(icon.getDrawable()).getCreatedFromResId());
        TypedValue primary = new TypedValue();
        assertTrue(activity.getTheme().resolveAttribute(R.attr.my_primary_color, primary, true));

        // Advances the simulated main looper clock so delayed work posted during setup runs; the
        // finishing and splash checks below pass only if the hand-over happens within this second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertTrue(activity.isFinishing());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), next.getComponent().getClassName());
    }
}
