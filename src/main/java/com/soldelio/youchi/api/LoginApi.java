/*
 * Posts a username and password and turns the reply's "content" object into a LoginResultBean for
 * the listener. The bean is attached to the response before parsing, so the listener always
 * receives one. On a non-OK code, an empty body or a parse error, its fields keep whatever
 * LoginResultBean sets by default.
 */
package com.soldelio.youchi.api;

import com.soldelio.youchi.bean.LoginResultBean;
import com.soldelio.youchi.common.Consts;
import com.soldelio.youchi.network.NetConnect;
import com.soldelio.youchi.util.StringUtil;

import org.json.JSONObject;

public class LoginApi extends BaseApi {

    private String userName;
    private String password;

    public LoginApi(String username,String password) {
        methodName = "login";
        requestUrl = Consts.API_URL.LoginApi;
        userName = username;
        this.password = password;
    }

    public void sendRequest() {
        new Thread() {

            @Override
            public void run() {
                String[] key = {"username","password"};
                Object[] value = {userName,password};
                postData = getJsonToString(key, value);
                getResponseData();
            }
        }.start();
    }

    @Override
    public void doResponse() {

        LoginResultBean bean = new LoginResultBean();

        responseBean.object = bean;

        int responseCode = nc.responseCode;
        if (responseCode == NetConnect.ResponseCode.OK) {
            String responseStr = nc.responseString;
            if (StringUtil.isNotEmpty(responseStr)) {
                try {
                    JSONObject obj = new JSONObject(responseStr);
                    JSONObject jsonObjContent = obj.optJSONObject("content");
                    if (jsonObjContent != null) {

                        // optString converts numbers to text, so an id sent as 15 is stored as
                        // "15". project_id and banci_id are read as ints and default to 0 when
                        // absent.
                        bean.userId = jsonObjContent.optString("id","");
                        bean.name = jsonObjContent.optString("name","");
                        bean.userName = jsonObjContent.optString("username","");
                        bean.password = jsonObjContent.optString("password","");
                        bean.projectId = jsonObjContent.optInt("project_id", 0);
                        bean.banciId = jsonObjContent.optInt("banci_id", 0);
                        // Without a default, optString gives an empty string for a missing
                        // start_time or end_time.
                        bean.startTime = jsonObjContent.optString("start_time");
                        bean.endTime = jsonObjContent.optString("end_time");

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        sendResponse();
    }
}
