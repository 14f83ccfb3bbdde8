package com.pritezo.software.p2psearcher.hot_search_list;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;

import com.pritezo.software.p2psearcher.R;
import com.pritezo.software.p2psearcher.utils.Utils;
import com.pritezo.software.xsdk.view.PopMenu;
import com.pritezo.software.xsdk.view.navigationdrawer.NavigationBarViewPagerActivity;

import java.util.ArrayList;

/**
 * 热门搜索: four HotSearchListView pages, one per list of Utils.loadHotSearchList. The pages read
 * status and result[] and redraw when the activity broadcasts that a load has ended.
 */
public class HotSearchListActivity extends NavigationBarViewPagerActivity {
	/** 0 loading, 1 loaded, 2 failed: the values HotSearchListView reads. */
	public int status = 0;
	@SuppressWarnings("unchecked")
	public ArrayList<HotSearchListItem>[] result = new ArrayList[4];
	private HotSearchListView[] pages;

	private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// intent: 2 重新加载 (sent by a page's retry button)
			if (intent.getIntExtra("intent", Utils.broadcast_intent_finish) == Utils.broadcast_intent_restart) {
				load();
			}
		}
	};

	@Override
	protected void onInit() {
		FRAG_NUM = 4;
		pages = new HotSearchListView[FRAG_NUM];
		navigation_main_drawer_item_title = R.array.hot_search_list_title;
		navigation_main_drawer_item_icon = new int[][]{
				{R.drawable.ic_drawer_search_normal,
						R.drawable.ic_drawer_search_pressed},
				{R.drawable.ic_drawer_explore_normal,
						R.drawable.ic_drawer_explore_pressed},
				{R.drawable.ic_drawer_follow_normal,
						R.drawable.ic_drawer_follow_pressed},
				{R.drawable.ic_drawer_collect_normal,
						R.drawable.ic_drawer_collect_pressed}};
		registerReceiver(broadcastReceiver, new IntentFilter(Utils.broadcast_action));
		load();
	}

	/**
	 * Loads the four lists on a worker thread; status and result are set on the main thread
	 * before the pages are told.
	 */
	private void load() {
		status = 0;
		new Thread() {
			@Override
			public void run() {
				@SuppressWarnings("unchecked")
				final ArrayList<HotSearchListItem>[] loaded = new ArrayList[4];
				final int ret = Utils.loadHotSearchList(loaded, HotSearchListActivity.this);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						result = loaded;
						status = ret == Utils.COMPLETE ? 1 : 2;
						Intent intent = new Intent(Utils.broadcast_action);
						intent.putExtra("intent", Utils.broadcast_intent_finish);
						sendBroadcast(intent);
					}
				});
			}
		}.start();
	}

	/**
	 * Pages are made when the pager first asks for them; the same view is returned afterwards.
	 */
	@Override
	protected View getView(int id) {
		if (pages[id] == null) {
			pages[id] = new HotSearchListView(this, id);
		}
		return pages[id].view;
	}

	@Override
	protected PopMenu.OnPopMenuItemClickListener initPopmenuData(
			ArrayList<String> popMenu_itemList,
			ArrayList<Integer> popMenu_itemListDrawable) {
		popMenu_itemList.add(getString(R.string.web_hot_search));
		return new PopMenu.OnPopMenuItemClickListener() {
			@Override
			public boolean onItemClick(int position) {
				if (position == 0) {
					startActivity(new Intent(HotSearchListActivity.this, WebHotSearchActivity.class));
				}
				return true;
			}
		};
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(broadcastReceiver);
		for (HotSearchListView page : pages) {
			if (page != null) {
				page.onDestroy();
			}
		}
		super.onDestroy();
	}
}
