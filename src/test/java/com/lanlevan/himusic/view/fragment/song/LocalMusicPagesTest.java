/*
 * Adds the local music fragment to a themed activity and checks its page titles and search box
 * with Robolectric. The title strip holds four PageTabViews over a ViewPager; tapping the third,
 * the album title, turns the pager to page 2 and marks that title selected in the theme's selected
 * tab colour. A second check shows that, before any scan result arrives, the search box cannot
 * keep focus.
 */
package com.lanlevan.himusic.view.fragment.song;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.lanlevan.himusic.R;
import com.lanlevan.himusic.utils.ColorUtils;
import com.lanlevan.himusic.view.custom.pagerIndicator.DynamicPagerIndicator;
import com.lanlevan.himusic.view.custom.pagerIndicator.PageTabView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Local music: one title per page over the pager; a tapped title turns to its page. */
@RunWith(RobolectricTestRunner.class)
public class LocalMusicPagesTest {

    private FragmentActivity showLocalMusic() {
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class);
        // Theme is set before setup so the theme attributes used by the fragment's views resolve.
        controller.get().setTheme(R.style.DarkTheme);
        FragmentActivity activity = controller.setup().get();
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new FragmentLocalMusic()).commitNow();
        // Runs work the fragment posted to the main looper while it was being created.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void tappedTitleTurnsThePagerAndTakesTheSelectedColour() {
        FragmentActivity activity = showLocalMusic();

        DynamicPagerIndicator titles = activity.findViewById(R.id.view_dynamic_pager);
        ViewPager pager = activity.findViewById(R.id.view_pager);
        assertEquals(4, titles.getChildCount());
        // Title index 2 is expected to read the album string, so the strip's order is the pager's
        // page order.
        PageTabView album = (PageTabView) titles.getChildAt(2);
        assertEquals(activity.getString(R.string.album), album.getTitleTextView().getText().toString());

        album.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, pager.getCurrentItem());
        assertTrue(album.isSelected());
        assertFalse(titles.getChildAt(0).isSelected());
        // The selected colour comes from the theme attribute, so a hard-coded colour would fail
        // under other themes.
        assertEquals(ColorUtils.getColorByAttributeId(activity, R.attr.my_tab_tv_select),
                album.getTitleTextView().getCurrentTextColor());
    }

    @Test
    public void searchBoxFocusedBeforeAnyScanResultHandsFocusToTheList() {
        FragmentActivity activity = showLocalMusic();   // no scan result delivered yet

        EditText search = activity.findViewById(R.id.view_edit_text);
        search.requestFocus();
        // Focus requested on the search box does not stay there when no scan result has been
        // delivered.
        assertFalse(search.hasFocus());
    }
}
