/*
 * Dialog that sets its layout from the given resource and then overrides the window's width,
 * height and gravity from the constructor arguments, so subclasses get a fixed size and position
 * chosen by the caller.
 */
package com.soldelio.youchi.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.view.WindowManager;

/**
 * 指定宽高、布局、样式和位置的对话框基类
 */
public class BaseDialog extends Dialog {

	protected Context context;

	public BaseDialog(Context context, int width, int height, int layoutResId, int style, int gravity) {
		super(context, style);
		this.context = context;
		setContentView(layoutResId);
		Window window = getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		params.width = width;
		params.height = height;
		params.gravity = gravity;
		window.setAttributes(params);
	}
}
