// Stand-in for the GDT ad SDK (com.qq.e.ads), which is not served: it never has an ad.
package com.qq.e.ads.banner;

/** Hears the outcome of BannerView.loadAD. */
public abstract class AbstractBannerADListener {

	public abstract void onNoAD(int errorCode);

	public abstract void onADReceiv();
}
