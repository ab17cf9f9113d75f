/*
 * Shows two app dialogs in a plain activity that has the dark theme and AppUtils initialised. The
 * lyric share dialog lists its lines in a RecyclerView; the test lays it out, checks each row's
 * text and colour, selects the second line, and checks that its row is redrawn in the primary
 * colour and that only that line is copied to the clipboard. The confirm dialog shows its title,
 * content and confirm text, calls OnConfirm once on a tap, and is dismissed afterwards.
 */
package com.lanlevan.himusic.view.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanlevan.himusic.R;
import com.lanlevan.himusic.bean.data.Lyric;
import com.lanlevan.himusic.bean.db.SongData;
import com.lanlevan.himusic.utils.AppUtils;
import com.lanlevan.himusic.utils.ColorUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;

/** The lyric share sheet lists its lines through LyricAdapter and item_lyric; the confirm dialog opens with its layout. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ItemAndDialogLayoutsTest {
    /**
     * A fresh themed activity per test, built in setUp.
     */
    private Activity activity;

    @Before
    public void setUp() {
        // as CrashApplication does at the start: toasts and resources go through AppUtils
        AppUtils.init(RuntimeEnvironment.getApplication());
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class);
        // the app's screens take the user's theme before their content (utils/AppStyleUtils)
        controller.get().setTheme(R.style.DarkTheme);
        activity = controller.setup().get();
    }

    @Test
    public void lyricShareSheetListsTheLinesAndCopiesTheSelectedOne() {
        SongData song = new SongData();
        song.setName("Night Drive");
        song.setArtist("The Examples");
        ArrayList<Lyric> lines = new ArrayList<>();
        lines.add(new Lyric("first line", 0L, false));
        lines.add(new Lyric("second line", 2000L, true));
        // Both lines are passed in; the dialog lists them in the order given.
        AppDialogUtil.showLyricShareDialog(activity, song, lines);
        // Lets the dialog's posted show and inflation run before its views are looked up.
        shadowOf(Looper.getMainLooper()).idle();

        View decor = activity.getWindow().getDecorView();
        RecyclerView recycler = decor.findViewById(R.id.rv_lyric);
        layOut(recycler);
        // LyricAdapter bound each line into its item_lyric row
        assertEquals(2, recycler.getChildCount());
        TextView second = recycler.getChildAt(1).findViewById(R.id.title);
        assertEquals("second line", second.getText().toString());
        // An unselected line uses the theme's description colour.
        assertEquals(ColorUtils.getColorByAttributeId(activity, R.attr.my_desc_color), second.getCurrentTextColor());

        second.performClick();
        // The click rebinds the row, so the list is laid out again before the row is read anew.
        layOut(recycler);
        TextView rebound = recycler.getChildAt(1).findViewById(R.id.title);
        assertEquals(ColorUtils.getColorByAttributeId(activity, R.attr.my_primary_color), rebound.getCurrentTextColor());

        // The copy button puts the selected lines, the artist and the song name on the clipboard.
        decor.findViewById(R.id.view_copy_lyric_btn).performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        String copied = clipboard.getPrimaryClip().getItemAt(0).getText().toString();
        // The copied text holds the selected line followed by a newline, not the unselected one,
        // and the artist and name in the 《》 form.
        assertTrue(copied, copied.contains("second line\n"));
        assertFalse(copied, copied.contains("first line"));
        assertTrue(copied, copied.contains("The Examples《Night Drive》"));
    }

    @Test
    public void confirmDialogShowsItsTextsAndReportsTheChoice() {
        // Index 0 counts confirms and index 1 counts cancels.
        final int[] calls = new int[2];
        DialogConfirm.getInstance().show(activity, "Delete", "Remove this song?", false, new DialogConfirm.ConfirmCallback() {
            @Override
            public void OnConfirm() {
                calls[0]++;
            }

            @Override
            public void OnCancel() {
                calls[1]++;
            }
        }, true);
        shadowOf(Looper.getMainLooper()).idle();

        View decor = activity.getWindow().getDecorView();
        assertEquals("Delete", ((TextView) decor.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("Remove this song?", ((TextView) decor.findViewById(R.id.tv_content)).getText().toString());
        TextView confirm = decor.findViewById(R.id.tv_confirm);
        assertEquals(activity.getString(R.string.Confirm), confirm.getText().toString());

        confirm.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, calls[0]);
        assertEquals(0, calls[1]);
        // After a confirm the dialog is gone, so its views are no longer found in the decor.
        assertNull(decor.findViewById(R.id.tv_confirm));
    }

    /**
     * RecyclerView adds rows only when measured and laid out, so the looper is idled first and
     * then a fixed 480 by 800 pixel box is forced.
     */
    private static void layOut(View view) {
        shadowOf(Looper.getMainLooper()).idle();
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 800);
    }
}
