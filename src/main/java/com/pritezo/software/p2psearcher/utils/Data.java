/*
 * Holds shared static string constants: a name stored as path, four ad position ids and two app
 * ids. Other code reads them directly by name.
 */
package com.pritezo.software.p2psearcher.utils;

public class Data {
	public final static String path = "P2PSearcher";
    // banner, full, splash 广告位id
    public final static String BannerPosID = "YOUR_BANNER_POS_ID";
    public final static String InterstitialPosID = "YOUR_INTERSTITIAL_POS_ID";
    public final static String SplashPosID = "YOUR_SPLASH_POS_ID";
    public final static String APPWallPosID = "YOUR_APPWALL_POS_ID";
    // 自己申请腾讯AppID填入
    public final static String GDT_APPID = "YOUR_GDT_APP_ID";
    
    // Bmob-Content
    public static String BMOB_APPID = "YOUR_BMOB_APP_ID";
}
