/*
 * Joins list items into one string with optional URL encoding, and URL-encodes or decodes single
 * strings in UTF-8.
 */
package com.dp.arts.client.util;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.List;

public class StringUtils {
	
	public static String join(List<?> list) {
		return join(list, ",", false);
	}

	public static String join(List<?> list, String divide, boolean urlEncode) {
		StringBuilder sb = new StringBuilder("");
		for (Object object : list) {
			String value = object.toString();
			if (urlEncode) {
				value = urlEncode(value);
			}
			sb.append(value).append(divide);
		}
		// Each item was appended with its divider, so the last divider is cut off: [a, b] with ","
		// builds "a,b," and returns "a,b". An empty list returns an empty string.
		if (list.size()>0) {
			sb.delete(sb.length() - divide.length(), sb.length());
		}
		return sb.toString();
	}
	
	public static String urlEncode(String str) {
		// Null or empty input returns an empty string. URLEncoder turns a space into a plus, so "a
		// b" becomes "a+b".
		if (str==null || str.length()==0)
			return "";
		String enc = "";
		try {
			enc = URLEncoder.encode(str, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return enc;
	}
	
	public static String urlDecode(String str) {
		if (str==null || str.length()==0)
			return "";
		String enc = "";
		try {
			enc = URLDecoder.decode(str, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return enc;
	}
}
