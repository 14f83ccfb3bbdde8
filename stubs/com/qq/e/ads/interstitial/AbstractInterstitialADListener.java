// Stand-in for the GDT ad SDK (com.qq.e.ads), which is not served: it never has an ad.
package com.qq.e.ads.interstitial;

/** Hears the outcome of InterstitialAD.loadAD. */
public abstract class AbstractInterstitialADListener {

	public abstract void onNoAD(int errorCode);

	public abstract void onADReceive();
}
