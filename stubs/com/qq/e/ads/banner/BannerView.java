// Stand-in for the GDT ad SDK (com.qq.e.ads), which is not served: it never has an ad.
package com.qq.e.ads.banner;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

/** A banner that stays empty: loading always ends in onNoAD on the main thread. */
public class BannerView extends FrameLayout {

	/** The code the listener hears when there is no ad. */
	public static final int NO_AD = 501;

	private AbstractBannerADListener listener;

	public BannerView(Activity context, ADSize size, String appId, String posId) {
		super(context);
	}

	public void setRefresh(int seconds) {
	}

	public void setADListener(AbstractBannerADListener listener) {
		this.listener = listener;
	}

	public void loadAD() {
		final AbstractBannerADListener l = listener;
		if (l != null) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					l.onNoAD(NO_AD);
				}
			});
		}
	}

	public void destroy() {
		listener = null;
	}
}
