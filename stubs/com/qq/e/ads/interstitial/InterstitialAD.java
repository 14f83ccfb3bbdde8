// Stand-in for the GDT ad SDK (com.qq.e.ads), which is not served: it never has an ad.
package com.qq.e.ads.interstitial;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/** An interstitial ad: loading always ends in onNoAD on the main thread, so nothing is shown. */
public class InterstitialAD {

	/** The code the listener hears when there is no ad. */
	public static final int NO_AD = 501;

	private AbstractInterstitialADListener listener;

	public InterstitialAD(Activity context, String appId, String posId) {
	}

	public void setADListener(AbstractInterstitialADListener listener) {
		this.listener = listener;
	}

	public void loadAD() {
		final AbstractInterstitialADListener l = listener;
		if (l != null) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					l.onNoAD(NO_AD);
				}
			});
		}
	}

	public void show() {
	}

	public void showAsPopupWindow() {
	}

	public void destory() {
		listener = null;
	}
}
