package com.pritezo.software.xsdk.activity;

import android.app.Activity;
import android.content.Context;

import com.pritezo.software.xsdk.utils.ApplicationUtils;

public class ActivityUtils {

	public static String getVersionName(Context context) {
		return ApplicationUtils.getVersionName(context);
	}

	public static void finish(Activity activity) {
		activity.finish();
	}

	/** The system status bar's height in pixels, 0 when the system does not say. */
	public static int getStatusBarHeight(Activity activity) {
		int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
		return resourceId > 0 ? activity.getResources().getDimensionPixelSize(resourceId) : 0;
	}
}
