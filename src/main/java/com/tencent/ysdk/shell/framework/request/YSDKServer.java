/*
 * Sends each HttpRequest on a worker thread through HttpURLConnection, then hands the outcome to
 * the request's own callbacks on the UI thread. doRequest only starts the thread, and send does
 * the network work. The UI thread gets either a parsed JSON object or a text describing the
 * failure. The singleton holds no state of its own, so requests share nothing here.
 */
package com.tencent.ysdk.shell.framework.request;

import com.tencent.ysdk.shell.libware.file.Logger;
import com.tencent.ysdk.shell.libware.thread.YSDKThreadManager;
import com.tencent.ysdk.shell.libware.util.SafeJSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Sends each request over HTTP on a thread of its own and hands the answer back on the UI thread.
 */
public class YSDKServer {
    private static final String TAG = "YSDK_SERVER";
    private static volatile YSDKServer instance = null;

    public static YSDKServer getInstance() {
        if (instance == null) {
            synchronized (YSDKServer.class) {
                if (instance == null) {
                    instance = new YSDKServer();
                }
            }
        }
        return instance;
    }

    public void doRequest(final HttpRequest request) {
        YSDKThreadManager.getInstance().start(new Runnable() {
            @Override
            public void run() {
                send(request);
            }
        });
    }

    private void send(final HttpRequest request) {
        // Stays -1 unless the server answered, so a connection or I/O exception reaches
        // onRequestFailure with status -1 and the exception text.
        int statusCode = -1;
        String answer;
        try {
            String url = request.getUrl();
            Logger.d(TAG, (request.data != null ? "POST " : "GET ") + url);
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            request.setURLConnectionCustomParam(connection);
            if (request.data != null) {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                OutputStream out = connection.getOutputStream();
                out.write(request.data);
                out.close();
            }
            statusCode = connection.getResponseCode();
            // Codes from 400 up come through the error stream, which may be null; in that case the
            // answer is empty text.
            InputStream in = statusCode < HttpURLConnection.HTTP_BAD_REQUEST ? connection.getInputStream() : connection.getErrorStream();
            answer = in == null ? "" : read(in);
            connection.disconnect();
            Logger.d(TAG, statusCode + " " + answer);
        } catch (Exception e) {
            Logger.e(TAG, e);
            answer = e.toString();
        }
        final int finalStatus = statusCode;
        SafeJSONObject json = null;
        // Only exactly 200 is parsed: a 201 or 204, like any error code, reaches onRequestFailure
        // with the raw answer.
        if (statusCode == HttpURLConnection.HTTP_OK) {
            try {
                json = new SafeJSONObject(answer);
            } catch (Exception e) {
                // A 200 whose body is not JSON keeps its text, prefixed, as the failure message.
                answer = "unreadable answer: " + answer;
            }
        }
        final SafeJSONObject finalJson = json;
        final String finalAnswer = answer;
        YSDKThreadManager.getInstance().runOnUIThread(new Runnable() {
            @Override
            public void run() {
                if (finalJson != null) {
                    request.onRequestSuccess(finalStatus, finalJson);
                } else {
                    request.onRequestFailure(finalStatus, finalAnswer);
                }
            }
        });
    }

    private static String read(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        // Reads until read returns -1 at the end of the stream; the whole body is decoded as UTF-8
        // at once, so multibyte characters split across buffers stay whole.
        while ((n = in.read(buffer)) > 0) {
            bytes.write(buffer, 0, n);
        }
        in.close();
        return bytes.toString("UTF-8");
    }
}
