package com.pritezo.software.xsdk.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pritezo.software.xsdk.baseview.R;

import java.util.ArrayList;

/**
 * A drop-down menu under a button: a list of texts, each with an optional icon. A tap hands the
 * entry's position to the listener; the menu closes when the listener returns true.
 */
public class PopMenu {
	private Context context;
	private PopupWindow popupWindow;
	private BaseAdapter adapter;
	private ArrayList<String> itemList = new ArrayList<String>();
	private ArrayList<Integer> itemListDrawable = new ArrayList<Integer>();
	private OnPopMenuItemClickListener listener;

	public interface OnPopMenuItemClickListener {
		/** @return true to close the menu */
		boolean onItemClick(int position);
	}

	/**
	 * @param style the look of the menu; 0 is the light menu, the only one there is.
	 */
	public PopMenu(Context context, int style) {
		this.context = context;
		View view = LayoutInflater.from(context).inflate(R.layout.popmenu, null);
		ListView listView = (ListView) view.findViewById(R.id.popmenu_listView);
		adapter = new PopAdapter();
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				if (listener == null || listener.onItemClick(position)) {
					popupWindow.dismiss();
				}
			}
		});
		popupWindow = new PopupWindow(view,
				context.getResources().getDimensionPixelSize(R.dimen.popmenu_width),
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// A background lets a touch outside the menu or the back key close it.
		popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
	}

	public void setItems(ArrayList<String> items) {
		itemList = items;
		adapter.notifyDataSetChanged();
	}

	/** Icons in the order of the items; an item past the end of this list has none. */
	public void setItemsDrawable(ArrayList<Integer> itemsDrawable) {
		itemListDrawable = itemsDrawable;
		adapter.notifyDataSetChanged();
	}

	public void setOnItemClickListener(OnPopMenuItemClickListener listener) {
		this.listener = listener;
	}

	/** Shows the menu just below the given view. */
	public void showAsDropDown(View parent) {
		popupWindow.showAsDropDown(parent, 0,
				context.getResources().getDimensionPixelSize(R.dimen.popmenu_yoff));
	}

	private class PopAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return itemList.size();
		}

		@Override
		public Object getItem(int position) {
			return itemList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.popmenu_item, parent, false);
			}
			TextView textView = (TextView) convertView.findViewById(R.id.popmenu_textView);
			textView.setText(itemList.get(position));
			int icon = position < itemListDrawable.size() ? itemListDrawable.get(position) : 0;
			textView.setCompoundDrawablesWithIntrinsicBounds(icon, 0, 0, 0);
			return convertView;
		}
	}
}
