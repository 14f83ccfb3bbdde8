/*
 * Robolectric tests of the main screen's navigation. Each of the seven drawer entries has to close
 * the drawer and start its screen, or start none where the table holds null. The progress dialog
 * left after the loop must close between 1900 and 2100 ms and be followed by a toast. The menu key
 * opens a four-entry pop menu whose entries start feedback or show dialogs. The keyword cloud
 * shows ten distinct hot words; a word starts a search and a tap on the cloud shows a new batch.
 */
package com.pritezo.software.p2psearcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.widget.DrawerLayout;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pritezo.software.p2psearcher.hot_search_list.HotSearchListActivity;
import com.pritezo.software.p2psearcher.utils.Utils;
import com.pritezo.software.xsdk.feedback.Feedback;
import com.pritezo.software.xsdk.view.keywordsflow.KeywordsFlow;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The main screen's navigation: its drawer, pop menu and keyword cloud. */
@RunWith(RobolectricTestRunner.class)
public class MainNavigationTest {

    /**
     * getNextStartedActivity removes the intent it returns, so each call sees only screens started
     * since the last one; null means none was started.
     */
    private static String next(Activity screen) {
        Intent intent = shadowOf(screen).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    /**
     * Requires the dialog to be showing as well as holding the text.
     */
    static boolean shows(Dialog dialog, String text) {
        return dialog.isShowing() && StartApp.texts(dialog.getWindow().getDecorView()).toString().contains(text);
    }

    @Test
    public void drawerItemsOpenTheirScreensAndFindShowsItsProgressThenItsToast() throws Exception {
        Activity screen = StartApp.launch();
        DrawerLayout drawer = (DrawerLayout) screen.findViewById(R.id.drawer_layout);
        View drawerView = screen.findViewById(R.id.navigation_drawer);
        ListView items = (ListView) screen.findViewById(R.id.drawer_list);
        // null marks entries that start no screen.
        Class<?>[] opens = {null, HotSearchListActivity.class, HistoryActivity.class, CollectActivity.class,
                Feedback.class, null, SettingsActivity.class};
        assertEquals(opens.length, items.getCount());
        for (int i = 0; i < opens.length; i++) {
            // A click closes the drawer, so it is opened again, without animation, before each
            // entry.
            drawer.openDrawer(drawerView, false);
            shadowOf(items).performItemClick(i);
            assertFalse(drawer.isDrawerOpen(drawerView));
            assertEquals("item " + i, opens[i] == null ? null : opens[i].getName(), next(screen));
        }

        // The latest dialog after the loop is the progress dialog under test.
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(shows(progress, "正在加载..."));
        // Still showing at 1900 ms but gone by 2100 ms, so it closes between the two.
        ShadowLooper.idleMainLooper(1900, TimeUnit.MILLISECONDS);
        assertTrue(progress.isShowing());
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        assertFalse(progress.isShowing());
        assertEquals("您所在的地区不支持", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void popMenuRunsFeedbackUpdateShareAndAbout() throws Exception {
        Activity screen = StartApp.launch();
        // The menu key is what opens the pop menu on this screen.
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(menu.isShowing());
        ListView items = (ListView) menu.getContentView().findViewById(com.pritezo.software.xsdk.baseview.R.id.popmenu_listView);
        assertEquals(4, items.getCount());
        assertEquals("关于", items.getItemAtPosition(3));

        // Entries 0 to 3 in turn: feedback starts a screen, while update, share and about each
        // show a dialog with their own text.
        shadowOf(items).performItemClick(0);
        assertEquals(Feedback.class.getName(), next(screen));
        shadowOf(items).performItemClick(1);
        assertTrue(shows(ShadowDialog.getLatestDialog(), "正在检查更新..."));
        shadowOf(items).performItemClick(2);
        assertTrue(shows(ShadowDialog.getLatestDialog(), "请稍等..."));
        shadowOf(items).performItemClick(3);
        assertTrue(shows(ShadowDialog.getLatestDialog(), "版本:V1.0"));
    }

    @Test
    public void cloudShowsTenHotWordsAWordSearchesAndATapGivesANewBatch() throws Exception {
        Activity screen = StartApp.launch();
        KeywordsFlow cloud = (KeywordsFlow) screen.findViewById(R.id.keywords_flow);
        Set<String> first = words(cloud);
        assertTrue(Arrays.asList(Utils.HOT_WORDS).containsAll(first));

        // Any child would do; child 3 is tapped, and its text must become the search input.
        TextView word = (TextView) cloud.getChildAt(3);
        word.performClick();
        Intent search = shadowOf(screen).getNextStartedActivity();
        assertEquals(SearchResultActivity.class.getName(), search.getComponent().getClassName());
        assertEquals(word.getText().toString(), search.getStringExtra("input"));

        // Tapping the cloud itself posts a new batch; idling shows it, and the set must differ
        // while no screen is started.
        cloud.performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(first.equals(words(cloud)));
        assertNull(next(screen));
    }

    /** The cloud's words, checked to be ten and distinct. */
    private static Set<String> words(KeywordsFlow cloud) {
        Set<String> words = new HashSet<String>();
        for (int i = 0; i < cloud.getChildCount(); i++) {
            words.add(((TextView) cloud.getChildAt(i)).getText().toString());
        }
        assertEquals(10, cloud.getChildCount());
        // Ten children and ten distinct texts mean no word repeats.
        assertEquals(10, words.size());
        return words;
    }
}
