/*
 * Holds static ad settings and drives interstitial and app-wall ads through the bundled ad SDK,
 * plus a cached remove-ads flag. init must run first, because every ad object, including
 * GDTBannerView's banner, is built from the IDs it stores. Both interstitial paths share one
 * lazily created instance, and onDestroy releases it.
 */
package com.pritezo.software.xsdk.ad.gdt;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;

import com.qq.e.ads.appwall.APPWall;
import com.qq.e.ads.interstitial.AbstractInterstitialADListener;
import com.qq.e.ads.interstitial.InterstitialAD;
import com.pritezo.software.xsdk.data.Cache;
import com.pritezo.software.xsdk.logger.Logger;

public class GDTAdvertisement {

	/**
	 * These are filled by init and read only when ad objects are built, so later changes do not
	 * reach objects that already exist.
	 */
	public static String APPID, BannerPosID, APPWallPosID, InterstitialPosID, SplashPosID;
	private static final String KEY_REMOVE_AD = "remove_ad";
    private static final int DELAY = 200; //延迟加载插屏广告间隔
	private static final double interAdRate = 0.5; //插屏广告概率
	private static APPWall wallAd;
	private static InterstitialAD interAd;
	//Init Ad information
	public static void init(String appID, String bannerPosID, String appWallPosID, String interstitialPosID, String splashPosID) {
		APPID = appID;
		BannerPosID = bannerPosID;
		APPWallPosID = appWallPosID;
		InterstitialPosID = interstitialPosID;
        SplashPosID = splashPosID;
	}
	
	//Check if this application has already removed ads.
	public static boolean isRemoveAd() {
        // false is the default passed for a key that was never written, so ads stay on until
        // removeAd runs.
        return Cache.read_Boolean(KEY_REMOVE_AD, false);
    }

	//User remove ads.
	public static void removeAd() {
        Cache.write_Boolean(KEY_REMOVE_AD, true);
    }
	
	/**
     * 加入启动延迟时间,正常加载插屏广告
     */
	public static void showInterstitialAdDelayed(final Activity context) {
        // new Handler() binds to the calling thread's Looper, so this must be called from a thread
        // that has one, such as the UI thread.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                showInterstitialAd(context);
            };
        }, DELAY);
	}

	public static void showInterstitialAdAsPopupDelayed(final Activity context) {
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				showInterstitialAdAsPopup(context);
			}

		}, DELAY);
	}

    /**
     * 创建插屏对象，并展示插屏广告
     */
	public static void showInterstitialAd(Activity context) {
		double rand = Math.random();
		Logger.d("" + rand);
		// About half of the calls load an ad: a draw of 0.37 passes the 0.5 cutoff, while 0.62
		// returns without loading.
		if (rand < interAdRate) {
			// The listener is attached only when the shared instance is created, so the method
			// that creates it decides between full-screen and popup display until onDestroy clears
			// it.
			if (interAd == null) {
				interAd = new InterstitialAD(context, APPID, InterstitialPosID);
				interAd.setADListener(new AbstractInterstitialADListener() {

					@Override
					public void onNoAD(int errorCode) {
						Logger.e("LoadInterstitialAd onNoAD :" + errorCode); // 广告加载失败的原因
					}

					@Override
					public void onADReceive() {
						interAd.show();
					}
				});
			}
			interAd.loadAD();
		}
	}

	//创建Popup方式展示插屏广告
	public static void showInterstitialAdAsPopup(Activity context) {
		double rand = Math.random();
		Logger.d("" + rand);
		if (rand < interAdRate) {
			if (interAd == null) {
				interAd = new InterstitialAD(context, APPID, InterstitialPosID);
				interAd.setADListener(new AbstractInterstitialADListener() {

					@Override
					public void onNoAD(int errorCode) {
						Logger.e("LoadInterstitialAd onNoAD :" + errorCode); // 广告加载失败的原因
					}

					@Override
					public void onADReceive() {
						interAd.showAsPopupWindow();
					}
				});
			}
			interAd.loadAD();
		}
	}
	/**
	 * ShowAPPWall
	 * */
	public static void showRecommendAd(Context context) {
		// The wall is created once and reused, and later calls ignore the context they pass.
		if (wallAd == null) {
			wallAd = new APPWall(context, APPID, APPWallPosID);
            wallAd.setScreenOrientation(Configuration.ORIENTATION_PORTRAIT);//设置屏幕旋转方向
        }
		wallAd.doShowAppWall();
	}
	public static void onDestroy() {
		// Setting the field to null lets the next interstitial call rebuild it with a new Activity
		// and listener.
		if (interAd != null) {
			interAd.destory();
			interAd = null;
		}
	}
}
