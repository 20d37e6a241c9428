/*
 * Static string helpers: email and phone checks, an uppercase hex MD5, turning relative paths into
 * URLs on the server base from ServerUrls, a per-uid local image path, and a check for CJK
 * ideographs only. deviceModel and osVersion are read from Build once when the class loads.
 */
package com.ixsara.educationfuture.util;

import android.os.Build;
import android.os.Environment;

import com.ixsara.educationfuture.appconstant.MyApplication;
import jiguang.chat.config.ServerUrls;

import java.io.File;
import java.security.MessageDigest;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtils {
	
	public static final String deviceModel = Build.MODEL;
	public static final String osVersion = Build.VERSION.RELEASE;

	public static boolean isEmpty(String str) {
		return str == null || str.equals("");
	}

	public static boolean isEmail(String str) {
		// str must not be null, since unlike isPhone there is no empty check before matching; the
		// domain must end in a label of at least two letters.
		Pattern pat = Pattern.compile("^([a-z0-9A-Z]+[-|\\.]?)+[a-z0-9A-Z]@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$");
		Matcher mat = pat.matcher(str);
		if (mat.matches()) {
			return true;
		}
		return false;
	}

	public static boolean isPhone(String str) {
		if (isEmpty(str))
			return false;
		// Accepts exactly 11 digits: a 1, then a digit from 1 to 9, then nine more digits; a
		// number whose second digit is 0 fails.
		Pattern pat = Pattern.compile("^(1[1-9][0-9])\\d{8}$");
		Matcher mat = pat.matcher(str);
		if (mat.matches()) {
			return true;
		}
		return false;
	}

	public static String md5(String in) {
		final char[] hexUpperChars = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};
		try {
			// getBytes uses the platform default charset, so the hash depends on that encoding for
			// non-ASCII input.
			byte[] btInput = in.getBytes();
			// 获得MD5摘要算法的 MessageDigest 对象
			MessageDigest mdInst = MessageDigest.getInstance("MD5");
			// 使用指定的字节更新摘要
			mdInst.update(btInput);
			// 获得摘要
			byte[] md = mdInst.digest();
			// 把摘要转换成十六进制的字符串形式
			int j = md.length;
			char str[] = new char[j * 2];
			int k = 0;
			for (int i = 0; i < j; i++) {
				byte byte0 = md[i];
				// Each digest byte becomes two characters, high nibble then low; & 0xf drops the
				// sign bits left after the byte is widened, so byte 0xA3 gives 'A' then '3', and
				// 16 bytes give 32 characters.
				str[k++] = hexUpperChars[byte0 >>> 4 & 0xf];
				str[k++] = hexUpperChars[byte0 & 0xf];
			}
			return new String(str);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Reached only when hashing throws, so callers may get null.
		return null;
	}

	/** 获取带上base uri的完整的网址 */
	public static String toFullUrl(String url) {
		return toAbsoluteUrl(url);
	}

	/** 单纯的拼接http域名 */
	public static String joinBaseUrl(String uri) {
		// Any string containing "http" anywhere is returned unchanged; otherwise a slash is always
		// inserted between the base and uri.
		if (uri.contains("http")) return uri;
		return ServerUrls.getSchoolemonUrl() + "/" + uri;
	}

	/** 获取带上base uri的完整的网址 */
	public static String toAbsoluteUrl(String url) {
		// Null or empty input is returned as it is; for other relative paths "a/b" and "/a/b" both
		// become base plus "/a/b", with exactly one slash.
		if (isEmpty(url))
			return url;
		if (!url.startsWith("http")) {
			if (url.startsWith("/")) {
				return ServerUrls.getSchoolemonUrl() + url;
			} else {
				return ServerUrls.getSchoolemonUrl() + "/" + url;
			}
		} else {
			return url;
		}
	}

	public static String getImagePath(String uid) {
		String path = "";
		// Uses external storage when it is mounted and present, otherwise the app's files
		// directory, with a "Lemon" folder under either.
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) && Environment.getExternalStorageDirectory().exists()) {
			path = Environment.getExternalStorageDirectory() + File.separator + "Lemon" + File.separator;
			return getImagePath(uid, path);
		} else {
			path = MyApplication.getInstance().getFilesDir().getAbsolutePath() + File.separator + "Lemon" + File.separator;
			return getImagePath(uid, path);
		}
	}

	private static String getImagePath(String uid, String path) {
		// An empty uid leaves just the folder path, ending in a separator; otherwise the file name
		// is "lemon_" plus the uid plus ".jpg".
		if (!isEmpty(uid)) {
			path += "lemon_" + uid + ".jpg";
		}
		return path;
	}

	public static boolean isChineseOnly(String str) {
		if (str == null)
			return false;
		for (char c : str.toCharArray()) {
			// Each char must lie in the CJK ideograph range 0x4E00 to 0x9FBF, so letters, digits
			// and punctuation fail, while an empty string passes.
			if (c < 0x4E00 || c > 0x9FBF)
				return false;
		}
		return true;
	}
}
