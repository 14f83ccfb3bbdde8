package com.pritezo.software.xsdk.ad.gdt;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;

import com.pritezo.software.xsdk.ad.R;
import com.pritezo.software.xsdk.logger.Logger;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;

/**
 * The launcher screen: shows the splash ad above the app's logo bar, then opens the main class
 * registered through init and finishes.
 */
public class GDTSplashActivity extends Activity implements SplashADListener {

	private static Class<?> mainClass;

	/**
	 * Must run before the splash opens, e.g. in Application.onCreate.
	 */
	public static void init(Class<?> main) {
		mainClass = main;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash_activity);
		ViewGroup container = (ViewGroup) findViewById(R.id.splash_container);
		new SplashAD(this, container, GDTAdvertisement.APPID, GDTAdvertisement.SplashPosID, this);
	}

	@Override
	public void onADPresent() {
		Logger.d("SplashADPresent");
	}

	@Override
	public void onADDismissed() {
		next();
	}

	@Override
	public void onNoAD(int errorCode) {
		Logger.e("SplashNoAD, eCode=" + errorCode);
		next();
	}

	private void next() {
		startActivity(new Intent(this, mainClass));
		finish();
	}
}
