/*
 * Requests the information items of one kind and turns the reply's "content" array into a list of
 * InformationsBean objects for the listener. sendRequest builds the
 * {"root":{"parameters":{"kind":...}}} body on one background thread. getResponseData then runs
 * the request on another thread, which calls doResponse when it finishes.
 */
package com.soldelio.youchi.api;

import com.soldelio.youchi.bean.InformationsBean;
import com.soldelio.youchi.common.Consts;
import com.soldelio.youchi.network.NetConnect;
import com.soldelio.youchi.util.StringUtil;
import com.nostra13.universalimageloader.utils.L;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetInformationsApi extends BaseApi {

    private String kind;

    public GetInformationsApi(String kind) {
        methodName = "getInformations";
        requestUrl = Consts.API_URL.GetInformationsApi;
        this.kind = kind;
    }

    public void sendRequest() {
        new Thread() {

            @Override
            public void run() {
                String[] key = {"kind"};
                Object[] value = {kind};
                postData = getJsonToString(key, value);
                L.i(postData);
                getResponseData();
            }
        }.start();
    }

    @Override
    public void doResponse() {
        // The list is attached before parsing, so the listener always gets a list. It is empty for
        // a non-OK code or a bad body, and it holds the items read so far if an exception stops
        // the loop partway.
        List<InformationsBean> list = new ArrayList<>();
        responseBean.object = list;

        int responseCode = nc.responseCode;
        if (responseCode == NetConnect.ResponseCode.OK) {
            String responseStr = nc.responseString;
            if (StringUtil.isNotEmpty(responseStr)) {
                try {
                    JSONObject obj = new JSONObject(responseStr);

                    JSONArray jsonArrayContent = obj.optJSONArray("content");
                    if (jsonArrayContent != null && jsonArrayContent.length() > 0) {

                        for (int i = 0; i < jsonArrayContent.length(); i++) {
                            JSONObject object = jsonArrayContent.optJSONObject(i);

                            InformationsBean bean = new InformationsBean();
                            // Missing fields fall back to 0 or an empty string instead of making
                            // the item fail.
                            bean.id = object.optInt("id",0);
                            bean.title = object.optString("title","");
                            bean.kind = object.optInt("kind", 0);
                            bean.content = object.optString("content","");
                            bean.modifyTime = object.optString("modify_time","");

                            list.add(bean);
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        sendResponse();
    }
}
