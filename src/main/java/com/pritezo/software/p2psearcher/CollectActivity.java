/*
 * Shows the saved favourites as a paged list read from the collect cache folder, ten files at a
 * time. onInit shows a waiting view and starts a background thread that runs loadCollects.
 * loadCollects lists the folder, builds the first page into result and signals mHandler, and
 * onComplete then attaches the adapter. Pulling up runs geneItems, which appends the next page
 * from the same listing on the UI thread. Tapping a row opens an options dialog whose actions may
 * first resolve the item's link through onSelect, and lock guards result between the loader thread
 * and UI edits.
 */
package com.pritezo.software.p2psearcher;

import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pritezo.software.p2psearcher.detail.DetailActivity;
import com.pritezo.software.p2psearcher.utils.Utils;
import com.pritezo.software.xsdk.activity.BaseActivity;
import com.pritezo.software.xsdk.data.Cache;
import com.pritezo.software.xsdk.utils.FileUtils;
import com.pritezo.software.xsdk.view.CustomDialog;
import com.pritezo.software.xsdk.view.PopMenu;
import com.pritezo.software.xsdk.view.ToastMaster;
import com.pritezo.software.xsdk.view.xlistview.XListView;

import java.io.File;
import java.util.ArrayList;

public class CollectActivity extends BaseActivity {
	/**
	 * Page size: each load reads file indexes from (page - 1) * LOAD_SUM up to, but not including,
	 * page * LOAD_SUM.
	 */
	private final static int LOAD_SUM = 10;
	/**
	 * Message codes for mHandler; the loading code posts or hands over one of them, and
	 * handleMessage maps each code to a UI update.
	 */
	private final static int MESSAGE_COMPLETE = 0;
	private final static int MESSAGE_NO = 1;
	private final static int MESSAGE_ONLOAD = 2;
	private final static int MESSAGE_NOMORE = 3;
	private final static int MESSAGE_ERROR = 4;

	private Animation mAnimation = null;
	private TextView tv_wait;
	private LinearLayout wait_layout;
	private ImageView loadAnimation;
	private Button bt_wait;

	/**
	 * 1-based number of the next page to read. It grows only when a load adds rows, so with 23
	 * files it is 3 after two loads, and that page reads indexes 20 to 22.
	 */
	private int page = 1;
	private XListView list_view = null;
	private SearchResultAdapter adapter;
	
	private ProgressDialog progressDialog = null;

	/**
	 * Held while result is replaced, appended to or edited, because loadCollects swaps the list on
	 * a worker thread.
	 */
	private Object lock = new Object();
	private ArrayList<SearchResultItem> result = null;
	/**
	 * Scratch list filled off the UI thread before its rows are copied into result under the lock.
	 */
	private ArrayList<SearchResultItem> result_tmp = null;
	/**
	 * Folder listing taken by loadCollects and reused by geneItems, so files saved later appear
	 * only after onInit runs again.
	 */
	private File[] fileList = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setView(R.layout.search_result);
		findViewById();
		initSearchBar();
		onInit();
	}

	private void findViewById() {
		tv_wait = (TextView) findViewById(R.id.waitTextView);
		wait_layout = (LinearLayout) findViewById(R.id.wait_layout);
		bt_wait = (Button) findViewById(R.id.waitButton);
		loadAnimation = (ImageView) findViewById(R.id.loadAnimation);
		list_view = getXListView();

		// The retry button, made visible by onError, restarts the whole first-page load.
		bt_wait.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				onInit();
			}
		});
	}

	private XListView getXListView() {
		final XListView list_view = (XListView) findViewById(R.id.result);
		list_view.setPullRefreshEnable(true);
		list_view.setPullLoadEnable(true);
		list_view.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				// Refresh does not reread the folder; after a second it only redraws the current
				// rows and ends the pull.
				mHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						adapter.notifyDataSetInvalidated();
						list_view.onLoad();
					}
				}, 1000);
			}

			@Override
			public void onLoadMore() {
				// Loading more waits 100 ms on the handler, then a worker thread sleeps 500 ms
				// before geneItems reads the next page off the UI thread.
				mHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						Thread thread = new Thread(new Runnable() {
							@Override
							public void run() {
								try {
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
					final int position, long arg3) {
				// Position 0 is not a data row; every other position maps to result index position
				// - 1.
				if (position == 0)
					return;
				else {
					DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// which is the tapped row of the option_collect array, so the cases
							// must follow that array's order and the order of the six drawables
							// set below.
							switch (which) {
							case 0: // 下载
								// Download needs the resolved link; when download returns false,
								// the prompt to install an app follows.
								onSelect(result.get(position - 1), new Runnable(){
									@Override
									public void run() {
										if (!download(result.get(position - 1).link))
											dialogSearchApp();										
									}
								});
								break;
							case 5: // 详细
								showDetail(result.get(position - 1));
								break;
							case 2: // 移除
								delete_collect(position - 1);
								break;
							case 1: // 云播
								onSelect(result.get(position - 1), new Runnable(){
									@Override
									public void run() {
										// which in this inner dialog indexes Utils.YUNBO_APP and
										// YUNBO_APP_VERSION, so the four drawables must keep the
										// option_yunbo order. A missing or too-old app gets its
										// apk download instead of playback.
										CustomDialog.Builder customBuilder = new CustomDialog.Builder(
												CollectActivity.this);
										customBuilder
												.setTitle(getResources().getString(R.string.yunbo))
												.setItems(R.array.option_yunbo,
														new DialogInterface.OnClickListener() {
															@Override
															public void onClick(DialogInterface dialog,
																	int which) {
																if (Utils.isApkInstalled(CollectActivity.this,
																		Utils.YUNBO_APP[which], Utils.YUNBO_APP_VERSION[which]))
																	Utils.yunboPlay(CollectActivity.this, result.get(position - 1), which);
																else
																	Utils.downloadYunboApk(CollectActivity.this, which);
																dialog.cancel();
															}
														})
												.setItemsDrawable(new int[] {R.drawable.icon_youpin,R.drawable.icon_ucmobile,R.drawable.icon_xfplay,R.drawable.icon_xunlei})
												.setPositiveButton(null, null).setNegativeButton(null, null).create().show();
									}});
								break;
							case 3: // 复制
								onSelect(result.get(position - 1), new Runnable(){
									@Override
									public void run() {
										copy(result.get(position - 1).link);		
									}
								});
								break;
							case 4: // 分享
								onSelect(result.get(position - 1), new Runnable(){
									@Override
									public void run() {
										share(result.get(position - 1));		
									}
								});
								break;
							default:
								break;
							}
							// Closes the options dialog at once; actions handed to onSelect may
							// still run later, once a link is resolved.
							dialog.cancel();
						}
					};
					CustomDialog.Builder customBuilder = new CustomDialog.Builder(CollectActivity.this);

					customBuilder
							.setTitle(getResources().getString(R.string.option))
							.setItems(R.array.option_collect,
									listener)
									.setItemsDrawable(new int[] {R.drawable.icon_update,R.drawable.icon_bg,R.drawable.icon_info,R.drawable.icon_copy,R.drawable.icon_share,R.drawable.icon_about})
									.setPositiveButton(null, null)
									.setNegativeButton(null, null).create().show();
				}
			}
		});

		return list_view;
	}
	
	private void onSelect(final SearchResultItem item, final Runnable r){
		Log.v("title", item.title);
		if (item.channel == Utils.BTSOSO && item.link.startsWith("http://www")){
			progressDialog = ProgressDialog.show(this, null, "正在获取中...", true, true);
			new Thread(){  
				@Override
				public void run(){
					final String bt_link = Utils.getUrlFromSoSo(item.link);
					runOnUiThread(new Runnable(){
						@Override
						public void run() {
							if (progressDialog != null)
								progressDialog.dismiss();
							if (bt_link == null)
								Toast.makeText(CollectActivity.this, "网络异常，请重试", Toast.LENGTH_SHORT).show();
							else{
								item.link = bt_link;
								Log.v("bt_link", bt_link);
								r.run();
							}
						}
					});
				}
			}.start();
		}
		else
			r.run();
	}

	private void showDetail(SearchResultItem item) {
		// Without a website the detail screen has nothing to open, so only an error toast is
		// shown.
		if (item.website == null){
			ToastMaster.showToast(this, R.string.unknow_error);
			return;
		}
		Intent intent = new Intent(this, DetailActivity.class);
		intent.putExtra("channel", item.channel);
		intent.putExtra("website", item.website);
		startActivity(intent);
	}

	/**
	 * Confirming opens the store page chosen by searchApp; cancelling just closes the dialog.
	 */
	private void dialogSearchApp() {
		DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int id) {
				searchApp();
				dialog.cancel();
			}
		};

		new CustomDialog.Builder(this).setTitle("下载").setMessage("请安装迅雷、旋风、百度云或115云进行下载，是否立即下载?")
				.setPositiveButton("确定", listener).setNegativeButton("取消", null).create().show();
	}
	
	private void searchApp(){
		String appName = "com.xunlei.downloadprovider";
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse("market://details?id=" + appName));
		startActivity(intent);
	}

	/**
	 * Returns true only when an ACTION_VIEW activity for url was started. A null url, or a failed
	 * start such as no app handling the scheme, shows a toast and returns false, which makes the
	 * caller offer an app to install.
	 */
	private boolean download(String url) {
		boolean ok = false;
		if (url == null)
			Toast.makeText(this, "发生未知错误，请重试", Toast.LENGTH_SHORT).show();
		else {
			try {
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				intent.addCategory(Intent.CATEGORY_DEFAULT);
				startActivity(intent);
				ok = true;
			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(this, "请安装迅雷、旋风、百度云或115云进行下载", Toast.LENGTH_SHORT).show();
			}
		}
		return ok;
	}
	
	/**
	 * android.content.ClipboardManager exists only from API 11, so this call is kept in its own
	 * method and reached only from copy on those versions.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void copyTargetApi11(String url){
		ClipboardManager clip = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
		clip.setText(url);
	}

	/**
	 * position is already a result index. The yes handler deletes the item's file in the collect
	 * folder before dropping the row under the lock, then refreshes the adapter.
	 */
	private void delete_collect(final int position) {
		CustomDialog.Builder customBuilder = new CustomDialog.Builder(this);
		customBuilder
			.setTitle(getResources().getString(R.string.remove_collect))
			.setMessage(getResources().getString(R.string.remove_collect_prompt))
			.setPositiveButton(getResources().getString(R.string.yes),new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							SearchResultItem item = result.get(position);
							FileUtils.deleteCacheFile(new String[] {
									SearchResultItem.CACHE_PATH_COLLECT[0],
									item.fileName });
							synchronized (lock) {
								result.remove(position);
							}
							adapter.notifyDataSetChanged();
							Toast.makeText(CollectActivity.this, "已删除",Toast.LENGTH_SHORT).show();
							dialog.cancel();
						}
					})
			.setNegativeButton(getResources().getString(R.string.no), null).create().show();

	}
	
	/**
	 * Deletes the whole collect folder, empties result and returns the screen to the waiting view
	 * with the no-favourites message, without showing the retry button.
	 */
	private void deleteAll() {
		CustomDialog.Builder customBuilder = new CustomDialog.Builder(this);
		customBuilder
			.setTitle(getResources().getString(R.string.remove_all))
			.setMessage(getResources().getString(R.string.remove_all_collect_prompt))
			.setPositiveButton(getResources().getString(R.string.yes),new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							FileUtils.deleteCacheFile(SearchResultItem.CACHE_PATH_COLLECT);
							synchronized (lock) {
								result.clear();
							}
							// no adapter exists when nothing was ever loaded
							if (adapter != null)
								adapter.notifyDataSetChanged();
							bt_wait.setVisibility(View.GONE);
							list_view.setVisibility(View.GONE);
							wait_layout.setVisibility(View.VISIBLE);
							loadAnimation.setVisibility(View.VISIBLE);
							onNoResult();
							Toast.makeText(CollectActivity.this, "已删除",Toast.LENGTH_SHORT).show();
							dialog.cancel();
						}
					})
			.setNegativeButton(getResources().getString(R.string.no), null).create().show();

	}
	
	@SuppressWarnings("deprecation")
	private void copy(String url){
		// A null link only gets an error toast. Otherwise the link goes to whichever clipboard
		// class the running API level provides, and a confirmation toast follows.
		if (url == null)
			Toast.makeText(this, "发生未知错误，请重试", Toast.LENGTH_SHORT).show();
		else{
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB){
				android.text.ClipboardManager clip = (android.text.ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
				clip.setText(url);
			}
			else{
				copyTargetApi11(url);
			}
			Toast.makeText(this, "已复制链接", Toast.LENGTH_SHORT).show();
		}
	}
	
	private void share(SearchResultItem item) {
		if (item == null)
			Toast.makeText(this, "发生未知错误，请重试", Toast.LENGTH_SHORT).show();
		else {
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType("text/plain");
			// The shared text is the title, a separator label and the link, sent through a chooser
			// titled with this activity's title.
			String content = item.title + " | 磁力链接: " + item.link;
			intent.putExtra(Intent.EXTRA_TEXT, content);
			startActivity(Intent.createChooser(intent, getTitle()));
		}
	}

	/**
	 * Puts the screen into its waiting state and starts the first-page load. The view changes
	 * after thread.start() still land before the result, because loadCollects reports through
	 * mHandler, and its message cannot be handled on the UI thread until this method returns.
	 */
	private void onInit() {
		tv_wait.setText(getResources().getString(R.string.load_excute));
		// The rotate animation is loaded once and reused on later retries.
		if (mAnimation == null) {
			mAnimation = AnimationUtils.loadAnimation(this, R.anim.rotate);
			mAnimation.setInterpolator(new LinearInterpolator());
		}
		loadAnimation.setBackgroundResource(R.drawable.loading_gif);
		loadAnimation.startAnimation(mAnimation);
		Utils.showInterstitialAd(this);
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					Thread.sleep(500);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				loadCollects();
			}
		});
		thread.start();
		bt_wait.setVisibility(View.GONE);
		list_view.setVisibility(View.GONE);
		wait_layout.setVisibility(View.VISIBLE);
		loadAnimation.setVisibility(View.VISIBLE);
	}

	/**
	 * The shared search_result layout carries a search bar that this screen does not use, so it is
	 * hidden.
	 */
	private void initSearchBar() {
		LinearLayout bar = (LinearLayout) findViewById(R.id.top);
		bar.setVisibility(View.GONE);
	}

	/**
	 * Runs on a worker thread. It reads the current page from a fresh folder listing, then under
	 * the lock replaces result with a new list. It posts MESSAGE_COMPLETE and advances page, or
	 * posts MESSAGE_NO when the page is empty; a missing folder gives a null listing and so
	 * MESSAGE_NO.
	 */
	private void loadCollects() {
		if (result_tmp == null)
			result_tmp = new ArrayList<SearchResultItem>();
		else
			result_tmp.clear();
		File cache_folder = new File(Cache.rootName
				+ "/" + SearchResultItem.CACHE_PATH_COLLECT[0]);
		fileList = cache_folder.listFiles();
		if (fileList != null)
			for (int i = (page - 1) * LOAD_SUM; i < page * LOAD_SUM
					&& i < fileList.length; i++) {
				result_tmp.add(SearchResultItem.getFromCollect(fileList[i]));
			}
		synchronized (lock) {
			result = new ArrayList<SearchResultItem>();
			result.addAll(result_tmp);
			Message msg = new Message();
			if (result.size() > 0) {
				msg.what = MESSAGE_COMPLETE;
				page++;
			} else
				msg.what = MESSAGE_NO;
			mHandler.sendMessage(msg);
		}
	}

	/**
	 * Created as a field on the UI thread, so posted messages and delayed runnables run there.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if (msg.what == MESSAGE_COMPLETE)
				onComplete();
			else if (msg.what == MESSAGE_NO)
				onNoResult();
			else if (msg.what == MESSAGE_ONLOAD) {
				adapter.notifyDataSetChanged();
				list_view.onLoad();
			} else if (msg.what == MESSAGE_NOMORE) {
				Toast.makeText(CollectActivity.this,
						getResources().getString(R.string.no_more_history),
						Toast.LENGTH_SHORT).show();
				list_view.onLoad();
			} else if (msg.what == MESSAGE_ERROR) {
				onError();
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * Builds a fresh adapter over the current result list, so later edits to result show after
	 * notifyDataSetChanged. A first page with fewer than LOAD_SUM rows, say 7, means no further
	 * files, so pulling up is turned off.
	 */
	private void onComplete() {
		adapter = new SearchResultAdapter(CollectActivity.this, result);
		list_view.setAdapter(adapter);
		if (result.size() < LOAD_SUM)
			list_view.setPullLoadEnable(false);
		loadAnimation.clearAnimation();
		wait_layout.setVisibility(View.GONE);
		list_view.setVisibility(View.VISIBLE);
	}

	/**
	 * Unlike onNoResult, this shows the retry button, whose click runs onInit again.
	 */
	private void onError() {
		tv_wait.setText(getResources().getString(R.string.unknow_error));
		loadAnimation.clearAnimation();
		loadAnimation.setBackgroundResource(R.drawable.icon_cry);
		bt_wait.setVisibility(View.VISIBLE);
	}

	private void onNoResult() {
		tv_wait.setText(getResources().getString(R.string.no_collect));
		loadAnimation.clearAnimation();
		loadAnimation.setBackgroundResource(R.drawable.icon_cry);
	}

	/**
	 * Appends the next page from the listing kept by loadCollects. If nothing is added,
	 * MESSAGE_NOMORE is handled and page stays put.
	 */
	private void geneItems() {
		// Runs on the worker thread started by onLoadMore; only the file reading happens here, and
		// the append below runs on the UI thread.
		if (result_tmp == null)
			result_tmp = new ArrayList<SearchResultItem>();
		else
			result_tmp.clear();
		if (fileList != null)
			for (int i = (page - 1) * LOAD_SUM; i < page * LOAD_SUM
					&& i < fileList.length; i++) {
				result_tmp.add(SearchResultItem.getFromCollect(fileList[i]));
			}
		// The rows grow on the UI thread, and the handler notifies the list in the same step, so a
		// layout never finds the list changed without its notice.
		runOnUiThread(new Runnable() {
			public void run() {
				synchronized (lock) {
					int pre_sum = result.size();
					result.addAll(result_tmp);
					Message msg = new Message();
					if (result.size() > pre_sum) {
						msg.what = MESSAGE_ONLOAD;
						page++;
					} else {
						msg.what = MESSAGE_NOMORE;
					}
					// Calls handleMessage directly rather than sending the message, so the notify
					// or the no-more toast happens within this same UI step while the lock is
					// held.
					mHandler.handleMessage(msg);
				}
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Adds a single pop-menu entry. Position 0 clears all favourites, and every click is reported
	 * as handled.
	 */
	@Override
	protected PopMenu.OnPopMenuItemClickListener initPopmenuData(
			ArrayList<String> popMenu_itemList,
			ArrayList<Integer> popMenu_itemListDrawable) {
		popMenu_itemList.add(getResources().getString(R.string.remove_all));
		return new PopMenu.OnPopMenuItemClickListener() {
			@Override
			public boolean onItemClick(int position) {
				if (position == 0)
					deleteAll();
				return true;
			}
		};
	}
}
