/*
 * Keeps the running application in a static field so helpers can reach a Context without an
 * activity, and lazily builds one AsyncHttpClient, with the timeout from Consts, that every caller
 * shares.
 */
package com.soldelio.youchi;

import android.app.Application;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.soldelio.youchi.common.Consts;
import com.soldelio.youchi.common.DataMgr;

/**
 * 应用入口：保存全局实例和共用的异步网络客户端
 */
public class SecurityApp extends Application {

	private static SecurityApp instance;
	private static AsyncHttpClient httpClient;

	@Override
	public void onCreate() {
		super.onCreate();
		// Set before initData, so code reached from that call can already use getInstance.
		instance = this;
		DataMgr.getInstance().initData(this);
	}

	public static SecurityApp getInstance() {
		return instance;
	}

	public static AsyncHttpClient getHttpClient() {
		if (httpClient == null) {
			httpClient = new AsyncHttpClient();
			httpClient.setTimeout(Consts.HTTP_REQUEST_TIMEOUT);
		}
		return httpClient;
	}

	public static void showToast(String message) {
		// Uses the application context, so a toast can be shown from code that has no activity;
		// this works only after onCreate has set instance.
		Toast.makeText(instance, message, Toast.LENGTH_SHORT).show();
	}
}
