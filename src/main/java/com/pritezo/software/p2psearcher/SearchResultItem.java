/*
 * Models one search hit as a set of display strings plus an icon id, and saves and reloads it as a
 * small XML document in the shared Cache, under either the favourites folder or a history
 * subfolder. saveToCollect and saveToHistory open a write entry named from the current time, pass
 * its stream to saveToStream, and call SaveWrite on every path. getFromCollect and getFromHistory
 * open the read entry named by the given file, fill a new item through getFromStream, and call
 * SaveRead on every path. setType derives the icon in type from the file extension at the end of
 * the title.
 */
package com.pritezo.software.p2psearcher;

import android.text.TextUtils;
import android.util.Log;
import android.util.Xml;

import com.pritezo.software.xsdk.data.Cache;
import com.pritezo.software.xsdk.data.MyBase64;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

/**
 * 定义搜索结果项的类
 */
public class SearchResultItem {

	public static String[] CACHE_PATH_COLLECT = { "collect" };//收藏夹路径

	/**
	 * Path segments passed to Cache; history entries add a second segment below this one, as built
	 * in saveToHistory and getFromHistory.
	 */
	public static String[] CACHE_PATH_HISTORY = { "history" };//搜索历史路径

	public String detail = null;//详情

	public String title = null;// 标题

	public String size = null; // 大小

	public String file_sum = null;// 文件数

	public String date = null; // 发布时间

	public String link = null;// 链接

	public String website = null; // 网站

	public String downloads = null;// 下载量

	/**
	 * Set only by the two loaders, to the name of the cache file the item was read from, and never
	 * written into the XML.
	 */
	public String fileName = null; // 内部定义的名字

	/**
	 * Drawable id for the list icon. It stays R.drawable.bt when setType finds no known extension,
	 * and it is saved as its decimal value.
	 */
	public int type = R.drawable.bt;// 类型

	public int channel; // 渠道

	/**
	 * Requires a non-null title. Each suffix is tested only in all-lowercase and all-uppercase
	 * form, so "clip.Mp4" matches nothing and type keeps its previous value.
	 */
	public void setType() {
		// 分析title
		String tmp = title.trim();
		// A trailing "New!" marker is dropped first so the extension before it is tested. For
		// example, "Film.MKV New!" becomes "Film.MKV", which matches ".mkv".toUpperCase() and
		// gives video.
		if (tmp.endsWith("New!")) {
			Log.i("xqq", "New!");
			tmp = tmp.substring(0, tmp.length() - 4).trim();
		}
		if (tmp.endsWith(".mp4") || tmp.endsWith(".mp4".toUpperCase())) {
			type = R.drawable.video;
		} else if (tmp.endsWith(".mkv") || tmp.endsWith(".mkv".toUpperCase())) {
			type = R.drawable.video;
		} else if (tmp.endsWith(".avi") || tmp.endsWith(".avi".toUpperCase())) {
			type = R.drawable.video;
		} else if (tmp.endsWith(".rmvb") || tmp.endsWith(".rmvb".toUpperCase())) {
			type = R.drawable.video;
		} else if (tmp.endsWith(".rm") || tmp.endsWith(".rm".toUpperCase())) {
			type = R.drawable.video;
		} else if (tmp.endsWith(".mpg") || tmp.endsWith(".mpg".toUpperCase())) {
			type = R.drawable.video;
		} else if (tmp.endsWith(".mpeg") || tmp.endsWith(".mpeg".toUpperCase())) {
			type = R.drawable.video;
		} else if (tmp.endsWith(".txt") || tmp.endsWith(".txt".toUpperCase())) {
			type = R.drawable.txt;
		} else if (tmp.endsWith(".doc") || tmp.endsWith(".doc".toUpperCase())) {
			type = R.drawable.txt;
		} else if (tmp.endsWith(".docx") || tmp.endsWith(".docx".toUpperCase())) {
			type = R.drawable.txt;
		} else if (tmp.endsWith(".xls") || tmp.endsWith(".xls".toUpperCase())) {
			type = R.drawable.txt;
		} else if (tmp.endsWith(".xlsx") || tmp.endsWith(".xlsx".toUpperCase())) {
			type = R.drawable.txt;
		} else if (tmp.endsWith(".ppt") || tmp.endsWith(".ppt".toUpperCase())) {
			type = R.drawable.txt;
		} else if (tmp.endsWith(".pptx") || tmp.endsWith(".pptx".toUpperCase())) {
			type = R.drawable.txt;
		} else if (tmp.endsWith(".url") || tmp.endsWith(".url".toUpperCase())) {
			type = R.drawable.txt;
		} else if (tmp.endsWith(".rtf") || tmp.endsWith(".rtf".toUpperCase())) {
			type = R.drawable.txt;
		} else if (tmp.endsWith(".zip") || tmp.endsWith(".zip".toUpperCase())) {
			type = R.drawable.zip;
		} else if (tmp.endsWith(".rar") || tmp.endsWith(".rar".toUpperCase())) {
			type = R.drawable.zip;
		} else if (tmp.endsWith(".tar") || tmp.endsWith(".tar".toUpperCase())) {
			type = R.drawable.zip;
		} else if (tmp.endsWith(".apk") || tmp.endsWith(".apk".toUpperCase())) {
			type = R.drawable.application;
		} else if (tmp.endsWith(".exe") || tmp.endsWith(".exe".toUpperCase())) {
			type = R.drawable.application;
		} else if (tmp.endsWith(".mp3") || tmp.endsWith(".mp3".toUpperCase())) {
			type = R.drawable.audio;
		} else if (tmp.endsWith(".ogg") || tmp.endsWith(".ogg".toUpperCase())) {
			type = R.drawable.audio;
		} else if (tmp.endsWith(".wma") || tmp.endsWith(".wma".toUpperCase())) {
			type = R.drawable.audio;
		} else if (tmp.endsWith(".wmv") || tmp.endsWith(".wmv".toUpperCase())) {
			type = R.drawable.video;
		} else if (tmp.endsWith(".pdf") || tmp.endsWith(".pdf".toUpperCase())) {
			type = R.drawable.pdf;
		} else if (tmp.endsWith(".jpg") || tmp.endsWith(".jpg".toUpperCase())) {
			type = R.drawable.image;
		} else if (tmp.endsWith(".png") || tmp.endsWith(".png".toUpperCase())) {
			type = R.drawable.image;
		} else if (tmp.endsWith(".bmp") || tmp.endsWith(".bmp".toUpperCase())) {
			type = R.drawable.image;
		}
	}

	@Override
	public String toString() {
		String str = "";
		// A non-empty detail replaces the composed text entirely. Otherwise only the non-empty
		// fields are joined (a saved entry reads a null field back as ""), and the result is ""
		// when all are empty.
		if (!TextUtils.isEmpty(detail)) {
			return detail;
		}
		if (!TextUtils.isEmpty(size)) {
			str = str + "大小:" + size + " ";
		}
		if (!TextUtils.isEmpty(file_sum)) {
			str = str + "文件数:" + file_sum + " ";
		}
		if (!TextUtils.isEmpty(date)) {
			str = str + "发布时间:" + date + " ";
		}
		if (!TextUtils.isEmpty(downloads)) {
			str = str + "下载量:" + downloads;
		}
		return str;
	}

	/**
	 * Writes one CollectInfo document. Null fields become empty elements, so they read back as ""
	 * rather than null. channel and type are written as decimal text for getFromStream to parse
	 * back.
	 */
	private boolean saveToStream(OutputStream os) {
		XmlSerializer serializer = Xml.newSerializer();
		try {
			serializer.setOutput(os, "UTF-8");
			serializer.startDocument("UTF-8", true);
			serializer.startTag(null, "CollectInfo");
			{
				serializer.startTag(null, "title");
				serializer.text(title == null ? "" : title);
				serializer.endTag(null, "title");
				serializer.startTag(null, "detail");
				serializer.text(detail == null ? "" : detail);
				serializer.endTag(null, "detail");
				serializer.startTag(null, "size");
				serializer.text(size == null ? "" : size);
				serializer.endTag(null, "size");

				serializer.startTag(null, "file_sum");
				serializer.text(file_sum == null ? "" : file_sum);
				serializer.endTag(null, "file_sum");

				serializer.startTag(null, "date");
				serializer.text(date == null ? "" : date);
				serializer.endTag(null, "date");

				serializer.startTag(null, "link");
				serializer.text(link == null ? "" : link);
				serializer.endTag(null, "link");

				serializer.startTag(null, "website");
				serializer.text(website == null ? "" : website);
				serializer.endTag(null, "website");

				serializer.startTag(null, "downloads");
				serializer.text(downloads == null ? "" : downloads);
				serializer.endTag(null, "downloads");

				serializer.startTag(null, "date");
				serializer.text(date == null ? "" : date);
				serializer.endTag(null, "date");
				// channel
				serializer.startTag(null, "channel");
				serializer.text(channel + "");
				serializer.endTag(null, "channel");
				// type
				serializer.startTag(null, "type");
				serializer.text(type + "");
				serializer.endTag(null, "type");

			}
			serializer.endTag(null, "CollectInfo");
			serializer.endDocument();
			// The stream is flushed and closed only on success, so the caller must not write to it
			// afterwards. When an exception is caught, it is left as it was.
			os.flush();
			os.close();
			return true;
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			return false;
		} catch (IllegalStateException e) {
			e.printStackTrace();
			return false;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Handles each parse event and fills item from the elements it recognises by name. The root
	 * and unknown elements are skipped, and a repeated element overwrites the earlier value.
	 * Returns false on XML or I/O errors, keeping any fields already read.
	 */
	private static boolean getFromStream(SearchResultItem item, InputStream in) {
		XmlPullParser parser = Xml.newPullParser();
		try {
			parser.setInput(in, "UTF-8");
			int type = parser.getEventType();
			while (type != XmlPullParser.END_DOCUMENT) {
				switch (type) {
				case XmlPullParser.START_TAG:
					if ("CollectInfo".equals(parser.getName())) {
					} else if ("title".equals(parser.getName())) {
						// nextText returns the element's text and stops on its end tag, so the
						// following next() continues after the element. An empty element gives ""
						// rather than null.
						item.title = parser.nextText();
					} else if ("detail".equals(parser.getName())) {
						item.detail = parser.nextText();
					} else if ("size".equals(parser.getName())) {
						item.size = parser.nextText();
					} else if ("file_sum".equals(parser.getName())) {
						item.file_sum = parser.nextText();
					} else if ("date".equals(parser.getName())) {
						item.date = parser.nextText();
					} else if ("link".equals(parser.getName())) {
						item.link = parser.nextText();
					} else if ("website".equals(parser.getName())) {
						item.website = parser.nextText();
					} else if ("downloads".equals(parser.getName())) {
						item.downloads = parser.nextText();
					} else if ("channel".equals(parser.getName())) {
						// Non-numeric text throws NumberFormatException. It is not among the
						// caught exceptions, so it reaches the caller.
						item.channel = Integer.parseInt(parser.nextText());
					} else if ("type".equals(parser.getName())) {
						item.type = Integer.parseInt(parser.nextText());
					}
					break;
				case XmlPullParser.END_TAG:

					break;
				}
				type = parser.next();
			}
			return true;
		} catch (XmlPullParserException e) {
			e.printStackTrace();
			return false;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}

	public boolean saveToCollect() {
		Cache cache = Cache.getInstance();
		// The entry name is the current time in milliseconds, encoded by MyBase64. Unlike history
		// entries, it gets no ".xml" suffix.
		String key = System.currentTimeMillis() + "";
		/* 文件名转换为Base64编码 */
		String key_64 = MyBase64.encode(key);

		try {
			if (!cache.initWrite(CACHE_PATH_COLLECT, key_64, false)) {
				return false;
			}
			Log.d("save", key_64);
			OutputStream os = cache.getDataOutputStream();
			return saveToStream(os);
		} finally {
			// Runs even on the early return after a failed initWrite, so SaveWrite is called on
			// every path.
			cache.SaveWrite();
		}
	}

	/**
	 * Returns null only when initRead fails. The result of getFromStream is not checked, so a
	 * malformed entry still returns an item holding whatever fields were parsed before the error.
	 */
	public static SearchResultItem getFromCollect(File file) {
		SearchResultItem item = new SearchResultItem();
		item.fileName = file.getName();
		Cache cache = Cache.getInstance();
		try {
			if (!cache.initRead(CACHE_PATH_COLLECT, item.fileName)) {
				return null;
			}
			InputStream in = cache.getDataInputStream();
			getFromStream(item, in);
		} finally {
			cache.SaveRead();
		}

		return item;
	}

	/**
	 * key_64 names the subfolder under CACHE_PATH_HISTORY that holds this entry. getFromHistory
	 * recovers it from the parent directory name of the file. The entry itself gets a time-based
	 * Base64 name plus ".xml".
	 */
	public boolean saveToHistory(String key_64) {

		Cache cache = Cache.getInstance();
		String key = System.currentTimeMillis() + "";
		/* 文件名转换为Base64编码 */
		key = MyBase64.encode(key) + ".xml";

		try {
			if (!cache.initWrite(new String[] { CACHE_PATH_HISTORY[0], key_64 },
					key, false)) {
				return false;
			}
			Log.d("save", key);
			OutputStream os = cache.getDataOutputStream();
			return saveToStream(os);
		} finally {
			cache.SaveWrite();
		}
	}

	public static SearchResultItem getFromHistory(File file) {
		SearchResultItem item = new SearchResultItem();
		item.fileName = file.getName();
		Cache cache = Cache.getInstance();
		try {
			// The folder is rebuilt from the file's parent directory name to match the key_64 used
			// when saving. A file with no parent makes getParentFile() return null, and this line
			// throws.
			if (!cache.initRead(new String[] { CACHE_PATH_HISTORY[0],
					file.getParentFile().getName() }, item.fileName)) {
				return null;
			}
			InputStream in = cache.getDataInputStream();
			getFromStream(item, in);
		} finally {
			// Runs even when initRead fails, so SaveRead is called on every path.
			cache.SaveRead();
		}

		return item;
	}
}
