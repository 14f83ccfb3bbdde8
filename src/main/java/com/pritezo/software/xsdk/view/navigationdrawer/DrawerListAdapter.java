/*
 * Shows DrawerListItem entries as rows of a ListView, and draws the row at the list view's checked
 * position as active. Each row is inflated once and then reused through convertView. Its views are
 * looked up and restyled on every call, so a recycled row never keeps the look of its previous
 * position.
 */
package com.pritezo.software.xsdk.view.navigationdrawer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.pritezo.software.xsdk.view.ThemeManager;
import com.pritezo.software.xsdk.view.ViewUtils;

import java.util.List;

public class DrawerListAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private List<DrawerListItem> mItems;
	private Context context;
	private ListView mListView;
	/**
	 * The ListView is kept only to read its checked position while rows are bound.
	 */
	public DrawerListAdapter(Context c, ListView listview, List<DrawerListItem> items) {
		context = c;
		mInflater = LayoutInflater.from(context);
		mListView = listview;
		mItems = items;
	}

	@Override
	public int getCount() {
		return mItems.size();
	}

	@Override
	public DrawerListItem getItem(int position) {
		return mItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Positions double as ids, so an id stays tied to an item only while the list keeps its
		// order.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final DrawerListItem item = getItem(position);
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.navigation_drawer_drawer_list_item, null);
		}
		LinearLayout layout = (LinearLayout)convertView.findViewById(R.id.layout);
		TextView itemTitle = (TextView) convertView.findViewById(R.id.item_title);
		ImageView itemIcon = (ImageView) convertView.findViewById(R.id.item_icon);
		itemTitle.setText(item.getTitle());
		// The checked row gets the theme's activated background, white text and icon index 1.
		// Other rows get a transparent background, the normal text color and icon index 0, so each
		// item's icon array needs at least two entries.
		if(mListView.getCheckedItemPosition() == position){
			layout.setBackgroundColor(context.getResources().getColor(ThemeManager.getInstance().navigation_drawer_activated_background_color));
			itemTitle.setTextColor(context.getResources().getColor(R.color.white));
			ViewUtils.setBackgroundDrawable(itemIcon, item.getIcon()[1]);
		}else{
			layout.setBackgroundColor(context.getResources().getColor(R.color.transparent));
			itemTitle.setTextColor(context.getResources().getColor(R.color.navigation_drawer_text_color_nomal));
			ViewUtils.setBackgroundDrawable(itemIcon, item.getIcon()[0]);
		}
		return convertView;
	}
}
