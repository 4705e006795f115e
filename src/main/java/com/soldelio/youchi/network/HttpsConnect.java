/*
 * Every request method returns null at once without sending anything and leaves responseString and
 * responseCode unchanged, so callers always see a null body.
 */
package com.soldelio.youchi.network;

public class HttpsConnect extends NetConnect {

    @Override
    public String requestPostData(String requestUrl, String postData) {

        return null;
    }

    @Override
    public String requestUploadImage(String requestUrl, String imagePath, String json) {
        return null;
    }

    @Override
    public String requestGetData(String requestUrl) {

        return null;
    }

    @Override
    public String requestPatchData(String requestUrl, String patchData) {
        return null;
    }

}
