/*
 * Fetches owner info by posting an empty parameter set to the owner-info URL through onHttpPost,
 * with the listener as the response handler.
 */
package com.soldelio.youchi.api;

import com.soldelio.youchi.api.handler.HttpRequestListener;
import com.soldelio.youchi.common.Consts;
import com.loopj.android.http.RequestParams;

public class HttpUserApi extends HttpApi{

    public static void getOwnerInfo(HttpRequestListener listener) {
        String url = Consts.API_URL.GetOwnerInfo;
        RequestParams params = new RequestParams();
        onHttpPost(url, params, listener);
    }
}
