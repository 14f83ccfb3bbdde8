/*
 * Sets up process-wide services once, before any activity starts: logging, the file cache rooted
 * at Data.path, the theme manager, the Bmob backend, the GDT ad ids and the activity class passed
 * to the splash screen.
 */
package com.pritezo.software.p2psearcher;

import android.app.Application;
import android.util.Log;

import cn.bmob.v3.Bmob;

import com.pritezo.software.p2psearcher.utils.Data;
import com.pritezo.software.xsdk.ad.gdt.GDTAdvertisement;
import com.pritezo.software.xsdk.ad.gdt.GDTSplashActivity;
import com.pritezo.software.xsdk.data.Cache;
import com.pritezo.software.xsdk.logger.Logger;
import com.pritezo.software.xsdk.logger.Settings;
import com.pritezo.software.xsdk.view.ThemeManager;

public class CustomApplication extends Application {

	public CustomApplication() {
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Logs at every priority, with method links and without thread info.
		Logger.initialize(new Settings().isShowMethodLink(true).isShowThreadInfo(false).setMethodOffset(0).setLogPriority(Log.VERBOSE));
		Cache.init(getApplicationContext(), Data.path);
		ThemeManager.createInstance(getApplicationContext());
		Bmob.initialize(getApplicationContext(), Data.BMOB_APPID);
		GDTAdvertisement.init(Data.GDT_APPID, "YOUR_GDT_POS_ID_1", "YOUR_GDT_POS_ID_2","YOUR_GDT_POS_ID_3", "YOUR_GDT_POS_ID_4");
		GDTSplashActivity.init(MainActivity.class);
	}
}
