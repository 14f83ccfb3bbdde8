/*
 * Holds one shared ScreenInfo whose width and height are copied from the display metrics when
 * createInstance runs, so later changes show only after another createInstance call.
 */
package com.pritezo.software.xsdk.data;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * The screen size in pixels, read once from an Activity's display.
 */
public class ScreenInfo {
	private static ScreenInfo instance;
	private int widthPixels;
	private int heightPixels;

	private ScreenInfo(Activity activity) {
		DisplayMetrics metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		widthPixels = metrics.widthPixels;
		heightPixels = metrics.heightPixels;
	}

	public static void createInstance(Activity activity) {
		instance = new ScreenInfo(activity);
	}

	/**
	 * Null until createInstance has run.
	 */
	public static ScreenInfo getInstance() {
		return instance;
	}

	public int getWidthPixels() {
		return widthPixels;
	}

	public int getHeightPixels() {
		return heightPixels;
	}
}
