/*
 * Holds one drawer entry: a title and an icon array, which DrawerListAdapter reads at index 0 for
 * normal rows and index 1 for the checked row.
 */
package com.pritezo.software.xsdk.view.navigationdrawer;

import android.graphics.drawable.Drawable;

public class DrawerListItem {
	private Drawable[] icon;
	private String title;

	public DrawerListItem() {
	}

	public DrawerListItem(Drawable[] icon, String title) {
		super();
		this.icon = icon;
		this.title = title;
	}

	public Drawable[] getIcon() {
		return icon;
	}

	public String getTitle() {
		return title;
	}

	public void setIcon(Drawable[] icon) {
		this.icon = icon;
	}

	public void setTitle(String title) {
		this.title = title;
	}

}
