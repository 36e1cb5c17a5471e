/*
 * Robolectric tests that press DownloadActivity's buttons and check the results: the two pack
 * files written under the game's folders on /sdcard, the toasts and dialog shown, and the intents
 * started for the launchers or their store pages. Before each test both pack folders exist and are
 * empty, and afterwards they are removed, so no test sees another's files. The tap helper clicks a
 * view and returns the next intent Robolectric recorded, and install makes a package look
 * launchable to the shadow package manager.
 */
package com.ixsario.modfurniture;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

/** DownloadActivity installs and deletes the add-on and opens the launchers. */
@RunWith(RobolectricTestRunner.class)
public class DownloadActivityTest {
    private static final String BL = "net.zhuoweizhang.mcpelauncher";
    private static final String BL_PRO = "net.zhuoweizhang.mcpelauncher.pro";
    private static final String NOT_FOUND = "Block Launcer Not Found go to Google Play and download FREE";
    /** The game's folders, as the game makes them on a phone. */
    private static final File SDCARD = new File("/sdcard");
    private static final File GAME = new File(SDCARD, "games/com.mojang");
    private static final File BEHAVIOR = new File(GAME, "behavior_packs/addon_behavior.mcpack");
    private static final File RESOURCES = new File(GAME, "resource_packs/addon_resources.mcpack");

    /**
     * Read when JUnit builds the instance for a test, before setUp calls mkdirs, so it tells
     * whether /sdcard existed beforehand.
     */
    private final boolean hadSdcard = SDCARD.exists();
    private DownloadActivity screen;
    private ShadowPackageManager packages;

    @Before
    public void setUp() {
        // The folders are made before the activity is built, so it starts with the game's layout
        // present; mkdirs also creates /sdcard and games if they are missing.
        BEHAVIOR.getParentFile().mkdirs();
        RESOURCES.getParentFile().mkdirs();
        screen = Robolectric.buildActivity(DownloadActivity.class).setup().get();
        packages = shadowOf(screen.getPackageManager());
    }

    @After
    public void removeGameFolders() {
        // Only games/com.mojang goes when /sdcard was already there; if this run created /sdcard,
        // the whole tree goes, so no stray /sdcard is left behind.
        delete(hadSdcard ? GAME : SDCARD);
    }

    /**
     * Depth-first removal: listFiles is null for a plain file or a missing path, which ends the
     * recursion, and a failed delete is ignored.
     */
    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) for (File child : children) delete(child);
        file.delete();
    }

    private Intent tap(int button) {
        screen.findViewById(button).performClick();
        // Pops the oldest intent the activity started, or gives null when the click started
        // nothing.
        return shadowOf(screen).getNextStartedActivity();
    }

    private byte[] asset(String name) throws Exception {
        try (InputStream in = screen.getAssets().open(name)) {
            return in.readAllBytes();
        }
    }

    /**
     * The MAIN/LAUNCHER filter makes the package launchable to the package manager, as an
     * installed app with a home-screen icon would be.
     */
    private void install(String app) throws Exception {
        ComponentName main = new ComponentName(app, app + ".Main");
        packages.addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        packages.addIntentFilterForActivity(main, launcher);
    }

    @Test
    public void downloadCopiesBothAssetsAndCongratulates() throws Exception {
        tap(R.id.download);
        assertArrayEquals(asset("addon_behavior.mcpack"), Files.readAllBytes(BEHAVIOR.toPath()));
        assertArrayEquals(asset("addon_resources.mcpack"), Files.readAllBytes(RESOURCES.toPath()));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The title is found by appcompat's alertTitle id, so this check expects an appcompat
        // AlertDialog.
        assertEquals("Congratulations", ((TextView) dialog.findViewById(
                android.support.v7.appcompat.R.id.alertTitle)).getText().toString());
        assertEquals("Addon install successfully",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void downloadWithoutTheGameFoldersReportsAnErrorAndLeavesNoFile() {
        // Removing com.mojang also removes both pack folders, so the copy has nowhere to write.
        delete(GAME);
        tap(R.id.download);
        assertEquals("Addon install with ERROR!", ShadowToast.getTextOfLatestToast());
        assertFalse(BEHAVIOR.exists() || RESOURCES.exists());
    }

    @Test
    public void deleteRemovesBothFilesThenSaysAlreadyDeleted() {
        tap(R.id.download);
        // Order matters: the first delete finds both files, and the second finds none and must
        // give the other toast.
        tap(R.id.delete_btn);
        assertFalse(BEHAVIOR.exists() || RESOURCES.exists());
        assertEquals("Addon successfully deleted", ShadowToast.getTextOfLatestToast());
        tap(R.id.delete_btn);
        assertEquals("Addon Already deleted", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void launchBlockLauncherProStartsItWhenInstalled() throws Exception {
        install(BL_PRO);
        assertEquals(BL_PRO, tap(R.id.launchblpro).getComponent().getPackageName());
    }

    @Test
    public void launchBlockLauncherStartsItWhenInstalled() throws Exception {
        install(BL);
        assertEquals(BL, tap(R.id.launchbl).getComponent().getPackageName());
    }

    @Test
    public void missingLauncherOpensItsStoreEntry() {
        assertEquals("market://details?id=" + BL_PRO, tap(R.id.launchblpro).getDataString());
        assertEquals(NOT_FOUND, ShadowToast.getTextOfLatestToast());
        assertEquals("market://details?id=" + BL, tap(R.id.launchbl).getDataString());
    }

    @Test
    public void withNoStoreAppTheWebStorePageOpens() throws Exception {
        ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.Main");
        packages.addActivityIfNotPresent(browser);
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("http");
        packages.addIntentFilterForActivity(browser, web);
        shadowOf(screen.getApplication()).checkActivities(true);
        assertEquals("http://play.google.com/store/apps/details?id=" + BL_PRO,
                tap(R.id.launchblpro).getDataString());
        assertEquals("http://play.google.com/store/apps/details?id=" + BL,
                tap(R.id.launchbl).getDataString());
    }
}
