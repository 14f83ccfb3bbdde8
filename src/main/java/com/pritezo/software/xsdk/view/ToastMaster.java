package com.pritezo.software.xsdk.view;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

/**
 * Short toasts on the theme's toast colour.
 */
public class ToastMaster {

	public static void showToast(Context context, int resId) {
		Toast toast = Toast.makeText(context, resId, Toast.LENGTH_SHORT);
		// Newer systems draw text toasts themselves and give no view to colour.
		View view = toast.getView();
		if (view != null) {
			view.setBackgroundColor(context.getResources().getColor(
					ThemeManager.getInstance().toast_background_color));
		}
		toast.show();
	}
}
