/*
 * Drives DetailActivity under Robolectric and reads its file list back as plain strings. Each
 * screen test opens the activity from an intent and waits until the list gets an adapter, because
 * the adapter stays null until the page's rows arrive. It then compares the rows built by rows().
 * A last test checks that FileItem and SearchResultItem both pick the PDF icon for an upper-case
 * extension.
 */
package com.pritezo.software.p2psearcher.detail;

import static com.pritezo.software.p2psearcher.StandIns.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.pritezo.software.p2psearcher.R;
import com.pritezo.software.p2psearcher.SearchResultActivity;
import com.pritezo.software.p2psearcher.SearchResultItem;
import com.pritezo.software.p2psearcher.SearchTest;
import com.pritezo.software.p2psearcher.StandIns;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A result's file list from its site's detail page. */
@RunWith(RobolectricTestRunner.class)
public class DetailTest {

    static DetailActivity open(Intent intent) {
        // setup() takes the activity through create, start and resume, so its views exist and its
        // page load is under way when this returns.
        return Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
    }

    static ListView files(DetailActivity screen) {
        return screen.findViewById(R.id.lv_filelist);
    }

    /** Each file row as "title size icon". */
    static List<String> rows(DetailActivity screen) {
        List<String> rows = new ArrayList<String>();
        for (int i = 0; i < files(screen).getAdapter().getCount(); i++) {
            FileItem item = (FileItem) files(screen).getAdapter().getItem(i);
            // A null convertView makes the adapter inflate a fresh row for each position, so
            // nothing from another row can carry over into the text read here.
            View row = files(screen).getAdapter().getView(i, null, files(screen));
            rows.add(((TextView) row.findViewById(R.id.detail_item_title)).getText() + " "
                    + ((TextView) row.findViewById(R.id.detail_item_size)).getText() + " "
                    + RuntimeEnvironment.getApplication().getResources().getResourceEntryName(item.type));
        }
        return rows;
    }

    @Test
    public void detailsListTheFilesOfAResultFromEachSite() throws Exception {
        SearchResultActivity results = SearchTest.results("世界杯", 5);
        // Each of the five result rows is opened through its option 5, and every one must list the
        // same three files, whichever site it came from.
        for (int row = 0; row < 5; row++) {
            SearchTest.option(results, row, 5);
            DetailActivity screen = open(shadowOf(results).getNextStartedActivity());
            waitFor(() -> files(screen).getAdapter() != null);
            // The message carries the intent's channel extra, so a failure names the row whose
            // site went wrong.
            assertEquals("channel " + screen.getIntent().getIntExtra("channel", -1),
                    Arrays.asList("世界杯2014.进球集锦.上.mp4 1.62 GB video", "世界杯2014.进球集锦.下.mp4 1.59 GB video", "说明.txt 2 KB txt"),
                    rows(screen));
        }
    }

    @Test
    public void aPageThatCannotBeHadShowsRetryWhichLoadsItAgain() throws Exception {
        // The first load relies on this proxy port of 1 to fail, so the screen must show the
        // disconnect prompt and its retry button.
        System.setProperty("http.proxyPort", "1");
        DetailActivity screen = open(new Intent().putExtra("channel", 0)
                .putExtra("website", "http://www.breadsearch.com/detail/673699caf5c7c85f075a928d1e78c0cdb9aa6a4a"));
        View retry = screen.findViewById(R.id.waitButton);
        waitFor(() -> retry.getVisibility() == View.VISIBLE);
        assertEquals(screen.getString(R.string.network_disconnect_prompt),
                ((TextView) screen.findViewById(R.id.waitTextView)).getText().toString());

        // StandIns.sites() is called before the tap so the retry's new request can be answered,
        // and the same screen must then show three rows and its detail view.
        StandIns.sites();
        retry.performClick();
        waitFor(() -> files(screen).getAdapter() != null);
        assertEquals(3, rows(screen).size());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.detail_view).getVisibility());
    }

    @Test
    public void anUpperCasePdfGetsThePdfIconInTheFileListAndTheResults() {
        // Both item types get the same title and run their own setType, so the test needs each one
        // to match the extension without regard to case.
        FileItem file = new FileItem();
        file.title = "Book.PDF";
        file.setType();
        SearchResultItem result = new SearchResultItem();
        result.title = "Book.PDF";
        result.setType();
        assertEquals(Arrays.asList(R.drawable.pdf, R.drawable.pdf), Arrays.asList(file.type, result.type));
    }
}
