// Stand-in for the GDT ad SDK (com.qq.e.ads), which is not served: it never has an ad.
package com.qq.e.ads.splash;

/** Hears what becomes of a SplashAD. */
public interface SplashADListener {

	/** The ad is shown in its container. */
	void onADPresent();

	/** The shown ad has ended (timed out, skipped or clicked). */
	void onADDismissed();

	/** There is no ad to show. */
	void onNoAD(int errorCode);
}
