/*
 * Date helpers built on the yyyy-MM-dd HH:mm:ss pattern: formatting the current time, parsing such
 * a string to epoch milliseconds, and reading the current hour and day of month from the default
 * calendar. A new SimpleDateFormat is made on each call, so no formatter is shared between
 * threads.
 */
package com.soldelio.youchi.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 时间工具，与服务器相同的时间格式
 */
public class Utils {

	private static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";

	/**
	 * 时间字符串转毫秒，无法解析时返回0
	 */
	public static long getStringToDateHour(String time) {
		try {
			return new SimpleDateFormat(DATE_FORMAT, Locale.CHINA).parse(time).getTime();
		} catch (ParseException e) {
			return 0;
		}
	}

	public static int getHourofDay() {
		return Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
	}

	public static int getDayofMonth() {
		return Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
	}

	/**
	 * 当前时间字符串
	 */
	public static String getDateToString() {
		return new SimpleDateFormat(DATE_FORMAT, Locale.CHINA).format(new Date());
	}
}
