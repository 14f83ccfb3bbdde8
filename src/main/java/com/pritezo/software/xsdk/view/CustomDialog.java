package com.pritezo.software.xsdk.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.pritezo.software.xsdk.baseview.R;

/**
 * The app's dialog: a title, a message or a list of items, and up to two buttons. Built with
 * {@link Builder}.
 */
public class CustomDialog extends Dialog {

	public CustomDialog(Context context, int theme) {
		super(context, theme);
	}

	/**
	 * Collects the dialog's parts; create() builds the dialog and hides every part that was not
	 * given. A button with a null text is hidden; a shown button with a null listener just closes
	 * the dialog.
	 */
	public static class Builder {
		private Context context;
		private String title;
		private String message;
		private String positiveButtonText;
		private String negativeButtonText;
		private DialogInterface.OnClickListener positiveButtonClickListener;
		private DialogInterface.OnClickListener negativeButtonClickListener;
		private String[] items;
		private int[] itemsDrawable;
		/** The checked item of a single-choice list; -1 for a plain list. */
		private int checkedItem = -1;
		private DialogInterface.OnClickListener itemsClickListener;
		private boolean cancelable = true;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		public Builder setTitle(int title) {
			this.title = context.getString(title);
			return this;
		}

		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}

		public Builder setPositiveButton(String positiveButtonText,
				DialogInterface.OnClickListener listener) {
			this.positiveButtonText = positiveButtonText;
			this.positiveButtonClickListener = listener;
			return this;
		}

		public Builder setNegativeButton(String negativeButtonText,
				DialogInterface.OnClickListener listener) {
			this.negativeButtonText = negativeButtonText;
			this.negativeButtonClickListener = listener;
			return this;
		}

		/** A plain list; a tap hands the item's index to the listener. */
		public Builder setItems(int itemsId, DialogInterface.OnClickListener listener) {
			return setItems(context.getResources().getStringArray(itemsId), -1, listener);
		}

		/** A single-choice list with checkedItem marked. */
		public Builder setItems(int itemsId, int checkedItem,
				DialogInterface.OnClickListener listener) {
			return setItems(context.getResources().getStringArray(itemsId), checkedItem, listener);
		}

		/** A single-choice list with checkedItem marked, or a plain list for -1. */
		public Builder setItems(String[] items, int checkedItem,
				DialogInterface.OnClickListener listener) {
			this.items = items;
			this.checkedItem = checkedItem;
			this.itemsClickListener = listener;
			return this;
		}

		/** Icons of a plain list, in the order of its items. */
		public Builder setItemsDrawable(int[] itemsDrawable) {
			this.itemsDrawable = itemsDrawable;
			return this;
		}

		public Builder setCancelable(boolean cancelable) {
			this.cancelable = cancelable;
			return this;
		}

		public CustomDialog create() {
			final CustomDialog dialog = new CustomDialog(context, R.style.CustomDialog);
			View layout = LayoutInflater.from(context).inflate(R.layout.custom_dialog_layout, null);
			dialog.setContentView(layout);
			dialog.setCancelable(cancelable);

			TextView titleView = (TextView) layout.findViewById(R.id.title);
			if (title == null) {
				titleView.setVisibility(View.GONE);
			} else {
				titleView.setText(title);
			}
			TextView messageView = (TextView) layout.findViewById(R.id.message);
			if (message == null) {
				((View) messageView.getParent()).setVisibility(View.GONE);
			} else {
				messageView.setText(message);
			}
			initButton(dialog, (Button) layout.findViewById(R.id.positiveButton),
					positiveButtonText, positiveButtonClickListener, DialogInterface.BUTTON_POSITIVE);
			initButton(dialog, (Button) layout.findViewById(R.id.negativeButton),
					negativeButtonText, negativeButtonClickListener, DialogInterface.BUTTON_NEGATIVE);

			ListView listView = (ListView) layout.findViewById(R.id.select_list);
			if (items == null) {
				listView.setVisibility(View.GONE);
			} else {
				listView.setAdapter(new ItemsAdapter());
				if (checkedItem >= 0) {
					listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
					listView.setItemChecked(checkedItem, true);
				}
				listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						if (itemsClickListener != null) {
							itemsClickListener.onClick(dialog, position);
						}
					}
				});
			}
			return dialog;
		}

		private void initButton(final CustomDialog dialog, Button button, String text,
				final DialogInterface.OnClickListener listener, final int which) {
			if (text == null) {
				button.setVisibility(View.GONE);
				return;
			}
			button.setText(text);
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listener == null) {
						dialog.dismiss();
					} else {
						listener.onClick(dialog, which);
					}
				}
			});
		}

		/** Rows of the item list: icon and text, or a radio row for a single-choice list. */
		private class ItemsAdapter extends BaseAdapter {

			@Override
			public int getCount() {
				return items.length;
			}

			@Override
			public Object getItem(int position) {
				return items[position];
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				if (convertView == null) {
					convertView = LayoutInflater.from(context).inflate(checkedItem >= 0
							? R.layout.custom_dialog_list_item_single_choice
							: R.layout.custom_dialog_list_item, parent, false);
				}
				((TextView) convertView.findViewById(R.id.text)).setText(items[position]);
				ImageView icon = (ImageView) convertView.findViewById(R.id.icon);
				if (icon != null && itemsDrawable != null && position < itemsDrawable.length) {
					icon.setImageResource(itemsDrawable[position]);
					icon.setVisibility(View.VISIBLE);
				}
				return convertView;
			}
		}
	}
}
