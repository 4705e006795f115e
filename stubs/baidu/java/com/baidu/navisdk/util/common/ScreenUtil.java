/* Stand-in for Baidu's navigation SDK (not served as a usable jar): the display's width. */
package com.baidu.navisdk.util.common;

import android.content.Context;

public class ScreenUtil {

	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}
}
