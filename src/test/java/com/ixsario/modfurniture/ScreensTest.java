/*
 * Robolectric tests that walk the app's screens the way the system would start them: the package's
 * launch intent gives MainScreen, whose button leads to FindScreen, then Installing, then
 * DownloadActivity. Each step builds the next activity from the exact intent the previous one
 * started, and each page screen is checked by the URL last loaded into its WebView. Tests change
 * the default locale, so it is saved per instance and restored after each test.
 */
package com.ixsario.modfurniture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Locale;

/** The three page screens, started as Android starts them. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    private final Locale locale = Locale.getDefault();

    @After
    public void restoreLocale() {
        Locale.setDefault(locale);
    }

    /**
     * Loads the class named by the intent's component; an intent with no component throws
     * NullPointerException and a non-Activity class throws ClassCastException.
     */
    static ActivityController<? extends Activity> controllerFor(Intent intent) throws Exception {
        Class<? extends Activity> screen =
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(screen, intent);
    }

    private static Intent launcherIntent() {
        Context app = RuntimeEnvironment.getApplication();
        // Resolves the manifest's MAIN/LAUNCHER activity, as a home screen would; null if there is
        // none.
        return app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    }

    private static String page(Activity screen) {
        // Null when the WebView has loaded nothing yet.
        return shadowOf((WebView) screen.findViewById(R.id.webViewf)).getLastLoadedUrl();
    }

    /** Taps the screen's button and returns the intent of the screen it opened, or null. */
    private static Intent tap(Activity screen) {
        screen.findViewById(R.id.button2).performClick();
        return shadowOf(screen).getNextStartedActivity();
    }

    @Test
    public void launcherOpensMainScreenWhoseButtonOpensFindScreen() throws Exception {
        Activity main = controllerFor(launcherIntent()).setup().get();
        assertEquals(MainScreen.class, main.getClass());
        assertEquals("file:///android_asset/index.html", page(main));
        assertEquals(FindScreen.class.getName(), tap(main).getComponent().getClassName());
    }

    @Test
    public void findScreenOpensInstallingOnceTheAdHasFailedToLoad() throws Exception {
        // By the end of setup() the ad failure posted by loadAd is expected to have run, so the
        // tap opens Installing.
        Intent toFind = tap(controllerFor(launcherIntent()).setup().get());
        Activity find = controllerFor(toFind).setup().get();
        assertEquals("file:///android_asset/index2.html", page(find));
        assertEquals(Installing.class.getName(), tap(find).getComponent().getClassName());
    }

    @Test
    public void findScreenOnlyLogsWhileTheAdIsNeitherLoadedNorFailed() throws Exception {
        ActivityController<? extends Activity> controller =
                controllerFor(new Intent(RuntimeEnvironment.getApplication(), FindScreen.class));
        // Only create() runs, so the failure posted by loadAd is still queued and the first tap
        // must start nothing.
        Activity find = controller.create().get();
        assertNull(tap(find));
        // Running the main looper delivers onAdFailedToLoad; the same button then opens
        // Installing.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Installing.class.getName(), tap(find).getComponent().getClassName());
    }

    @Test
    public void installingOpensDownloadActivityWhichAsksForStorage() throws Exception {
        Activity installing = controllerFor(
                new Intent(RuntimeEnvironment.getApplication(), Installing.class)).setup().get();
        assertEquals("file:///android_asset/index3.html", page(installing));
        Activity download = controllerFor(tap(installing)).setup().get();
        assertEquals(DownloadActivity.class, download.getClass());
        // Index 0 assumes storage is the first permission in the activity's most recent request.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                shadowOf(download).getLastRequestedPermission().requestedPermissions[0]);
    }

    @Test
    public void russianAndUkrainianLanguagesGetTheRussianPages() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        for (Locale language : new Locale[] {new Locale("ru", "RU"), new Locale("uk", "UA")}) {
            // The screens are expected to choose pages from the JVM default locale; Ukrainian maps
            // to the Russian pages as well.
            Locale.setDefault(language);
            assertEquals("file:///android_asset/indexRU.html",
                    page(controllerFor(launcherIntent()).setup().get()));
            assertEquals("file:///android_asset/index2RU.html",
                    page(controllerFor(new Intent(app, FindScreen.class)).setup().get()));
            assertEquals("file:///android_asset/index3RU.html",
                    page(controllerFor(new Intent(app, Installing.class)).setup().get()));
        }
    }
}
