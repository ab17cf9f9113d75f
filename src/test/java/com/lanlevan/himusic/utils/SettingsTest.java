/*
 * Checks that theme and language choices are stored and read back by fresh objects. A new
 * AppStyleUtils reads the saved theme, so a second instance stands in for the next start. The
 * language is written straight into PrefsUtil under key_language, and LocalUtils.initConfig turns
 * it into a locale and into the language and region that Innertube sends.
 */
package com.lanlevan.himusic.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lanlevan.himusic.R;
import com.lanlevan.himusic.utils.innertube.Innertube;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Locale;

/** The theme and the language the user picks, kept in the app's settings store for the next start. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Test
    public void themePickedOnceIsTheThemeOfTheNextStart() {
        // With nothing saved, the theme is the dark one.
        assertEquals(R.style.DarkTheme, new AppStyleUtils().getThemeId());

        // Choice 2 leads to the light theme, as the next instance shows.
        new AppStyleUtils().setAppTheme(2);

        AppStyleUtils nextStart = new AppStyleUtils();
        assertEquals(R.style.LightTheme, nextStart.getThemeId());
        assertFalse(nextStart.isIsDark());
    }

    @Test
    public void languagePickedReachesTheMusicRequests() {
        PrefsUtil.getInstance().putString("key_language", "pt_br");
        LocalUtils.getInstance().initConfig();
        // pt_br yields language pt and region BR; Innertube gets them as pt-BR and BR.
        assertEquals(new Locale("pt", "BR"), LocalUtils.getInstance().mLocale);
        assertEquals("pt-BR", Innertube.INSTANCE.getHl());
        assertEquals("BR", Innertube.INSTANCE.getGl());

        PrefsUtil.getInstance().putString("key_language", "");
        LocalUtils.getInstance().initConfig();
        // An empty choice falls back to the system locale, and == checks that it is the very
        // object CommonUtil returns.
        assertTrue(LocalUtils.getInstance().mLocale == CommonUtil.getSystemLocale());
    }
}
