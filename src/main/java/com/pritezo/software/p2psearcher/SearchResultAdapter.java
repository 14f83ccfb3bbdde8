package com.pritezo.software.p2psearcher;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Rows of search results and favourites: the icon of the item's file type, its title and the info
 * line that SearchResultItem.toString() composes. The list is shared with the screen, so rows
 * added to it show after notifyDataSetChanged.
 */
public class SearchResultAdapter extends ArrayAdapter<SearchResultItem> {
	private LayoutInflater mLayoutInflater;

	public SearchResultAdapter(Context context, ArrayList<SearchResultItem> result) {
		super(context, 0, result);
		mLayoutInflater = LayoutInflater.from(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mLayoutInflater.inflate(R.layout.search_result_item, parent, false);
		}
		SearchResultItem item = getItem(position);
		ImageView icon = (ImageView) convertView.findViewById(R.id.search_result_item_icon);
		icon.setImageResource(item.type);
		TextView title = (TextView) convertView.findViewById(R.id.search_result_item_title);
		title.setText(item.title);
		TextView info = (TextView) convertView.findViewById(R.id.search_result_item_info);
		info.setText(item.toString());
		return convertView;
	}
}
