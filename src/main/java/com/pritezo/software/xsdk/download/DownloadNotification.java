/*
 * Keeps one ongoing status-bar notification that mirrors download text and progress while the
 * progress screen is hidden. init builds it once and must run before show, since nm is only set
 * there. settext and setProgress do nothing until then, and close cancels it by the same id.
 */
package com.pritezo.software.xsdk.download;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

public class DownloadNotification {

	private static NotificationManager nm = null;
	private static Notification notif = null;
	/**
	 * Used as the notification id; taken from the app's "app_name" string resource.
	 */
	private static int appNameId;

	public static void init(Activity context) {
		if (notif == null) {
			notif = new Notification();
			notif.icon = R.drawable.download_icon;
			notif.tickerText = null;
			notif.contentView = new RemoteViews(context.getPackageName(),
					R.layout.download_notification_view);
			// Tapping the notification relaunches the activity class given to init.
			Intent notificationIntent = new Intent(context, context.getClass());
			notificationIntent.setAction(Intent.ACTION_MAIN);
			notificationIntent.addCategory(Intent.CATEGORY_LAUNCHER);
			PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
					notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
			notif.contentIntent = contentIntent;
			// Ongoing and no-clear keep the user from swiping it away.
			notif.flags |= Notification.FLAG_ONGOING_EVENT;
			notif.flags |= Notification.FLAG_NO_CLEAR;
			nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			appNameId = context.getResources().getIdentifier("app_name", "string",
					context.getPackageName());
		}
	}

	public static void show() {
		nm.notify(appNameId, notif);
	}

	public static void settext(String str) {
		if (notif != null) {
			notif.contentView.setTextViewText(R.id.download_tv, str);
			nm.notify(appNameId, notif);
		}
	}

	public static void setProgress(int progress) {
		if (notif != null) {
			notif.contentView.setProgressBar(R.id.download_bar, 100, progress, false);
			nm.notify(appNameId, notif);
		}
	}

	public static void close() {
		if (nm != null) {
			nm.cancel(appNameId);
		}
	}
	
}
