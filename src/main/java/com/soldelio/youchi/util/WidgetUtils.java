/*
 * Builds and shows alert dialogs with fixed Chinese labels: one 确定 button that only closes, or 确定
 * and 取消 buttons that run the given callbacks.
 */
package com.soldelio.youchi.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 提示框工具
 */
public class WidgetUtils {

	/**
	 * Callback for a dialog button; the dialog closes by itself after the click, so the action
	 * need not dismiss it.
	 */
	public interface EventListenner {
		void doAction();
	}

	public static void showAlertDialog(Context context, String message) {
		new AlertDialog.Builder(context).setMessage(message).setPositiveButton("确定", null).show();
	}

	/**
	 * 确定、取消两个按钮的提示框，cancelListener可为null
	 */
	public static void alertDialogWithTwoBtns(Context context, String message, final EventListenner okListener,
			final EventListenner cancelListener) {
		new AlertDialog.Builder(context).setMessage(message)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// okListener is called without a null check, so callers must always pass
						// one.
						okListener.doAction();
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (cancelListener != null) {
							cancelListener.doAction();
						}
					}
				}).show();
	}
}
