/*
 * Defines the request methods every connection class implements. Each returns the response body,
 * and the public fields keep the latest body and status code.
 */
package com.soldelio.youchi.network;

public abstract class NetConnect {

    public String responseString;
    public int responseCode;

    public abstract String requestPostData(String requestUrl, String postData);

    public abstract String requestUploadImage(String requestUrl, String imagePath, String json);

    public abstract String requestGetData(String requestUrl);

    public abstract String requestPatchData(String requestUrl, String patchData);

    public interface ResponseCode {

        int OK = 200;
        int NOT_AUTHORIZED = 401;
        int RESOURCE_UNAVAILABLE = 403;
        int NOT_FOUND_RESOURCE = 404;
        int REQUEST_TIMEOUT = 408;
        int GATEWAY_TIMEOUT = 504;
        int UNKNOW_ERROR = 500;

        /**
         * This value lies outside the HTTP status range, so it marks a thrown exception rather
         * than a server reply.
         */
        int EXCEPTION = 88888;
    }
}
