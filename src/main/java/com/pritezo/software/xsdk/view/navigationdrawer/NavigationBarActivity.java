/*
 * Base activity for screens made of a navigation drawer, one content area and an overflow pop
 * menu. onCreate runs in a fixed order: the subclass's onInit, the base layout, the subclass's
 * onInitContentView, the menu button, the drawer fragment, then a cached header height. The pop
 * menu is built once from initPopmenuData, the first time onCloseNavigationDrawer runs. setPopMenu
 * puts its button into the action bar whenever an options menu is known. Back and menu key presses
 * go to the drawer fragment first.
 */
package com.pritezo.software.xsdk.view.navigationdrawer;

import android.annotation.TargetApi;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarActivity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.pritezo.software.xsdk.activity.ActivityUtils;
import com.pritezo.software.xsdk.ad.gdt.GDTAdvertisement;
import com.pritezo.software.xsdk.data.Cache;
import com.pritezo.software.xsdk.logger.Logger;
import com.pritezo.software.xsdk.update.UpdateManager;
import com.pritezo.software.xsdk.view.PopMenu;
import com.pritezo.software.xsdk.view.SystemBarTintManager;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Field;
import java.util.ArrayList;

public abstract class NavigationBarActivity extends ActionBarActivity
		implements NavigationDrawerFragment.NavigationDrawerCallbacks {
	protected NavigationDrawerFragment mNavigationDrawerFragment;
	protected PopMenu popMenu;
	protected View popMenuButton;
	private Menu menu;
	
	protected int navigation_main_drawer_item_title;
	protected int[][] navigation_main_drawer_item_icon;
	protected boolean navigation_main_drawer_no_select = false;
	
	private boolean popMenuInited;
	/**
	 * Cache key for the measured status bar plus action bar height, so the next launch can apply
	 * it before the action bar can be measured.
	 */
	private static final String KEY_HEAD_HEIGHT = "head_height";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// onInit must set the drawer title, icon and no-select fields here, because
		// initNavigationDrawerFragment reads them a few steps later.
		onInit();
		SystemBarTintManager.initSystemBar(this);
		setContentView(R.layout.navigation_bar_activity_main);
		onInitContentView();
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		// The menu button must exist before any options menu is built. The drawer fragment must be
		// set up before adjustHeadView, which writes into its head layout.
		initPopMenuButton();
		initNavigationDrawerFragment();
		adjustHeadView();
		new UpdateManager(this).checkUpdate(true, null);
	}

	/**
	 * The view is inflated with no parent, so its root layout params are dropped; setView gives it
	 * match-parent params instead.
	 */
	protected void setView(int layoutResID){
		LayoutInflater mLayoutInflater = getLayoutInflater();
		View view = mLayoutInflater.inflate(layoutResID, null);
		setView(view);
	}
	
	protected void setView(View view){
		LinearLayout content_layout = (LinearLayout) findViewById(R.id.content_layout);
		content_layout.removeAllViews();
		content_layout.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT));
	}

	/**
	 * With no options menu yet, the value is only stored. It is applied later, when
	 * onCreateOptionsMenu calls onCloseNavigationDrawer. Clearing the menu first keeps repeated
	 * calls from adding a second button, and null leaves the menu empty.
	 */
	public void setPopMenu(PopMenu popmenu){
		this.popMenu = popmenu;
		if(menu != null){
			menu.clear();
			if(popmenu != null){
				setActionMenuButton(menu);
			}
		}
	}

	private void initPopMenuButton() {
		Logger.d("initPopMenuButton");
		// From Honeycomb on, the button is a new ImageView shown in the action bar. On older
		// versions it is looked up from the layout and only anchors the pop menu.
		if(popMenuButton == null){
			if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				popMenuButton = new ImageView(this);
				popMenuButton.setBackgroundResource(R.drawable.title_more);
				popMenuButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Logger.d("initPopMenuButton onClick");
						showPopMenuButton(v);
					}
				});
			}else{
				popMenuButton = findViewById(R.id.btn_title_more);
			}
		}
	}

	private void showPopMenuButton(View v) {
		if(popMenu != null){
			popMenu.showAsDropDown(v);
		}
	}

	private void initNavigationDrawerFragment(){
		mNavigationDrawerFragment = (NavigationDrawerFragment) getSupportFragmentManager()
				.findFragmentById(R.id.navigation_drawer);
		mNavigationDrawerFragment.init(navigation_main_drawer_item_title, navigation_main_drawer_item_icon,navigation_main_drawer_no_select);
		mNavigationDrawerFragment.setUp(R.id.navigation_drawer,(DrawerLayout) findViewById(R.id.drawer_layout));

		// Force the overflow menu button even on devices with a hardware menu key
		try {
			// Any reflection failure, such as the field not being found, is caught and printed,
			// and setup goes on.
			final ViewConfiguration config = ViewConfiguration.get(this);
			final Field menuKeyField = ViewConfiguration.class.getDeclaredField("sHasPermanentMenuKey");
			if (menuKeyField != null) {
				menuKeyField.setAccessible(true);
				menuKeyField.setBoolean(config, false);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	private void adjustHeadView(){
		if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {// 由于4.4以上状态栏透明控制不了，所以这里取一个固定高度，负责会被遮住
			int offset = Cache.read_int(KEY_HEAD_HEIGHT, 0);
			if(offset > 0){
				adjustHeadView(offset);
			}
		}
	}

	private void adjustHeadView(int offset){
		// Two spacers are needed because a view can have only one parent: one goes into the
		// activity's head layout and one into the drawer's.
		View head_layout_views[] = new View[2];
		for (int i = 0; i < head_layout_views.length; i++) {
			head_layout_views[i] = new View(this);
			LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams( // 设置头部高度
					LinearLayout.LayoutParams.MATCH_PARENT, offset);
			Logger.d("offset:" + offset);
			head_layout_views[i].setLayoutParams(mLayoutParams);
			head_layout_views[i].setBackgroundColor(Color.TRANSPARENT);
		}

		LinearLayout head_layout = (LinearLayout) findViewById(R.id.head_layout);
		head_layout.removeAllViews();
		head_layout.addView(head_layout_views[0]);

		head_layout = mNavigationDrawerFragment.getHeadlayout();
		head_layout.removeAllViews();
		head_layout.addView(head_layout_views[1]);
	}

	private void checkHeadView(){
		if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {// 由于4.4以上状态栏透明控制不了，所以这里取一个固定高度，负责会被遮住
			// Both heights can be zero before layout, so nothing is stored until both are
			// positive. Example: a 25 px status bar and a 48 px action bar give 73, which is
			// applied and cached only if it differs from the stored value.
			int statusBarHeight = ActivityUtils.getStatusBarHeight(NavigationBarActivity.this);
			int actionBarHeight = getSupportActionBar().getHeight();
			Logger.d("statusBarHeight:" + statusBarHeight);
			Logger.d("actionBarHeight:" + actionBarHeight);
			if (statusBarHeight > 0 && actionBarHeight > 0) {
				int offset = statusBarHeight + actionBarHeight;
				if (offset > 0 && offset != Cache.read_int(KEY_HEAD_HEIGHT, 0)) {
					adjustHeadView(offset);
					Cache.write_int(KEY_HEAD_HEIGHT, offset);
				}
			}
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		checkHeadView();
		this.menu = menu;
		if (!mNavigationDrawerFragment.isDrawerOpen()) {
			onCloseNavigationDrawer();
		}
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onNavigationDrawerItemSelected(int position) {}

	/**
	 * Builds the pop menu on the first call only. If initPopmenuData adds no items, popMenu keeps
	 * its current value, so setPopMenu adds no button when it is null.
	 */
	protected void onCloseNavigationDrawer(){
		if(!popMenuInited){
			popMenuInited = true;
			ArrayList<String> popMenu_itemList = new ArrayList<String>();
			ArrayList<Integer> popMenu_itemListDrawable = new ArrayList<Integer>();
			PopMenu.OnPopMenuItemClickListener popMenu_listener = initPopmenuData(popMenu_itemList,popMenu_itemListDrawable);
			if(popMenu_itemList.size()>0){
				popMenu = new PopMenu(NavigationBarActivity.this,0);
				popMenu.setItems(popMenu_itemList);
				popMenu.setItemsDrawable(popMenu_itemListDrawable);
				popMenu.setOnItemClickListener(popMenu_listener);
			}
		}
		setPopMenu(popMenu);
	}

	/**
	 * Subclass hook: fill the title and drawable-id lists and return the click listener. The
	 * default adds nothing, so no pop menu is created.
	 */
	protected PopMenu.OnPopMenuItemClickListener initPopmenuData(ArrayList<String> popMenu_itemList, ArrayList<Integer> popMenu_itemListDrawable){
		return null;
	}

	private void setActionMenuButton(Menu menu) {
		if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			setActionMenuButtonForHoneycomb(menu);
		}else{
			// Before Honeycomb, the entry is a plain icon item whose click opens the pop menu
			// under the layout's more button. Returning false lets normal menu handling continue.
			MenuItem actionItem = menu.add("Action Button");
			actionItem.setIcon(R.drawable.title_more);
			actionItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener(){
				@Override
				public boolean onMenuItemClick(MenuItem item) {
					Logger.d("onMenuItemClick");
					showPopMenuButton(popMenuButton);
					return false;
				}
			});
		}
	}
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void setActionMenuButtonForHoneycomb(Menu menu) {
		MenuItem actionItem = menu.add("Action Button");
		actionItem.setActionView(popMenuButton);
		actionItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS); 
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Logger.onDestroy();
		GDTAdvertisement.onDestroy();
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Only key-down events are handled. A back press the drawer fragment handles is consumed.
		// The menu key is swallowed while the drawer is open; otherwise it opens the pop menu if
		// one exists, or else falls through.
		if(event.getAction() == KeyEvent.ACTION_DOWN) {
			if(event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
				if (mNavigationDrawerFragment.onKeyBack()) {
					return true;
				}
			}else if(event.getKeyCode() == KeyEvent.KEYCODE_MENU){
				if (mNavigationDrawerFragment.isDrawerOpen()) {
					return true;
				}else{
					if(popMenu != null){
						popMenu.showAsDropDown(popMenuButton);
						return true;
					}
				}
			}
		}
		return super.dispatchKeyEvent(event);   
	}

	protected abstract void onInit();
	protected abstract void onInitContentView();
}
