/*
 * Builds one page of the hot-search list for HotSearchListActivity, showing the list at slot index
 * of the activity's shared result array. Its display follows mContext.status (1 loaded, 2 failed,
 * anything else loading). That status is checked once in the constructor and again each time a
 * broadcast on Utils.broadcast_action arrives. The retry button does not reload this view
 * directly; it broadcasts a restart that every receiver on that action handles. Each view sends
 * itself back to its wait panel on that restart. The receiver registered in the constructor stays
 * registered until onDestroy is called.
 */
package com.pritezo.software.p2psearcher.hot_search_list;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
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

import com.pritezo.software.p2psearcher.R;
import com.pritezo.software.p2psearcher.SearchResultActivity;
import com.pritezo.software.p2psearcher.utils.Utils;
import com.pritezo.software.xsdk.view.xlistview.XListView;

/**
 * 热搜页面
 */
public class HotSearchListView {
	public View view;
	private LinearLayout wait_layout;
	private TextView tv_wait;
	private Button bt_wait;
	private ImageView loadAnimation;
	private XListView lv;
	public HotSearchListActivity mContext;
	private Animation mAnimation = null;
	public HotSearchListViewAdapter mAdapter;
	private int index;
	public String filename;
	public String pathname = "news";
	public final int MESSAGE_COMPLETE = 1;
	public final int MESSAGE_MAKE = 2;
	public final int MESSAGE_ERROR = 3;
	public final int MESSAGE_NOMORE = 4;
	public final int STATE_CACHE = 0;
	public final int STATE_LOAD = 1;
	public final int STATE_COMPLETE = 2;

	public int state;

	public HotSearchListView(HotSearchListActivity context, int index) {
		mContext = context;
		this.index = index;
		view = context.getLayoutInflater().inflate(R.layout.hot_search_list_view, null);
		findViewById();
		// Registered here and released only in onDestroy, so the owner must call onDestroy for
		// each view it creates.
		context.registerReceiver(broadcastReceiver, new IntentFilter(Utils.broadcast_action));
		// status: 1 加载完成，2 加载失败
		if(mContext.status == 1){
			onComplete();
		}else if(mContext.status == 2){
			showError();
		}else {
			onInit();
		}
	}
	
	BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
		// 接收数据
		@Override
		public void onReceive(Context context, Intent intent) {
			Log.v("onReceive", intent.getAction());
			Log.v("xqq", getClass() + " intent.getAction() " + intent.getAction());
			if (intent.getAction().equals(Utils.broadcast_action)) {

				// intent: 1 加载结果，2 重新加载
				int intentCode = intent.getIntExtra("intent", Utils.broadcast_intent_finish);
				Log.v("xqq", getClass() + " intent " + intent);
				if (intentCode == Utils.broadcast_intent_finish) {
					Log.v("xqq", getClass() + " mContext.status " + mContext.status);
					// A finish broadcast while status is neither 1 nor 2 changes nothing, so the
					// wait panel keeps spinning.
					if (mContext.status == 1) {
						onComplete();
					}else if(mContext.status == 2){
						showError();
					}
				} else if (intentCode == Utils.broadcast_intent_restart) {
					// Restart only resets this view to the wait panel; the new load itself is
					// started elsewhere.
					onInit();
				}
			}
		}
	};

	private void findViewById() {
		tv_wait = (TextView) view.findViewById(R.id.waitTextView);
		wait_layout = (LinearLayout) view.findViewById(R.id.wait_layout);
		bt_wait = (Button) view.findViewById(R.id.waitButton);
		loadAnimation = (ImageView) view.findViewById(R.id.loadAnimation);
		lv = (XListView) view.findViewById(R.id.xListView);
		lv.setPullLoadEnable(true);
		lv.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				// Neither refresh nor load-more fetches data. After one second, each invalidates
				// the adapter, calls lv.onLoad and shows a toast.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						mAdapter.notifyDataSetInvalidated();
						lv.onLoad();
						Toast.makeText(mContext, "已刷新", Toast.LENGTH_SHORT).show();
					}
				}, 1000);
			}

			@Override
			public void onLoadMore() {
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						mAdapter.notifyDataSetInvalidated();
						lv.onLoad();
						Toast.makeText(mContext, "无更多信息", Toast.LENGTH_SHORT).show();
					}
				}, 1000);
			}
		});
		lv.onLoad();
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				// Row 0 is the list header, so data rows are offset by one. A tap on position 3
				// searches for the trimmed title at index 2.
				if (position != 0) { // 第0行为列表头部
					Intent i = new Intent(mContext,
							SearchResultActivity.class);
					i.putExtra("input", mContext.result[index].get(position - 1).title.trim());
					mContext.startActivity(i);
				}
			}
		});
		// Broadcasting instead of calling onInit lets every view registered on the action restart
		// together.
		bt_wait.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
	    		intent.setAction(Utils.broadcast_action);
	    		intent.putExtra("intent", Utils.broadcast_intent_restart);
	    		mContext.sendBroadcast(intent);
			}

		});
	}

	private void onInit() {
		if (mAnimation == null) {
			mAnimation = AnimationUtils.loadAnimation(mContext, R.anim.rotate);
			mAnimation.setInterpolator(new LinearInterpolator());
		}
		loadAnimation.setBackgroundResource(R.drawable.loading_gif);
		loadAnimation.startAnimation(mAnimation);
		bt_wait.setVisibility(View.GONE);
		lv.setVisibility(View.GONE);
		tv_wait.setText(mContext.getResources().getString(R.string.load_excute));
		wait_layout.setVisibility(View.VISIBLE);
		loadAnimation.setVisibility(View.VISIBLE);
	}

	private void onComplete() {
		// A new adapter is built from the activity's current slot each time loading completes.
		mAdapter = new HotSearchListViewAdapter(mContext, mContext.result[index]);
		lv.setAdapter(mAdapter);
		view.findViewById(R.id.wait_layout).setVisibility(View.GONE);
		loadAnimation.clearAnimation();
		wait_layout.setVisibility(View.GONE);
		lv.setVisibility(View.VISIBLE);
	}

	private void showError() {
		// The wait panel stays visible, now with the error text, the cry icon and the retry
		// button.
		tv_wait.setText("无法连接到服务器");
		loadAnimation.clearAnimation();
		loadAnimation.setBackgroundResource(R.drawable.icon_cry);
		bt_wait.setVisibility(View.VISIBLE);
	}
	
	public void onDestroy(){
		mContext.unregisterReceiver(broadcastReceiver);
	}
}
