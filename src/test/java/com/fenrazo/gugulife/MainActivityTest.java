/*
 * Tests the main screen for a signed-in user: tab switching, the update popup and its download and
 * install, a failing download, declining the update, and pressing back twice to exit. signIn
 * writes the seeded user's prefs. start goes through the splash screen and follows the screen it
 * opens. shown finds the tab fragment now visible. The before hook empties FileProvider's root
 * cache before each test.
 */
package com.fenrazo.gugulife;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.PopupWindow;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import com.fenrazo.gugulife.fragment.FuliFragment;
import com.fenrazo.gugulife.fragment.HomeFragment;
import com.fenrazo.gugulife.fragment.MainFragment;
import com.fenrazo.gugulife.login.StartActivity;
import com.fenrazo.gugulife.user.SharedPreferencesUtils;
import java.io.File;
import java.security.Permission;
import java.time.Duration;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Tabs, version check and update, back twice to exit, on the main screen of a signed-in user. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void freshFileProviderRoots() throws Exception {
        Screens.forgetFileProviderRoots(); // the install intent's URI is to lie under this test's directories
    }

    /** the prefs the login writes for the seeded user */
    public static Application signIn() {
        Application app = RuntimeEnvironment.getApplication();
        // token and tokens get the same seeded value.
        SharedPreferencesUtils.setParam(app, "token", "seed-token-1001");
        SharedPreferencesUtils.setParam(app, "tokens", "seed-token-1001");
        SharedPreferencesUtils.setParam(app, "userid", "1001");
        SharedPreferencesUtils.setParam(app, "nickname", "咕咕");
        SharedPreferencesUtils.setParam(app, "sex", "女");
        SharedPreferencesUtils.setParam(app, "phone", "13800000001");
        SharedPreferencesUtils.setParam(app, "avatar", "");
        // The application is returned so callers can build their intents with it.
        return app;
    }

    /** the main screen as the splash opens it for a signed-in user */
    public static MainActivity start() throws Exception {
        Application app = signIn();
        StartActivity splash = Screens.start(StartActivity.class, new Intent(app, StartActivity.class));
        // The wait's result is not checked: if the splash opens nothing within 5 s, follow throws
        // AssertionError instead.
        Screens.idleUntil(() -> shadowOf(splash).peekNextStartedActivity() != null, 5);
        // The cast fails if the splash opened any screen other than MainActivity.
        return (MainActivity) Screens.follow(splash);
    }

    /**
     * Returns the first of the three tab fragments that is not hidden, or null; this works because
     * the tabs are kept added and only hidden or shown.
     */
    private static Fragment shown(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            boolean tab = f instanceof HomeFragment || f instanceof FuliFragment || f instanceof MainFragment;
            if (tab && !f.isHidden()) return f;
        }
        return null;
    }

    @Test
    public void tabsSwitch() throws Exception {
        // Each idleUntil result below is ignored; the assert after it does the check.
        MainActivity main = start();
        assertTrue(shown(main) instanceof HomeFragment);
        // linear2 leads to FuliFragment, linear3 to MainFragment and linear1 back to HomeFragment.
        main.findViewById(R.id.linear2).performClick();
        Screens.idleUntil(() -> shown(main) instanceof FuliFragment, 2);
        assertTrue(shown(main) instanceof FuliFragment);
        main.findViewById(R.id.linear3).performClick();
        Screens.idleUntil(() -> shown(main) instanceof MainFragment, 2);
        assertTrue(shown(main) instanceof MainFragment);
        main.findViewById(R.id.linear1).performClick();
        Screens.idleUntil(() -> shown(main) instanceof HomeFragment, 2);
        assertTrue(shown(main) instanceof HomeFragment);
    }

    @Test
    public void newerVersionDownloadsAndInstalls() throws Exception {
        Application app = signIn();
        // Started directly, not through the splash, so the version check runs on this screen.
        MainActivity main = Screens.start(MainActivity.class, new Intent(app, MainActivity.class));
        // The update popup is the latest popup once the version check has been answered; it waits
        // at most 5 s.
        Screens.idleUntil(() -> shadowOf(app).getLatestPopupWindow() != null, 5);
        PopupWindow update = shadowOf(app).getLatestPopupWindow();
        assertNotNull(update);
        // meanwhile the app reads the package's length in the background, for the progress popup
        Screens.idleUntil(() -> false, 1);
        update.getContentView().findViewById(R.id.button_sure).performClick();
        // Waits for the install intent, which comes only after the download has finished.
        Screens.idleUntil(() -> shadowOf(main).peekNextStartedActivity() != null, 10);
        Intent install = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The URI comes from the file provider, and its path must end with the package's file
        // name.
        assertEquals("com.example.leagues.fileprovider", install.getData().getAuthority());
        assertTrue(install.getData().getPath().endsWith("/gugulife-1.3.apk"));
        // The package written to the app's external Downloads directory must be non-empty.
        File apk = new File(main.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "gugulife-1.3.apk");
        assertTrue(apk.length() > 0);
        assertEquals("下载完成", ShadowToast.getTextOfLatestToast());
        // After the download the latest popup is a second one, the progress popup, which shows
        // 100%.
        PopupWindow progress = shadowOf(app).getLatestPopupWindow();
        assertNotSame(update, progress);
        assertEquals("100%", ((TextView) progress.getContentView().findViewById(R.id.text_bfb)).getText().toString());
        // Both popups are closed once the install has started.
        assertFalse(update.isShowing() || progress.isShowing());
        // requested polls the log for up to 5 s per line; both the version check and the package
        // download must appear.
        assertTrue(Screens.requested("GET https://www.app-server.example/youshi/api/v2/config/maxVersion?type=0")
                && Screens.requested("GET https://www.app-server.example/youshi/sys/common/static/apk/gugulife-1.3.apk"));
    }

    @Test
    public void failedUpdateDownloadIsNeitherDoneNorInstalled() throws Exception {
        Application app = signIn();
        MainActivity main = Screens.start(MainActivity.class, new Intent(app, MainActivity.class));
        Screens.idleUntil(() -> shadowOf(app).getLatestPopupWindow() != null, 5);
        PopupWindow update = shadowOf(app).getLatestPopupWindow();
        // the package can't be written: a folder stands where the download goes
        assertTrue(new File(main.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "gugulife-1.3.apk.tmp").mkdirs());
        Screens.idleUntil(() -> false, 1);
        update.getContentView().findViewById(R.id.button_sure).performClick();
        // Done once a popup other than the update popup is the latest and no longer showing.
        assertTrue(Screens.idleUntil(() -> shadowOf(app).getLatestPopupWindow() != update
                && !shadowOf(app).getLatestPopupWindow().isShowing(), 10));
        // A failed download starts no install screen.
        assertNull(shadowOf(main).getNextStartedActivity());
        // The start toast is still the latest, so "下载完成" was not shown.
        assertEquals("开始下载，请稍等", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void decliningTheUpdateClosesTheApp() throws Exception {
        Application app = signIn();
        MainActivity main = Screens.start(MainActivity.class, new Intent(app, MainActivity.class));
        Screens.idleUntil(() -> shadowOf(app).getLatestPopupWindow() != null, 5);
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.button_no).performClick();
        // button_no finishes the main screen.
        assertTrue(main.isFinishing());
    }

    /** System.exit as a exception, so the test sees the app ask for it */
    private static final class Exit extends SecurityException {
        final int status;

        Exit(int status) {
            this.status = status;
        }
    }

    @Test
    @SuppressWarnings("removal")
    public void backTwiceWithinTwoSecondsExits() throws Exception {
        MainActivity main = Screens.start(MainActivity.class, new Intent(signIn(), MainActivity.class));
        // The same key event is dispatched for all three presses.
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        main.dispatchKeyEvent(back);
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        // after 2 s the first press no longer counts
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        main.dispatchKeyEvent(back);
        assertFalse(main.isFinishing());
        // Both first presses showed a toast, and neither finished the screen.
        assertEquals(2, ShadowToast.shownToastCount());
        SecurityManager before = System.getSecurityManager();
        // Every permission check passes, and only exit is turned into an Exit, so the test's JVM
        // keeps running.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new Exit(status);
            }
        });
        Exit exit = null;
        try {
            main.dispatchKeyEvent(back);
        } catch (Exit e) {
            exit = e;
        } finally {
            // The old manager is restored in finally, even when no Exit was thrown.
            System.setSecurityManager(before);
        }
        assertNotNull(exit);
        // The app asks to exit with status 0 and has already begun finishing the screen.
        assertEquals(0, exit.status);
        assertTrue(main.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
    }
}
