package com.pritezo.software.xsdk.view;

import android.app.Activity;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.pritezo.software.xsdk.activity.ActivityUtils;

/**
 * Tints the status bar with the theme's systembar colour.
 */
public class SystemBarTintManager {

	/**
	 * From Android 4.4 the status bar is made translucent, so the window reaches under it, and a
	 * view of its height in the theme's colour is laid over the top of the window. Call before
	 * setContentView; the screen keeps its own content clear of the bar.
	 */
	public static void initSystemBar(Activity activity) {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
			return;
		}
		Window window = activity.getWindow();
		window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		View tintView = new View(activity);
		tintView.setBackgroundColor(activity.getResources().getColor(
				ThemeManager.getInstance().systembar_color));
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, ActivityUtils.getStatusBarHeight(activity), Gravity.TOP);
		((ViewGroup) window.getDecorView()).addView(tintView, params);
	}
}
