/*
 * Builds each file row by reusing the recycled row view when the list passes one, else inflating
 * detail_item, then sets its icon, name and size from the FileItem at that position.
 */
package com.pritezo.software.p2psearcher.detail;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pritezo.software.p2psearcher.R;

import java.util.ArrayList;

/**
 * Rows of the detail screen's file list: the icon of the file's type, its name and its size.
 */
public class DetailAdapter extends ArrayAdapter<FileItem> {
	private LayoutInflater mLayoutInflater;

	public DetailAdapter(Context context, ArrayList<FileItem> result) {
		// The layout id 0 is never used, because getView below builds every row itself.
		super(context, 0, result);
		mLayoutInflater = LayoutInflater.from(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Passing parent with false takes its layout parameters without attaching the row; the
			// list attaches the returned view.
			convertView = mLayoutInflater.inflate(R.layout.detail_item, parent, false);
		}
		FileItem item = getItem(position);
		ImageView icon = (ImageView) convertView.findViewById(R.id.detail_item_icon);
		icon.setImageResource(item.type);
		TextView title = (TextView) convertView.findViewById(R.id.detail_item_title);
		title.setText(item.title);
		TextView size = (TextView) convertView.findViewById(R.id.detail_item_size);
		size.setText(item.size);
		return convertView;
	}
}
