/*
 * Posts a user id and reports that user's last check-in time, read from "check_time" inside the
 * reply's "content" object, through the listener. The body is built on one background thread, and
 * the request runs on another that then calls doResponse.
 */
package com.soldelio.youchi.api;

import com.soldelio.youchi.common.Consts;
import com.soldelio.youchi.network.NetConnect;
import com.soldelio.youchi.util.StringUtil;
import com.nostra13.universalimageloader.utils.L;

import org.json.JSONObject;

public class GetLastCheckInTimeApi extends BaseApi {

    private String UserId;

    public GetLastCheckInTimeApi(String UserId) {
        methodName = "getLastCheckInTime";
        requestUrl = Consts.API_URL.GetLastCheckInTimeApi;
        this.UserId = UserId;
    }

    public void sendRequest() {
        new Thread() {

            @Override
            public void run() {
                String[] key = {"user_id"};
                Object[] value = {UserId};
                postData = getJsonToString(key, value);
                L.i(postData);
                getResponseData();
            }
        }.start();
    }

    @Override
    public void doResponse() {
        int responseCode = nc.responseCode;
        if (responseCode == NetConnect.ResponseCode.OK) {
            String responseStr = nc.responseString;
            if (StringUtil.isNotEmpty(responseStr)) {
                try {
                    JSONObject obj = new JSONObject(responseStr);

                    JSONObject jsonContent = obj.optJSONObject("content");
                    if (jsonContent != null) {
                        // This is the only place object is assigned. On a non-OK code, an empty
                        // body or a missing content object, it keeps whatever the new ResponseBean
                        // holds. A missing check_time gives an empty string.
                        responseBean.object = jsonContent.optString("check_time");

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        sendResponse();
    }
}
