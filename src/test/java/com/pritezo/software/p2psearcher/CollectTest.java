/*
 * Robolectric tests of the favourites screen. Each test saves SearchResultItems with
 * saveToCollect, as files in Cache.rootName/collect, or adds them from a live search. It then
 * opens CollectActivity and checks the rows, the outcomes of the per-item options dialog, deletion
 * of one or all files, and paging in steps of ten. The screen steps come from HistoryTest, and
 * mount() runs before each test so the storage state reads as mounted.
 */
package com.pritezo.software.p2psearcher;

import static com.pritezo.software.p2psearcher.HistoryTest.confirm;
import static com.pritezo.software.p2psearcher.HistoryTest.item;
import static com.pritezo.software.p2psearcher.HistoryTest.open;
import static com.pritezo.software.p2psearcher.HistoryTest.pick;
import static com.pritezo.software.p2psearcher.HistoryTest.row;
import static com.pritezo.software.p2psearcher.HistoryTest.rows;
import static com.pritezo.software.p2psearcher.HistoryTest.waitRows;
import static com.pritezo.software.p2psearcher.HistoryTest.waitText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.widget.ImageView;

import com.pritezo.software.p2psearcher.detail.DetailActivity;
import com.pritezo.software.xsdk.data.Cache;
import com.pritezo.software.xsdk.view.xlistview.XListView;

import java.io.File;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Favourites (CollectActivity), added from the results screen. */
@RunWith(RobolectricTestRunner.class)
public class CollectTest {

    private static File folder() {
        return new File(Cache.rootName, "collect");
    }

    /**
     * Saves count items titled 世界0.mp4, 世界1.mp4 and so on, all on channel 0. Without the pause,
     * two saves in one millisecond would share a file name and fewer files would exist.
     */
    private static void save(int count) throws Exception {
        for (int i = 0; i < count; i++) {
            assertTrue(item("世界" + i + ".mp4", 0).saveToCollect());
            Thread.sleep(2); // the file is named by the time in milliseconds
        }
    }

    /**
     * A null field of the original is expected to read back as an empty string.
     */
    private static String orEmpty(String value) {
        return value == null ? "" : value;
    }

    @Before
    public void mount() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @Test
    public void favouriteFromTheResultsReadsBackWholeWithItsIconAndChannel() throws Exception {
        StandIns.sites();
        StandIns.cloud("Channel", SearchTest.ENABLED);
        // is_history false marks this as a live search, not a replay.
        Activity search = StartApp.start(SearchResultActivity.class.getName(),
                new Intent().putExtra("input", "1080p").putExtra("is_history", false));
        XListView results = waitRows(search, 40);
        // Position 2 is the second data row, because the header takes position 0.
        SearchResultItem result = (SearchResultItem) results.getAdapter().getItem(2); // a .mkv of channel 3
        // The click opens the options dialog; its third entry saves the item as a favourite.
        results.performItemClick(null, 2, 2);
        pick(2);
        assertEquals("已收藏", ShadowToast.getTextOfLatestToast());

        // Entry 1 of the results screen's pop menu opens the favourites screen.
        HistoryTest.popMenu(search, 1);
        Activity collect = open(shadowOf(search).getNextStartedActivity()).get();
        assertEquals(CollectActivity.class, collect.getClass());
        XListView list = waitRows(collect, 1);
        // Position 1 is the only data row.
        SearchResultItem saved = (SearchResultItem) list.getAdapter().getItem(1);
        String[][] fields = { { result.title, saved.title }, { result.detail, saved.detail }, { result.size, saved.size },
                { result.file_sum, saved.file_sum }, { result.date, saved.date }, { result.link, saved.link },
                { result.website, saved.website }, { result.downloads, saved.downloads } };
        for (String[] field : fields) {
            assertEquals(orEmpty(field[0]), field[1]);
        }
        // The channel and the type derived from the title both have to survive saving.
        assertEquals(3, saved.channel);
        assertEquals(R.drawable.video, saved.type);
        assertEquals(Arrays.asList(result.title, result.toString()), row(list, 1));
        // A null convertView makes the adapter build a fresh row to inspect.
        ImageView icon = (ImageView) list.getAdapter().getView(1, null, list).findViewById(R.id.search_result_item_icon);
        assertEquals(R.drawable.video, shadowOf(icon.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void optionsOfAFavouriteActOnItsLink() throws Exception {
        // Each click opens the options dialog again, and pick taps one entry: 0 views the link, 1
        // then 0 opens a further list and a prompt, 3 copies the link, 4 shares it, and 5 opens
        // the detail screen.
        save(1);
        Activity collect = open(CollectActivity.class);
        XListView list = waitRows(collect, 1);
        SearchResultItem saved = (SearchResultItem) list.getAdapter().getItem(1);

        list.performItemClick(null, 1, 1);
        pick(0);
        Intent view = shadowOf(collect).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.parse(saved.link), view.getData());

        list.performItemClick(null, 1, 1);
        pick(1);
        pick(0);
        assertTrue(StartApp.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
                .contains("未安装资源云播或版本过低，是否立即下载?"));

        list.performItemClick(null, 1, 1);
        pick(3);
        ClipboardManager clip = (ClipboardManager) collect.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(saved.link, clip.getText().toString());
        assertEquals("已复制链接", ShadowToast.getTextOfLatestToast());

        list.performItemClick(null, 1, 1);
        pick(4);
        Intent chooser = shadowOf(collect).getNextStartedActivity();
        // The chooser wraps the share intent under EXTRA_INTENT, as Intent.createChooser does.
        assertEquals(saved.title + " | 磁力链接: " + saved.link,
                ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));

        list.performItemClick(null, 1, 1);
        pick(5);
        Intent detail = shadowOf(collect).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(saved.website, detail.getStringExtra("website"));
        // The default of -1 makes a missing extra fail; save() stores channel 0.
        assertEquals(0, detail.getIntExtra("channel", -1));
    }

    @Test
    public void removeOneThenRemoveAllDeleteTheFilesAndLeaveTheEmptyState() throws Exception {
        save(2);
        Activity collect = open(CollectActivity.class);
        XListView list = waitRows(collect, 2);
        // The first row's file is found by its fileName inside the favourites folder.
        File file = new File(folder(), ((SearchResultItem) list.getAdapter().getItem(1)).fileName);
        list.performItemClick(null, 1, 1);
        pick(2);
        assertTrue(file.exists());
        // The file must still exist until the confirm button is pressed.
        confirm();
        assertFalse(file.exists());
        assertEquals(1, rows(list));
        assertEquals(1, folder().list().length);

        // Pop-menu entry 0 removes all favourites, again after a confirm, and the whole folder
        // goes away.
        HistoryTest.popMenu(collect, 0);
        confirm();
        assertFalse(folder().exists());
        waitText(collect, "收藏夹为空");
        // A freshly opened screen has to show the empty state too, not only the one already open.
        waitText(open(CollectActivity.class), "收藏夹为空");
    }

    @Test
    public void elevenFavouritesComeAsTenThenOneThenNoMore() throws Exception {
        save(11);
        Activity collect = open(CollectActivity.class);
        // Eleven saved items show as a first page of ten.
        XListView list = waitRows(collect, 10);
        HistoryTest.loadMoreWhileLaidOut(list);
        waitRows(collect, 11);
        // A load-more past the end leaves the count at 11 and ends with a toast.
        SearchTest.loadMore(list);
        StandIns.waitFor(() -> "无更多记录".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(11, rows(list));
    }
}
