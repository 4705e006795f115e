/*
 * Fixes the listener to String, so every reply reaches onResponse as its raw body text.
 */
package com.soldelio.youchi.api.handler;

/**
 * 返回数据是String的情况
 */
public abstract class HttpSimpleRequestListener extends
		HttpRequestListener<String> {
	protected HttpSimpleRequestListener() {
		super(null);
	}

	public abstract void onResponse(String response);
}
