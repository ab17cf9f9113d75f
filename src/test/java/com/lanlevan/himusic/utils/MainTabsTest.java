/*
 * Builds a TabLayout of four tabs as the main screen does, lets
 * ImageTextTabLayoutUtils.setCustomTab put a custom view on each, and then reads the text colour
 * of each tab's label. The colours are checked against the theme's tab select and unselect
 * attributes, which ColorUtils resolves. The check runs at the start and again after another tab
 * is selected, and a dark theme is compared with a light one. Each build idles the Robolectric
 * main looper so that posted view work has run before anything is read.
 */
package com.lanlevan.himusic.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.ContextThemeWrapper;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.google.android.material.tabs.TabLayout;
import com.lanlevan.himusic.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The main screen's four tabs, built as MainActivity builds them, in the colours of the chosen theme. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MainTabsTest {

    private TabLayout buildTabs(Context context) {
        TabLayout tabs = new TabLayout(context);
        List<String> titles = Arrays.asList(context.getString(R.string.app_tab_1), context.getString(R.string.app_tab_4),
                context.getString(R.string.app_tab_5), context.getString(R.string.app_tab_3));
        List<Drawable> icons = new ArrayList<>();
        for (int id : new int[]{R.drawable.ic_main_tab_1, R.drawable.ic_main_tab_4, R.drawable.ic_main_tab_2, R.drawable.ic_main_tab_3}) {
            icons.add(context.getDrawable(id));
        }
        // One blank tab per title is added first, so setCustomTab is handed a layout that already
        // holds a tab for every title.
        for (int i = 0; i < titles.size(); i++) {
            tabs.addTab(tabs.newTab());
        }
        // The last argument 0 matches the tab that the first test expects to carry the select
        // colour.
        ImageTextTabLayoutUtils.setCustomTab(context, tabs, titles, icons, 0);
        // Advances the paused main looper by a second so that anything the tab setup posted runs
        // before the labels are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return tabs;
    }

    private TextView label(TabLayout tabs, int position) {
        // The label comes from the custom view that setCustomTab put on the tab; getCustomView is
        // null on a tab without one, so this helper fits only layouts from buildTabs.
        return tabs.getTabAt(position).getCustomView().findViewById(R.id.textView);
    }

    @Test
    public void selectedTabTakesTheThemeSelectColourAndTheOthersTheUnselectColour() {
        Context dark = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.DarkTheme);
        TabLayout tabs = buildTabs(dark);
        int select = ColorUtils.getColorByAttributeId(dark, R.attr.my_tab_tv_select);
        int unselect = ColorUtils.getColorByAttributeId(dark, R.attr.my_tab_tv_unselect);
        // Without distinct colours the later assertions could pass whichever tab was selected.
        assertNotEquals(select, unselect);
        assertEquals("Find", label(tabs, 1).getText().toString());
        assertEquals(select, label(tabs, 0).getCurrentTextColor());
        assertEquals(unselect, label(tabs, 1).getCurrentTextColor());

        // Selecting tab 2 must swap the colours: once the looper has run, tab 0 loses the select
        // colour and tab 2 gains it.
        tabs.getTabAt(2).select();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(unselect, label(tabs, 0).getCurrentTextColor());
        assertEquals(select, label(tabs, 2).getCurrentTextColor());
    }

    @Test
    public void aThemeSwitchChangesTheTabColours() {
        Context dark = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.DarkTheme);
        Context light = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.LightTheme);
        // Each theme gets its own fresh layout, and only the first tab's label colour is compared.
        assertNotEquals(label(buildTabs(dark), 0).getCurrentTextColor(), label(buildTabs(light), 0).getCurrentTextColor());
    }
}
