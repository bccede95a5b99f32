/*
 * postAsync starts a new thread for each request, runs the blocking post on it and hands the
 * result to the callback through PluginUtil.runOnUiThread. post never throws: it maps every
 * outcome to an HttpResponse, so callers branch on the code alone.
 */
package com.ly.utils;

import com.ly.child.PluginUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Posts JSON on a worker thread; the response is handed to the callback on the main thread.
 */
public class HttpClient {

    public interface HttpCallback {
        void onRequestFinish(HttpResponse response);
    }

    /**
     * Used for both the connect and the read timeout, so a stalled request can wait up to 15
     * seconds in each phase.
     */
    private static final int TIMEOUT_MS = 15000;

    public void postAsync(String url, String body, HttpCallback callback) {
        new Thread(() -> {
            HttpResponse response = post(url, body);
            PluginUtil.runOnUiThread(() -> callback.onRequestFinish(response));
        }).start();
    }

    private HttpResponse post(String url, String body) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            try (OutputStream out = connection.getOutputStream()) {
                // A null body sends a POST with an empty body.
                if (body != null) {
                    out.write(body.getBytes(StandardCharsets.UTF_8));
                }
            }
            int code = connection.getResponseCode();
            // A status of 400 or above carries its body on the error stream, which may be null;
            // either body is read as UTF-8.
            InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            if (in != null) {
                try (InputStream input = in) {
                    byte[] buffer = new byte[4096];
                    for (int n; (n = input.read(buffer)) != -1; ) {
                        bytes.write(buffer, 0, n);
                    }
                }
            }
            return new HttpResponse(code, bytes.toString("UTF-8"));
        } catch (SocketTimeoutException e) {
            return new HttpResponse(408, "");
        } catch (IOException e) {
            // Any other I/O failure becomes code -1, with the exception's text as the body.
            return new HttpResponse(-1, e.toString());
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
