/*
 * WebView subclass that only forwards the two constructors, so it can be named in layouts; it adds
 * no behaviour of its own.
 */
package com.soldelio.youchi.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * 首页显示公司信息的WebView
 */
public class MyWebView extends WebView {

	public MyWebView(Context context) {
		super(context);
	}

	public MyWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
