/*
 * Runs ApplicationManager.init once on a plain activity and checks what it leaves in static state:
 * the Cache root directory, the theme colour read from preferences, ScreenInfo, and the default
 * uncaught exception handler. It also counts launcher shortcut broadcasts. It then runs init a
 * second time to show that the first-open flag stored by the first run keeps a second shortcut
 * from being made.
 */
package com.pritezo.software.xsdk.applicationmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import com.pritezo.software.p2psearcher.MainActivity;
import com.pritezo.software.p2psearcher.R;
import com.pritezo.software.xsdk.data.Cache;
import com.pritezo.software.xsdk.data.ScreenInfo;
import com.pritezo.software.xsdk.feedback.CrashHandler;
import com.pritezo.software.xsdk.view.ThemeManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

/** ApplicationManager.init sets up logger, cache, theme, screen and crash handler, and a shortcut once. */
@RunWith(RobolectricTestRunner.class)
public class ApplicationManagerTest {

    private final Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();

    @After
    public void restoreHandler() {
        Thread.setDefaultUncaughtExceptionHandler(before);
    }

    private static List<Intent> shortcuts() {
        List<Intent> shortcuts = new ArrayList<Intent>();
        // Reads every broadcast sent so far on each call, so the second count includes the
        // broadcasts from both init calls.
        for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if ("com.android.launcher.action.INSTALL_SHORTCUT".equals(intent.getAction())) {
                shortcuts.add(intent);
            }
        }
        return shortcuts;
    }

    @Test
    public void initSetsUpEachPartAndMakesTheShortcutOnlyOnTheFirstOpen() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Theme 1 is stored before init so that init reads it; the test expects it to map to
        // R.color.theme_grey_blue.
        activity.getSharedPreferences("XsdkApp", Context.MODE_PRIVATE).edit().putInt("theme", 1).commit();
        // "P2P" must come back as the shortcut name, MainActivity as its launch target, and
        // "XsdkApp" as the name of the cache folder.
        ApplicationManager manager = new ApplicationManager("P2P", MainActivity.class, activity, "XsdkApp", R.drawable.ic_launcher);
        manager.init();

        assertTrue(Cache.rootName.endsWith(File.separator + "XsdkApp") && new File(Cache.rootName).isDirectory());
        assertEquals(R.color.theme_grey_blue, ThemeManager.getInstance().theme_color);
        assertNotNull(ScreenInfo.getInstance());
        assertSame(CrashHandler.getInstance(), Thread.getDefaultUncaughtExceptionHandler());
        assertEquals(1, shortcuts().size());
        Intent shortcut = shortcuts().get(0);
        assertEquals("P2P", shortcut.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
        Intent launch = shortcut.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
        // The shortcut's inner intent must resolve to MainActivity's declared activity.
        assertEquals(MainActivity.class.getName(), activity.getPackageManager().resolveActivity(launch, 0).activityInfo.name);
        assertFalse(Cache.read_Boolean("is_first_open", true));

        // By now is_first_open is false, and the count of one shows this second call sent no new
        // shortcut.
        manager.init();
        assertEquals(1, shortcuts().size());
    }
}
