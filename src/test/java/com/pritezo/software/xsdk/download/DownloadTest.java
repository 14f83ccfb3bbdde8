/*
 * Runs real downloads into the app cache and drives DownloadActivity, the dialog that a started
 * download asks for. serve() writes random bytes into a shared temp folder that the file host set
 * up by StandIns.sites() reads from. start() calls DownloadManager.startDownload as the update's
 * OK button does and opens the dialog from the intent it started. saved() reads the finished file
 * back for a byte comparison. The done flag is set only by the finish callback, and the static
 * DownloadManager.isRunning is reset before each test.
 */
package com.pritezo.software.xsdk.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pritezo.software.p2psearcher.StandIns;
import com.pritezo.software.p2psearcher.StartApp;
import com.pritezo.software.p2psearcher.utils.Utils;
import com.pritezo.software.xsdk.data.Cache;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The download manager, and the cloud-play APK download of a result row (Utils.downloadYunboApk). */
@RunWith(RobolectricTestRunner.class)
public class DownloadTest {

    /**
     * Static, so every test in the run shares one temp folder, created on the first serve.
     */
    private static File files;
    private Activity screen;
    /**
     * An array so the callback lambda can set it, since a local boolean could not be assigned
     * inside the lambda.
     */
    private final boolean[] done = new boolean[1];

    /** Puts a file of random bytes on the stand-in file host (any host but the sites'), by its name. */
    public static byte[] serve(String name, int size) throws Exception {
        byte[] bytes = new byte[size];
        new Random().nextBytes(bytes);
        return serve(name, bytes);
    }

    public static byte[] serve(String name, byte[] bytes) throws Exception {
        if (files == null) {
            files = Files.createTempDirectory("files").toFile();
        }
        // The folder's path is passed through the sites.files property before StandIns.sites() is
        // called, and the file itself is written afterwards.
        System.setProperty("sites.files", files.getPath());
        StandIns.sites();
        Files.write(new File(files, name).toPath(), bytes);
        return bytes;
    }

    @Before
    public void setUp() throws Exception {
        // If an earlier test left this flag true, startDownload would treat the download as busy.
        DownloadManager.isRunning = false;
        screen = Robolectric.buildActivity(Activity.class).setup().get();
        // With no download the dialog closes at once; this also loads its classes, so that a test's taps come
        // within a download's first second, as a user's do.
        assertTrue(Robolectric.buildActivity(DownloadActivity.class).setup().get().isFinishing());
    }

    /** Starts a download as the update's OK button does and opens the dialog that it asks for. */
    private DownloadActivity start(String name) {
        DownloadManager.startDownload(screen, "http://file.bmob.cn/M00/" + name, ".download_cache", name,
                () -> done[0] = true, "test", 5);
        return open();
    }

    private DownloadActivity open() {
        // startDownload starts the dialog through the screen, so its intent is taken from the
        // screen's started activities.
        Intent intent = shadowOf(screen).getNextStartedActivity();
        return Robolectric.buildActivity(DownloadActivity.class, intent).setup().get();
    }

    private static byte[] saved(String name) throws Exception {
        return Files.readAllBytes(new File(Cache.getRealFilePath(".download_cache/" + name)).toPath());
    }

    @Test
    public void aRangedDownloadOnFiveThreadsEndsWholeWithItsProgressInTheDialog() throws Exception {
        // 3,000,003 is not a multiple of five (600,000 each with 3 left over), so the byte
        // comparison also covers an uneven split.
        byte[] bytes = serve("whole.apk", 3000003);
        DownloadActivity first = start("whole.apk");
        long started = DownloadManager.startTime;
        // The pause means that a second download would stamp a later startTime, which the next
        // check would catch.
        Thread.sleep(5);
        // Recreated, as on a rotation: the same launch intent with a saved state starts no second download.
        DownloadActivity dialog = Robolectric.buildActivity(DownloadActivity.class, first.getIntent()).setup(new Bundle()).get();
        assertEquals(started, DownloadManager.startTime);
        assertEquals("正在下载", ((TextView) dialog.findViewById(R.id.title)).getText().toString());
        TextView text = (TextView) dialog.findViewById(R.id.download_tv);
        ProgressBar bar = (ProgressBar) dialog.findViewById(R.id.download_bar);
        List<String> shown = new ArrayList<String>();
        // Each poll logs the shown text and the bar's progress, and add always returns true, so
        // polling ends only once the callback has run.
        StandIns.waitFor(() -> shown.add(text.getText() + "|" + bar.getProgress()) && done[0]);
        for (String step : shown.subList(0, shown.size() - 1)) {
            // Every step before the last must pair the text with the bar, as in "下载进度：40%|40".
            assertEquals("下载进度：" + step.split("\\|")[1] + "%", step.split("\\|")[0]);
        }
        assertEquals("下载完成|100", shown.get(shown.size() - 1));
        assertArrayEquals(bytes, saved("whole.apk"));
        assertTrue(dialog.isFinishing());
        assertFalse(DownloadManager.isRunning);
    }

    @Test
    public void toTheBackMovesTheProgressIntoTheNotificationUntilTheEnd() throws Exception {
        byte[] bytes = serve("back.apk", 1000000);
        DownloadActivity dialog = start("back.apk");
        // The positive button sends the download to the back: the dialog closes and one
        // notification carries the progress from then on.
        dialog.findViewById(R.id.positiveButton).performClick();
        assertTrue(dialog.isFinishing());
        NotificationManager notifications = (NotificationManager) screen.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(notifications).size());

        StandIns.waitFor(() -> done[0]);
        // The notification must be gone once the download ends.
        assertEquals(0, shadowOf(notifications).size());
        assertArrayEquals(bytes, saved("back.apk"));
    }

    @Test
    public void stopEndsTheDownloadWithoutTheCallback() throws Exception {
        serve("stop.apk", 3000000);
        DownloadActivity dialog = start("stop.apk");
        // Work posted by the start runs before the stop is tapped.
        shadowOf(Looper.getMainLooper()).idle();
        dialog.findViewById(R.id.negativeButton).performClick();
        assertTrue(dialog.isFinishing());
        // The pause leaves time for a callback to arrive if one were coming, and the idle then
        // runs anything the threads posted.
        Thread.sleep(1500);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(done[0]);
        assertFalse(DownloadManager.isRunning);
    }

    @Test
    public void noLengthGivesTheNetworkToastAndClosesTheDialog() throws Exception {
        // A zero-byte file gives no length, which must end in the network toast rather than in the
        // callback.
        serve("empty.apk", 0);
        DownloadActivity dialog = start("empty.apk");
        StandIns.waitFor(() -> dialog.isFinishing());
        assertEquals("网络不可用，请检查网络连接", ShadowToast.getTextOfLatestToast());
        assertFalse(DownloadManager.isRunning);
        assertFalse(done[0]);
    }

    /** The cloud-play download: the player's prompt, its APK, the installer; one download at a time. */
    @Test
    public void cloudPlayDownloadsThePlayerAndOpensTheInstallerOneDownloadAtATime() throws Exception {
        byte[] bytes = serve("oYYBAFad6QKAMe4BAO5sLsQRau8203.apk", 500000);
        // The player's prompt dialog comes first, and its positive button starts the download and
        // the dialog screen.
        Utils.downloadYunboApk(screen, Utils.YUNBO_YOUPIN);
        assertTrue(StartApp.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
                .contains("未安装资源云播或版本过低，是否立即下载?"));
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
        open();

        Utils.downloadYunboApk(screen, Utils.YUNBO_YOUPIN);
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
        // While that download runs, the same choice still starts DownloadActivity, but with no
        // extras and no second download.
        Intent again = shadowOf(screen).getNextStartedActivity();
        assertEquals(DownloadActivity.class.getName(), again.getComponent().getClassName());
        assertNull(again.getExtras());
        // A different player choice must be refused with the busy toast and start nothing.
        Utils.downloadYunboApk(screen, Utils.YUNBO_UCMOBILE);
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
        assertEquals("已有下载任务正在进行，请稍后再试", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(screen).getNextStartedActivity());

        // Peeking leaves the installer intent in place for the next line to take.
        StandIns.waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent install = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The file is saved under a different name from the one served, and the installer must
        // point at that saved file.
        assertEquals(new File(Cache.getRealFilePath(".download_cache/com.makerx.toy.apk")), new File(install.getData().getPath()));
        assertArrayEquals(bytes, saved("com.makerx.toy.apk"));
    }
}
