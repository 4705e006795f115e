/*
 * Wraps an array for WheelView: the count is the array length and each row's text is
 * String.valueOf, so a null element shows as "null"; the context is not used.
 */
package com.soldelio.youchi.widget.widget.adapters;

import android.content.Context;

/**
 * 以数组为数据的滚轮适配器
 */
public class ArrayWheelAdapter<T> {

	private final T[] items;

	public ArrayWheelAdapter(Context context, T[] items) {
		this.items = items;
	}

	public int getItemsCount() {
		return items.length;
	}

	public CharSequence getItemText(int index) {
		return String.valueOf(items[index]);
	}
}
