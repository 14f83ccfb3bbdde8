package com.pritezo.software.xsdk.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pritezo.software.xsdk.view.PopMenu;
import com.pritezo.software.xsdk.view.ThemeManager;

import java.util.ArrayList;

/**
 * Base of the plain screens: a title bar in the theme colour (back, the screen's title, and a
 * "more" button for the pop menu that initPopmenuData fills) above a content area that setView
 * fills.
 */
public class BaseActivity extends Activity {
	private TextView titleView;
	private PopMenu popMenu;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initContentView();
	}

	/**
	 * Sets the screen's layout: by default the base layout with its title bar. A screen with a
	 * layout of its own overrides it.
	 */
	protected void initContentView() {
		setContentView(R.layout.base_layout);
		initTitleBar();
	}

	private void initTitleBar() {
		findViewById(R.id.base_title_bar_layout).setBackgroundColor(
				getResources().getColor(ThemeManager.getInstance().theme_color));
		titleView = (TextView) findViewById(R.id.title);
		titleView.setText(getTitle());
		findViewById(R.id.btn_title_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// The "more" button shows only when the screen adds pop menu entries.
		ArrayList<String> popMenu_itemList = new ArrayList<String>();
		ArrayList<Integer> popMenu_itemListDrawable = new ArrayList<Integer>();
		PopMenu.OnPopMenuItemClickListener popMenu_listener = initPopmenuData(popMenu_itemList,
				popMenu_itemListDrawable);
		View moreButton = findViewById(R.id.btn_title_more);
		if (popMenu_itemList.size() > 0) {
			popMenu = new PopMenu(this, 0);
			popMenu.setItems(popMenu_itemList);
			popMenu.setItemsDrawable(popMenu_itemListDrawable);
			popMenu.setOnItemClickListener(popMenu_listener);
			moreButton.setVisibility(View.VISIBLE);
			moreButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					popMenu.showAsDropDown(v);
				}
			});
		} else {
			moreButton.setVisibility(View.GONE);
		}
	}

	/**
	 * Subclasses add the pop menu's entry texts and icons and return what a tap does. The default
	 * adds nothing, so the screen has no "more" button.
	 */
	protected PopMenu.OnPopMenuItemClickListener initPopmenuData(ArrayList<String> popMenu_itemList,
			ArrayList<Integer> popMenu_itemListDrawable) {
		return null;
	}

	/** setTitle, also after onCreate, shows the new title in the title bar. */
	@Override
	protected void onTitleChanged(CharSequence title, int color) {
		super.onTitleChanged(title, color);
		if (titleView != null) {
			titleView.setText(title);
		}
	}

	/** Puts the layout into the content area below the title bar. */
	protected void setView(int layoutResID) {
		LayoutInflater mLayoutInflater = getLayoutInflater();
		View view = mLayoutInflater.inflate(layoutResID, null);
		LinearLayout content_layout = (LinearLayout) findViewById(R.id.content_layout);
		content_layout.removeAllViews();
		content_layout.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
	}
}
