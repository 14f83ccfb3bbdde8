/*
 * These tests drive the app's update check and its share-app action from VersionInfo rows put in
 * place by StandIns.cloud, each row built by row(). A test launches the app or the settings screen
 * and taps a pop-menu item or a settings row. It then uses closes() to wait until the progress
 * dialog that the tap opened is dismissed, and reads the toast, started intent or saved file that
 * resulted. Each test sets the cloud rows before the screen that queries them, so the quiet check
 * that runs on launch sees those rows as well.
 */
package com.pritezo.software.xsdk.update;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.ListView;

import com.pritezo.software.p2psearcher.SettingsActivity;
import com.pritezo.software.p2psearcher.StandIns;
import com.pritezo.software.p2psearcher.StartApp;
import com.pritezo.software.xsdk.data.Cache;
import com.pritezo.software.xsdk.download.DownloadActivity;
import com.pritezo.software.xsdk.download.DownloadTest;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The update check and sharing the app, from the cloud's VersionInfo rows. */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {

    /**
     * The app's toast texts are matched verbatim, so these must equal its strings character for
     * character.
     */
    private static final String UP_TO_DATE = "已是最新版本";
    private static final String NETWORK = "网络不可用，请检查网络连接";
    private static final String UNKNOWN = "未知错误";

    /** A VersionInfo row; the app's own versionCode is 1. */
    private static String row(int code, String info, String qRCodeUrl) {
        // Keys follow the row class's field names and bmobFile is a nested object; info and
        // qRCodeUrl are pasted in raw, so they must not contain quotes or backslashes. For
        // example, row(5, ...) names v5.apk at url(5).
        return "{\"newVersionCode\":" + code + ",\"info\":\"" + info + "\",\"qRCodeUrl\":\"" + qRCodeUrl
                + "\",\"bmobFile\":{\"filename\":\"v" + code + ".apk\",\"group\":\"g\",\"url\":\"" + url(code) + "\"}}";
    }

    private static String url(int code) {
        return "http://file.bmob.cn/M00/v" + code + ".apk";
    }

    /** Taps an item of the main screen's pop menu; returns the progress dialog that it shows. */
    private static Dialog popMenu(Activity screen, int item) {
        // The menu key opens the pop menu as a popup window, and the list is then read from the
        // application's latest popup, so no other popup may open in between.
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        ListView items = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(com.pritezo.software.xsdk.baseview.R.id.popmenu_listView);
        // In these tests, item 1 is the update check and item 2 is sharing.
        shadowOf(items).performItemClick(item);
        return ShadowDialog.getLatestDialog();
    }

    /** Taps a row of the settings screen; returns the progress dialog that it shows. */
    private static Dialog settingsRow(Activity settings, int row) {
        ListView options = (ListView) settings.findViewById(com.pritezo.software.p2psearcher.R.id.options);
        // In these tests, row 3 is the update check and row 2 is sharing.
        shadowOf(options).performItemClick(row);
        return ShadowDialog.getLatestDialog();
    }

    /** Waits until the progress dialog closes (its job starts 100 or 500 ms later) and returns the toast that came with it. */
    private static String toastAfter(Dialog progress) throws Exception {
        closes(progress);
        return ShadowToast.getTextOfLatestToast();
    }

    private static void closes(Dialog progress) throws Exception {
        // Checked first, because a dialog that never showed would make the wait below pass at
        // once.
        assertTrue(progress.isShowing());
        // Advancing the main looper by 500 ms runs the dialog's delayed job, whether it starts
        // after 100 or 500 ms. waitFor then polls while the result comes back to the main thread
        // and closes the dialog.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        StandIns.waitFor(() -> !progress.isShowing());
    }

    @Test
    public void theQuietCheckOnStartOffersTheNewestVersionAndOkInstallsIt() throws Exception {
        // The returned 300007 bytes are compared at the end with the installed file.
        byte[] apk = DownloadTest.serve("v5.apk", 300007);
        // The rows are stored in the order 3, 5, 4, so the version offered must be picked by its
        // code, not by its position.
        StandIns.cloud("VersionInfo", "[" + row(3, "第三版", "") + "," + row(5, "第五版", "") + "," + row(4, "第四版", "") + "]");
        Activity screen = StartApp.launch();
        // No tap comes before this, so the dialog can only come from the check that runs on
        // launch.
        StandIns.waitFor(() -> StartApp.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("第五版"));
        assertTrue(StartApp.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("发现新版本"));

        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
        Intent download = shadowOf(screen).getNextStartedActivity();
        // Robolectric records started intents without launching them, so the download screen is
        // built by hand from the captured intent.
        Robolectric.buildActivity(DownloadActivity.class, download).setup();
        // Started intents go into one shared record, so the install intent sent by the download
        // screen is read through the main screen's shadow.
        StandIns.waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent install = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The file is saved as note.apk in the download cache, whatever name the row's file has.
        assertEquals(new File(Cache.getRealFilePath(".download_cache/note.apk")), new File(install.getData().getPath()));
        assertArrayEquals(apk, Files.readAllBytes(new File(install.getData().getPath()).toPath()));
    }

    @Test
    public void upToDateAMissingTableAndOtherErrorsToastOnlyWhenAsked() throws Exception {
        // The only row has code 1, the app's own, so nothing is newer.
        StandIns.cloud("VersionInfo", "[" + row(1, "本版", "") + "]");
        Activity screen = StartApp.launch();
        assertEquals(UP_TO_DATE, toastAfter(popMenu(screen, 1)));

        Activity settings = StartApp.start(SettingsActivity.class.getName(), new Intent());
        StandIns.cloud();
        // With the no-argument cloud call, the case of a missing table, an asked check still
        // reports up to date rather than an error.
        assertEquals(UP_TO_DATE, toastAfter(settingsRow(settings, 3)));
        StandIns.cloud("VersionInfo", "[{broken");
        // Unparsable table text makes the query fail, and the app answers with the network toast.
        assertEquals(NETWORK, toastAfter(settingsRow(settings, 3)));
        // none from the quiet check on start
        assertEquals(3, ShadowToast.shownToastCount());
    }

    @Test
    public void shareAppSharesTheNewestFileUrlAndKeepsIt() throws Exception {
        // Row 2 is newer than row 1, so its file URL is the one shared.
        StandIns.cloud("VersionInfo", "[" + row(2, "第二版", "") + "," + row(1, "本版", "") + "]");
        Activity screen = StartApp.launch();
        closes(popMenu(screen, 2));
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("推荐一款好用的磁力搜索应用，下载地址：" + url(2), send.getStringExtra(Intent.EXTRA_TEXT));
        // The shared URL is kept in the P2PSearcher preferences under the key version1.0.
        assertEquals(url(2), screen.getSharedPreferences("P2PSearcher", Context.MODE_PRIVATE).getString("version1.0", null));
    }

    @Test
    public void withAQRCodeListenerTheImageDownloadsAndTheListenerGetsItDecoded() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // ImageIO writes a real 30x20 PNG, so the decoded bitmap's size can be checked against it.
        ImageIO.write(new BufferedImage(30, 20, BufferedImage.TYPE_INT_RGB), "png", png);
        byte[] bytes = DownloadTest.serve("qr.png", png.toByteArray());
        StandIns.cloud("VersionInfo", "[" + row(2, "第二版", "http://file.bmob.cn/M00/qr.png") + "]");
        Activity screen = StartApp.launch();
        List<Bitmap> images = new ArrayList<Bitmap>();
        // A one-element array serves as a flag that the lambda can set.
        boolean[] closed = new boolean[1];
        UpdateManager manager = new UpdateManager(screen);
        manager.setOnShareQRCodeListener(images::add);
        // The first argument runs when sharing finishes, and the test waits on it.
        manager.shareApp(() -> closed[0] = true, "");
        StandIns.waitFor(() -> closed[0]);
        assertEquals(1, images.size());
        assertEquals(30, images.get(0).getWidth());
        assertEquals(20, images.get(0).getHeight());
        // The downloaded image is kept as version1.0.png in the download cache, byte for byte as
        // served.
        assertArrayEquals(bytes, Files.readAllBytes(new File(Cache.getRealFilePath(".download_cache/version1.0.png")).toPath()));
    }

    @Test
    public void shareWithNoRowOrAnErrorGivesItsToastAndClosesTheProgress() throws Exception {
        // For sharing, an empty table and a missing table both give the unknown-error toast,
        // unlike the check. A broken table gives the network toast.
        StandIns.cloud("VersionInfo", "[]");
        Activity settings = StartApp.start(SettingsActivity.class.getName(), new Intent());
        assertEquals(UNKNOWN, toastAfter(settingsRow(settings, 2)));
        StandIns.cloud();
        assertEquals(UNKNOWN, toastAfter(settingsRow(settings, 2)));
        StandIns.cloud("VersionInfo", "[{broken");
        assertEquals(NETWORK, toastAfter(settingsRow(settings, 2)));
        // None of the three failures starts the share chooser.
        assertNull(shadowOf(settings).getNextStartedActivity());
    }
}
