/*
 * Shows the web page at Utils.WEBSET_HOT_SEARCH in a WebView and turns link taps into in-app
 * searches. shouldOverrideUrlLoading cancels every navigation the page attempts. If a URL carries
 * a "&word=" parameter, its decoded value is sent as "input" to SearchResultActivity. A progress
 * dialog shows while a page loads, and Back reloads the start page whenever another page is
 * displayed.
 */
package com.pritezo.software.p2psearcher.hot_search_list;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.pritezo.software.p2psearcher.R;
import com.pritezo.software.p2psearcher.SearchResultActivity;
import com.pritezo.software.p2psearcher.utils.Utils;
import com.pritezo.software.xsdk.activity.BaseActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class WebHotSearchActivity extends BaseActivity {
	private WebView mWebView = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// initView looks up R.id.webview, so the layout must already be set by the time
		// super.onCreate returns.
		initView();
	}
	
	@Override
	protected void initContentView() {
		setContentView(R.layout.web_hot_search);
	}

	private void initView() {
		mWebView = (WebView) findViewById(R.id.webview);
		WebSettings webSettings = mWebView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		// A cached copy is used whenever one exists, even if stale; the network is used only when
		// nothing is cached.
		webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		mWebView.setWebViewClient(new WebViewClient() {

			// The dialog is created and shown as soon as this client is built inside initView. The
			// last two arguments make it indeterminate and cancelable.
			Dialog progressDialog = ProgressDialog.show(WebHotSearchActivity.this, null, "正在加载...", true, true);

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				Log.d("url", url);
				// The text after "&word=", up to the next "&", becomes the query, e.g.
				// "...&word=abc&x=1" gives "abc" before decoding.
				int index = url.indexOf("&word=");
				// Only "&word=" is matched, so a URL like "...?word=abc", where word is the first
				// parameter, starts no search.
				if (index != -1) {
					String input = url.substring(index
							+ "&word=".length());
					if (input.indexOf('&') != -1) {
						input = input.substring(0, input.indexOf('&'));
					}
					Log.d("input", input);
					try {
						// If decoding fails, the still-encoded text is used as the query.
						input = URLDecoder.decode(input, "utf-8");
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
					Log.d("input", input);
					Intent intent = new Intent(WebHotSearchActivity.this, SearchResultActivity.class);
					intent.putExtra("input", input);
					intent.putExtra("is_history", false);
					startActivity(intent);
				}
				// Returning true for every URL means the WebView never follows a tapped link and
				// stays on its current page.
				return true;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				Log.d("onPageStarted", url);
				super.onPageStarted(view, url, favicon);
				// The same dialog object is shown again at each page start and dismissed when the
				// page finishes.
				progressDialog.show();
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				Log.d("onPageFinished", url);
				progressDialog.dismiss();
			}
			
		});
		
		
		mWebView.loadUrl(Utils.WEBSET_HOT_SEARCH);
		mWebView.requestFocus();
		mWebView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
	}
	
	@Override
	protected void onDestroy() {
		if (mWebView != null) {
			// Destroys the WebView before super.onDestroy; the null check covers an exit before
			// initView ran.
			mWebView.destroy();
		}
		super.onDestroy();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// On any page other than the start URL, Back reloads the start URL instead of stepping
		// through history. On the start page, Back falls through to the default handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& !TextUtils.equals(mWebView.getUrl(), Utils.WEBSET_HOT_SEARCH)) {
			mWebView.loadUrl(Utils.WEBSET_HOT_SEARCH);
			return true;
		}else {
			return super.onKeyDown(keyCode, event);
		}
	}
}
