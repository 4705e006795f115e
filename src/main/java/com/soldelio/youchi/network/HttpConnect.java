/*
 * Sends HTTP requests with Apache HttpClient for the NetConnect contract: POST, GET and PATCH with
 * a JSON content type, plus a multipart image upload. Each call builds its own client through
 * getHttpClient, runs synchronously on the calling thread, stores the status in responseCode and
 * the body in responseString, and returns that body. Any exception is logged, the body becomes
 * null and responseCode becomes ResponseCode.EXCEPTION, so callers tell a failure from a server
 * reply by reading responseCode after the call. The two fields hold only the latest call's result.
 */
package com.soldelio.youchi.network;

import com.soldelio.youchi.common.Consts;
import com.soldelio.youchi.util.StringUtil;
import com.nostra13.universalimageloader.utils.L;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.nio.charset.Charset;

import org.apache.commons.io.IOUtils;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPatch;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.InputStreamBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

public class HttpConnect extends NetConnect {

    @Override
    public String requestPostData(String requestUrl, String postData) {
        HttpClient httpClient = getHttpClient();
        HttpPost httpPost = new HttpPost(requestUrl);
        try {
            httpPost.setHeader("Content-Type", "application/json");
            // A null postData sends the POST with no body at all.
            if (postData != null) {
                HttpEntity entity = new StringEntity(postData, "utf-8");// 解决中文乱码问题
                httpPost.setEntity(entity);
            }
            HttpResponse httpResponse = httpClient.execute(httpPost);
            responseCode = httpResponse.getStatusLine().getStatusCode();
            // The body is read only on 200. On any other status, responseString is null, and that
            // is returned.
            if (responseCode == ResponseCode.OK) {
                responseString = EntityUtils.toString(httpResponse.getEntity(), "utf-8");
            } else {
                responseString = null;
            }
        } catch (Exception e) {
            L.i(e.getMessage());
            responseString = null;
            responseCode = ResponseCode.EXCEPTION;
        }

        return responseString;
    }

    @Override
    public String requestGetData(String requestUrl) {
        HttpClient httpClient = getHttpClient();
        HttpGet httpGet = new HttpGet(requestUrl);
        try {
            httpGet.setHeader("Content-Type", "application/json");
            HttpResponse httpResponse = httpClient.execute(httpGet);
            responseCode = httpResponse.getStatusLine().getStatusCode();
            // Unlike POST, the body is read for every status, so a 404 or 500 still returns the
            // server's text; only responseCode tells them apart.
            responseString = EntityUtils.toString(httpResponse.getEntity(), "utf-8");
        } catch (Exception e) {
            L.i(e.getMessage());
            responseString = null;
            responseCode = ResponseCode.EXCEPTION;
        }

        return responseString;
    }

    /**
     * A fresh client is built per call, with connect and read timeouts of
     * Consts.HTTP_REQUEST_TIMEOUT (30 s).
     */
    private HttpClient getHttpClient() {
        HttpParams httpParams = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(httpParams, Consts.HTTP_REQUEST_TIMEOUT);
        HttpConnectionParams.setSoTimeout(httpParams, Consts.HTTP_REQUEST_TIMEOUT);

        HttpClient httpClient = new DefaultHttpClient(httpParams);
        return httpClient;
    }


    @Override
    public String requestUploadImage(String requestUrl, String imagePath, String json) {
        // try-with-resources closes the file even when the request fails. A missing file throws
        // before any request is sent and ends in the EXCEPTION path.
        try (FileInputStream is = new FileInputStream(imagePath)) {

            MultipartEntity multiEntity = new MultipartEntity();
            // The json part is added only for non-empty text; the picture part is always sent.
            if (StringUtil.isNotEmpty(json)) {
                multiEntity.addPart("json", new StringBody(json, Charset.forName("utf-8")));
            }
            // The whole file is read into memory and wrapped in a byte stream. The part's file
            // name is the text after the last "/": "/sdcard/pics/a.jpg" gives "a.jpg", and a path
            // with no slash gives -1 + 1 = 0, so the whole path.
            InputStreamBody isb = new InputStreamBody(new ByteArrayInputStream(IOUtils.toByteArray(is)), imagePath.substring(imagePath.lastIndexOf("/") + 1));
            multiEntity.addPart("picture", isb);

            HttpClient client = getHttpClient();
            HttpPost request = new HttpPost(requestUrl);

            // No Content-Type header is set here, so the multipart entity supplies its own type
            // with the boundary.
            request.setEntity(multiEntity);

            HttpResponse httpResponse = client.execute(request);
            responseCode = httpResponse.getStatusLine().getStatusCode();
            responseString = EntityUtils.toString(httpResponse.getEntity(), "utf-8");
        } catch (Exception e) {
            L.i(e.getMessage());
            responseString = null;
            responseCode = ResponseCode.EXCEPTION;
        }

        return responseString;
    }

    @Override
    public String requestPatchData(String requestUrl, String patchData) {
        HttpClient httpClient = getHttpClient();
        // Both lines print the URL and the body to standard output on every call.
        System.out.println("requestUrl------------>" + requestUrl);
        System.out.println("patchData------------>" + patchData);
        HttpPatch httpPatch = new HttpPatch(requestUrl);
        try {
            httpPatch.setHeader("Content-Type", "application/json");
            if (patchData != null) {
                HttpEntity entity = new StringEntity(patchData, "utf-8");// 解决中文乱码问题
                httpPatch.setEntity(entity);
            }
            HttpResponse httpResponse = httpClient.execute(httpPatch);
            responseCode = httpResponse.getStatusLine().getStatusCode();
            // As with GET, the body is read for any status.
            responseString = EntityUtils.toString(httpResponse.getEntity(), "utf-8");
        } catch (Exception e) {
            L.i(e.getMessage());
            responseString = null;
            responseCode = ResponseCode.EXCEPTION;
        }

        return responseString;
    }


}
