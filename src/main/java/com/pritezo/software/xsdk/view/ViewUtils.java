package com.pritezo.software.xsdk.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.widget.TextView;

public class ViewUtils {

	/** setBackground from API 16, setBackgroundDrawable before it. */
	@SuppressWarnings("deprecation")
	public static void setBackgroundDrawable(View view, Drawable drawable) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			view.setBackground(drawable);
		} else {
			view.setBackgroundDrawable(drawable);
		}
	}

	/** The extra line spacing of a TextView in pixels; TextView tells it from API 16, 0 before. */
	public static float getLineSpacingExtra(Context context, TextView textView) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			return textView.getLineSpacingExtra();
		}
		return 0;
	}
}
