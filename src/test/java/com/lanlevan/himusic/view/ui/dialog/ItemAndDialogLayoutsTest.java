package com.lanlevan.himusic.view.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanlevan.himusic.R;
import com.lanlevan.himusic.bean.data.Lyric;
import com.lanlevan.himusic.bean.support.AppEntity;
import com.lanlevan.himusic.utils.ColorUtils;
import com.lanlevan.himusic.view.adapter.LyricAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/** A list adapter binding its rows into its item layout, and a dialog opening with its layout's views. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ItemAndDialogLayoutsTest {
    private Activity activity;

    @Before
    public void setUp() {
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class);
        // the app's screens take the user's theme before their content (utils/AppStyleUtils)
        controller.get().setTheme(R.style.DarkTheme);
        activity = controller.setup().get();
    }

    @Test
    public void lyricLinesBindIntoTheirRowsAndATapSelectsOne() {
        List<AppEntity> lines = new ArrayList<>();
        lines.add(new AppEntity(106, new Lyric("first line", 0L, false)));
        lines.add(new AppEntity(106, new Lyric("second line", 2000L, true)));
        RecyclerView recycler = new RecyclerView(activity);
        activity.setContentView(recycler, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        recycler.setLayoutManager(new LinearLayoutManager(activity));
        // as the lyric share sheet does: select mode, then bound to its list
        LyricAdapter adapter = new LyricAdapter(activity, lines);
        adapter.setIsSelectModel(true);
        adapter.bindToRecyclerView(recycler);
        layOut(recycler);

        assertEquals(2, recycler.getChildCount());
        TextView second = recycler.getChildAt(1).findViewById(R.id.title);
        assertEquals("second line", second.getText().toString());
        int unselected = ColorUtils.getColorByAttributeId(activity, R.attr.my_desc_color);
        int selected = ColorUtils.getColorByAttributeId(activity, R.attr.my_primary_color);
        assertEquals(unselected, second.getCurrentTextColor());

        second.performClick();
        layOut(recycler);
        assertTrue(((Lyric) lines.get(1).getData()).isSelect());
        assertFalse(((Lyric) lines.get(0).getData()).isSelect());
        TextView rebound = recycler.getChildAt(1).findViewById(R.id.title);
        assertEquals(selected, rebound.getCurrentTextColor());
    }

    @Test
    public void confirmDialogShowsItsTextsAndReportsTheChoice() {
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
        assertNull(decor.findViewById(R.id.tv_confirm));
    }

    private static void layOut(View view) {
        shadowOf(Looper.getMainLooper()).idle();
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 800);
    }
}
