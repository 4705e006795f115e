/*
 * Writes error logs under the fixed tag youchi, and only while Consts.ENABLE_LOGGING is true.
 */
package com.soldelio.youchi.util;

import android.util.Log;

import com.soldelio.youchi.common.Consts;

/**
 * 日志工具，Consts.ENABLE_LOGGING关闭时不输出
 */
public class LogUtil {

	private static final String TAG = "youchi";

	public static void e(String msg) {
		if (Consts.ENABLE_LOGGING) {
			Log.e(TAG, msg);
		}
	}
}
