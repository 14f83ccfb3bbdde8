/*
 * Shows the static disclaimer layout and an interstitial ad when the screen is created.
 */
package com.pritezo.software.p2psearcher;

import android.os.Bundle;

import com.pritezo.software.p2psearcher.utils.Utils;
import com.pritezo.software.xsdk.activity.BaseActivity;
import com.pritezo.software.xsdk.view.PopMenu;

import java.util.ArrayList;

public class DisclaimerActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setView(R.layout.disclaimer);
		Utils.showInterstitialAd(this);
	}

	@Override
	protected PopMenu.OnPopMenuItemClickListener initPopmenuData(
			ArrayList<String> popMenu_itemList,
			ArrayList<Integer> popMenu_itemListDrawable) {
		// Returns no listener and adds no entries to the pop-menu lists.
		return null;
	}
}
