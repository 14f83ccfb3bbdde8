/*
 * Opens the results screen the way the main screen does, reads its list, and drives searches
 * through the sites' server that the JVM's http proxy points at. open() writes a Channel cloud
 * table and reports external storage mounted before building the activity, results() adds the
 * server and waits for a row count, and option() taps a row and an entry of its dialog for other
 * test classes. Answers come from worker threads, so checks on rows, toasts or wait texts go
 * through waitFor, which idles the main looper until the condition holds. Tests cover channel
 * order, paging, history saved on destroy, refused input, no result, no network with retry, and a
 * disabled channel row.
 */
package com.pritezo.software.p2psearcher;

import static com.pritezo.software.p2psearcher.StandIns.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.pritezo.software.xsdk.data.Cache;
import com.pritezo.software.xsdk.data.MyBase64;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The search box, the keyword cloud and the five sites searched from the main screen and the results screen. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    /**
     * One Channel row with enable true; with it the screen stores channel_enable true and
     * searches, while the same row set false leaves it false and ends in the disconnect state.
     */
    static final String ENABLED = "[{\"name\": \"baidu\", \"versionName\": \"1.0\", \"enable\": true}]";

    /** The results screen for word, opened as the main screen opens it, with a cloud that lets this version search. */
    public static ActivityController<SearchResultActivity> open(String word, boolean isHistory) throws Exception {
        // Each call writes a fresh cloud folder, so a table written earlier in the same test is
        // replaced.
        StandIns.cloud("Channel", ENABLED);
        // Storage is reported mounted before the activity is built; tests read files it writes
        // under Cache.rootName.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        return Robolectric.buildActivity(SearchResultActivity.class,
                new Intent().putExtra("input", word).putExtra("is_history", isHistory)).setup();
    }

    /** open() with the sites' server; waits until the list holds the given number of rows. */
    public static SearchResultActivity results(String word, int rows) throws Exception {
        StandIns.sites();
        // The proxy must point at the server before the screen is built, as the search starts
        // during setup.
        SearchResultActivity screen = open(word, false).get();
        waitFor(() -> count(screen) == rows);
        return screen;
    }

    public static SearchResultAdapter rows(Activity screen) {
        ListView list = screen.findViewById(R.id.result);
        // The list wraps its adapter for a header and a footer, so the SearchResultAdapter inside
        // is returned, or null before the screen sets an adapter.
        return list.getAdapter() == null ? null : (SearchResultAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    static int count(Activity screen) {
        // Counting 0 without an adapter lets waitFor poll from the very first moment.
        return rows(screen) == null ? 0 : rows(screen).getCount();
    }

    /** Taps a result row and picks one entry of its options dialog. */
    public static void option(Activity screen, int row, int which) {
        ((ListView) screen.findViewById(R.id.result)).performItemClick(null, row + 1, row + 1);
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.select_list)).performItemClick(null, which, which);
    }

    static boolean waitText(Activity screen, int id) {
        // Compares the wait text with a string resource, to poll for the no-result and disconnect
        // states.
        return string(id).equals(((TextView) screen.findViewById(R.id.waitTextView)).getText().toString());
    }

    static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /** Taps the list's footer: the next page comes after the 100 ms delay and the worker's wait. */
    static void loadMore(ListView list) {
        // The footer is the adapter's last position, so getCount() - 1 reaches it.
        list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).performClick();
        // Moves the main looper's clock 200 ms ahead, past the 100 ms delay before the next page
        // is asked for.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    @Test
    public void searchBoxListsAllFiveChannelsLoadsMoreAndSavesTheSearchOnClose() throws Exception {
        StandIns.sites();
        StandIns.cloud("Channel", ENABLED);
        // launch() passes the splash to the main screen; its search button starts the intent the
        // results screen is then built from.
        Activity main = StartApp.launch();
        ((TextView) main.findViewById(R.id.etSearch)).setText("世界");
        main.findViewById(R.id.btnSearch).performClick();
        ActivityController<SearchResultActivity> controller = Robolectric.buildActivity(SearchResultActivity.class,
                shadowOf(main).getNextStartedActivity()).setup();
        SearchResultActivity screen = controller.get();
        waitFor(() -> count(screen) == 58);
        // channel_enable true shows the Channel row allowed the search.
        assertTrue(Cache.read_Boolean("channel_enable", false));
        StringBuilder channels = new StringBuilder();
        for (int i = 0; i < 58; i++) {
            channels.append(((SearchResultItem) rows(screen).getItem(i)).channel);
        }
        // Rows come grouped by channel in this order: 14 + 14 + 10 + 10 + 10 = 58.
        assertEquals("3".repeat(14) + "4".repeat(14) + "0".repeat(10) + "1".repeat(10) + "2".repeat(10), channels.toString());
        View row = rows(screen).getView(0, null, null); // btmayi's hot-desc page: the most downloaded first
        assertEquals(Arrays.asList("侏罗纪世界.Jurassic.World.2015.1080p.BluRay.mp4", "大小:2.46 GB 发布时间:2015-09-20 下载量:20417"),
                StartApp.texts(row));
        assertEquals(R.drawable.video, shadowOf(((ImageView) row.findViewById(R.id.search_result_item_icon)).getDrawable()).getCreatedFromResId());

        // Page 2: 4 more on channels 0, 1 and 2; page 3: none.
        loadMore(screen.findViewById(R.id.result));
        // Page 2 adds 4 rows on each of channels 0, 1 and 2: 58 + 12 = 70.
        waitFor(() -> count(screen) == 70);
        loadMore(screen.findViewById(R.id.result));
        // Page 3 adds nothing; the screen only toasts and the count stays at 70.
        waitFor(() -> "无更多信息".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(70, count(screen));

        // Destroying the screen saves the search under history/ in a folder named by the Base64 of
        // the word, one entry per row, 70 here.
        controller.pause().stop().destroy();
        File saved = new File(Cache.rootName, "history/" + MyBase64.encode("世界"));
        waitFor(() -> saved.list() != null && saved.list().length == 70);
    }

    @Test
    public void mainScreenRefusesEmptyAndForbiddenInputAndClearsTheBox() throws Exception {
        Activity main = StartApp.launch();
        TextView box = main.findViewById(R.id.etSearch);
        main.findViewById(R.id.btnSearch).performClick();
        assertEquals(string(R.string.search_empty), ShadowToast.getTextOfLatestToast());
        box.setText("毛泽东传");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(string(R.string.search_illegal), ShadowToast.getTextOfLatestToast());
        // No intent was started, so a refused word never reaches the results screen.
        assertNull(shadowOf(main).getNextStartedActivity());
        main.findViewById(R.id.ivDeleteText).performClick();
        assertEquals("", box.getText().toString());
        assertEquals(View.GONE, main.findViewById(R.id.ivDeleteText).getVisibility());
    }

    @Test
    public void noResultAndNoNetworkWithRetry() throws Exception {
        StandIns.sites();
        SearchResultActivity none = open("火星救援", false).get();
        // A word with no result shows the no-result text and keeps the retry button hidden.
        waitFor(() -> waitText(none, R.string.search_no_result));
        assertEquals(View.GONE, none.findViewById(R.id.waitButton).getVisibility());

        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The active network is kept for restoring; removing it and sending requests to port 1
        // instead of the server makes the search fail.
        NetworkInfo up = network.getActiveNetworkInfo();
        shadowOf(network).setActiveNetworkInfo(null);
        System.setProperty("http.proxyPort", "1");
        SearchResultActivity screen = open("世界", false).get();
        waitFor(() -> waitText(screen, R.string.search_disconnect));
        // The disconnect state shows the retry button, unlike the no-result state.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.waitButton).getVisibility());
        shadowOf(network).setActiveNetworkInfo(up);
        // sites() resets the proxy port, so the retry tap searches again and gets the full 58
        // rows.
        StandIns.sites();
        screen.findViewById(R.id.waitButton).performClick();
        waitFor(() -> count(screen) == 58);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.result).getVisibility());
    }

    @Test
    public void withoutAnEnabledChannelRowTheDisconnectStateComesAfterItsWait() throws Exception {
        StandIns.sites();
        StandIns.cloud("Channel", ENABLED.replace("true", "false"));
        long start = System.currentTimeMillis();
        SearchResultActivity screen = Robolectric.buildActivity(SearchResultActivity.class,
                new Intent().putExtra("input", "世界")).setup().get();
        waitFor(() -> waitText(screen, R.string.search_disconnect));
        assertTrue(System.currentTimeMillis() - start >= 5000);
        assertFalse(Cache.read_Boolean("channel_enable", false));
        assertEquals(0, count(screen));
    }

    @Test
    public void aNewSearchFromTheResultsBarReplacesTheRowsAndARefusedWordKeepsItForTheHistory() throws Exception {
        StandIns.sites();
        ActivityController<SearchResultActivity> controller = open("世界", false);
        SearchResultActivity screen = controller.get();
        waitFor(() -> count(screen) == 58);
        TextView box = screen.findViewById(R.id.etSearch);
        box.setText("1080p");
        screen.findViewById(R.id.btnSearch).performClick();
        waitFor(() -> count(screen) == 40);
        for (int i = 0; i < 40; i++) {
            assertTrue(((SearchResultItem) rows(screen).getItem(i)).title.toLowerCase().contains("1080p"));
        }

        box.setText("习近平");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(string(R.string.search_illegal), ShadowToast.getTextOfLatestToast());
        box.setText("");
        screen.findViewById(R.id.btnSearch).performClick();
        assertEquals(string(R.string.search_empty), ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.result).getVisibility());

        // On destroy only the last accepted word is saved: history holds the 1080p folder and no
        // folder for 世界 or the refused words.
        controller.pause().stop().destroy();
        File history = new File(Cache.rootName, "history");
        File saved = new File(history, MyBase64.encode("1080p"));
        waitFor(() -> saved.list() != null && saved.list().length == 40);
        assertArrayEquals(new String[] { saved.getName() }, history.list());
    }
}
