package com.pritezo.software.xsdk.utils;

import android.app.Activity;
import android.content.Intent;

import com.pritezo.software.xsdk.data.Cache;

/**
 * Home-screen shortcuts through the launcher's INSTALL_SHORTCUT broadcast.
 */
public class ShortcutUtils {
	private static final String ACTION_INSTALL_SHORTCUT = "com.android.launcher.action.INSTALL_SHORTCUT";
	private static final String KEY_SHORTCUT_CREATED = "shortcut_created";

	/**
	 * Makes a shortcut to this activity, named and drawn like the app, the first time only; the
	 * Cache remembers that it was made.
	 */
	public static void createShortcut(Activity activity) {
		if (Cache.read_Boolean(KEY_SHORTCUT_CREATED, false)) {
			return;
		}
		String name = activity.getApplicationInfo().loadLabel(activity.getPackageManager()).toString();
		createShortcut(activity, name, activity.getClass().getName(), activity.getApplicationInfo().icon);
		Cache.write_Boolean(KEY_SHORTCUT_CREATED, true);
	}

	/**
	 * Asks the launcher for a shortcut that starts className (an activity of this package) with
	 * the given name and icon resource.
	 */
	public static void createShortcut(Activity activity, String name, String className, int icon) {
		Intent launch = new Intent(Intent.ACTION_MAIN);
		launch.addCategory(Intent.CATEGORY_LAUNCHER);
		launch.setClassName(activity, className);

		Intent shortcut = new Intent(ACTION_INSTALL_SHORTCUT);
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, name);
		shortcut.putExtra("duplicate", false);
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, launch);
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
				Intent.ShortcutIconResource.fromContext(activity, icon));
		activity.sendBroadcast(shortcut);
	}
}
