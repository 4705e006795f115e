/*
 * Static helpers that send requests through the shared asynchronous HTTP client held by
 * SecurityApp. Each send first checks for a network connection. Without one, it shows a no-network
 * toast and sends nothing, so the response handler is never called in that case.
 */
package com.soldelio.youchi.api;

import com.soldelio.youchi.SecurityApp;
import com.soldelio.youchi.api.handler.HttpFileResponeListener;
import com.soldelio.youchi.util.LogUtil;
import com.soldelio.youchi.util.NetworkUtil;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;

public class HttpApi {
    /**
     * Private; it is reached through onHttpPost, which logs the URL and parameters before
     * delegating here.
     */
    private static void onPost(String url, RequestParams params, ResponseHandlerInterface responseHandler) {
        if (NetworkUtil.hasNetwork(SecurityApp.getInstance())) {
            SecurityApp.getHttpClient().post(SecurityApp.getInstance(), url, params, responseHandler);
        } else {
            SecurityApp.showToast("无网络连接...");
        }
    }

    protected static void onGet(String url, ResponseHandlerInterface responseHandler) {
        if (NetworkUtil.hasNetwork(SecurityApp.getInstance())) {
            SecurityApp.getHttpClient().get(SecurityApp.getInstance(), url, responseHandler);
        } else {
            SecurityApp.showToast("无网络连接...");
        }
    }

    private static void onGet(String url, RequestParams params, ResponseHandlerInterface responseHandler) {
        if (NetworkUtil.hasNetwork(SecurityApp.getInstance())) {
            SecurityApp.getHttpClient().get(SecurityApp.getInstance(), url, params, responseHandler);
        } else {
            SecurityApp.showToast("无网络连接...");
        }
    }

    /**
     * The listener is handed straight to the client's get as its response handler.
     */
    protected static void onHttpGetFile(String url, HttpFileResponeListener l) {
        if (NetworkUtil.hasNetwork(SecurityApp.getInstance())) {
            SecurityApp.getHttpClient().get(SecurityApp.getInstance(), url, l);
        } else {
            SecurityApp.showToast("无网络连接...");
        }
    }

    protected static void onHttpPost(String url, RequestParams params, ResponseHandlerInterface l) {
        LogUtil.e("--->" + url);
        // params.toString() is called unconditionally, so params must not be null here.
        LogUtil.e("--->" + params.toString());
        onPost(url, params, l);
    }

    public static void onHttpGet(String url, ResponseHandlerInterface l) {
        LogUtil.e("--->" + url);
        onGet(url, l);
    }

    public static void onHttpGet(String url, RequestParams params, ResponseHandlerInterface l) {
        LogUtil.e("--->" + url);
        onGet(url, params, l);
    }

}
