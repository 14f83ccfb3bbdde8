/*
 * Converts links between the magnet, thunder, qqdl and flashget schemes by wrapping or unwrapping
 * them in Base64. It also URL-encodes text, hex-encodes and decodes strings, and builds a magnet
 * link from a file URL. turn picks a decoder from the scheme and passes it the text after "//".
 * The decoders swallow failures and return null, and no method keeps state.
 */
package com.pritezo.software.p2psearcher.utils;

import android.util.Base64;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class UrlUtils {

	public final static String divider = "//";
	
	public static  String turn(String url) {
		// The scheme is everything before the first "//", colon included, and is compared
		// case-insensitively. An unknown scheme yields "", and a url without "//" makes substring
		// throw StringIndexOutOfBoundsException.
		String head = url.substring(0, url.indexOf(divider));
		String rest_url = url.substring(url.indexOf(divider) + divider.length());
		String rtn_url = "";
		if ("qqdl:".equalsIgnoreCase(head)) {
			rtn_url = qqdl2http(rest_url);
		} else if ("thunder:".equalsIgnoreCase(head)) {
			rtn_url = thunder2http(rest_url);
		} else if ("flashget:".equalsIgnoreCase(head)) {
			rtn_url = flashget2http(rest_url);
		}
		return rtn_url;
	}
	// qqdl2http里面放qqdl:后面的字符串即可
	public static String qqdl2http(String url) {
		String url_qqdl = null;
		byte[] byte_qqdl;
		try {
			// Invalid Base64 throws here, leaving the result null.
			byte_qqdl = Base64.decode(url.getBytes(), Base64.DEFAULT);
			url_qqdl = new String(byte_qqdl);
		} catch (Exception e) {
			
		}
		return url_qqdl;
	}
	
	/**
	 * thunder2http里面放thunder:后面的字符串即可
	 * @param url
	 */
	public static String thunder2http(String url) {
		String rtn_url = null;
		byte[] bytes;
		try {
			bytes = Base64.decode(url.getBytes(), Base64.DEFAULT);
			String part_url = new String(bytes);
			Log.d("thunder2http", part_url);
			// Strips two characters from each end, matching the "AA" and "ZZ" that magnet2thunder
			// adds. Decoded text shorter than four characters makes substring throw, so null is
			// returned.
			rtn_url = part_url.substring(2, part_url.length() - 2);
		} catch (Exception e) {
			
		}
		return rtn_url;
	}
	
	/**
	 * flashget2http里面放flashget:后面的字符串即可
	 * @param url
	 */
	public static String flashget2http(String url) {
		String kFlashGet = "[FLASHGET]";
		String rtn_url = null;
		byte[] bytes;
		try {
			bytes = Base64.decode(url.getBytes(), Base64.DEFAULT);
			String part_url = new String(bytes);
			// Keeps the text between the leading marker and the last one, so
			// "[FLASHGET]x[FLASHGET]" gives "x". With no marker, lastIndexOf gives -1, substring
			// throws and null is returned.
			rtn_url = part_url.substring(kFlashGet.length(), part_url.lastIndexOf(kFlashGet));
		} catch (Exception e) {
			
		}
		return rtn_url;
	}
	
	public static String magnet2thunder(String magnet) {
		String thunder = "Thunder://" + 
		Base64.encodeToString(("AA" + magnet + "ZZ").getBytes(), Base64.NO_WRAP);
		return thunder;
	}
	
	public static String magnet2qqdl(String magnet) {
		String qqdl = "qqdl://" + 
		Base64.encodeToString(magnet.getBytes(), Base64.NO_WRAP);
		return qqdl;
	}
	
	public static String magnet2flashget(String magnet) {
		String kFlashGet = "[FLASHGET]";
		String flashget = "Flashget://" + Base64.encodeToString((kFlashGet + magnet + kFlashGet).getBytes(), Base64.NO_WRAP);
		return flashget;
	}

	public static String encodeUrl(String url) {
		String encoded_url = url;
		try {
			// On failure the url is returned unencoded.
			encoded_url = URLEncoder.encode(url, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return encoded_url;
	}
	private static final String hexString="0123456789ABCDEF";
	/** 
	  * 将字符串编码成16进制数字,适用于所有字符（包括中文） 
	  */  
	public static String str2Hex(String str){  
	    //根据默认编码获取字节数组  
	    byte[] bytes=str.getBytes();  
	    StringBuilder sb=new StringBuilder(bytes.length*2);  
	    //将字节数组中每个字节拆解成2位16进制整数  
	    for(int i=0;i<bytes.length;i++)  
	    {  
	        // Writes the high nibble first, so byte 0x4A gives "4" then "A".
	        sb.append(hexString.charAt((bytes[i]&0xf0)>>4));  
	        sb.append(hexString.charAt((bytes[i]&0x0f)>>0));  
	    }  
	    return sb.toString();  
	    }  
	    /** 
	    * 将16进制数字解码成字符串,适用于所有字符（包括中文） 
	    */  
	    public static String hex2Str(String bytes){  
	    ByteArrayOutputStream baos=new ByteArrayOutputStream(bytes.length()/2);  
	    //将每2位16进制整数组装成一个字节  
	    for(int i=0;i<bytes.length();i+=2)  
	    baos.write((hexString.indexOf(bytes.charAt(i))<<4 |hexString.indexOf(bytes.charAt(i+1))));  
	    return new String(baos.toByteArray());  
	    }  
	    
	    public static String getMagnetFromUrl(String url) {
	    	String magnet = url;
	    	int index_point = url.length();
	    	for (int i = url.length() - 1; i > 0; i--) {
	    		if (url.charAt(i) == '.') {
	    			if (index_point == url.length()) {
	    				index_point = i;
	    			}
	    		} else if (url.charAt(i) == '/') {
	    			magnet = "magnet:?xt=urn:btih:" + url.substring(i + 1, index_point);
	    			break;
	    		}
	    	}
	    	return magnet;
	    }
}
