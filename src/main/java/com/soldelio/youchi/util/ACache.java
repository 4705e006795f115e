/*
 * Disk cache in an ACache folder under the app's cache directory: each key becomes a file name,
 * and every value, strings included, is written with Java serialization. Write failures only print
 * a stack trace; any read failure, a missing file included, gives null.
 */
package com.soldelio.youchi.util;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * 磁盘缓存：每个key一个文件，字符串和对象都序列化保存
 */
public class ACache {

	private final File cacheDir;

	private ACache(File cacheDir) {
		this.cacheDir = cacheDir;
		// The result is ignored: if the folder cannot be created, later writes fail and reads
		// return null.
		cacheDir.mkdirs();
	}

	public static ACache get(Context context) {
		return new ACache(new File(context.getCacheDir(), "ACache"));
	}

	public void put(String key, String value) {
		put(key, (Serializable) value);
	}

	public void put(String key, Serializable value) {
		try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(cacheDir, key)))) {
			out.writeObject(value);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 没有缓存时返回null
	 */
	public String getAsString(String key) {
		Object value = getAsObject(key);
		// A value stored under the key that is not a String also gives null here.
		return value instanceof String ? (String) value : null;
	}

	public Object getAsObject(String key) {
		try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(new File(cacheDir, key)))) {
			return in.readObject();
		} catch (Exception e) {
			return null;
		}
	}
}
