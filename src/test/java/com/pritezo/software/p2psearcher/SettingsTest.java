/*
 * Opens SettingsActivity in its three scenes through StartApp.start, 0 the main menu, 1 the
 * interface menu and 2 the about menu, and drives each row to its dialog or started intent.
 * click() taps a row, idles the main looper and returns the newest dialog; choose() taps an entry
 * of a dialog list and returns the entry checked before, so each pair of calls reads a stored
 * choice and changes it. Stored choices are checked where they show: background and font size on
 * the main screen after it restarts, the theme through a recreated screen. Further tests remove
 * the ads for good and count interstitial requests in the log across main-screen opens.
 */
package com.pritezo.software.p2psearcher;

import static com.pritezo.software.p2psearcher.MainNavigationTest.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.pritezo.software.xsdk.ad.gdt.GDTBannerView;
import com.pritezo.software.xsdk.data.Cache;
import com.pritezo.software.xsdk.feedback.Feedback;
import com.pritezo.software.xsdk.view.ThemeManager;
import com.pritezo.software.xsdk.view.keywordsflow.KeywordsFlow;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Settings, remove ads and the ads: SettingsActivity's three menus, the banner, the interstitial rule. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * scene picks the menu: 0 main, 1 interface, 2 about, the values next() expects on the intents
     * the rows start.
     */
    private static Activity settings(int scene) throws Exception {
        return StartApp.start(SettingsActivity.class.getName(), new Intent().putExtra("scene", scene));
    }

    private static ListView rows(Activity screen) {
        return (ListView) screen.findViewById(R.id.options);
    }

    private static Dialog click(Activity screen, int row) {
        shadowOf(rows(screen)).performItemClick(row);
        // Idling lets posted work run before the newest dialog is read; a row that starts an
        // activity leaves an earlier dialog as the latest.
        ShadowLooper.idleMainLooper();
        return ShadowDialog.getLatestDialog();
    }

    /** Taps an entry of a CustomDialog's list and returns the entry that was checked before. */
    private static int choose(Dialog dialog, int item) {
        ListView list = (ListView) dialog.findViewById(R.id.select_list);
        // Read before the tap, so the result is the stored choice, not the new one.
        int checked = list.getCheckedItemPosition();
        shadowOf(list).performItemClick(item);
        // Each pick also closes the dialog.
        assertFalse(dialog.isShowing());
        return checked;
    }

    private static int created(View view) {
        // Image views are judged by their drawable, others by their background;
        // getCreatedFromResId gives the resource id it came from.
        return shadowOf(view instanceof ImageView ? ((ImageView) view).getDrawable() : view.getBackground()).getCreatedFromResId();
    }

    private static String next(Activity screen, int scene) {
        Intent intent = shadowOf(screen).getNextStartedActivity();
        // -1 stands for no scene extra, as the Feedback intent has none.
        assertEquals(scene, intent.getIntExtra("scene", -1));
        return intent.getComponent().getClassName();
    }

    @Test
    public void mainMenuRowsOpenUiFeedbackShareUpdateAboutAndRemoveAds() throws Exception {
        Activity screen = settings(0);
        ListView rows = rows(screen);
        int[] icons = {R.drawable.icon_ui, R.drawable.icon_feedback, R.drawable.icon_share, R.drawable.icon_update,
                R.drawable.icon_about, R.drawable.icon_leaf};
        assertEquals(Arrays.asList("界面设置", "意见反馈", "分享应用", "检查更新", "关于", "去除广告"), StartApp.texts(rows));
        for (int i = 0; i < icons.length; i++) {
            assertEquals(icons[i], created(rows.getChildAt(i).findViewById(R.id.settings_list_item_image)));
        }

        click(screen, 0);
        assertEquals(SettingsActivity.class.getName(), next(screen, 1));
        click(screen, 1);
        assertEquals(Feedback.class.getName(), next(screen, -1));
        assertTrue(shows(click(screen, 2), "请稍等..."));
        assertTrue(shows(click(screen, 3), "正在检查更新..."));
        click(screen, 4);
        assertEquals(SettingsActivity.class.getName(), next(screen, 2));
        assertTrue(shows(click(screen, 5), "确定要永久去除广告吗？"));
    }

    @Test
    public void storedBackgroundAndFontSizeShowWhenTheMainScreenComesBack() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // Idles one second so the keyword cloud, built after a delay, exists.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        View layout = main.get().findViewById(R.id.main_layout);
        assertEquals(R.drawable.bg_white, created(layout));
        main.pause().stop();

        Activity ui = settings(1);
        assertEquals(Arrays.asList("背景", "字体大小", "主题"), StartApp.texts(rows(ui)));
        Dialog background = click(ui, 0);
        assertTrue(shows(background, "背景2"));
        // The first pick returns 0, the stored default; reopening returns 2, so the pick was
        // stored; the font dialog stood at 1 before it is set to 2.
        assertEquals(0, choose(background, 2));
        assertEquals(2, choose(click(ui, 0), 2));
        assertEquals(1, choose(click(ui, 1), 2));
        // The new size is read from KeywordsFlow at once, before the main screen returns.
        assertEquals(2, KeywordsFlow.getTextSize());

        main.restart().start().resume();
        ShadowLooper.idleMainLooper();
        assertEquals(R.drawable.bg02, created(layout));
        KeywordsFlow cloud = (KeywordsFlow) main.get().findViewById(R.id.keywords_flow);
        assertEquals(10, cloud.getChildCount());
        for (int i = 0; i < cloud.getChildCount(); i++) {
            // Text size is in pixels; dividing by scaledDensity gives sp, and with size 2 each of
            // the 10 keywords is at least 20 sp.
            float sp = ((TextView) cloud.getChildAt(i)).getTextSize() / main.get().getResources().getDisplayMetrics().scaledDensity;
            assertTrue(sp + "sp", sp >= 20);
        }
        // A fresh interface screen still checks background 2; the pick then sets it back to 0.
        assertEquals(2, choose(click(settings(1), 0), 0));
    }

    @Test
    public void anotherThemeIsStoredAndRecreatesTheScreenInItsColoursTheSameChangesNothing() throws Exception {
        ActivityController<SettingsActivity> ui = Robolectric.buildActivity(SettingsActivity.class,
                new Intent().putExtra("scene", 1)).setup();
        Activity first = ui.get();
        Dialog themes = click(first, 2);
        ListView list = (ListView) themes.findViewById(R.id.select_list);
        assertEquals(8, list.getCount());
        assertEquals("橙色", list.getItemAtPosition(3));
        assertEquals(0, choose(themes, 0));
        assertSame(first, ui.get());

        assertEquals(0, choose(click(first, 2), 3));
        // The recreation is posted, so the looper is idled before the new instance is checked.
        ShadowLooper.idleMainLooper();
        assertEquals(3, Cache.read_int("theme", 0));
        assertEquals(R.color.theme_orange, ThemeManager.getInstance().theme_color);
        assertNotSame(first, ui.get());
        View bar = ui.get().findViewById(R.id.base_title_bar_layout);
        assertEquals(ui.get().getResources().getColor(R.color.theme_orange), ((ColorDrawable) bar.getBackground()).getColor());
        // The recreated screen's theme dialog already checks entry 3.
        assertEquals(3, choose(click(ui.get(), 2), 3));
    }

    @Test
    public void aboutMenuInfoRatesInTheStoreOrToastsAndShowsVersionAndDisclaimer() throws Exception {
        Activity about = settings(2);
        assertEquals(Arrays.asList("应用信息", "版本与联系方式", "免责声明"), StartApp.texts(rows(about)));
        Dialog version = click(about, 1);
        assertTrue(shows(version, "版本:V1.0"));
        version.findViewById(R.id.negativeButton).performClick();
        assertEquals("market://details?id=" + about.getPackageName(), shadowOf(about).getNextStartedActivity().getDataString());

        Dialog info = click(about, 0);
        assertTrue(shows(info, "磁力链接搜索工具"));
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true); // no store answers now
        info.findViewById(R.id.negativeButton).performClick();
        assertFalse(info.isShowing());
        assertEquals("没有找到应用市场", ShadowToast.getTextOfLatestToast());

        click(about, 2);
        Intent disclaimer = shadowOf(about).getNextStartedActivity();
        assertEquals(DisclaimerActivity.class.getName(), disclaimer.getComponent().getClassName());
    }

    @Test
    public void removeAdsHidesTheBannerNowAndOnLaterScreensThenOnlyToasts() throws Exception {
        Activity screen = settings(0);
        View banner = screen.findViewById(R.id.banner_ad_layout);
        assertTrue(banner instanceof GDTBannerView);
        assertEquals(View.VISIBLE, banner.getVisibility());
        Dialog confirm = click(screen, 5);
        confirm.findViewById(R.id.positiveButton).performClick();
        assertFalse(confirm.isShowing());
        assertEquals(View.GONE, banner.getVisibility());

        for (int scene = 0; scene < 3; scene++) {
            assertEquals(View.GONE, settings(scene).findViewById(R.id.banner_ad_layout).getVisibility());
        }
        // The latest dialog is still the confirm dialog, so this tap opened no new one.
        assertSame(confirm, click(screen, 5));
        assertEquals("广告已经永久去除", ShadowToast.getTextOfLatestToast());
    }

    /** From the third open of the main screen on, a screen asks for an interstitial when Math.random() < 0.5; none comes and it goes on. */
    @Test
    public void interstitialIsAskedFromTheThirdOpenOnAboutHalfTheTime() throws Exception {
        // open_times starts at 1; each main-screen cycle below raises it, to 2 and then 3.
        Cache.write_int("open_times", 1);
        for (int open = 2; open <= 3; open++) {
            ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
            // One create-to-destroy cycle counts a single open, as the next assertion checks.
            Robolectric.buildActivity(MainActivity.class).setup().pause().stop().destroy();
            assertEquals(open, Cache.read_int("open_times", 0));
            // Three screens per round; each logs one line under the ad tag from the third open on
            // and none before.
            for (int screen = 0; screen < 3; screen++) {
                ShadowLog.clear();
                assertFalse(StartApp.start(DisclaimerActivity.class.getName(), new Intent()).isFinishing());
                List<ShadowLog.LogItem> asked = ShadowLog.getLogsForTag("GDTAdvertisement");
                assertEquals(open >= 3 ? 1 : 0, asked.size());
                boolean noAd = false;
                for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
                    // A log line starting with the no-ad message means the ad was asked for and
                    // none came.
                    noAd |= item.msg.startsWith("LoadInterstitialAd onNoAD :");
                }
                // The logged Math.random() value decides whether the ad was asked for (and answered "no ad").
                assertEquals(open >= 3 && Double.parseDouble(asked.get(0).msg.split(" ")[0]) < 0.5, noAd);
            }
        }
    }
}
