/*
 * Runs a keyword search across five fixed channels and shows the combined rows in a pull-to-load
 * list, with a per-row menu of actions. onInit shows the waiting screen and starts startSearch on
 * a worker thread. That loop loads one page per channel and posts each non-empty batch to
 * mHandler, where the main thread appends it to result and creates or refreshes the adapter.
 * Load-more runs geneItems the same way for the next page, and both loops hold lock, so they share
 * page and is_history one at a time. On destroy, freshly fetched results are saved as history.
 */
package com.pritezo.software.p2psearcher;

import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pritezo.software.p2psearcher.detail.DetailActivity;
import com.pritezo.software.p2psearcher.hot_search_list.HotSearchListActivity;
import com.pritezo.software.p2psearcher.utils.SharedPreferencesKey;
import com.pritezo.software.p2psearcher.utils.Utils;
import com.pritezo.software.xsdk.activity.BaseActivity;
import com.pritezo.software.xsdk.data.Cache;
import com.pritezo.software.xsdk.view.CustomDialog;
import com.pritezo.software.xsdk.view.PopMenu;
import com.pritezo.software.xsdk.view.ToastMaster;
import com.pritezo.software.xsdk.view.xlistview.XListView;

import java.util.ArrayList;

public class SearchResultActivity extends BaseActivity {
	/**
	 * Handler message codes: COMPLETE carries the first batch of a search, ONLOAD carries later
	 * batches, and the rest report failure or an empty result with no list in msg.obj.
	 */
	private final static int MESSAGE_COMPLETE = 0;
	private final static int MESSAGE_ONLOAD = 1;
	private final static int MESSAGE_DISCONNECT = 2;
	private final static int MESSAGE_DISCONNECT_CUE = 3;
	private final static int MESSAGE_NO = 4;
	private final static int MESSAGE_NOMORE = 5;
	
	/**
	 * Loaded once by the first onInit and reused by later retries and searches.
	 */
	private Animation mAnimation = null;
    private ImageView loadAnimation;
    private Button bt_wait;
    private TextView tv_wait;
    private LinearLayout wait_layout;
    
    /**
     * Channels are queried in this order, so the first channel that returns rows supplies the
     * MESSAGE_COMPLETE batch that creates the adapter.
     */
    private int [] channel = {Utils.BTANTS, Utils.BTSEARCHS, Utils.BTBREAD, Utils.BTSOSO, Utils.BTKUAISO};
	/**
	 * Next page number to request; startSearch resets it to 1 and each successful load raises it
	 * by one.
	 */
	private int page = 1;
	private XListView list_view = null;
	private ProgressDialog progressDialog = null;
	/**
	 * Held by startSearch and geneItems, so a load-more started during a search waits until the
	 * search loop ends before reading page.
	 */
	private Object lock = new Object();
	
	private SearchResultAdapter adapter;
	/**
	 * The same list instance is passed to every adapter, so clearing or appending here changes
	 * what the list shows once the adapter is notified.
	 */
	private ArrayList<SearchResultItem> result = new ArrayList<SearchResultItem>();
	private String input;
	/**
	 * True when the screen was opened from history; it makes startSearch replay Utils.transfer_tmp
	 * and keeps onDestroy from saving.
	 */
	private boolean is_history;
	
	/**
	 * Handler messages run on the main thread. The result list is only changed on it, here and by a
	 * new search, not by the loader threads, which hand over their own lists in msg.obj.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == MESSAGE_COMPLETE) {
				ArrayList<SearchResultItem> data = (ArrayList<SearchResultItem>) msg.obj;
				if (!data.isEmpty())
					result.addAll(data);
				onComplete();
			} else if (msg.what == MESSAGE_ONLOAD) {
				ArrayList<SearchResultItem> data = (ArrayList<SearchResultItem>) msg.obj;
				if (!data.isEmpty())
					result.addAll(data);
				// An adapter exists here because every search posts MESSAGE_COMPLETE before any
				// MESSAGE_ONLOAD, and one handler delivers messages in the order they were sent.
				adapter.notifyDataSetChanged();
				list_view.onLoad();
			} else if (msg.what == MESSAGE_DISCONNECT) {
				onDisconnect();
			} else if (msg.what == MESSAGE_DISCONNECT_CUE) {
				Toast.makeText(SearchResultActivity.this, "无法连接到服务器", Toast.LENGTH_SHORT).show();
				list_view.onLoad();
			} else if (msg.what == MESSAGE_NO) {
				onNoResult();
			} else if (msg.what == MESSAGE_NOMORE) {
				Toast.makeText(SearchResultActivity.this, "无更多信息", Toast.LENGTH_SHORT).show();
				list_view.onLoad();
			}
			super.handleMessage(msg);
		}
	};
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		setView(R.layout.search_result);
		// The search bar is filled from the intent, so the keyboard is kept closed when the screen
		// opens.
		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		// If the extras are missing, the exception is printed, input stays null and is_history
		// stays false.
		try {
			Intent intent = getIntent();
			Bundle bundle = intent.getExtras();
			input = Utils.repairString(bundle.getString("input"));
			is_history = bundle.getBoolean("is_history");
		} catch (Exception e) {
			e.printStackTrace();
		} 
		// Views and the search bar must be set up before onInit, which uses tv_wait, loadAnimation
		// and list_view.
		findViewById();
		initSearchBar();
		onInit();
    }
	
	//声明
	private void findViewById() {
		tv_wait = (TextView) findViewById(R.id.waitTextView);
		wait_layout = (LinearLayout) findViewById(R.id.wait_layout);
	    bt_wait = (Button)findViewById(R.id.waitButton);
	    loadAnimation = (ImageView)findViewById(R.id.loadAnimation);
	    list_view = getXListView();
	    
	    // The retry button appears only after onDisconnect; pressing it repeats the same search
	    // with the current input.
	    bt_wait.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				onInit();
			}    	
	    });
	}
	
	private XListView getXListView() {
		final XListView list_view = (XListView) findViewById(R.id.result);
		// 允许下拉
		list_view.setPullRefreshEnable(true);
		// 允许上拉加载
		list_view.setPullLoadEnable(true);
		// 事件监听
		list_view.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				// Pull-to-refresh fetches nothing: after one second it only invalidates the
				// adapter's views and ends the pull state.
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
				mHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						// Loading runs off the main thread because geneItems blocks on the network
						// and on lock.
						Thread thread = new Thread(new Runnable() {
							public void run() {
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
			public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
				// Position 0 is not a result row; row n maps to result index n - 1, so position 3
				// reads result.get(2).
				if (position != 0) {
					final int index = position - 1;
					
					DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							// Every choice except showing details goes through onSelect, so a link
							// that needs resolving is resolved before the action uses it.
							switch (which) {
				            case 0:
				                onSelect(result.get(position - 1), new Runnable() {
									@Override
									public void run() {
										// download returns false for a null link or when no
										// activity accepts it, and only then is the user offered
										// the app store.
										if (!download(result.get(index).link))
											dialogSearchApp();
									}
				                });
				                break;
				            case 1:
				                onSelect(result.get(position - 1), new Runnable() {
									@Override
									public void run() {
										CustomDialog.Builder customBuilder = new CustomDialog.Builder(SearchResultActivity.this);
										customBuilder.setTitle(getResources().getString(R.string.yunbo))
											.setItems(R.array.option_yunbo,
												new DialogInterface.OnClickListener() {
													public void onClick(DialogInterface dialog, int which) {
														// which is the chosen entry of R.array.option_yunbo
														// and indexes both Utils arrays; the app is used
														// when installed, otherwise its download is started.
														if (Utils.isApkInstalled(SearchResultActivity.this,
																				Utils.YUNBO_APP[which], 
																				Utils.YUNBO_APP_VERSION[which]))
															Utils.yunboPlay(SearchResultActivity.this, result.get(position - 1), which);
														else
															Utils.downloadYunboApk(SearchResultActivity.this, which);
														dialog.cancel();
													}
												}
											)
											.setItemsDrawable(new int [] {
													R.drawable.icon_youpin,
													R.drawable.icon_ucmobile,
													R.drawable.icon_xfplay,
													R.drawable.icon_xunlei
													})
											.setPositiveButton(null, null)
								    		.setNegativeButton(null,null)
								    		.create()
								    		.show();
									}
				                });
				                break;
				            case 2:
				            	onSelect(result.get(position - 1), new Runnable() {
									@Override
									public void run() {
										collect(result.get(index));   	
									}
				                });
	                            break;
				            case 3:
				            	onSelect(result.get(position - 1), new Runnable() {
									@Override
									public void run() {
										copy(result.get(index).link);   	
									}
				                });
				            	break;
				            case 4:
				            	onSelect(result.get(position - 1), new Runnable() {
									@Override
									public void run() {
										share(result.get(index));
									}
				                });
				            	break;
				            case 5:
                            	// Details use item.website, not the link, so this choice skips
                            	// onSelect and its network lookup.
                            	showDetail(result.get(position - 1));
				            	break;
				            }
							dialog.cancel();
						}
					};
					
					CustomDialog.Builder customBuilder = new CustomDialog.Builder(SearchResultActivity.this);
		    		customBuilder.setTitle(getResources().getString(R.string.option))
		    		.setItems(R.array.option,listener)
		    		.setItemsDrawable(new int [] {R.drawable.icon_update,
		    				R.drawable.icon_bg,
		    				R.drawable.icon_info,
		    				R.drawable.icon_copy,
		 					R.drawable.icon_share,
		    				R.drawable.icon_about})
		    		.setPositiveButton(null, null)
		    		.setNegativeButton(null,null)
		    		.create()
		    		.show();
				}
			}	
		});
		return list_view;
	}
	
	/**
	 * Runs r with item.link ready to use, resolving it first when the item needs it.
	 */
	private void onSelect(final SearchResultItem item, final Runnable r) {
		
		Log.v("title",item.title);

        // Only BTSOSO items whose link is a web page are resolved; the lookup runs on a thread and
        // r runs back on the UI thread.
        if (item.channel == Utils.BTSOSO && item.link.startsWith("http://www")) {
        	progressDialog = ProgressDialog.show(this, null, getResources().getString(R.string.download_loading), true, true);
    		new Thread() {
    			public void run() {
    				final String bt_link = Utils.getUrlFromSoSo(item.link);
    				runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							if (progressDialog != null)
								progressDialog.dismiss();
							// On a failed lookup r never runs and the item keeps its page link, so
							// choosing the row again retries the lookup.
							if (bt_link == null) {
								Toast.makeText(SearchResultActivity.this, getResources().getString(R.string.search_disconnect), Toast.LENGTH_SHORT).show();
							} else {
								// The resolved link is written into the item, so later actions on
								// this row skip the lookup.
								item.link = bt_link;
								Log.v("bt_link", bt_link);
								r.run();
							}
						}
					});	
    			}
    		}.start();
        } else {
        	r.run();
        }
	}
	
	/**
	 * DetailActivity gets the item's channel and website page; an item with no website shows an
	 * error instead.
	 */
	private void showDetail(SearchResultItem item) {
		if (item.website == null) {
			ToastMaster.showToast(this, R.string.unknow_error);
		} else {
			Intent intent = new Intent(this, DetailActivity.class);
			intent.putExtra("channel", item.channel);
			intent.putExtra("website", item.website);
			startActivity(intent);
		}
	}
	

	private void dialogSearchApp() {
		CustomDialog.Builder customBuilder = new CustomDialog.Builder(SearchResultActivity.this);
		customBuilder.setTitle(getResources().getString(R.string.download))
			.setMessage(getResources().getString(R.string.download_dialog_prompt))
			.setPositiveButton(getResources().getString(R.string.yes),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						searchApp();	
						dialog.cancel();
					}
				}
			)
			.setNegativeButton(getResources().getString(R.string.no),null)
			.create()
			.show();
	}
	
	/**
	 * Opens the store page for a fixed package id; with no store app installed, startActivity
	 * throws and a toast replaces it.
	 */
	private void searchApp() {
		try {
            String xunlei = "com.xunlei.downloadprovider";
         
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("market://details?id="+xunlei));
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            Toast.makeText(this, getResources().getString(R.string.download_no_appstore), Toast.LENGTH_SHORT).show();
        }
	}
	
	/**
	 * Returns true only when startActivity did not throw; a null URL or any thrown exception shows
	 * a toast and returns false.
	 */
	private boolean download(String url) {
		boolean flag = false;
		if (url == null) {
			Toast.makeText(this, getResources().getString(R.string.unknow_error), Toast.LENGTH_SHORT).show();
		} else {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                startActivity(intent);
                flag = true;
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(this, getResources().getString(R.string.download_prompt), Toast.LENGTH_SHORT).show();
            }
		}
		return flag;
	}

	/**
	 * Used only from copy on API 11 and above, where the content ClipboardManager exists.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void copyTargetApi11(String url) {
    	ClipboardManager clip = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);  
    	clip.setText(url);
	}
	
	/**
	 * saveToCollect reports success; on false the toast shows R.string.no_sdcard.
	 */
	private void collect(SearchResultItem item) {
		if (item.saveToCollect())
			Toast.makeText(SearchResultActivity.this, getResources().getString(R.string.collected), Toast.LENGTH_SHORT).show();
		else
			Toast.makeText(SearchResultActivity.this, getResources().getString(R.string.no_sdcard), Toast.LENGTH_SHORT).show();
	}
	
	private void copy(String url) {
		if (url == null) {
			Toast.makeText(SearchResultActivity.this, "发生未知错误，请重试", Toast.LENGTH_SHORT).show();
		} else {
			// Below API 11 only android.text.ClipboardManager exists. The content version is
			// reached only through the @TargetApi(HONEYCOMB) method.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
				android.text.ClipboardManager clip = (android.text.ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);  
	    		clip.setText(url);
			} else {
				copyTargetApi11(url);
			}
			Toast.makeText(SearchResultActivity.this, "已复制链接", Toast.LENGTH_SHORT).show();
		}
	}

	private void share(SearchResultItem item) {
		if (item == null) {
			Toast.makeText(this, getResources().getString(R.string.unknow_error), Toast.LENGTH_SHORT).show();
		} else {
			Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            // The link shared is the one in the item at this point, which onSelect may already
            // have resolved.
            String content = item.title + " | 磁力链接: " + item.link;
            intent.putExtra(Intent.EXTRA_TEXT, content);
            startActivity(Intent.createChooser(intent, getTitle()));
		}	
	}
	
	/**
	 * Resets the waiting screen and starts a search with the current input; called from onCreate,
	 * the retry button and search.
	 */
	private void onInit() {
		tv_wait.setText(getResources().getString(R.string.search_excute));
		if (mAnimation == null) {
			mAnimation = AnimationUtils.loadAnimation(this, R.anim.rotate);
        	mAnimation.setInterpolator(new LinearInterpolator());
		}
		loadAnimation.setBackgroundResource(R.drawable.loading_gif);
        loadAnimation.startAnimation(mAnimation);
        Utils.showInterstitialAd(this);
        bt_wait.setVisibility(View.GONE);
        list_view.setVisibility(View.GONE);
        wait_layout.setVisibility(View.VISIBLE);
        loadAnimation.setVisibility(View.VISIBLE);
		Runnable r = new Runnable() {
			public void run() {
				Thread thread = new Thread(new Runnable() {
					public void run() {
						startSearch();
					}
				});
				thread.start();
			}
		};
		// With the cached flag set, the search starts at once; otherwise both runnables go to
		// Utils.getChannelEnable.
		if (Cache.read_Boolean(SharedPreferencesKey.KEY_CHANNEL_ENABLE, false)) {
			r.run();
		} else {
			// The failure path waits five seconds before posting MESSAGE_DISCONNECT, which keeps
			// the spinner showing for that delay before the retry screen appears.
			Runnable rError = new Runnable() {
				public void run() {
					Thread thread = new Thread(new Runnable() {
						public void run() {
							try {
								Thread.sleep(5000);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							Message msg = new Message();
							msg.what = MESSAGE_DISCONNECT;
							mHandler.sendMessage(msg);
						}
					});
					thread.start();
				}
			};
			Utils.getChannelEnable(this, r, rError);
		}
	}

	/**
	 * Fills the bar with the current keyword, ties the clear icon to whether text is present, and
	 * sends both the IME search action and the search button to search.
	 */
	private void initSearchBar() {
		final ImageView ivDeleteText = (ImageView) findViewById(R.id.ivDeleteText);
		final AutoCompleteTextView etSearch = (AutoCompleteTextView) findViewById(R.id.etSearch);
		etSearch.setText(input);
		ivDeleteText.setVisibility(View.VISIBLE);
		ivDeleteText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				etSearch.setText("");
			}
		});
		etSearch.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				if (s.length() == 0) {
					ivDeleteText.setVisibility(View.GONE);
				} else {
					ivDeleteText.setVisibility(View.VISIBLE);
				}
			}
		});

		etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,KeyEvent event) {
				Log.d("onEditorAction", "onEditorAction ----------- actionId:" + actionId);
				// Returning false lets the editor also run its default handling for the action.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					search(etSearch.getText().toString().trim());
				}
				return false;
			}
		});
		// Autocomplete suggestions come from the fixed Utils.HOT_WORDS list, not from history.
		ArrayAdapter<String> av = new ArrayAdapter<String>(this, R.layout.simple_list_item, Utils.HOT_WORDS);
	    etSearch.setAdapter(av);
		
		TextView bt_search = (TextView) findViewById(R.id.btnSearch);
		bt_search.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				search(etSearch.getText().toString().trim());
			}
		});
	}
	
	/**
	 * Hides the keyboard, then runs the keyword only if it is non-empty after repairString and not
	 * rejected by Utils.checkShield.
	 */
	private void search(String keyword) {
		View view = getWindow().peekDecorView();
		if (view != null) {
			InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
		// input changes only when the search runs, so a rejected keyword leaves the last search
		// for a retry or the history save.
		keyword = Utils.repairString(keyword);
		if (TextUtils.isEmpty(keyword)) {
			Toast.makeText(this, getResources().getString(R.string.search_empty), Toast.LENGTH_SHORT).show();
		} else if (Utils.checkShield(keyword)) {
			Toast.makeText(this, getResources().getString(R.string.search_illegal), Toast.LENGTH_SHORT).show();
		} else {
			input = keyword;
			// Rows are cleared on the main thread before the new search thread starts, so old rows
			// are not mixed with the new ones.
			result.clear();
			onInit();
		}
	}
	
	/**
	 * Loads page 1 from every channel, or replays the cached history list, and reports the outcome
	 * through mHandler.
	 */
	private void startSearch() {
		synchronized (lock) {
			page = 1;
			// The network path runs for a normal search, or for a history search whose cached list
			// is gone, as on a retry after transfer_tmp was cleared.
			if (!is_history || Utils.transfer_tmp == null) {
				boolean is_complete = false;
				int res  = 0;
				// Each channel fills its own fresh list, which the handler appends to result on
				// the main thread.
				for(int i = 0;i < channel.length; ++i) {
					ArrayList<SearchResultItem> result = new ArrayList<SearchResultItem>();
					res = Utils.load_data(result, input, page, channel[i]);
					if (res > 0) {
						Message msg = new Message();
						if (!is_complete) {
							is_complete = true;
							msg.what = MESSAGE_COMPLETE;
						} else {
							msg.what = MESSAGE_ONLOAD;
						}
						msg.obj = result;
						mHandler.sendMessage(msg);
					}
					try {
						Thread.sleep(100);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				// Only the last channel's code chooses the message: with codes -1, 0, 0, 0, -1 res
				// ends at -1, so a connectivity check picks MESSAGE_NO or MESSAGE_DISCONNECT.
				if (!is_complete) {
					Message msg = new Message();
					if (res == 0) {
						msg.what = MESSAGE_NO;
					} else if (res < 0) {
						if (Utils.isConnected(this)) {
							msg.what = MESSAGE_NO;
						} else {
							msg.what = MESSAGE_DISCONNECT;
						}
					}
					mHandler.sendMessage(msg);
				} else {
					// After any successful network load the results count as new, so onDestroy
					// will save them.
					is_history = false;
					++page;
				}
			} else {
				// The cached list is cloned before the handler appends it to result. is_history
				// stays true on this path, so onDestroy does not save this replay as a new history
				// entry. The replay stands for page 1, so the next load-more asks for page 2.
				ArrayList<SearchResultItem> result = (ArrayList<SearchResultItem>) Utils.transfer_tmp.result.clone();
				Utils.transfer_tmp = null;
				++page;
				Message msg = new Message();
				msg.what = MESSAGE_COMPLETE;
				msg.obj = result;
				mHandler.sendMessage(msg);
			}
		}
	}
	
	/**
	 * Each search builds a new adapter over result and swaps the waiting screen for the list.
	 */
	private void onComplete() {
		adapter = new SearchResultAdapter(SearchResultActivity.this, result);
		list_view.setAdapter(adapter);
		loadAnimation.clearAnimation();
        wait_layout.setVisibility(View.GONE);
        list_view.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Unlike onNoResult, this shows the retry button, since a connection failure may pass.
	 */
	private void onDisconnect() {
		tv_wait.setText(getResources().getString(R.string.search_disconnect));
		loadAnimation.clearAnimation();
        loadAnimation.setBackgroundResource(R.drawable.icon_cry);
        bt_wait.setVisibility(View.VISIBLE);
	}

	/**
	 * No retry button here; a new keyword can be entered in the search bar.
	 */
	private void onNoResult() {
		tv_wait.setText(getResources().getString(R.string.search_no_result));
		loadAnimation.clearAnimation();
        loadAnimation.setBackgroundResource(R.drawable.icon_cry);
	}
	
	/**
	 * Loads the current page from every channel for load-more; each non-empty batch is sent as
	 * MESSAGE_ONLOAD, so it is appended to the existing adapter.
	 */
	private void geneItems() {
	    synchronized(lock) {
			boolean is_complete = false;
			int res = 0;
	    	for(int i = 0; i < channel.length; ++i) {
	    		ArrayList<SearchResultItem> result = new ArrayList<SearchResultItem>();
	    		res = Utils.load_data(result, input, page, channel[i]);
	    		if (res > 0) {
	    			is_complete = true;
					Message msg = new Message();
					msg.what = MESSAGE_ONLOAD;
					msg.obj = result;
					mHandler.sendMessage(msg);
	    		}
	    		try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
	    	}
	    	// As in startSearch, the last channel's code decides: 0 gives MESSAGE_NOMORE, a
	    	// negative code gives MESSAGE_NOMORE while connected and MESSAGE_DISCONNECT_CUE
	    	// otherwise.
	    	if (!is_complete) {
				Message msg = new Message();
				if (res == 0) {
					msg.what = MESSAGE_NOMORE;
				} else if (res < 0) {
					if (Utils.isConnected(this)) {
						msg.what = MESSAGE_NOMORE;
					} else {
						msg.what = MESSAGE_DISCONNECT_CUE;
					}
				}
				mHandler.sendMessage(msg);
			} else {
				is_history = false;
				++page;
			}
	    }
	}
	
	/**
	 * Builds the history entry from the last searched keyword and the rows now shown.
	 */
	private void saveHistory() {
		History history = new History(input, result);
		history.clear();
		history.save(this);
	}
	
	@Override
	protected void onDestroy() {
		// is_history is cleared after any successful network load, so only results fetched here
		// are saved; a search that ended with no rows is not. A search reopened from history is
		// not saved again.
		if (!is_history && !result.isEmpty())
			saveHistory();
		super.onDestroy();
	}

	/**
	 * Menu labels are added in this order, and onItemClick maps positions 0, 1 and 2 to the same
	 * order; the drawable list is left empty.
	 */
	@Override
	protected PopMenu.OnPopMenuItemClickListener initPopmenuData(
			ArrayList<String> popMenu_itemList,
			ArrayList<Integer> popMenu_itemListDrawable) {
		popMenu_itemList.add(getString(R.string.hot_search_list));
		popMenu_itemList.add(getString(R.string.collect));
		popMenu_itemList.add(getString(R.string.history));

		return new PopMenu.OnPopMenuItemClickListener() {
			@Override
			public boolean onItemClick(int position) {
				if (position == 0) {
					startActivity(new Intent(SearchResultActivity.this, HotSearchListActivity.class));
				} else if (position == 1) {
					startActivity(new Intent(SearchResultActivity.this, CollectActivity.class));
				} else if (position == 2) {
					startActivity(new Intent(SearchResultActivity.this, HistoryActivity.class));
				}
				return true;
			}
		};
	}
	
}
