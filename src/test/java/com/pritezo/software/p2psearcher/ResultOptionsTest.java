/*
 * Drives the options dialog of a search result row on the results screen that SearchTest.results
 * builds, and checks what each entry starts. Entry 0 opens the row's magnet link or falls back to
 * a store prompt, entry 1 hands the link to one of four players, and entries 2 to 4 save a
 * favourite, copy the link and share it. option() taps a row and then an entry of the newest
 * dialog, so each outcome is read from the latest dialog, toast or started intent right after the
 * tap. The last test replays channel-1 history rows whose links are web pages, and checks that
 * copying resolves a page to its magnet link or reports the disconnect message.
 */
package com.pritezo.software.p2psearcher;

import static com.pritezo.software.p2psearcher.SearchTest.option;
import static com.pritezo.software.p2psearcher.SearchTest.string;
import static com.pritezo.software.p2psearcher.StandIns.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.ListView;
import android.widget.TextView;

import com.pritezo.software.p2psearcher.utils.UrlUtils;
import com.pritezo.software.p2psearcher.utils.Utils;
import com.pritezo.software.xsdk.data.Cache;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The options of a result row. "世界杯" finds one torrent, a row on each channel. */
@RunWith(RobolectricTestRunner.class)
public class ResultOptionsTest {

    /**
     * The magnet link of the single torrent that 世界杯 finds; the options below are expected to pass
     * this exact string on.
     */
    static final String MAGNET = "magnet:?xt=urn:btih:673699caf5c7c85f075a928d1e78c0cdb9aa6a4a";

    /**
     * Reads the message view of the newest dialog, so call it right after the tap that opened the
     * dialog under test.
     */
    static String dialogMessage() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message)).getText().toString();
    }

    /**
     * Opens entry 1 of the first row's options, then picks position player in the player list;
     * returns the next started intent, or null when nothing was launched.
     */
    static Intent cloudPlay(SearchResultActivity screen, int player) {
        option(screen, 0, 1);
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.select_list)).performItemClick(null, player, player);
        return shadowOf(screen).getNextStartedActivity();
    }

    /**
     * Entry 0 first starts an ACTION_VIEW intent with the link; once no app resolves it, the same
     * tap toasts and shows a prompt instead.
     */
    @Test
    public void downloadOpensTheMagnetLinkAndWithoutAnAppOffersTheStore() throws Exception {
        SearchResultActivity screen = SearchTest.results("世界杯", 5);
        option(screen, 0, 0);
        Intent view = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(MAGNET, view.getDataString());

        Application app = RuntimeEnvironment.getApplication();
        // With checkActivities(true), starting an intent that no activity resolves fails, so the
        // link no longer finds an app to open it.
        shadowOf(app).checkActivities(true);
        option(screen, 0, 0);
        assertEquals(string(R.string.download_prompt), ShadowToast.getTextOfLatestToast());
        assertEquals(string(R.string.download_dialog_prompt), dialogMessage());
        // Confirming tries the store page, which resolves to nothing either and ends in the
        // no-app-store toast.
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
        assertEquals(string(R.string.download_no_appstore), ShadowToast.getTextOfLatestToast());

        Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.xunlei.downloadprovider"));
        // A resolver is registered for this store intent only, so the next confirm goes through
        // and starts an intent with the store URI.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(market, new ResolveInfo());
        option(screen, 0, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
        assertEquals(market.getData(), shadowOf(screen).getNextStartedActivity().getData());
    }

    /**
     * For each of the four players, an install one version below the required code blocks the
     * launch and shows that player's prompt; one version more lets the same pick launch it.
     */
    @Test
    public void cloudPlayOffersAMissingOrTooOldPlayerAndLaunchesAnInstalledOneWithTheLink() throws Exception {
        SearchResultActivity screen = SearchTest.results("世界杯", 5);
        int[] prompts = { R.string.yunbo_no_youpin_prompt, R.string.yunbo_no_ucmobile_prompt,
                R.string.yunbo_no_xfplay_prompt, R.string.yunbo_no_xunlei_prompt };
        Intent[] launched = new Intent[4];
        for (int i = 0; i < 4; i++) {
            PackageInfo info = new PackageInfo();
            info.packageName = Utils.YUNBO_APP[i];
            // The required code minus one: a required code of 10 installs 9, which the screen must
            // treat as too old.
            info.versionCode = Utils.YUNBO_APP_VERSION[i] - 1;
            shadowOf(screen.getPackageManager()).installPackage(info);
            assertNull(cloudPlay(screen, i));
            assertEquals(string(prompts[i]), dialogMessage());
            // The same package is installed again, now at exactly the required version.
            info.versionCode++;
            shadowOf(screen.getPackageManager()).installPackage(info);
            launched[i] = cloudPlay(screen, i);
        }
        // Player 0 is launched by package with the link in the extra_task_url extra.
        assertEquals(Utils.YUNBO_APP[0], launched[0].getComponent().getPackageName());
        assertEquals(MAGNET, launched[0].getStringExtra("extra_task_url"));
        assertEquals(Utils.YUNBO_APP[1], launched[1].getComponent().getPackageName());
        assertEquals("Thunder://" + java.util.Base64.getEncoder().encodeToString(("AA" + MAGNET + "ZZ").getBytes()),
                launched[1].getDataString());
        assertEquals(MAGNET, UrlUtils.turn(launched[1].getDataString()));
        // Player 2 gets the plain link as the intent's data.
        assertEquals(Utils.YUNBO_APP[2], launched[2].getComponent().getPackageName());
        assertEquals(MAGNET, launched[2].getDataString());
        // Player 3 is reached by an action, not a component, with the link as a one-element string
        // list.
        assertEquals("com.xunlei.cloudplay.videoreceiver.action", launched[3].getAction());
        assertEquals(Arrays.asList(MAGNET), launched[3].getStringArrayListExtra("receive_url_list"));
    }

    /**
     * Entries 2, 3 and 4 in turn: favourite, copy to the clipboard, share.
     */
    @Test
    public void favouriteCopyAndShare() throws Exception {
        SearchResultActivity screen = SearchTest.results("世界杯", 5);
        option(screen, 0, 2);
        assertEquals(string(R.string.collected), ShadowToast.getTextOfLatestToast());
        // The favourite is saved as a file in the collect folder under the cache root; the
        // assertion expects it to be the folder's only file.
        File[] saved = new File(Cache.rootName, "collect").listFiles();
        assertEquals(1, saved.length);
        String entry = new String(Files.readAllBytes(saved[0].toPath()), StandardCharsets.UTF_8);
        // The message argument prints the whole saved entry when the title element or the link is
        // missing.
        assertTrue(entry, entry.contains("<title>世界杯2014.精彩进球集锦</title>") && entry.contains(MAGNET));

        option(screen, 0, 3);
        assertEquals(MAGNET, ((ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());

        option(screen, 0, 4);
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // Share goes through a chooser; the send intent wrapped inside it carries the title, a
        // separator and label, then the link.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("世界杯2014.精彩进球集锦 | 磁力链接: " + MAGNET, send.getStringExtra(Intent.EXTRA_TEXT));
    }

    /**
     * A channel-1 row whose link is a web page gets its magnet link from that page before copying;
     * a failed lookup ends in the disconnect toast.
     */
    @Test
    public void aChannelOneWebPageLinkIsResolvedToItsMagnetLinkFirst() throws Exception {
        // Two rows with the same title: page points at a page named by the torrent's hash, missing
        // at one expected to yield no link.
        SearchResultItem page = new SearchResultItem(), missing = new SearchResultItem();
        page.channel = missing.channel = 1;
        page.title = missing.title = "世界杯2014.精彩进球集锦";
        page.link = "http://www.btyunsou.com/bt/673699caf5c7c85f075a928d1e78c0cdb9aa6a4a.html";
        missing.link = "http://www.btyunsou.com/bt/0000.html";
        // Utils.transfer_tmp carries the History into the screen, which with is_history true shows
        // these rows instead of searching.
        Utils.transfer_tmp = new History("世界杯", new ArrayList<SearchResultItem>(Arrays.asList(page, missing)));
        // The proxy is pointed at the sites' server before the screen opens, so the page fetch
        // made by the copy goes there.
        StandIns.sites();
        SearchResultActivity screen = SearchTest.open("世界杯", true).get(); // a replay from history
        waitFor(() -> SearchTest.count(screen) == 2);

        option(screen, 0, 3);
        // The copy waits on a background fetch, so the main looper is idled until the copied-link
        // toast appears before the clipboard is read.
        waitFor(() -> "已复制链接".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(MAGNET, ((ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());
        option(screen, 1, 3);
        waitFor(() -> string(R.string.search_disconnect).equals(ShadowToast.getTextOfLatestToast()));
    }
}
