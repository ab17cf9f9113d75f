// Stand-in for androidx core-splashscreen's SplashScreen, whose AAR doesn't link with the aapt
// used here. The library switches the activity to its postSplashScreenTheme; no splash theme is
// linked here, so the theme that the activity set before this call stays, and the window
// background shows until the first frame as it does without the library.
package androidx.core.splashscreen;

import android.app.Activity;

public final class SplashScreen {

    private SplashScreen() {
    }

    public static SplashScreen installSplashScreen(Activity activity) {
        return new SplashScreen();
    }
}
