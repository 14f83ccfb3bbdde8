/*
 * Opens the web hot list through the hot lists screen's menu key and pop menu, then checks its
 * WebView. Link taps are fed straight to the screen's WebViewClient, and back presses go through
 * dispatchKeyEvent against history pushed onto the shadow WebView. START is both the first URL the
 * screen must load and the page that back must return to.
 */
package com.pritezo.software.p2psearcher.hot_search_list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.ListView;
import android.webkit.WebViewClient;

import com.pritezo.software.p2psearcher.R;
import com.pritezo.software.p2psearcher.SearchResultActivity;
import com.pritezo.software.p2psearcher.StartApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The web hot list, opened from the hot lists screen, its links and its back key. */
@RunWith(RobolectricTestRunner.class)
public class WebHotSearchTest {
    private static final String START = "http://top.baidu.com/m/#buzz/1465/36";

    /** Opened as a user opens it: the hot lists screen's pop menu, its one item. */
    private static Activity open() throws Exception {
        Activity hot = StartApp.start(HotSearchListActivity.class.getName(), new Intent());
        hot.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        ListView items = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.popmenu_listView);
        // The pop menu must hold exactly one item, with this label.
        assertEquals(1, items.getCount());
        assertEquals("网页热搜", items.getItemAtPosition(0));
        shadowOf(items).performItemClick(0);
        Intent intent = shadowOf(hot).getNextStartedActivity();
        // The started intent must resolve to a declared activity before it is started by its class
        // name.
        assertNotNull(RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0));
        return StartApp.start(intent.getComponent().getClassName(), intent);
    }

    @Test
    public void startPageLoadsAndOnlyAWordLinkStartsThatSearch() throws Exception {
        Activity web = open();
        WebView view = (WebView) web.findViewById(R.id.webview);
        assertEquals(START, shadowOf(view).getLastLoadedUrl());
        WebViewClient client = shadowOf(view).getWebViewClient();

        // A link that carries a word parameter is handled by the client, which returns true and
        // starts SearchResultActivity with that word, decoded, as its input.
        assertTrue(client.shouldOverrideUrlLoading(view, "http://top.baidu.com/m/s?tn=top&word=%E7%81%AB%E6%98%9F%E6%95%91%E6%8F%B4&sa=re"));
        Intent search = shadowOf(web).getNextStartedActivity();
        assertEquals(SearchResultActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("火星救援", search.getStringExtra("input"));
        // The default here is true, so the test passes only if the extra is present and set to
        // false.
        assertFalse(search.getBooleanExtra("is_history", true));

        // A link without a word parameter is handled too, but it starts nothing and loads nothing,
        // so the last loaded URL stays START.
        assertTrue(client.shouldOverrideUrlLoading(view, "http://top.baidu.com/m/#buzz/1/2"));
        assertNull(shadowOf(web).getNextStartedActivity());
        assertEquals(START, shadowOf(view).getLastLoadedUrl());
    }

    @Test
    public void backOnAnotherPageReturnsToTheStartPageAndOnTheStartPageCloses() throws Exception {
        Activity web = open();
        WebView view = (WebView) web.findViewById(R.id.webview);
        // Pushing a second history entry leaves the web view on another page with START behind it.
        shadowOf(view).pushEntryToHistory("http://top.baidu.com/m/#buzz/1/2");
        KeyEvent down = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        KeyEvent up = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK);
        // Each back is sent as a full key press, down then up.
        web.dispatchKeyEvent(down);
        web.dispatchKeyEvent(up);
        assertEquals(START, view.getUrl());
        assertFalse(web.isFinishing());

        web.dispatchKeyEvent(down);
        web.dispatchKeyEvent(up);
        // On the start page, with no history left to go back to, back finishes the activity.
        assertTrue(web.isFinishing());
    }
}
