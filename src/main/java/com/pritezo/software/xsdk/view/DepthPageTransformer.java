package com.pritezo.software.xsdk.view;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * The depth effect: a page leaving to the left slides off as usual, while the page coming from the
 * right fades in and grows from the back in place.
 */
public class DepthPageTransformer implements ViewPager.PageTransformer {
	private static final float MIN_SCALE = 0.75f;

	@Override
	public void transformPage(View page, float position) {
		if (position < -1 || position > 1) {
			// off screen
			page.setAlpha(0);
		} else if (position <= 0) {
			// the current page, or the one leaving to the left: the default slide
			page.setAlpha(1);
			page.setTranslationX(0);
			page.setScaleX(1);
			page.setScaleY(1);
		} else {
			// the page on the right: held in place against the slide, fading and scaling in
			page.setAlpha(1 - position);
			page.setTranslationX(page.getWidth() * -position);
			float scale = MIN_SCALE + (1 - MIN_SCALE) * (1 - position);
			page.setScaleX(scale);
			page.setScaleY(scale);
		}
	}
}
