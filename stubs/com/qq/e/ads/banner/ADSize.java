// Stand-in for the GDT ad SDK (com.qq.e.ads), which is not served: it never has an ad.
package com.qq.e.ads.banner;

/** Banner sizes. */
public enum ADSize {
	BANNER
}
