/*
 * Turns the drawer activity into a paged one in which drawer item i is pager page i. Swiping and
 * drawer selection both keep mCurPageId, the action bar title and the drawer's checked item in
 * step. Subclasses set FRAG_NUM and override getView to supply each page. A drawer selection only
 * moves the pager, and onPageSelected then does the updates.
 */
package com.pritezo.software.xsdk.view.navigationdrawer;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.view.View;

import com.pritezo.software.xsdk.logger.Logger;
import com.pritezo.software.xsdk.view.DepthPageTransformer;

public abstract class NavigationBarViewPagerActivity extends NavigationBarActivity implements ViewPager.OnPageChangeListener{
	protected ViewPager mViewPager;
	/**
	 * Page count read by the adapter. The drawer title array must have at least this many entries,
	 * because restoreActionBar indexes it by page.
	 */
	protected int FRAG_NUM;
	protected int mCurPageId;

	protected View getView(int id){
		return null;
	}

	@Override
	protected void onInitContentView() {
		setView(R.layout.viewpager);
		mViewPager = (ViewPager) findViewById(R.id.view_pager);
		final ScreenSlidePagerAdapter mPagerAdapter = new ScreenSlidePagerAdapter();
		mViewPager.setAdapter(mPagerAdapter);

		mCurPageId = 0;
		mViewPager.setOnPageChangeListener(this);
		mViewPager.setPageTransformer(true, new DepthPageTransformer());
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int pageId) {
		mCurPageId = pageId;
		restoreActionBar(pageId);
		mNavigationDrawerFragment.onItemChecked(pageId);
	}

	@Override
	protected void onCloseNavigationDrawer() {
		// After the base pop menu setup, closing the drawer restores the title and drawer check for
		// the current page.
		super.onCloseNavigationDrawer();
		onPageSelected(mCurPageId);
	}

	private void restoreActionBar(int pageId) {
		ActionBar actionBar = getSupportActionBar();
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
		actionBar.setDisplayShowTitleEnabled(true);
		String[] itemTitle = getResources().getStringArray(navigation_main_drawer_item_title);
		actionBar.setTitle(itemTitle[pageId]);
	}

	@Override
	public void onNavigationDrawerItemSelected(int pageId) {
		// Re-selecting the current page does nothing. mCurPageId is set before scrolling, and
		// onPageSelected sets it again to the same value.
		if(mCurPageId != pageId){
			mCurPageId = pageId;
			mViewPager.setCurrentItem(mCurPageId);
		}
	}

	private class ScreenSlidePagerAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			return FRAG_NUM;
		}

		@Override
		public Object instantiateItem(View collection, int id) {
			// The page object is the view itself, matched by identity in isViewFromObject.
			// destroyItem removes getView(id) again, so getView must return the same instance for
			// a given id.
			View view = getView(id);
			((ViewPager) collection).addView(view);
			return view;
		}

		@Override
		public void destroyItem(View collection, int id, Object object) {
			Logger.d(id+"");
			((ViewPager) collection).removeView(getView(id));
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
	}
}
