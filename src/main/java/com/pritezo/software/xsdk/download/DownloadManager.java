/*
 * Holds the state of a single download in static fields shared by the downloading thread, the
 * progress screen and the notification. startDownload(...) with arguments stores the target and
 * opens DownloadActivity, whose first creation calls the no-argument startDownload() to start
 * DownloadTask. That task writes fileSize and downloadedSize and posts an empty message about once
 * a second. The handler turns each message into a percentage and shows it on the screen or the
 * notification. On completion it runs the callback and closes both.
 */
package com.pritezo.software.xsdk.download;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pritezo.software.xsdk.activity.ActivityUtils;
import com.pritezo.software.xsdk.data.Cache;
import com.pritezo.software.xsdk.logger.Logger;
import com.pritezo.software.xsdk.view.ToastMaster;

public class DownloadManager {

	public static boolean isRunning = false;
	public static final String DOWNLOAD_FILE_PATH = ".download_cache";
	private static Context context;
	public static String url;
	public static String filePath;
	public static String fileName;
	private static int threadSum = 1;
	public static long startTime;
	private static Runnable event = null;
	public static String tag;
	public static ProgressBar downloadProgressBar = null;
	public static TextView progressMessage = null;
	public static int downloadedSize = 0;
	public static int fileSize = 0;
	public static int progress = 0;
	/**
	 * Non-null while the progress screen is shown; the handler uses it to choose between the
	 * screen and the notification.
	 */
	public static DownloadActivity mDownloadActivity = null;
	public static Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Logger.d("fileSize" + fileSize + ", downloadedSize" + downloadedSize);
			// A size of zero or less means no content length came back or the transfer failed,
			// which is reported as a network failure.
			if (fileSize <= 0) {
				ToastMaster.showToast(context, R.string.network_disabled);
				isRunning = false;
				DownloadNotification.close();
				if (mDownloadActivity != null) {
					ActivityUtils.finish(mDownloadActivity);
				}
			} else {
				// Multiplying by 1.0 avoids integer division: 250 of 1000 bytes gives 0.25 * 100 =
				// 25, where int division would give 0.
				progress = (int) (((downloadedSize * 1.0) / fileSize) * 100);
				if (mDownloadActivity != null) {
					downloadProgressBar.setProgress(progress);
				} else {
					DownloadNotification.setProgress(progress);
				}
				if (downloadedSize >= fileSize) {
					Logger.d("onSuccess" + (System.currentTimeMillis() - startTime));
					isRunning = false;
					if (mDownloadActivity != null) {
						progressMessage.setText(R.string.download_complete);
					} else {
						DownloadNotification.settext(context.getString(R.string.download_progress)
								+ "100%");
					}
					// The completion callback runs before the notification and screen are closed.
					if (event != null) {
						event.run();
					}
					DownloadNotification.close();
					if (mDownloadActivity != null) {
						ActivityUtils.finish(mDownloadActivity);
					}
				} else {
					String message = context.getString(R.string.download_progress) + progress + "%";
					if (mDownloadActivity != null) {
						progressMessage.setText(message);
					} else {
						DownloadNotification.settext(message);
					}
				}
				String logMsg = context.getString(R.string.download_progress) + progress + "%";
				Logger.d(logMsg);
			}
		}
	};
	
	/**
	 * Only records the arguments and opens the progress screen; the transfer starts when that
	 * screen first calls startDownload().
	 */
	public static void startDownload(final Context context, String url, String filePath, String fileName, Runnable event, String tag, int threadSum) {
		DownloadManager.context = context;
		DownloadManager.url = url;
		DownloadManager.filePath = filePath;
		DownloadManager.fileName = fileName;
		DownloadManager.event = event;
		DownloadManager.tag = tag;
		DownloadManager.threadSum = threadSum;
		// Reset so the new screen starts at 0% rather than the last download's value.
		progress = 0;
		Intent intent = new Intent(context, DownloadActivity.class);
		intent.putExtra("isFirstOpen", true);
		context.startActivity(intent);
	}
	
	/**
	 * Relies on the fields set by the argument version; startTime is only used for the duration
	 * logged on success.
	 */
	public static void startDownload() {
		isRunning = true;
		Cache.createDir(filePath);
		new DownloadTask(threadSum).start();
		startTime = System.currentTimeMillis();
	}
	
}
