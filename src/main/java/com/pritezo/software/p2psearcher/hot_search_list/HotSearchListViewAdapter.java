/*
 * Fills each hot-search row from the HotSearchListItem at its position, reusing a recycled row
 * view when the list gives one and inflating hot_search_list_item otherwise.
 */
package com.pritezo.software.p2psearcher.hot_search_list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.pritezo.software.p2psearcher.R;

import java.util.ArrayList;

/**
 * Rows of one hot-search page: the word and its search count.
 */
public class HotSearchListViewAdapter extends ArrayAdapter<HotSearchListItem> {
	private LayoutInflater mLayoutInflater;

	public HotSearchListViewAdapter(Context context, ArrayList<HotSearchListItem> items) {
		// Layout id 0 stays unused, since getView inflates every row itself.
		super(context, 0, items);
		mLayoutInflater = LayoutInflater.from(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// parent lends layout parameters only; false leaves attaching to the list, which adds
			// the returned view.
			convertView = mLayoutInflater.inflate(R.layout.hot_search_list_item, parent, false);
		}
		HotSearchListItem item = getItem(position);
		((TextView) convertView.findViewById(R.id.hot_search_list_item_title)).setText(item.title);
		((TextView) convertView.findViewById(R.id.hot_search_list_item_searchs)).setText(item.searchs);
		return convertView;
	}
}
