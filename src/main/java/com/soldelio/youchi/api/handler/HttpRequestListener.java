/*
 * Decodes HTTP replies for subclasses. The body is parsed with Gson into clazz, or passed as a raw
 * String when clazz is null. Any non-null result is sent to onResponse. showLoading can open a
 * ProgressDialog, and onFinish closes it.
 */
package com.soldelio.youchi.api.handler;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.soldelio.youchi.util.LogUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

/**
 * 服务器请求监听
 * 
 * 
 * @param <T>
 */
public abstract class HttpRequestListener<T> extends AsyncHttpResponseHandler {

	private ProgressDialog mDialog;
	/**
	 * Null selects raw-string mode, which HttpSimpleRequestListener relies on.
	 */
	private Class<T> clazz;

	/**
	 * This constructor leaves clazz null, so replies take the raw-string path.
	 */
	protected HttpRequestListener() {
	}

	public HttpRequestListener(Class<T> clazz) {
		super();
		this.clazz = clazz;
	}

	/**
	 * 返回的json对应的类
	 */
	public Class<T> getClazz() {
		return clazz;
	}

	/**
	 * 返回的数据
	 * 
	 * @param response
	 */
	public abstract void onResponse(T response);

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		// A reply without a body is read as an empty one.
		if (responseBody == null) {
			responseBody = new byte[0];
		}
		LogUtil.e("---->" + new String(responseBody));
		T result = null;
		try {
			if (clazz != null) {
				// The bytes are decoded with the platform default charset. An empty body makes
				// Gson return null, so nothing is delivered.
				result = new Gson().fromJson(new String(responseBody), clazz);
			} else {
				// The cast is unchecked, so this branch only suits T of String.
				result = (T) new String(responseBody);
			}

		} catch (Exception e) {
			result = null;
			LogUtil.e("--->Json parse Exception");
			e.printStackTrace();
			onFailure(statusCode, headers, responseBody, e);
		}

		// Parse errors go to onFailure; null results produce no callback at all.
		if (result != null) {
			onResponse(result);
		}

	}


	@Override
	public void onFailure(int statusCode, Header[] headers,
			byte[] responseBody, Throwable error) {
	}

	@Override
	public void onFinish() {
		super.onFinish();
		// onFinish follows both success and failure, so the dialog closes either way.
		dismissLoading();
	}

	public void showLoading(Context context, String msg) {
		showLoadingDialog(context, msg);
	}

	public void showLoading(Context context) {
		showLoadingDialog(context, null);
	}

	/**
	 * 显示等待框
	 */
	public void showLoadingDialog(Context mContext, String msg) {
		// The context must be an Activity, or this cast throws ClassCastException.
		Activity mActivity = (Activity) mContext;
		// 嵌套在TabActivity中时,使用最外层的Activity显示对话框
		while (mActivity.getParent() != null) {
			mActivity = mActivity.getParent();
		}
		// An existing dialog is reused, and only its message is replaced on each call.
		if (mDialog == null) {
			mDialog = new ProgressDialog(mActivity);
		}

		if (TextUtils.isEmpty(msg)) {
			msg = "正在加载数据";
		}
		mDialog.setMessage(msg);
		try {
			// show() can throw if the activity's window is no longer valid; the error is logged
			// and the request carries on.
			mDialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void dismissLoading() {
		try {
			if (mDialog != null && mDialog.isShowing()) {
				mDialog.dismiss();
				// Clearing the field makes the next showLoading build a new dialog for whatever
				// activity it is given.
				mDialog = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
