package com.pritezo.software.p2psearcher.hot_search_list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pritezo.software.p2psearcher.R;

import java.util.ArrayList;

/**
 * Rows of one hot-search page: the word and its search count.
 */
public class HotSearchListViewAdapter extends BaseAdapter {
	private LayoutInflater mLayoutInflater;
	private ArrayList<HotSearchListItem> items;

	public HotSearchListViewAdapter(Context context, ArrayList<HotSearchListItem> items) {
		mLayoutInflater = LayoutInflater.from(context);
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mLayoutInflater.inflate(R.layout.hot_search_list_item, parent, false);
		}
		HotSearchListItem item = items.get(position);
		((TextView) convertView.findViewById(R.id.hot_search_list_item_title)).setText(item.title);
		((TextView) convertView.findViewById(R.id.hot_search_list_item_searchs)).setText(item.searchs);
		return convertView;
	}
}
