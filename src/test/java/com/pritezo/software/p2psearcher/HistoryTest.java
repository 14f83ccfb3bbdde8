/*
 * Robolectric tests of the search history screen, plus the static screen steps that CollectTest
 * imports. The helpers build activities through Robolectric and drain the main looper, count data
 * rows through the HeaderViewListAdapter, and poll for rows or texts with StandIns.waitFor. They
 * also tap dialog entries, confirm buttons and pop menus. A history is a folder under
 * Cache.rootName/history, named by the MyBase64 encoding of the search text, holding one file per
 * result. The tests cover saving on close, replaying without saving again, share and delete from a
 * long press, remove-all, and paging by ten.
 */
package com.pritezo.software.p2psearcher;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.pritezo.software.xsdk.data.Cache;
import com.pritezo.software.xsdk.data.MyBase64;
import com.pritezo.software.xsdk.view.xlistview.XListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** History of searches (HistoryActivity), and the screen steps that CollectTest shares. */
@RunWith(RobolectricTestRunner.class)
public class HistoryTest {

    /**
     * The class is read from the intent's component, so the intent must name one explicitly.
     * setup() runs create, start and resume, and idling the looper then runs the work they posted.
     * The controller is returned so callers can pause, stop and destroy the screen later.
     */
    static ActivityController<? extends Activity> open(Intent intent) throws Exception {
        ActivityController<? extends Activity> screen = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    static Activity open(Class<? extends Activity> screen) throws Exception {
        return open(new Intent(RuntimeEnvironment.getApplication(), screen)).get();
    }

    /** The rows of a list, header and footer left out. */
    static int rows(ListView list) {
        // A list that has header or footer rows wraps its adapter in a HeaderViewListAdapter,
        // which the cast relies on. The wrapped count leaves both extra rows out.
        return list.getAdapter() == null ? 0 : ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
    }

    static XListView waitRows(Activity screen, final int rows) throws Exception {
        final XListView list = (XListView) screen.findViewById(R.id.result);
        // The rows arrive from background work, so the count is polled rather than read once.
        StandIns.waitFor(() -> rows(list) == rows);
        return list;
    }

    /**
     * Load-more, with the list laid out again while the worker reads, as a drawing screen does: the rows
     * may only change on the UI thread, together with the list's notice; else the layout throws.
     */
    static void loadMoreWhileLaidOut(ListView list) throws Exception {
        SearchTest.loadMore(list);
        // The pause lets the worker read the next page while the list is then laid out.
        Thread.sleep(1500);
        // Widening by one pixel changes the bounds, so layout really runs instead of being
        // skipped.
        list.layout(0, 0, list.getWidth() + 1, list.getHeight());
    }

    /** The texts that row (1-based, as the list counts past its header) shows. */
    static ArrayList<String> row(ListView list, int position) {
        return new ArrayList<String>(StartApp.texts(list.getAdapter().getView(position, null, list)));
    }

    static void longPress(ListView list, int position) {
        // The listener is called directly with a null view, and the id is the position.
        list.getOnItemLongClickListener().onItemLongClick(list, null, position, position);
    }

    /** Taps an entry of the latest dialog's list. */
    static void pick(int which) {
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.select_list)).performItemClick(null, which, which);
        // Idling runs what the tap posted, such as the next dialog or a started screen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void confirm() {
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
    }

    static void popMenu(Activity screen, int position) {
        // The title's more button opens the pop menu, read back as the latest popup window.
        screen.findViewById(R.id.btn_title_more).performClick();
        ListView menu = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.popmenu_listView);
        menu.performItemClick(null, position, position);
    }

    static void waitText(final Activity screen, final String text) throws Exception {
        final TextView wait = (TextView) screen.findViewById(R.id.waitTextView);
        StandIns.waitFor(() -> text.equals(wait.getText().toString()));
    }

    static SearchResultItem item(String title, int channel) {
        SearchResultItem item = new SearchResultItem();
        item.title = title;
        // The link is built from the title's hash in hex, so different titles give different links
        // as long as their hashes differ.
        item.link = "magnet:?xt=urn:btih:" + Integer.toHexString(title.hashCode());
        item.website = "http://www.breadsearch.com/detail/" + title;
        item.size = "1 GB";
        item.channel = channel;
        // setType fills the item's type, which the row's icon uses.
        item.setType();
        return item;
    }

    private static File folder(String name) {
        return new File(Cache.rootName, "history/" + MyBase64.encode(name));
    }

    private static void saveHistory(String name, int rows) throws Exception {
        ArrayList<SearchResultItem> result = new ArrayList<SearchResultItem>();
        for (int i = 0; i < rows; i++) {
            result.add(item(name + i + ".mp4", 0));
        }
        // Saving finishes in the background, so the helper waits until the folder holds exactly
        // rows files.
        new History(name, result).save(RuntimeEnvironment.getApplication());
        final File folder = folder(name);
        StandIns.waitFor(() -> folder.list() != null && folder.list().length == rows);
    }

    @Before
    public void mount() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @Test
    public void closedSearchIsListedAndReplayedWithoutFetchingOrSavingAgain() throws Exception {
        StandIns.sites();
        StandIns.cloud("Channel", SearchTest.ENABLED);
        Activity main = StartApp.launch();
        ((TextView) main.findViewById(R.id.etSearch)).setText("1080p");
        main.findViewById(R.id.btnSearch).performClick();
        ActivityController<? extends Activity> search = open(shadowOf(main).getNextStartedActivity());
        waitRows(search.get(), 40);
        // Closing the search screen is what saves its results to the history.
        search.pause().stop().destroy();
        final File folder = folder("1080p");
        StandIns.waitFor(() -> folder.list() != null && folder.list().length == 40);
        // The file names are kept to prove later that the replay does not save again.
        String[] saved = folder.list();

        ((ListView) main.findViewById(R.id.drawer_list)).performItemClick(null, 2, 2);
        Activity history = open(shadowOf(main).getNextStartedActivity()).get();
        assertEquals(HistoryActivity.class, history.getClass());
        XListView list = waitRows(history, 1);
        assertEquals(Arrays.asList("1080p", "搜索结果：40项"), row(list, 1));

        list.performItemClick(null, 1, 1);
        Intent replay = shadowOf(history).getNextStartedActivity();
        // The replay intent marks itself as history, so the search screen reads the saved results.
        assertTrue(replay.getBooleanExtra("is_history", false));
        // The HTTP proxy port is changed for the replay so its rows have to come from the saved
        // folder; the finally block calls StandIns.sites() again whatever happens.
        System.setProperty("http.proxyPort", "9");
        try {
            search = open(replay);
            waitRows(search.get(), 40);
        } finally {
            StandIns.sites();
        }
        // The replay stands for page 1: load-more asks for page 2, which 1080p doesn't have.
        XListView replayed = waitRows(search.get(), 40);
        SearchTest.loadMore(replayed);
        StandIns.waitFor(() -> "无更多信息".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(40, rows(replayed));
        search.pause().stop().destroy();
        // Equal file names show that closing the replay did not write the history again.
        assertArrayEquals(saved, folder.list());
    }

    @Test
    public void longPressSharesOrDeletesAnEntryAfterTheConfirm() throws Exception {
        saveHistory("西部世界", 2);
        saveHistory("1080p", 3);
        Activity history = open(HistoryActivity.class);
        XListView list = waitRows(history, 2);
        // The list order is not assumed; the first row's name is read back.
        String first = ((History) list.getAdapter().getItem(1)).name;

        longPress(list, 1);
        // Long-press entry 1 shares and entry 2 deletes, and the delete happens only after the
        // confirm.
        pick(1);
        Intent chooser = shadowOf(history).getNextStartedActivity();
        assertEquals("我用万能搜索器搜索到了「" + first + "」，你也来试试吧！",
                ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));

        longPress(list, 1);
        pick(2);
        assertTrue(folder(first).exists());
        confirm();
        assertFalse(folder(first).exists());
        assertEquals(1, rows(list));
        assertEquals("已删除", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void removeAllDeletesTheFolderAndLeavesTheEmptyState() throws Exception {
        saveHistory("西部世界", 1);
        Activity history = open(HistoryActivity.class);
        waitRows(history, 1);
        popMenu(history, 0);
        confirm();
        // Remove-all deletes the whole history folder, not only its entries.
        assertFalse(new File(Cache.rootName, "history").exists());
        waitText(history, "暂无搜索历史");
        waitText(open(HistoryActivity.class), "暂无搜索历史");
    }

    @Test
    public void elevenEntriesComeAsTenThenOneThenNoMore() throws Exception {
        for (int i = 0; i < 11; i++) {
            // Eleven histories of one result each make eleven rows, shown as ten and then one.
            saveHistory("h" + i, 1);
        }
        Activity history = open(HistoryActivity.class);
        XListView list = waitRows(history, 10);
        loadMoreWhileLaidOut(list);
        waitRows(history, 11);
        SearchTest.loadMore(list);
        StandIns.waitFor(() -> "无更多记录".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(11, rows(list));
    }
}
