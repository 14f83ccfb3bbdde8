package com.pritezo.software.xsdk.data;

import android.content.Context;

public class DisplayUtils {

	/** Converts dip to pixels for the context's screen density, rounded. */
	public static int dip2px(Context context, float dipValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dipValue * scale + 0.5f);
	}
}
