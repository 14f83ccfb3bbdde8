/*
 * Encodes and decodes text as Base64, swapping each "/" for "_a" and back, and logs each result.
 */
package com.pritezo.software.xsdk.data;

import android.util.Base64;

import com.pritezo.software.xsdk.logger.Logger;

public class MyBase64 {
	public static String encode(String str) {
		String str_64 = Base64.encodeToString(str.getBytes(), Base64.DEFAULT);
		Logger.d(str_64);
		// trim drops the line break that Base64.DEFAULT appends.
		return str_64.replace("/", "_a").trim();
	}

	public static String decode(String str_64) {
		String s64 = str_64.replace("_a", "/");
		String str = new String(Base64.decode(s64.getBytes(), Base64.DEFAULT));
		Logger.d(str);
		return str.trim();
	}
}
