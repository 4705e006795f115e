/*
 * Null-tolerant emptiness checks and a lenient double parser that trims first and returns the
 * default on null or bad text: " 3.5 " gives 3.5 and "abc" gives the default.
 */
package com.soldelio.youchi.util;

/**
 * 字符串工具
 */
public class StringUtil {

	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	public static boolean isNotEmpty(String str) {
		return !isEmpty(str);
	}

	/**
	 * 字符串转double，无法转换时返回默认值
	 */
	public static double DoubleValueOf(String str, double defaultValue) {
		try {
			return Double.parseDouble(str.trim());
		} catch (Exception e) {
			return defaultValue;
		}
	}
}
