/*
 * Wraps the loopj file download handler so that a subclass gets one callback, responeData. It
 * receives the downloaded file on success and null on failure.
 */
package com.soldelio.youchi.api.handler;

import android.content.Context;

import com.loopj.android.http.FileAsyncHttpResponseHandler;

import java.io.File;

import org.apache.http.Header;

/**
 * 文件请求监听
 */
public abstract class HttpFileResponeListener extends
		FileAsyncHttpResponseHandler {
	protected Context mContext;
	private boolean isShowLoading = false;

	/**
	 * The file passed here is where the handler writes the downloaded body.
	 */
	public HttpFileResponeListener(File file) {
		super(file);
	}

	public void setClassT(Context context, boolean isShow) {
		this.mContext = context;
		this.isShowLoading = isShow;
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, File responseBody) {
		responeData(responseBody);
	}

	@Override
	public void onFailure(int statusCode, Header[] headers,
			Throwable error, File responseBody) {
		// Null is the only failure signal subclasses get; the status code and error are dropped
		// here.
		responeData(null);
	}

	public void onFailure(String error, String message) {

	}

	@Override
	public void onFinish() {
		super.onFinish();
	}

	public abstract void responeData(File responseBody);

}
