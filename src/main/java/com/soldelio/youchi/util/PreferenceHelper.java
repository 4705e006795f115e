/*
 * Reads and writes one private preferences file named youchi through the application instance, so
 * it works only after SecurityApp.onCreate has set that instance. On reads the type name chosen by
 * the caller picks the getter; on writes the value's runtime type picks the putter, and every
 * write is committed at once.
 */
package com.soldelio.youchi.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.soldelio.youchi.SecurityApp;

/**
 * 偏好设置工具：缺省的String为null，Integer为-1，Boolean为false
 */
public class PreferenceHelper {

	private static final String PREFERENCE_NAME = "youchi";

	private static SharedPreferences getPreferences() {
		return SecurityApp.getInstance().getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
	}

	public static Object getFromSharedPreferences(String key, String typeName) {
		SharedPreferences preferences = getPreferences();
		if (Integer.class.getName().equals(typeName)) {
			return preferences.getInt(key, -1);
		} else if (Boolean.class.getName().equals(typeName)) {
			return preferences.getBoolean(key, false);
		}
		// Any type name other than Integer or Boolean falls through to the string getter.
		return preferences.getString(key, null);
	}

	public static void saveToSharedPreferences(String key, Object value) {
		SharedPreferences.Editor editor = getPreferences().edit();
		if (value instanceof Integer) {
			editor.putInt(key, (Integer) value);
		} else if (value instanceof Boolean) {
			editor.putBoolean(key, (Boolean) value);
		} else {
			// Any value that is not an Integer or Boolean is cast to String, so another type such
			// as Long throws ClassCastException here.
			editor.putString(key, (String) value);
		}
		// commit writes synchronously, so a read right after this call sees the new value.
		editor.commit();
	}

	public static void removeFromSharedPreference(String key) {
		getPreferences().edit().remove(key).commit();
	}

	/**
	 * 记录是否第一次登录
	 */
	public static void isFirstLogin(boolean firstLogin) {
		saveToSharedPreferences("isFirstLogin", firstLogin);
	}
}
