package com.pritezo.software.xsdk.view;

import android.content.Context;

import com.pritezo.software.xsdk.baseview.R;
import com.pritezo.software.xsdk.data.Cache;

/**
 * The colour resource ids of the theme stored in Cache "theme", an index into the themes array:
 * 0 blue, 1 grey blue, 2 brown, 3 orange, 4 red, 5 cyan, 6 green, 7 purple.
 */
public class ThemeManager {
	private static final String KEY_THEME = "theme";

	private static final int[] THEME = { R.color.theme_blue, R.color.theme_grey_blue,
			R.color.theme_brown, R.color.theme_orange, R.color.theme_red, R.color.theme_cyan,
			R.color.theme_green, R.color.theme_purple };
	private static final int[] SYSTEMBAR = { R.color.systembar_blue, R.color.systembar_grey_blue,
			R.color.systembar_brown, R.color.systembar_orange, R.color.systembar_red,
			R.color.systembar_cyan, R.color.systembar_green, R.color.systembar_purple };
	private static final int[] NAVIGATION_DRAWER_ACTIVATED = {
			R.color.navigation_drawer_activated_background_color_blue,
			R.color.navigation_drawer_activated_background_color_grey_blue,
			R.color.navigation_drawer_activated_background_color_brown,
			R.color.navigation_drawer_activated_background_color_orange,
			R.color.navigation_drawer_activated_background_color_red,
			R.color.navigation_drawer_activated_background_color_cyan,
			R.color.navigation_drawer_activated_background_color_green,
			R.color.navigation_drawer_activated_background_color_purple };
	private static final int[] TOAST_BACKGROUND = { R.color.toast_background_blue,
			R.color.toast_background_grey_blue, R.color.toast_background_brown,
			R.color.toast_background_orange, R.color.toast_background_red,
			R.color.toast_background_cyan, R.color.toast_background_green,
			R.color.toast_background_purple };

	private static ThemeManager instance;

	/** The theme's main colour: title and action bars, buttons. */
	public int theme_color;
	/** The status bar's tint. */
	public int systembar_color;
	/** The background of the checked navigation drawer row. */
	public int navigation_drawer_activated_background_color;
	/** The toast's background. */
	public int toast_background_color;

	private ThemeManager() {
		reset();
	}

	public static void createInstance(Context context) {
		instance = new ThemeManager();
	}

	public static ThemeManager getInstance() {
		return instance;
	}

	/** Reads the stored theme again; an index outside the themes gives the first one. */
	public void reset() {
		int theme = Cache.read_int(KEY_THEME, 0);
		if (theme < 0 || theme >= THEME.length) {
			theme = 0;
		}
		theme_color = THEME[theme];
		systembar_color = SYSTEMBAR[theme];
		navigation_drawer_activated_background_color = NAVIGATION_DRAWER_ACTIVATED[theme];
		toast_background_color = TOAST_BACKGROUND[theme];
	}
}
