/*
 * Sends HTTP requests off the calling thread. Both entry points start a new thread that runs
 * request, the one blocking path: it opens the connection, sets timeouts and headers, writes a
 * body if there is one, then reads the status and, for 200 only, the body. The listener runs on
 * that worker thread, so a receiver that touches views has to move to the main thread itself.
 * Started threads are not tracked and cannot be cancelled.
 */
package com.obvivex.yokahwsdk.action;

import com.obvivex.yokahwsdk.utils.LogUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * Each request runs on a new thread and answers the listener there. 200 gives onResponse with the
 * body; any other status gives onError with the status line and the code as toast text, an
 * exception gives onError with its message and empty toast text.
 */
public class HttpUtils {

    private static final String TAG = HttpUtils.class.getSimpleName();

    /**
     * Sends no headers and no body.
     */
    public static void sendGetRequest(final String urlStr, final HttpListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                request(urlStr, "GET", null, null, listener);
            }
        }).start();
    }

    /**
     * headers may be null; a null content sends no body at all.
     */
    public static void sendPostRequest(final String urlStr, final Map<String, String> headers, final String content,
                                       final HttpListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                request(urlStr, "POST", headers, content, listener);
            }
        }).start();
    }

    private static void request(String urlStr, String method, Map<String, String> headers, String content,
                                HttpListener listener) {
        HttpURLConnection httpURLConnection = null;
        String responseText = null;
        String error;
        // error is assigned on every path, either from the status line or in the catch, so it is
        // always set when onError needs it.
        String toastText = "";
        try {
            httpURLConnection = (HttpURLConnection) new URL(urlStr).openConnection();
            httpURLConnection.setRequestMethod(method);
            // Connecting and reading each get 10 seconds; a timeout throws and ends up in the
            // catch.
            httpURLConnection.setConnectTimeout(10000);
            httpURLConnection.setReadTimeout(10000);
            if (headers != null) {
                for (Map.Entry<String, String> entry : headers.entrySet()) {
                    httpURLConnection.setRequestProperty(entry.getKey(), entry.getValue());
                }
            }
            // setDoOutput has to be called before getOutputStream; the body is sent as UTF-8
            // bytes.
            if (content != null) {
                // post发送数据
                httpURLConnection.setDoOutput(true);
                OutputStream outputStream = httpURLConnection.getOutputStream();
                outputStream.write(content.getBytes("UTF-8"));
                outputStream.close();
            }
            int code = httpURLConnection.getResponseCode();
            LogUtils.printDebug(TAG, method + ":code = " + code);
            // Built for every status but used only if no body was read; a 404 answer, for example,
            // gives error "404 Not Found" and toast text "404".
            error = code + " " + httpURLConnection.getResponseMessage();
            toastText = code + "";
            // Only exactly 200 reads the body; other 2xx codes such as 204 leave responseText null
            // and so end in onError.
            if (code == HttpURLConnection.HTTP_OK) {
                InputStream inputStream = httpURLConnection.getInputStream();
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                // Copies the stream in chunks of up to 1024 bytes until read returns -1.
                byte[] bytes = new byte[1024];
                int temp;
                while ((temp = inputStream.read(bytes)) != -1) {
                    byteArrayOutputStream.write(bytes, 0, temp);
                }
                inputStream.close();
                // A 200 with an empty body gives "" rather than null, so onResponse("") is still
                // called.
                responseText = byteArrayOutputStream.toString("UTF-8");
                LogUtils.printDebug(TAG, method + ":response = " + responseText);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Overwrites any status line already built; getMessage may be null, which then reaches
            // onError together with an empty toast text.
            error = e.getMessage();
            toastText = "";
        } finally {
            if (httpURLConnection != null)
                httpURLConnection.disconnect();
        }
        // 在try之外回调，回调里的异常不会再变成onError
        if (responseText != null) {
            // Exactly one listener method runs per request.
            listener.onResponse(responseText);
        } else {
            listener.onError(error, toastText);
        }
    }
}
