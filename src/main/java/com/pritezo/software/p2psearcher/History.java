/*
 * Keeps one named search history: the query name and its result items, stored in a cache folder
 * named by the Base64 form of that name. save writes the folder and then each item on an
 * AsyncTask. getFromFile rebuilds a History from such a folder, and clear deletes it.
 */
package com.pritezo.software.p2psearcher;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.pritezo.software.xsdk.data.Cache;
import com.pritezo.software.xsdk.data.MyBase64;
import com.pritezo.software.xsdk.utils.FileUtils;

import java.io.File;
import java.util.ArrayList;

public class History {

	public static String[] cachePath = {
			"history" };
	public String name;
	public String name_64;

	public ArrayList<SearchResultItem> result = null;

	public History() {

	}

	public History(String name, ArrayList<SearchResultItem> result) {
		this.name = name;
		// ArrayList.clone copies the list but not its items, so both lists share the same
		// SearchResultItem objects; result must not be null.
		this.result = (ArrayList<SearchResultItem>) result.clone();
	}

	public void clear() {
		// Objects built by the constructor lack name_64, so it is derived from name before the
		// folder is deleted.
		if (TextUtils.isEmpty(name_64))
			name_64 = MyBase64.encode(this.name);
		FileUtils.deleteCacheFile(new String[] { SearchResultItem.CACHE_PATH_HISTORY[0], name_64 });
	}

	/**
	 * Returns true at once; the task's outcome reaches only the log. The folder is created through
	 * the cache before any item writes into it, and a null result stops once that empty folder
	 * exists.
	 */
	public boolean save(Context context) {

		new AsyncTask<Void, Integer, Boolean>() {

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			@Override
			protected Boolean doInBackground(Void... params) {

				Log.d(this.toString(), "doInBackground()");

				Cache cache = Cache.getInstance();

				String path_64 = MyBase64.encode(name);
				cache.initWrite(new String[] { SearchResultItem.CACHE_PATH_HISTORY[0], path_64 }, null, false);
				cache.SaveWrite();

				if (result != null)
					for (SearchResultItem item : result) {
						item.saveToHistory(path_64);
						try {
							Thread.sleep(10);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				else
					return false;
				return true;
			}

			@Override
			protected void onPostExecute(Boolean result) {
				Log.d(this.toString(), "onPostExecute():" + result);
			}

			@Override
			protected void onCancelled() {
				super.onCancelled();
				Log.d(this.toString(), "onCancelled()");
			}

		}.execute();

		return true;
	}

	public static History getFromFile(Context context, File folder) {
		History history = new History();
		// The folder name is the Base64 key, decoded back into the display name.
		history.name_64 = folder.getName();
		history.name = MyBase64.decode(history.name_64);
		history.result = new ArrayList<SearchResultItem>();
		File[] fileList = folder.listFiles();
		if (fileList != null)
			for (File file : fileList) {
				history.result.add(SearchResultItem.getFromHistory(file));
			}
		return history;
	}

	@Override
	public History clone() {
		return new History(name, result);
	}

}
