/*
 * Shows the list of files for one search result. onCreate reads "channel" and "website" from the
 * launching intent. onInit shows a spinning wait panel and starts a worker thread that calls
 * Utils.loadDetail. The worker posts the status code and the filled list to mHandler, and the
 * handler runs on the main thread. From there, onComplete binds the list to the ListView through
 * DetailAdapter. onDisconnect instead shows an error icon and a retry button that runs onInit
 * again. Views are only touched on the main thread, never by the worker.
 */
package com.pritezo.software.p2psearcher.detail;

import android.annotation.TargetApi;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.pritezo.software.p2psearcher.History;
import com.pritezo.software.p2psearcher.R;
import com.pritezo.software.p2psearcher.SearchResultActivity;
import com.pritezo.software.p2psearcher.utils.Utils;
import com.pritezo.software.xsdk.activity.BaseActivity;

import java.util.ArrayList;

public class DetailActivity extends BaseActivity {
	private String website;
	private int channel;

	private LinearLayout wait_layout;
	private Button bt_wait;
	private ImageView loadAnimation;
	private Animation mAnimation = null;

	private LinearLayout detail_view;
	private TextView tv_wait;
	private ListView lv_filelist = null;
	private DetailAdapter adapter;

	private ArrayList<FileItem> result = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setView(R.layout.detail);
		// If the intent has no extras, bundle is null and the NullPointerException is caught here.
		// In that case channel stays 0, website stays null, and loading still goes ahead with
		// those values.
		try {
			Intent intent = getIntent();
			Bundle bundle = intent.getExtras();
			channel = bundle.getInt("channel");
			website = bundle.getString("website");
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Must run before onInit, because onInit uses tv_wait, loadAnimation and the layouts
		// looked up here.
		findViewById();
		onInit();
	}

	/**
	 * 初始化组件
	 */
	private void findViewById() {
		tv_wait = (TextView) findViewById(R.id.waitTextView);
		wait_layout = (LinearLayout) findViewById(R.id.wait_layout);
		bt_wait = (Button) findViewById(R.id.waitButton);
		loadAnimation = (ImageView) findViewById(R.id.loadAnimation);
		// Retry re-runs the whole onInit, which starts a new worker thread each time it is
		// pressed.
		bt_wait.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onInit();
			}
		});

		detail_view = (LinearLayout) findViewById(R.id.detail_view);
		lv_filelist = (ListView) findViewById(R.id.lv_filelist);
		lv_filelist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
			}
		});
	}

	/**
	 * 处理展示历史搜索
	 */
	private void onSelect(History item) {
		Intent iIsHistory = new Intent(this, SearchResultActivity.class);
		iIsHistory.putExtra("input", item.name);
		iIsHistory.putExtra("is_history", true);
		// The History object is handed over through the static Utils.transfer_tmp rather than the
		// intent, so it must be set before startActivity.
		Utils.transfer_tmp = item.clone();
		startActivity(iIsHistory);
	}

	/**
	 * 处理复制地址
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void copyTargetApi11(String url) {
		ClipboardManager clip = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
		clip.setText(url);
	}

	/**
	 * 处理分享
	 */
	private void share(History item) {
		if (item == null) {
			Toast.makeText(this, "发生未知错误，请重试", Toast.LENGTH_SHORT).show();
		} else {
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType("text/plain");
			String text = "我用万能搜索器搜索到了「" + item.name + "」，你也来试试吧！";
			intent.putExtra(Intent.EXTRA_TEXT, text);
			startActivity(Intent.createChooser(intent, getTitle()));
		}
	}

	/**
	 * 初始化Activity
	 */
	private void onInit() {
		// 设置待机对话框组件
		tv_wait.setText(getResources().getString(R.string.load_excute));
		// The rotate animation is loaded once and reused on every retry.
		if (mAnimation == null) {
			mAnimation = AnimationUtils.loadAnimation(this, R.anim.rotate);
			mAnimation.setInterpolator(new LinearInterpolator());
		}
		loadAnimation.setBackgroundResource(R.drawable.loading_gif);
		loadAnimation.startAnimation(mAnimation);
		Utils.showInterstitialAd(this);

		// 开始线程获取资源
		Thread getResourceListThread = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					Thread.sleep(500);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				loadDetail();
			}
		});
		getResourceListThread.start();
		// These lines run before any result can be shown, because the handler's message is only
		// processed once onInit returns on the main thread.
		bt_wait.setVisibility(View.GONE);
		detail_view.setVisibility(View.GONE);
		wait_layout.setVisibility(View.VISIBLE);
		loadAnimation.setVisibility(View.VISIBLE);
	}

	/**
	 * 连接至网络获取详细资源
	 */
	private void loadDetail() {
		// Runs on the worker thread. Utils.loadDetail fills tmp and returns a status code, and the
		// code and list travel together in one Message.
		ArrayList<FileItem> tmp = new ArrayList<FileItem>();
		int res = Utils.loadDetail(tmp, channel, website);
		Message msg = new Message();
		msg.what = res;
		msg.obj = tmp;
		mHandler.sendMessage(msg);
	}

	/**
	 * 成功获取资源后将其导入List中进行展示
	 */
	private void onComplete() {
		// Relies on result having been set by the handler just before this call.
		adapter = new DetailAdapter(DetailActivity.this, result);
		lv_filelist.setAdapter(adapter);

		loadAnimation.clearAnimation();
		wait_layout.setVisibility(View.GONE);
		detail_view.setVisibility(View.VISIBLE);
	}

	/**
	 * 获取资源失败
	 */
	private void onDisconnect() {
		// The wait panel stays visible and detail_view stays hidden; only the text, the icon and
		// the retry button change.
		tv_wait.setText(getResources().getString(
				R.string.network_disconnect_prompt));
		loadAnimation.clearAnimation();
		loadAnimation.setBackgroundResource(R.drawable.icon_cry);
		bt_wait.setVisibility(View.VISIBLE);
	}

	/**
	 * 处理子线程发来的消息
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			// COMPLETE means success and DISCONNECT means failure. Any other code leaves the waiting panel
			// spinning.
			if (msg.what == Utils.COMPLETE) {
				// Each success replaces result with a new list. An empty tmp still reaches
				// onComplete and shows an empty ListView.
				result = new ArrayList<FileItem>();
				ArrayList<FileItem> tmp = (ArrayList<FileItem>) msg.obj;
				if (!tmp.isEmpty()) {
					result.addAll(tmp);
				}
				onComplete();
			} else if (msg.what == Utils.DISCONNECT) {
				onDisconnect();
			}
			super.handleMessage(msg);
		};
	};

}
