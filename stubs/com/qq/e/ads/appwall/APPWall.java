// Stand-in for the GDT ad SDK (com.qq.e.ads), which is not served: it never has an ad.
package com.qq.e.ads.appwall;

import android.content.Context;

/** The app wall: with no ads to list, showing it shows nothing. */
public class APPWall {

	public APPWall(Context context, String appId, String posId) {
	}

	public void setScreenOrientation(int orientation) {
	}

	public void doShowAppWall() {
	}
}
