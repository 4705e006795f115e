/*
 * Base for the app's screens: each activity records itself in DataMgr.activityMap under its
 * toString() key when created and removes itself when destroyed, so the map holds the screens that
 * are still alive. It also provides a main-thread Handler that subclasses pass to API calls, and
 * keeps at most one progress dialog at a time.
 */
package com.soldelio.youchi.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.soldelio.youchi.common.DataMgr;

/**
 * 所有界面的基类：进度框，主线程Handler，登记在DataMgr.activityMap中以便退出时全部关闭
 */
public class BaseActivity extends Activity {

	protected Context context;
	protected Handler handler = new Handler(Looper.getMainLooper());
	private ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		DataMgr.activityMap.put(toString(), this);
	}

	@Override
	protected void onDestroy() {
		// The dialog is dismissed before the window goes away, so none is left attached to a
		// destroyed activity.
		cancelProgressDialog();
		DataMgr.activityMap.remove(toString());
		super.onDestroy();
	}

	public void showProgressDialog(Context context, String message) {
		// Any earlier dialog is closed first, so repeated calls never stack dialogs.
		cancelProgressDialog();
		// Indeterminate and not cancelable, so the user waits until cancelProgressDialog is
		// called.
		progressDialog = ProgressDialog.show(context, null, message, true, false);
	}

	public void cancelProgressDialog() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		progressDialog = null;
	}
}
