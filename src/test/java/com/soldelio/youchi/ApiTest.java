/*
 * Checks HttpConnect and the API layer against a local HTTP server: a POST returns the reply body,
 * a POST that gets 404 returns null even after an earlier success on the same object, and an API
 * call whose reply has no result fields reports code 200 with an empty resultStatus.
 */
package com.soldelio.youchi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.soldelio.youchi.api.UpdateWorkingStatusApi;
import com.soldelio.youchi.bean.ResponseBean;
import com.soldelio.youchi.network.HttpConnect;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;

import org.junit.Test;

public class ApiTest extends AppTestBase {

    @Test
    public void aReplyWithoutResultIsAnsweredAndAFailedPostKeepsNoEarlierBody() throws Exception {
        // a server that answers {} with 200, and 404 at /missing
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = "{}".getBytes();
            exchange.sendResponseHeaders(exchange.getRequestURI().getPath().equals("/missing") ? 404 : 200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            // Port 0 let the system pick a free port, which is read back here to build the URL.
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
            HttpConnect connect = new HttpConnect();
            assertEquals("{}", connect.requestPostData(url, "{}"));
            // The same HttpConnect object that just succeeded, so a leftover body from the first
            // call would show up here.
            assertNull(connect.requestPostData(url + "missing", "{}"));

            UpdateWorkingStatusApi api = new UpdateWorkingStatusApi("1", "1", "1", "121.5", "31.2", "东门", "0", "1", "1", "08:00:00", "", "");
            // Points the API at the local server instead of its usual address.
            api.requestUrl = url;
            // A one-element array lets the lambda pass the reply back out.
            ResponseBean[] answer = new ResponseBean[1];
            api.requestApiFinishListener = (bean, method) -> answer[0] = bean;
            api.sendRequest();
            // The reply arrives asynchronously; waitFor keeps running the main looper until the
            // listener has fired.
            waitFor(() -> answer[0] != null);
            assertEquals(200, answer[0].responseCode);
            assertEquals("", answer[0].resultStatus);
        } finally {
            server.stop(0);
        }
    }
}
