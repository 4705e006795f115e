/*
 * Base for the JSON-over-HTTP calls. A subclass sets requestUrl and methodName, fills postData or
 * patchData, and then calls one of the request variants. Each variant creates a fresh HttpConnect
 * and ResponseBean and runs the request on a new thread. baseParser then copies the status code,
 * flag and common result fields, and the subclass's doResponse parses the body and ends with
 * sendResponse. Because nc and responseBean are instance fields, a second request on the same
 * object replaces the ones the first request's thread reads.
 */
package com.soldelio.youchi.api;

import android.os.Handler;

import com.soldelio.youchi.bean.GPSInfoBean;
import com.soldelio.youchi.bean.ResponseBean;
import com.soldelio.youchi.network.HttpConnect;
import com.soldelio.youchi.network.NetConnect;
import com.soldelio.youchi.util.StringUtil;
import com.nostra13.universalimageloader.utils.L;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class BaseApi {
    public interface RequestApiFinishListener {
        void onFinish(ResponseBean responseBean, String methodName);
    }

    public Handler handler;//用于post回调结果
    /**
     * Notified by sendResponse; when it is null, nobody receives the result.
     */
    public RequestApiFinishListener requestApiFinishListener;
    /**
     * Copied unchanged into each ResponseBean by baseParser, so the listener gets back whatever
     * value the caller set.
     */
    public int flag;
    protected NetConnect nc;
    protected ResponseBean responseBean;
    public String requestUrl;
    /**
     * Set by each subclass constructor and handed back to the listener alongside the bean.
     */
    protected String methodName;
    protected String postData;
    protected String patchData;


    abstract public void doResponse();

    /**
     * POST variant. The worker thread reads postData, so that field has to be set before this
     * call.
     */
    protected void getResponseData() {
        nc = new HttpConnect();
        responseBean = new ResponseBean();
        new Thread() {

            @Override
            public void run() {
                super.run();

                L.i("requestURL" + requestUrl);

                nc.requestPostData(requestUrl, postData);

                L.i("responseCode: " + nc.responseCode + "  responseString: " + nc.responseString);

                /*
                解析返回的公共参数
                */
                baseParser(nc.responseString);

                /*
                不同api解析不同，单独解析
                */
                doResponse();
            }
        }.start();
    }

    /**
     * Same flow as the POST variant, but it uploads the file at imagePath together with postData.
     */
    protected void getResponseData(final String imagePath) {
        nc = new HttpConnect();
        responseBean = new ResponseBean();
        new Thread() {

            @Override
            public void run() {
                super.run();
                L.i("post data: " + postData);
                nc.requestUploadImage(requestUrl, imagePath, postData);

                L.i("responseCode: " + nc.responseCode + "  responseString: " + nc.responseString);

                /*
                解析返回的公共参数
                */
                baseParser(nc.responseString);
                /*
                不同api解析不同，单独解析
                */
                doResponse();
            }
        }.start();
    }

    protected void getResponseDataByGetMethod() {
        nc = new HttpConnect();
        responseBean = new ResponseBean();
        new Thread() {

            @Override
            public void run() {
                super.run();
                nc.requestGetData(requestUrl);

                L.i("responseCode: " + nc.responseCode + "  responseString: " + nc.responseString);

                /*
                解析返回的公共参数
                */
                baseParser(nc.responseString);
                /*
                不同api解析不同，单独解析
                */
                doResponse();
            }
        }.start();
    }

    /**
     * Sends patchData instead of postData, so subclasses that use this path fill patchData first.
     */
    protected void getResponseDataByPatchMethod() {
        nc = new HttpConnect();
        responseBean = new ResponseBean();
        new Thread() {

            @Override
            public void run() {
                super.run();
                nc.requestPatchData(requestUrl,patchData);

                L.i("responseCode: " + nc.responseCode + "  responseString: " + nc.responseString);

                /*
                解析返回的公共参数
                */
                baseParser(nc.responseString);
                /*
                不同api解析不同，单独解析
                */
                doResponse();
            }
        }.start();
    }

    /**
     * Relies on nc having been set by a request method. The code and flag are recorded even on
     * failure, while the result fields are filled only for a non-empty body with the OK code.
     */
    protected void baseParser(String responseStr) {
        int responseCode = nc.responseCode;

        responseBean.responseCode = responseCode;
        responseBean.flag = flag;

        if (responseCode == NetConnect.ResponseCode.OK && StringUtil.isNotEmpty(responseStr)) {
            try {
                JSONObject obj = new JSONObject(responseStr);

                // If "result" is absent or the body is not JSON, the exception is caught and the
                // three result fields keep their empty defaults.
                JSONObject jsonResult = obj.optJSONObject("result");
                String resultDetail = jsonResult.optString("detail");//返回结果详细说明,可当作错误信息
                String resultMessage = jsonResult.optString("message");//解码描述
                String resultStatus = jsonResult.optString("status");//返回结果状态

                responseBean.resultDetail = resultDetail;
                responseBean.resultMessage = resultMessage;
                responseBean.resultStatus = resultStatus;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /*
    外部activity开启线程并在执行完网络请求后执行
    */
    protected void sendResponse() {
        // With no handler, the listener runs on the request's worker thread. A handler moves the
        // callback onto its own thread, which is needed before touching views.
        if (requestApiFinishListener != null) {
            if (handler != null) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        requestApiFinishListener.onFinish(responseBean, methodName);
                    }
                });
            } else {
                requestApiFinishListener.onFinish(responseBean, methodName);
            }
        }
    }

    /**
     * 把数据转成JsonObject的toString()
     *
     * @param key   key[]
     * @param value value[]
     * @return String
     */
    public String getJsonToString(String[] key, Object[] value) {
        // Wraps the pairs twice: keys {"kind"} with values {"2"} give
        // {"root":{"parameters":{"kind":"2"}}}. A null array, mismatched lengths or an exception
        // from put yield an empty string. A repeated key keeps its last value, and a null value
        // removes the key under org.json.
        String str = "";
        if (key != null && value != null && key.length == value.length) {
            try {
                JSONObject jo = new JSONObject();
                for (int i = 0; i < key.length; i++) {
                    jo.put(key[i], value[i]);
                }
                JSONObject jo2 = new JSONObject();
                jo2.put("parameters", jo);
                JSONObject jo3 = new JSONObject();
                jo3.put("root", jo2);
                str = jo3.toString();
            } catch (Exception e) {

            }
        }
        return str;
    }

    /**
     * 把GPS数据列表转成JsonObject的toString()
     *
     * @return String
     */
    public String getJsonToArray(List<GPSInfoBean> list) {
        // Uses the same root/parameters wrapper, but parameters holds an array with one object per
        // GPSInfoBean. A null or empty list returns an empty string.
        String str = "";
        if (list != null && list.size() != 0) {
            try {
                JSONArray jsonArray = new JSONArray();
                for (GPSInfoBean bean : list){
                    JSONObject jo = new JSONObject();
                    jo.put("user_id", bean.userId);
                    jo.put("gps_latitude", bean.gps_latitude);
                    jo.put("gps_longitude", bean.gps_longitude);
                    jo.put("time", bean.time);
                    jo.put("project_id", bean.projectId);
                    jsonArray.put(jo);
                }

                JSONObject jo2 = new JSONObject();
                jo2.put("parameters", jsonArray);
                JSONObject jo3 = new JSONObject();
                jo3.put("root", jo2);
                str = jo3.toString();
            } catch (Exception e) {

            }
        }
        return str;
    }

    /**
     * Only the exact string "1" maps to true; "true", "01" or " 1" give false, as does any value
     * StringUtil.isEmpty reports empty.
     */
    public boolean changeToBoolean(String value) {
        if (StringUtil.isEmpty(value)) {
            return false;

        } else {
            return value.equals("1");
        }
    }
}
