package com.pritezo.software.xsdk.view.navigationdrawer;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

/**
 * The navigation drawer: a head spacer and a list of items with a normal and a checked icon each.
 * A tapped row closes the drawer and is handed to the activity's
 * {@link NavigationDrawerCallbacks}.
 */
public class NavigationDrawerFragment extends Fragment {

	/** Implemented by the activity that holds the drawer. */
	public interface NavigationDrawerCallbacks {
		void onNavigationDrawerItemSelected(int position);
	}

	private NavigationDrawerCallbacks mCallbacks;
	private ActionBarDrawerToggle mDrawerToggle;
	private DrawerLayout mDrawerLayout;
	private View mFragmentContainerView;
	private LinearLayout mHeadLayout;
	private ListView mDrawerListView;
	private boolean mNoSelect;
	private int mCheckedPosition;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mCallbacks = (NavigationDrawerCallbacks) activity;
	}

	@Override
	public void onDetach() {
		super.onDetach();
		mCallbacks = null;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The fragment takes part in the options menu so the home button can toggle the drawer.
		setHasOptionsMenu(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.navigation_drawer_fragment, container, false);
		mHeadLayout = (LinearLayout) view.findViewById(R.id.drawer_head_layout);
		mDrawerListView = (ListView) view.findViewById(R.id.drawer_list);
		mDrawerListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		mDrawerListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				selectItem(position);
			}
		});
		return view;
	}

	/**
	 * Fills the rows: titlesArrayId is a string array, iconPairs holds per row the drawable ids of
	 * the normal and the checked icon. With noSelect a tap does not check its row.
	 */
	public void init(int titlesArrayId, int[][] iconPairs, boolean noSelect) {
		mNoSelect = noSelect;
		String[] titles = getResources().getStringArray(titlesArrayId);
		List<DrawerListItem> items = new ArrayList<DrawerListItem>();
		for (int i = 0; i < titles.length; i++) {
			Drawable[] icons = new Drawable[iconPairs[i].length];
			for (int j = 0; j < icons.length; j++) {
				icons[j] = getResources().getDrawable(iconPairs[i][j]);
			}
			items.add(new DrawerListItem(icons, titles[i]));
		}
		mDrawerListView.setAdapter(new DrawerListAdapter(getActivity(), mDrawerListView, items));
		onItemChecked(0);
	}

	/** Hooks the drawer to the action bar's home button. */
	public void setUp(int fragmentId, DrawerLayout drawerLayout) {
		mFragmentContainerView = getActivity().findViewById(fragmentId);
		mDrawerLayout = drawerLayout;
		ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setHomeButtonEnabled(true);
		mDrawerToggle = new ActionBarDrawerToggle(getActivity(), mDrawerLayout,
				R.string.navigation_drawer_open, R.string.navigation_drawer_close) {
			@Override
			public void onDrawerClosed(View drawerView) {
				super.onDrawerClosed(drawerView);
				if (isAdded()) {
					// Rebuilding the menu lets the activity restore its pop menu button.
					getActivity().supportInvalidateOptionsMenu();
				}
			}

			@Override
			public void onDrawerOpened(View drawerView) {
				super.onDrawerOpened(drawerView);
				if (isAdded()) {
					getActivity().supportInvalidateOptionsMenu();
				}
			}
		};
		mDrawerLayout.post(new Runnable() {
			@Override
			public void run() {
				mDrawerToggle.syncState();
			}
		});
		mDrawerLayout.addDrawerListener(mDrawerToggle);
	}

	public boolean isDrawerOpen() {
		return mDrawerLayout != null && mDrawerLayout.isDrawerOpen(mFragmentContainerView);
	}

	/** Closes at once, without the slide. */
	public void closeDrawer() {
		if (mDrawerLayout != null) {
			mDrawerLayout.closeDrawer(mFragmentContainerView, false);
		}
	}

	/** The head of the drawer, where the activity puts its status and action bar spacer. */
	public LinearLayout getHeadlayout() {
		return mHeadLayout;
	}

	/** Closes an open drawer; returns whether the back key was used for that. */
	public boolean onKeyBack() {
		if (isDrawerOpen()) {
			closeDrawer();
			return true;
		}
		return false;
	}

	/** Checks a row without calling the activity back. */
	public void onItemChecked(int position) {
		mCheckedPosition = position;
		mDrawerListView.setItemChecked(position, true);
	}

	private void selectItem(int position) {
		// The list has already checked the tapped row; with noSelect the old check comes back.
		if (mNoSelect) {
			mDrawerListView.setItemChecked(mCheckedPosition, true);
		} else {
			mCheckedPosition = position;
		}
		closeDrawer();
		if (mCallbacks != null) {
			mCallbacks.onNavigationDrawerItemSelected(position);
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (mDrawerToggle != null) {
			mDrawerToggle.onConfigurationChanged(newConfig);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (mDrawerToggle != null && mDrawerToggle.onOptionsItemSelected(item)) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
