/*
 * Shows saved search history as a paged list that loads in windows of ten. onCreate wires the
 * views and calls onInit, which shows a spinning wait area and starts a worker thread. That thread
 * runs loadHistorys, which lists the history cache folder, turns its first ten subdirectories into
 * History entries in result, and sends a message to mHandler; on the UI thread the handler then
 * installs the adapter or shows the no-history state. Pulling up runs geneItems on another worker
 * to append the next window, and page records which window comes next. Rows open
 * SearchResultActivity, a long press offers open, share or delete, and the pop menu clears all
 * history; lock guards changes to result made from worker threads and UI callbacks.
 */
package com.pritezo.software.p2psearcher;

import android.annotation.TargetApi;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pritezo.software.p2psearcher.utils.Utils;
import com.pritezo.software.xsdk.activity.BaseActivity;
import com.pritezo.software.xsdk.data.Cache;
import com.pritezo.software.xsdk.utils.FileUtils;
import com.pritezo.software.xsdk.view.CustomDialog;
import com.pritezo.software.xsdk.view.PopMenu;
import com.pritezo.software.xsdk.view.xlistview.XListView;

import java.io.File;
import java.util.ArrayList;

public class HistoryActivity extends BaseActivity {
	/**
	 * Message codes the loaders send to mHandler; each one selects one UI transition in
	 * handleMessage.
	 */
	private final static int MESSAGE_COMPLETE = 0;
	private final static int MESSAGE_NO = 1;
	private final static int MESSAGE_ONLOAD = 2;
	private final static int MESSAGE_NOMORE = 3;
	private final static int MESSAGE_ERROR = 4;
	private Animation mAnimation = null;
	/**
	 * Window size: page n covers fileList indices (n-1)*10 through n*10-1, so page 2 reads indices
	 * 10 to 19.
	 */
	private final static int LOAD_SUM = 10;
	/**
	 * One-based number of the next window to read; it advances only after a window has added
	 * entries.
	 */
	private int page = 1;
	private XListView list_view = null;
	private Object lock = new Object();
	/**
	 * ListView适配器
	 */
	private HistorysAdapter adapter;
	/**
	 * 等待区layout
	 */
	private LinearLayout wait_layout;
	/**
	 * 等待提示后面的提示文本框
	 */
	private TextView tv_wait;
	/**
	 * 等待区按钮
	 */
	private Button bt_wait;
	/**
	 * 等待动画
	 */
	private ImageView loadAnimation;
	/**
	 * 信息存储器
	 */
	private ArrayList<History> result = null;
	/**
	 * Scratch list that each loader fills outside the lock before copying it into result.
	 */
	private ArrayList<History> result_tmp = null;
	/**
	 * Listing taken by loadHistorys; geneItems pages through this same array and does not list the
	 * folder again.
	 */
	private File[] fileList = null;
	/**
	 * Handler对象，用于更新结果
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(final Message msg) {
			// The Handler was created during activity construction, so it is bound to the main
			// thread and every branch here may touch views.
			if (msg.what == MESSAGE_COMPLETE)// 完成加载
			{
				onComplete();
			} else if (msg.what == MESSAGE_NO)// 无历史记录
			{
				onNoResult();
			} else if (msg.what == MESSAGE_ONLOAD)// 继续加载
			{
				// The new rows are already in result, so notifying the adapter and ending the
				// footer's loading state is all that is needed.
				adapter.notifyDataSetChanged();
				list_view.onLoad();
			} else if (msg.what == MESSAGE_NOMORE)// 没有更多
			{
				Toast.makeText(HistoryActivity.this,
						getResources().getString(R.string.no_more_history),
						Toast.LENGTH_SHORT).show();
				list_view.onLoad();
			} else if (msg.what == MESSAGE_ERROR)// 未知错误
			{
				onError();
			}
			super.handleMessage(msg);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setView(R.layout.search_result);
		// Must run before onInit, which uses tv_wait, loadAnimation, bt_wait and list_view.
		findViewById();
		initSearchBar();
		onInit();
	}

	/**
	 * 寻找组件id
	 */
	private void findViewById() {
		tv_wait = (TextView) findViewById(R.id.waitTextView);
		wait_layout = (LinearLayout) findViewById(R.id.wait_layout);
		bt_wait = (Button) findViewById(R.id.waitButton);
		loadAnimation = (ImageView) findViewById(R.id.loadAnimation);
		list_view = getXListView();
		bt_wait.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The retry button shown by onError runs the whole initial load again.
				onInit();
			}
		});
	}

	/**
	 * @return listview实例
	 */
	private XListView getXListView() {
		XListView list_view = (XListView) findViewById(R.id.result);
		list_view.setPullRefreshEnable(true);
		list_view.setPullLoadEnable(true);
		list_view.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				// Pull-to-refresh does not reread the folder; after one second it only invalidates
				// the adapter and ends the header's loading state.
				mHandler.postDelayed(new Runnable() {
					public void run() {
						HistoryActivity.this.adapter.notifyDataSetInvalidated();
						list_view.onLoad();
					}
				}, 1000);
			}

			@Override
			public void onLoadMore() {
				// After 100 ms a worker thread sleeps another 500 ms and then runs geneItems, so
				// the file reading stays off the UI thread.
				mHandler.postDelayed(new Runnable() {
					public void run() {
						Thread thread = new Thread(new Runnable() {// 启动工作线程
							@Override
							public void run() {
								try {// 休息0.5秒钟
									Thread.sleep(500);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
								geneItems();
							}
						});
						thread.start();
					}
				}, 100);
			}
		});
		list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				// Position 0 is the list header, so list position p maps to result index p-1;
				// tapping position 3 opens result.get(2).
				if (position != 0) {
					onSelect(result.get(position - 1));
				}
			}
		});
		list_view.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
					final int position, long arg3) {
				if (position != 0) {
					Log.v("title", result.get(position - 1).name);

					CustomDialog.Builder customBuilder = new CustomDialog.Builder(
							HistoryActivity.this);
					customBuilder
							.setTitle(
									getResources().getString(R.string.option))
							.setItems(R.array.option_history,
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											// which is the index into R.array.option_history: 0
											// opens the entry, 1 shares it, 2 asks to delete it.
											switch (which) {
											case 0:
												onSelect(result
														.get(position - 1));
												break;
											case 1:
												share(result.get(position - 1));
												break;
											case 2:
												delete_history(position - 1);
												break;
											default:
												break;
											}
											dialog.cancel();
										}
									})
							.setPositiveButton(null, null)
							.setNegativeButton(null, null).create().show();
				}
				// Returning true consumes the long press, so the click listener is not also fired
				// for it.
				return true;
			}
		});
		return list_view;
	}

	/**
	 * 从历史记录中查找
	 * 
	 * @param item
	 *            历史记录
	 */
	private void onSelect(History item) {
		Intent intent = new Intent(this, SearchResultActivity.class);
		intent.putExtra("input", item.name);
		intent.putExtra("is_history", true);
		// The intent carries only the name and the is_history flag; the full entry goes to the
		// next activity as a clone held in a static field of Utils.
		Utils.transfer_tmp = item.clone();
		startActivity(intent);
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@SuppressWarnings("deprecation")
	private void copyTargetApi11(String url) {
		ClipboardManager clip = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
		clip.setText(url);
	}

	/**
	 * 删除该项
	 * 
	 * @param position
	 */
	private void delete_history(final int position) {
		CustomDialog.Builder customBuilder = new CustomDialog.Builder(this);
		customBuilder
				.setTitle(getResources().getString(R.string.remove_history))
				.setMessage(
						getResources().getString(R.string.remove_history_prompt))
				.setPositiveButton(getResources().getString(R.string.yes),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int id) {
								// position is already a result index, because the caller
								// subtracted the header row.
								History item = result.get(position);
								item.clear();
								synchronized (lock) {
									result.remove(position);
								}
								adapter.notifyDataSetChanged();
								Toast.makeText(
										HistoryActivity.this,
										"已删除",
										Toast.LENGTH_SHORT).show();
								dialog.cancel();
							}
						})
				.setNegativeButton(getResources().getString(R.string.no), null)
				.create().show();
	}

	/**
	 * 清空
	 */
	private void deleteAll() {
		CustomDialog.Builder customBuilder = new CustomDialog.Builder(this);
		customBuilder.setTitle(getResources().getString(R.string.remove_all))
				.setMessage(
						getResources().getString(
								R.string.remove_all_history_prompt))
				.setPositiveButton(getResources().getString(R.string.yes),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int id) {
								// Deletes the history cache folder, then empties result and shows
								// the wait area in the same no-history state an empty load
								// produces.
								FileUtils
										.deleteCacheFile(SearchResultItem.CACHE_PATH_HISTORY);
								synchronized (lock) {
									if (result != null) {
										result.clear();
									}
								}
								// 无记录时适配器尚未创建
								if (adapter != null) {
									adapter.notifyDataSetChanged();
								}
								bt_wait.setVisibility(View.GONE);
								list_view.setVisibility(View.GONE);
								wait_layout.setVisibility(View.VISIBLE);
								loadAnimation.setVisibility(View.VISIBLE);
								onNoResult();
								Toast.makeText(HistoryActivity.this,
										"已删除", Toast.LENGTH_SHORT)
										.show();
								dialog.cancel();
							}
						})
				.setNegativeButton(getResources().getString(R.string.no), null)
				.create().show();
	}

	/**
	 * 共享
	 */
	private void share(History item) {
		// A null entry produces only an error toast and no share intent.
		if (item == null) {
			Toast.makeText(this, "发生未知错误，请重试", Toast.LENGTH_SHORT).show();
		} else {
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType("text/plain");
			// Only the entry's name goes into the shared text; its results are not included.
			String content = "我用万能搜索器搜索到了「" + item.name
					+ "」，你也来试试吧！";
			intent.putExtra(Intent.EXTRA_TEXT, content);
			startActivity(Intent.createChooser(intent, getTitle()));
		}
	}

	/**
	 * 程序初始化
	 */
	private void onInit() {
		// Resets the wait text, creates the rotation animation on the first call only, shows an
		// interstitial ad and starts the loader thread.
		tv_wait.setText(getResources().getString(R.string.load_excute));
		if (mAnimation == null) {
			mAnimation = AnimationUtils.loadAnimation(this, R.anim.rotate);// 加载动画图片
			mAnimation.setInterpolator(new LinearInterpolator());// 线性匀速旋转
		}
		loadAnimation.setBackgroundResource(R.drawable.loading_gif);
		loadAnimation.startAnimation(mAnimation);
		Utils.showInterstitialAd(HistoryActivity.this);
		Thread thread = new Thread(new Runnable() {// 启动工作线程
			@Override
			public void run() {
				try {// 休息0.1秒钟
					Thread.sleep(100);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				loadHistorys();
			}
		});
		thread.start();

		// These views stay in the waiting state until mHandler receives the loader's message.
		bt_wait.setVisibility(View.GONE);
		list_view.setVisibility(View.GONE);
		wait_layout.setVisibility(View.VISIBLE);
		loadAnimation.setVisibility(View.VISIBLE);
	}

	private void initSearchBar() {
		// Hides the top bar of the shared search_result layout, since this screen has no search
		// input.
		LinearLayout top_view = (LinearLayout) findViewById(R.id.top);
		top_view.setVisibility(View.GONE);
	}

	/**
	 * Runs on a worker thread and builds a new result list for the first window; the UI is updated
	 * only through mHandler.
	 */
	private void loadHistorys() {
		if (result_tmp == null) {
			result_tmp = new ArrayList<History>();
		} else {
			result_tmp.clear();
		}
		// The folder path is Cache.rootName, a slash, then the first element of
		// SearchResultItem.CACHE_PATH_HISTORY.
		File cache_folder = new File(Cache.rootName + "/"
				+ SearchResultItem.CACHE_PATH_HISTORY[0]);
		// listFiles returns null when the path is not a readable directory, which leaves result
		// empty and leads to MESSAGE_NO.
		fileList = cache_folder.listFiles();
		if (fileList != null) {
			for (int i = (page - 1) * LOAD_SUM; i < page * LOAD_SUM
					&& i < fileList.length; i++) {
				// Only subdirectories become entries, so a window of ten files can yield fewer
				// than ten rows.
				if (fileList[i].isDirectory()) {
					result_tmp.add(History.getFromFile(this, fileList[i]));
				}
			}
		}
		synchronized (lock) {
			result = new ArrayList<History>();
			result.addAll(result_tmp);
			Message msg = new Message();
			// When the first window yields three entries, MESSAGE_COMPLETE is sent and page goes
			// from 1 to 2; when it yields none, MESSAGE_NO is sent and page stays at 1.
			if (result.size() > 0) {
				msg.what = MESSAGE_COMPLETE;
				page++;
			} else {
				msg.what = MESSAGE_NO;
			}
			mHandler.sendMessage(msg);
		}
	}

	/**
	 * 加载到新内容
	 */
	private void onComplete() {
		// A new adapter is built for each complete load; it reads the result field on every call
		// rather than holding its own copy.
		adapter = new HistorysAdapter(this);
		list_view.setAdapter(adapter);
		// A listing no longer than LOAD_SUM means the first window already reached the end, so
		// pull-to-load is switched off.
		if(fileList.length<=LOAD_SUM){
			list_view.setPullLoadEnable(false);
		}
		loadAnimation.clearAnimation();
		wait_layout.setVisibility(View.GONE);
		list_view.setVisibility(View.VISIBLE);
	}

	/**
	 * 未知错误
	 */
	private void onError() {
		// Shows the error icon and reveals the retry button, which reruns onInit.
		tv_wait.setText(getResources().getString(R.string.unknow_error));
		loadAnimation.clearAnimation();
		loadAnimation.setBackgroundResource(R.drawable.icon_cry);
		bt_wait.setVisibility(View.VISIBLE);
	}

	/**
	 * 未找到内容
	 */
	private void onNoResult() {
		// The retry button stays hidden here, so an empty history offers no reload from the wait
		// area.
		tv_wait.setText(getResources().getString(R.string.no_history));
		loadAnimation.clearAnimation();
		loadAnimation.setBackgroundResource(R.drawable.icon_cry);
	}

	/**
	 * Runs on the load-more worker thread and reads the window at page from the listing kept by
	 * loadHistorys.
	 */
	private void geneItems() {
		if (result_tmp == null) {
			result_tmp = new ArrayList<History>();
		} else {
			result_tmp.clear();
		}
		if (fileList != null) {
			for (int i = (page - 1) * LOAD_SUM; i < page * LOAD_SUM
					&& i < fileList.length; i++) {
				if (fileList[i].isDirectory()) {
					result_tmp.add(History.getFromFile(this, fileList[i]));
				}
			}
		}
		// The rows grow on the UI thread, and the handler notifies the list in the same step, so a
		// layout never finds the list changed without its notice.
		runOnUiThread(new Runnable() {
			public void run() {
				synchronized (lock) {
					// If result holds 10 entries and this window adds 4, the size becomes 14 > 10,
					// so MESSAGE_ONLOAD is sent and page becomes 3; if none are added,
					// MESSAGE_NOMORE is sent and page stays put.
					int pre_sum = result.size();
					result.addAll(result_tmp);
					Message msg = new Message();
					if (result.size() > pre_sum) {
						msg.what = MESSAGE_ONLOAD;
						page++;
					} else {
						msg.what = MESSAGE_NOMORE;
					}
					// Calling handleMessage directly runs the branch at once on this UI thread
					// while the lock is still held, instead of queueing it.
					mHandler.handleMessage(msg);
				}
			}
		});
	}

	/**
	 * 弹出菜单的按钮和反应
	 */
	@Override
	protected PopMenu.OnPopMenuItemClickListener initPopmenuData(
			ArrayList<String> popMenu_itemList,
			ArrayList<Integer> popMenu_itemListDrawable) {
		// The only pop menu item is remove-all, so position 0 maps to deleteAll.
		popMenu_itemList.add(getString(R.string.remove_all));
		return new PopMenu.OnPopMenuItemClickListener() {
			@Override
			public boolean onItemClick(int position) {
				if (position == 0) {
					deleteAll();
				}
				return true;
			}
		};
	}

	/**
	 * 适配器的自定义实现
	 */
	class HistorysAdapter extends BaseAdapter {
		/**
		 * Adapter that draws each History entry from result as a row with a fixed icon, the
		 * entry's name and its result count.
		 */
		LayoutInflater mLayoutInflater;

		public HistorysAdapter(Context context) {
			mLayoutInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return result.size();
		}

		@Override
		public Object getItem(int position) {
			return result.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycled row views are reused, and every field is set again so no stale text stays
			// from a previous row.
			if (convertView == null) {
				convertView = mLayoutInflater.inflate(
						R.layout.settings_list_item, parent, false);
			}
			ImageView icon = (ImageView) convertView
					.findViewById(R.id.settings_list_item_image);
			icon.setImageResource(R.drawable.bt);
			TextView mView = (TextView) convertView
					.findViewById(R.id.settings_list_item_name);
			mView.setText(result.get(position).name);
			TextView view_info = (TextView) convertView
					.findViewById(R.id.settings_list_item_info);
			// sum is the number of stored search results in the entry, shown as 0 when its result
			// list is null.
			int sum = 0;
			if (result.get(position).result != null) {
				sum = result.get(position).result.size();
			}
			view_info.setText("搜索结果：" + sum + "项");
			view_info.setVisibility(View.VISIBLE);
			return convertView;
		}
	}
}
