/*
 * A layout that, when inflated with an Activity context, builds one banner ad filling its width
 * and starts loading it in the constructor. It frees the banner when it is removed or detached.
 * GDTAdvertisement.init must have run before inflation, because the IDs are read at construction.
 */
package com.pritezo.software.xsdk.ad.gdt;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.qq.e.ads.banner.ADSize;
import com.qq.e.ads.banner.AbstractBannerADListener;
import com.qq.e.ads.banner.BannerView;
import com.pritezo.software.xsdk.logger.Logger;

public class GDTBannerView extends RelativeLayout {

	private BannerView adView;
	private boolean autoDestroy = true;

	public GDTBannerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// With a non-Activity context no banner is built, and the view stays empty.
		if (context instanceof Activity) {
			Logger.d("create");
			if (adView == null) {
				adView = new BannerView((Activity) context, ADSize.BANNER,
						GDTAdvertisement.APPID, GDTAdvertisement.BannerPosID);
				adView.setRefresh(30);
				adView.setADListener(new AbstractBannerADListener() {
					
					@Override
					public void onNoAD(int e) {
						Logger.e("BannerNoAD，eCode=" + e);
					}
					
					@Override
					public void onADReceiv() {
						Logger.d("ONBannerReceive");
					}
				});
				removeAllViews();
				RelativeLayout.LayoutParams rllp = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.FILL_PARENT,
						RelativeLayout.LayoutParams.WRAP_CONTENT);
				this.addView(adView, rllp);
			}
			adView.loadAD();
		}
	}

	public void setAutoDestroy(boolean autoDestroy) {
		this.autoDestroy = autoDestroy;
	}

    //删除广告
    public void removeBannerAd() {
        // Unlike onDestroy, this also empties and hides the layout so that it takes no space.
        if (adView != null) {
            removeAllViews();
            setVisibility(View.GONE);
            adView.destroy();
            adView = null;
        }
    }
    /**
     * 从窗口移除时调用，autoDestroy为true时销毁广告组件
     */
    @Override
    protected void onDetachedFromWindow() {
        try {
            super.onDetachedFromWindow();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // autoDestroy is true by default. Once the banner is destroyed it is not rebuilt on
        // reattach, because loading happens only in the constructor.
        if (autoDestroy)
            onDestroy();
    }

	public void onDestroy() {
		Logger.d("destroy");
		if (adView != null) {
			adView.destroy();
            adView = null;
        }
	}
}
