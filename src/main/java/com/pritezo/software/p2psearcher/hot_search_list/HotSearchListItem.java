/*
 * Holds one hot-search entry's title and searchs text; toString joins both.
 */
package com.pritezo.software.p2psearcher.hot_search_list;

public class HotSearchListItem {
	public String title = null;
	public String searchs = null;

	@Override
	public String toString() {
		return "title:" + title + ",searchs:" + searchs;
	}
}
