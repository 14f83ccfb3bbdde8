/*
 * Holds one file entry's title and size. setType picks a drawable resource id for type from the
 * title's file extension.
 */
package com.pritezo.software.p2psearcher.detail;

import android.annotation.SuppressLint;
import android.util.Log;

import com.pritezo.software.p2psearcher.R;

/**
 * Suppresses the lint warning for toUpperCase() being called without a Locale.
 */
@SuppressLint("DefaultLocale")
public class FileItem {

	public String title;
	public String size;
	public int type;

	/**
	 * Must be called after title is set, and title must be non-null; type is not updated when
	 * title changes later.
	 */
	public void setType() {
		// Trims the title and strips a trailing "New!" marker. For example, "movie.MKV New!"
		// becomes "movie.MKV", which matches the video group.
		String title = this.title.trim();
		if (title.endsWith("New!")) {
			Log.i("xqq", "New!");
			title = title.substring(0, title.length() - 4);
			title = title.trim();
		}
		// Each extension matches only in all-lowercase or all-uppercase form, so ".Mp4" falls
		// through to unknown. The groups are tested in order, and the first match sets type.
		if (title.endsWith(".mp4") || title.endsWith(".mp4".toUpperCase())
				|| title.endsWith(".mkv") || title.endsWith(".mkv".toUpperCase())
				|| title.endsWith(".avi") || title.endsWith(".avi".toUpperCase())
				|| title.endsWith(".rmvb") || title.endsWith(".rmvb".toUpperCase())
				|| title.endsWith(".rm") || title.endsWith(".rm".toUpperCase()) 
				|| title.endsWith(".mpg") || title.endsWith(".mpg".toUpperCase())
				|| title.endsWith(".mpeg") || title.endsWith(".mpeg".toUpperCase())
				|| title.endsWith(".wmv") || title.endsWith(".wmv".toUpperCase())) type = R.drawable.video;
		else if (title.endsWith(".txt")|| title.endsWith(".txt".toUpperCase())
				|| title.endsWith(".doc") || title.endsWith(".doc".toUpperCase())
				|| title.endsWith(".docx") || title.endsWith(".docx".toUpperCase())
				|| title.endsWith(".xls") || title.endsWith(".xls".toUpperCase())
				|| title.endsWith(".xlsx") || title.endsWith(".xlsx".toUpperCase())
				|| title.endsWith(".ppt") || title.endsWith(".ppt".toUpperCase())
				|| title.endsWith(".pptx") || title.endsWith(".pptx".toUpperCase())
				|| title.endsWith(".url") || title.endsWith(".url".toUpperCase())
				|| title.endsWith(".rtf") || title.endsWith(".rtf".toUpperCase())) type = R.drawable.txt;
		else if (title.endsWith(".zip") || title.endsWith(".zip".toUpperCase())
				|| title.endsWith(".rar") || title.endsWith(".rar".toUpperCase())
				|| title.endsWith(".tar") || title.endsWith(".tar".toUpperCase())) type = R.drawable.zip;
		else if (title.endsWith(".apk") || title.endsWith(".apk".toUpperCase()) 
				|| title.endsWith(".exe") || title.endsWith(".exe".toUpperCase())) type = R.drawable.application;
		else if (title.endsWith(".mp3") || title.endsWith(".mp3".toUpperCase()) 
				|| title.endsWith(".ogg") || title.endsWith(".ogg".toUpperCase()) 
				|| title.endsWith(".wma") || title.endsWith(".wma".toUpperCase())) type = R.drawable.audio;
		else if (title.endsWith(".pdf") || title.endsWith(".pdf".toUpperCase())) type = R.drawable.pdf;
		else if (title.endsWith(".jpg") || title.endsWith(".jpg".toUpperCase())
				|| title.endsWith(".png") || title.endsWith(".png".toUpperCase()) 
				|| title.endsWith(".bmp") || title.endsWith(".bmp".toUpperCase())) type = R.drawable.image;
		else type = R.drawable.unknown;
	}
}
