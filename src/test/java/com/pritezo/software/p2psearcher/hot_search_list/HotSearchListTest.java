/*
 * Exercises HotSearchListActivity, whose four pages each hold either an XListView or a waiting or
 * error view. The helpers reduce a page to a string: "rows" when its list is visible, otherwise
 * the wait text with " +retry" added when the retry button shows. every() requires the same string
 * on all four pages. In these tests status 0 goes with loading, 1 with loaded rows and 2 with
 * failure, so the tests wait on status and page states together. The screen is reached as a user
 * reaches it: from the main drawer, from the results screen's pop menu, or started directly.
 */
package com.pritezo.software.p2psearcher.hot_search_list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.pritezo.software.p2psearcher.R;
import com.pritezo.software.p2psearcher.SearchResultActivity;
import com.pritezo.software.p2psearcher.StandIns;
import com.pritezo.software.p2psearcher.StartApp;
import com.pritezo.software.p2psearcher.utils.Utils;
import com.pritezo.software.xsdk.view.xlistview.XListView;

import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The hot lists, from the main screen's drawer and the results screen's pop menu. */
@RunWith(RobolectricTestRunner.class)
public class HotSearchListTest {

    private static void tapRow(ListView list, int position) {
        // Idling the main looper lets pending layout run so the list has child views before
        // getChildAt is called.
        shadowOf(Looper.getMainLooper()).idle();
        // getChildAt takes an index among the visible children, so the adapter position is shifted
        // by the first visible position; the same number is passed as both position and id.
        list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, position);
    }

    private static XListView list(HotSearchListActivity hot, int page) {
        return (XListView) hot.getView(page).findViewById(R.id.xListView);
    }

    /** What a page shows: its rows, or the text of its waiting or error state and whether retry shows. */
    private static String state(HotSearchListActivity hot, int page) {
        View view = hot.getView(page);
        // A visible list counts as "rows" and nothing else is read; otherwise a failed page with
        // retry reads, for example, "无法连接到服务器 +retry".
        if (list(hot, page).getVisibility() == View.VISIBLE) {
            return "rows";
        }
        return ((TextView) view.findViewById(R.id.waitTextView)).getText()
                + (view.findViewById(R.id.waitButton).getVisibility() == View.VISIBLE ? " +retry" : "");
    }

    private static boolean every(HotSearchListActivity hot, String state) {
        // Covers pages 0 to 3 and returns false at the first page that differs.
        for (int page = 0; page < 4; page++) {
            if (!state.equals(state(hot, page))) {
                return false;
            }
        }
        return true;
    }

    @Test
    public void drawerItemOneShowsFourPagesOfTenHotWordsAndATapSearchesTheWord() throws Exception {
        Activity main = StartApp.launch();
        ((DrawerLayout) main.findViewById(R.id.drawer_layout)).openDrawer(main.findViewById(R.id.navigation_drawer), false);
        tapRow((ListView) main.findViewById(R.id.drawer_list), 1);
        Intent next = shadowOf(main).getNextStartedActivity();
        final HotSearchListActivity hot = (HotSearchListActivity) StartApp.start(next.getComponent().getClassName(), next);
        // Loading runs off the test thread, so the test polls until status reaches 1 before it
        // reads any page.
        StandIns.waitFor(() -> hot.status == 1);

        String[] titles = hot.getResources().getStringArray(R.array.hot_search_list_title);
        ViewPager pager = (ViewPager) hot.findViewById(R.id.view_pager);
        Set<String> hotWords = new HashSet<String>(Arrays.asList(Utils.HOT_WORDS));
        // Walking from page 3 down to 0 makes each setCurrentItem a real change, with page 0
        // reached last from page 1, so the action bar title is checked after a switch every time.
        for (int page = 3; page >= 0; page--) {
            pager.setCurrentItem(page);
            assertEquals(titles[page], hot.getSupportActionBar().getTitle());
            XListView list = list(hot, page);
            assertEquals("rows", state(hot, page));
            // The XListView wraps the data adapter with header and footer views, so the wrapped
            // count of 10 covers the hot words alone.
            assertEquals(10, ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount());
            Set<String> words = new HashSet<String>();
            // Positions 1 to 10 skip the header at position 0. words.add returns false on a
            // repeat, so the check fails on a duplicate word as well as on a word outside
            // Utils.HOT_WORDS.
            for (int row = 1; row <= 10; row++) {
                View item = list.getAdapter().getView(row, null, list);
                String word = ((TextView) item.findViewById(R.id.hot_search_list_item_title)).getText().toString();
                assertTrue(word, hotWords.contains(word) && words.add(word));
                assertTrue(((TextView) item.findViewById(R.id.hot_search_list_item_searchs)).getText().toString()
                        .matches("搜索次数：\\d+次"));
            }
        }

        ((DrawerLayout) hot.findViewById(R.id.drawer_layout)).openDrawer(hot.findViewById(R.id.navigation_drawer), false);
        // Drawer row 2 on this screen must switch the pager to page 2 and retitle the bar rather
        // than open another screen.
        tapRow((ListView) hot.findViewById(R.id.drawer_list), 2);
        assertEquals(2, pager.getCurrentItem());
        assertEquals(titles[2], hot.getSupportActionBar().getTitle());

        // With the header at position 0, position 3 is the third data row, so the search must
        // carry hot.result[2].get(2), trimmed.
        tapRow(list(hot, 2), 3);
        Intent search = shadowOf(hot).getNextStartedActivity();
        assertEquals(SearchResultActivity.class.getName(), search.getComponent().getClassName());
        assertEquals(hot.result[2].get(2).title.trim(), search.getStringExtra("input"));
    }

    @Test
    public void pullToRefreshAndLoadMoreOnlyRedrawTheSameRows() throws Exception {
        final HotSearchListActivity hot = (HotSearchListActivity) StartApp.start(HotSearchListActivity.class.getName(), new Intent());
        StandIns.waitFor(() -> hot.status == 1);
        XListView list = list(hot, 0);
        // The result list is kept by reference so the last check can show that neither gesture
        // replaced it.
        Object rows = hot.result[0];
        long now = SystemClock.uptimeMillis();
        // A touch down at y 0, a move to y 1000 and an up at y 1000, all at x 10, make the
        // pull-down that starts a refresh.
        for (int[] touch : new int[][]{{MotionEvent.ACTION_DOWN, 0}, {MotionEvent.ACTION_MOVE, 1000}, {MotionEvent.ACTION_UP, 1000}}) {
            list.onTouchEvent(MotionEvent.obtain(now, now, touch[0], 10, touch[1], 0));
        }
        // The toast follows posted work, so one second of the looper's delayed tasks is run before
        // it is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("已刷新", ShadowToast.getTextOfLatestToast());

        // The adapter's last position is the footer, and clicking a fresh view of it asks for more
        // rows, which must answer "无更多信息".
        list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("无更多信息", ShadowToast.getTextOfLatestToast());
        assertTrue(rows == hot.result[0] && hot.status == 1 && "rows".equals(state(hot, 0)));
    }

    @Test
    public void withoutNetworkEveryPageOffersRetryWhichMakesEveryPageWaitAndLoadsAgain() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager network = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = network.getActiveNetworkInfo();
        // The active network is saved so it can be put back later, and null makes the device look
        // offline before the screen opens.
        shadowOf(network).setActiveNetworkInfo(null);
        Activity results = StartApp.start(SearchResultActivity.class.getName(), new Intent().putExtra("input", "世界"));
        results.findViewById(R.id.btn_title_more).performClick();
        tapRow((ListView) shadowOf(app).getLatestPopupWindow().getContentView()
                .findViewById(R.id.popmenu_listView), 0);
        Intent next = shadowOf(results).getNextStartedActivity();
        // Built through a controller so the test can destroy the activity at the end.
        ActivityController<HotSearchListActivity> screen = Robolectric.buildActivity(HotSearchListActivity.class, next).setup();
        final HotSearchListActivity hot = screen.get();
        ((ViewPager) hot.findViewById(R.id.view_pager)).setCurrentItem(3);
        // Every page must show the connect error with retry, not only the current page 3.
        StandIns.waitFor(() -> hot.status == 2 && every(hot, "无法连接到服务器 +retry"));

        shadowOf(network).setActiveNetworkInfo(online);
        hot.getView(3).findViewById(R.id.waitButton).performClick();
        // The retry reaches the activity and every page before the new load's answer can.
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // Runs at most 20 main-looper tasks, one at a time, stopping once all pages show the
        // loading text; status must still be 0 at that point.
        for (int task = 0; task < 20 && !every(hot, hot.getString(R.string.load_excute)); task++) {
            looper.runOneTask();
        }
        assertEquals(0, hot.status);
        assertTrue(every(hot, hot.getString(R.string.load_excute)));
        StandIns.waitFor(() -> hot.status == 1 && every(hot, "rows"));

        // After destroy no receiver may remain for Utils.broadcast_action.
        screen.destroy();
        assertTrue(shadowOf(app).getReceiversForIntent(new Intent(Utils.broadcast_action)).isEmpty());
    }
}
