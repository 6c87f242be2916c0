/*
 * Sends HTTP requests for the actions, each on its own new thread, and reports the outcome to an
 * HttpListener from that thread. sendGetRequest and sendPostRequest share the static
 * isConnectWithIpOfHttpDns flag, which a timeout or connection failure flips. While the flag is
 * on, the next request swaps the host for an IP cached in Variable's host map, keeps the original
 * name for the Host header and certificate checks, and asks YokaSdkEvent.getIp to refresh that IP.
 * Both senders also write code, host, URL and timing into Variable's shared upload data and send
 * it with YokaSdkEvent.upload. sendOtherGetRequest skips the flag and the statistics.
 */
package com.obvivex.yokasdk.action;

import com.obvivex.yokasdk.YokaSdkEvent;
import com.obvivex.yokasdk.common.Server;
import com.obvivex.yokasdk.common.Variable;
import com.obvivex.yokasdk.utils.LogUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

public class HttpUtils {

    private static final String TAG = HttpUtils.class.getSimpleName();
    /**
     * Static, so it is shared by every GET and POST thread. When true, the next request connects
     * by cached IP. It is set false once a GET body has been read or a POST gets any status, and
     * it is flipped on each timeout or connect failure outside the TEST environment.
     */
    private static boolean isConnectWithIpOfHttpDns = false;

    /**
     * Returns at once while the request runs on a new thread. Status 200 and 400 reach onResponse
     * with the body, and other statuses reach onError with the body and the code. Exceptions end
     * in onError or onTimeOut, as the catch block decides.
     */
    public static void sendGetRequest(final String urlStr, final HttpListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                URL url = null;
                try {
                    url = new URL(urlStr);
                } catch (MalformedURLException e) {
                }
                // Taken from the original URL before any IP swap. It is reused as the lookup key,
                // the Host header, the certificate name and the upload field, so it always names
                // the real server.
                String host = url.getHost();
                HttpURLConnection httpURLConnection = null;
                long requestTime = 0;
                long start = System.currentTimeMillis();
                try {
                    try {
                        LogUtils.printDebug(TAG, "get isConnectWithIpOfHttpDns = " + isConnectWithIpOfHttpDns);
                        // 使用HttpDns，取缓存的ip，替换host
                        if (isConnectWithIpOfHttpDns) {
                            // A null or empty entry leaves the URL on the hostname. The Host and
                            // YkHttpDns headers below are still set, because they depend only on
                            // the flag.
                            String ip = Variable.getInstance().getHostParams().get(host);
                            LogUtils.printDebug(TAG, "get ip = " + ip);
                            if (ip != null && !"".equals(ip)) {
                                url = new URL(urlStr.replaceFirst(host, ip));
                            }
                        }
                        // 建立连接
                        if (url.getProtocol().toLowerCase().equals("https")) {
                            // Verification checks the original host rather than the IP now in the
                            // URL, so a certificate issued for the name still matches when
                            // connecting by address.
                            HttpsURLConnection httpsURLConnection = (HttpsURLConnection) url.openConnection();
                            httpsURLConnection.setHostnameVerifier(verifierFor(host));
                            httpURLConnection = httpsURLConnection;
                        } else {
                            httpURLConnection = (HttpURLConnection) url.openConnection();
                        }
                        if (isConnectWithIpOfHttpDns) {
                            // The Host header keeps the request addressed to the original name.
                            // YkHttpDns=1 marks every request sent while the flag is on.
                            httpURLConnection.setRequestProperty("Host", host);
                            httpURLConnection.setRequestProperty("YkHttpDns", "1");
                        }
                        httpURLConnection.setRequestMethod("GET");
                        httpURLConnection.setConnectTimeout(10000);
                        httpURLConnection.setReadTimeout(10000);
                        // Taken before the first getResponseCode call, which is where
                        // HttpURLConnection connects and waits. In this GET path the recorded time
                        // therefore covers setup only, while the POST path measures after the
                        // response code.
                        requestTime = System.currentTimeMillis() - start;
                        // ResponseCode
                        LogUtils.printDebug(TAG, "get:code = " + httpURLConnection.getResponseCode());
                        // 上传请求耗时
                        Variable.getInstance().getUploadData().setResponseCode(httpURLConnection.getResponseCode() + "");
                        Variable.getInstance().getUploadData().setHost(host);
                        Variable.getInstance().getUploadData().setUrl(urlStr);
                        Variable.getInstance().getUploadData().setRequestTime(requestTime);
                        Variable.getInstance().getUploadData().setConnectWithIpOfHttpDns(isConnectWithIpOfHttpDns);
                        // 读取返回结果
                        InputStream inputStream = null;
                        // 200, 201 and 202 are read from the input stream. Any other status is
                        // read from the error stream so its body can still reach the listener.
                        if (httpURLConnection.getResponseCode() == HttpURLConnection.HTTP_OK ||
                                httpURLConnection.getResponseCode() == HttpURLConnection.HTTP_CREATED ||
                                httpURLConnection.getResponseCode() == HttpURLConnection.HTTP_ACCEPTED) {
                            inputStream = httpURLConnection.getInputStream();
                        } else {
                            inputStream = httpURLConnection.getErrorStream();
                        }

                        BufferedInputStream bis = new BufferedInputStream(inputStream);
                        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                        byte[] bytes = new byte[1024];
                        int temp = 0;
                        // Copies the body in 1024-byte chunks until read returns -1.
                        while ((temp = bis.read(bytes)) != -1) {
                            byteArrayOutputStream.write(bytes, 0, temp);
                        }
                        bis.close();
                        inputStream.close();
                        // Decoded with the platform default charset.
                        String responseText = byteArrayOutputStream.toString();
                        LogUtils.printDebug(TAG, "get:response = " + responseText);
                        // A received response of any status sends the next request back to the
                        // hostname.
                        isConnectWithIpOfHttpDns = false;
                        LogUtils.printDebug(TAG, "set isConnectWithIpOfHttpDns = " + isConnectWithIpOfHttpDns);
                        if (listener != null) {
                            // 处理返回
                            if (httpURLConnection.getResponseCode() == HttpURLConnection.HTTP_OK ||
                                    httpURLConnection.getResponseCode() == HttpURLConnection.HTTP_BAD_REQUEST) {
                                listener.onResponse(responseText);
                            } else {// 错误
                                listener.onError(responseText, httpURLConnection.getResponseCode() + "");
                            }
                        }
                        // Sent after the listener returns. The upload data is one shared object
                        // from Variable whose fields each request overwrites.
                        YokaSdkEvent.upload(Variable.getInstance().getUploadData());
                    } catch (Exception e) {
                        e.printStackTrace();
                        // In the TEST environment every exception goes straight to onError, with
                        // no statistics upload and no change to the flag.
                        if ("TEST".equals(Server.environment)) {
                            if (listener != null) {
                                listener.onError(e.getMessage(), "");
                            }
                        } else {
                            requestTime = System.currentTimeMillis() - start;
                            // "0" records a request that ended without any HTTP status.
                            Variable.getInstance().getUploadData().setResponseCode("0");
                            Variable.getInstance().getUploadData().setHost(host);
                            Variable.getInstance().getUploadData().setUrl(urlStr);
                            Variable.getInstance().getUploadData().setRequestTime(requestTime);
                            Variable.getInstance().getUploadData().setConnectWithIpOfHttpDns(isConnectWithIpOfHttpDns);
                            YokaSdkEvent.upload(Variable.getInstance().getUploadData());
                            // 超时或连接错误，切换HttpDns
                            if (e instanceof SocketTimeoutException | e instanceof ConnectException) {
                                if (isConnectWithIpOfHttpDns) {
                                    isConnectWithIpOfHttpDns = false;
                                } else {
                                    isConnectWithIpOfHttpDns = true;
                                }
                                LogUtils.printDebug(TAG, "set isConnectWithIpOfHttpDns = " + isConnectWithIpOfHttpDns);
                            }
                            if (isConnectWithIpOfHttpDns) {
                                // 开始获取ip
                                try {
                                    // The lookup uses the original hostname parsed again from
                                    // urlStr, not the IP that may have replaced it.
                                    YokaSdkEvent.getIp(new URL(urlStr).getHost());
                                } catch (MalformedURLException e1) {
                                    e1.printStackTrace();
                                }
                                if (listener != null) {
                                    listener.onTimeOut();
                                }
                            } else {
                                if (listener != null) {
                                    listener.onError(e.getMessage(), "");
                                }
                            }
                        }
                    }
                } finally {
                    // Runs on every path, including after the listener callbacks have returned.
                    if (httpURLConnection != null)
                        httpURLConnection.disconnect();
                }
            }
        }).start();
    }

    /**
     * Uses the same IP switching, statistics and exception handling as sendGetRequest, but writes
     * content as the request body. Only a 200 reply reaches onResponse. Any other status calls
     * onError with an empty text and the code, without reading the body.
     */
    public static void sendPostRequest(final String urlStr, final String content,
                                       final HttpListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                URL url = null;
                try {
                    url = new URL(urlStr);
                } catch (MalformedURLException e) {
                }
                String host = url.getHost();
                HttpURLConnection httpURLConnection = null;
                long requestTime = 0;
                long start = System.currentTimeMillis();
                try {
                    try {
                        LogUtils.printDebug(TAG, "get isConnectWithIpOfHttpDns = " + isConnectWithIpOfHttpDns);
                        // 使用HttpDns，取缓存的ip，替换host
                        if (isConnectWithIpOfHttpDns) {
                            String ip = Variable.getInstance().getHostParams().get(host);
                            if (ip != null && !"".equals(ip)) {
                                url = new URL(urlStr.replaceFirst(host, ip));
                            }
                        }
                        // 建立连接
                        if (url.getProtocol().toLowerCase().equals("https")) {
                            HttpsURLConnection httpsURLConnection = (HttpsURLConnection) url.openConnection();
                            httpsURLConnection.setHostnameVerifier(verifierFor(host));
                            httpURLConnection = httpsURLConnection;
                        } else {
                            httpURLConnection = (HttpURLConnection) url.openConnection();
                        }
                        if (isConnectWithIpOfHttpDns) {
                            httpURLConnection.setRequestProperty("Host", host);
                            httpURLConnection.setRequestProperty("YkHttpDns", "1");
                        }
                        httpURLConnection.setRequestMethod("POST");
                        httpURLConnection.setConnectTimeout(10000);
                        httpURLConnection.setReadTimeout(10000);
                        httpURLConnection.setDoInput(true);
                        httpURLConnection.setDoOutput(true);
                        // post发送W_URLENCODED数据
                        OutputStream outputStream = httpURLConnection.getOutputStream();
                        BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(outputStream);
                        // getBytes uses the platform default charset. content is the key=value
                        // string joined by BaseAction.doRequest.
                        bufferedOutputStream.write(content.getBytes());
                        bufferedOutputStream.flush();

                        bufferedOutputStream.close();
                        outputStream.close();
                        // ResponseCode
                        LogUtils.printDebug(TAG, "post:code = " + httpURLConnection.getResponseCode());
                        // Measured after getResponseCode, so here the time includes sending the
                        // body and waiting for the reply.
                        requestTime = System.currentTimeMillis() - start;
                        // 上传请求耗时
                        Variable.getInstance().getUploadData().setResponseCode(httpURLConnection.getResponseCode() + "");
                        Variable.getInstance().getUploadData().setHost(host);
                        Variable.getInstance().getUploadData().setUrl(urlStr);
                        Variable.getInstance().getUploadData().setRequestTime(requestTime);
                        Variable.getInstance().getUploadData().setConnectWithIpOfHttpDns(isConnectWithIpOfHttpDns);
                        if (httpURLConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                            InputStream inputStream = httpURLConnection.getInputStream();
                            BufferedInputStream bis = new BufferedInputStream(inputStream);
                            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                            byte[] bytes = new byte[1024];
                            int temp = 0;
                            while ((temp = bis.read(bytes)) != -1) {
                                byteArrayOutputStream.write(bytes, 0, temp);
                            }
                            inputStream.close();
                            bis.close();
                            String responseText = byteArrayOutputStream.toString();
                            LogUtils.printDebug(TAG, "post:response =" + responseText);
                            isConnectWithIpOfHttpDns = false;
                            // 处理返回
                            if (listener != null)
                                listener.onResponse(responseText);
                        } else {
                            // A non-200 status also resets the flag, since the server answered.
                            isConnectWithIpOfHttpDns = false;
                            if (listener != null)
                                listener.onError("", httpURLConnection.getResponseCode() + "");
                        }
                        YokaSdkEvent.upload(Variable.getInstance().getUploadData());
                    } catch (Exception e) {
                        e.printStackTrace();
                        if ("TEST".equals(Server.environment)) {
                            if (listener != null) {
                                listener.onError(e.getMessage(), "");
                            }
                        } else {
                            requestTime = System.currentTimeMillis() - start;
                            Variable.getInstance().getUploadData().setResponseCode("0");
                            Variable.getInstance().getUploadData().setHost(host);
                            Variable.getInstance().getUploadData().setUrl(urlStr);
                            Variable.getInstance().getUploadData().setRequestTime(requestTime);
                            Variable.getInstance().getUploadData().setConnectWithIpOfHttpDns(isConnectWithIpOfHttpDns);
                            YokaSdkEvent.upload(Variable.getInstance().getUploadData());
                            // 超时或连接错误，切换HttpDns
                            if (e instanceof SocketTimeoutException | e instanceof ConnectException) {
                                if (isConnectWithIpOfHttpDns) {
                                    isConnectWithIpOfHttpDns = false;
                                } else {
                                    isConnectWithIpOfHttpDns = true;
                                }
                                LogUtils.printDebug(TAG, "set isConnectWithIpOfHttpDns = " + isConnectWithIpOfHttpDns);
                            }
                            if (isConnectWithIpOfHttpDns) {
                                // 开始获取ip
                                try {
                                    YokaSdkEvent.getIp(new URL(urlStr).getHost());
                                } catch (MalformedURLException e1) {
                                    e1.printStackTrace();
                                }
                                if (listener != null) {
                                    listener.onTimeOut();
                                }
                            } else {
                                if (listener != null) {
                                    listener.onError(e.getMessage(), "");
                                }
                            }
                        }
                    }
                } finally {
                    if (httpURLConnection != null)
                        httpURLConnection.disconnect();
                }
            }
        }).start();
    }

    /**
     * Plain GET that BaseAction uses for the GETIP and UPLOAD actions. It does no IP swap, uses
     * the default certificate check, uploads no statistics and checks no environment. Fetching IPs
     * or uploading statistics therefore never changes the shared flag or produces statistics of
     * its own. Every exception becomes onError with the message and an empty code, and status
     * handling matches sendGetRequest.
     */
    public static void sendOtherGetRequest(final String urlStr, final HttpListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection httpURLConnection = null;
                try {
                    try {
                        URL url = new URL(urlStr);
                        // 建立连接
                        if (url.getProtocol().toLowerCase().equals("https")) {
                            HttpsURLConnection httpsURLConnection = (HttpsURLConnection) url.openConnection();
                            httpURLConnection = httpsURLConnection;
                        } else {
                            httpURLConnection = (HttpURLConnection) url.openConnection();
                        }
                        httpURLConnection.setRequestMethod("GET");
                        httpURLConnection.setConnectTimeout(10000);
                        httpURLConnection.setReadTimeout(10000);

                        // 读取返回结果
                        InputStream inputStream = null;
                        if (httpURLConnection.getResponseCode() == HttpURLConnection.HTTP_OK ||
                                httpURLConnection.getResponseCode() == HttpURLConnection.HTTP_CREATED ||
                                httpURLConnection.getResponseCode() == HttpURLConnection.HTTP_ACCEPTED) {
                            inputStream = httpURLConnection.getInputStream();
                        } else {
                            inputStream = httpURLConnection.getErrorStream();
                        }

                        BufferedInputStream bis = new BufferedInputStream(inputStream);
                        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                        byte[] bytes = new byte[1024];
                        int temp = 0;
                        while ((temp = bis.read(bytes)) != -1) {
                            byteArrayOutputStream.write(bytes, 0, temp);
                        }
                        bis.close();
                        inputStream.close();
                        String responseText = byteArrayOutputStream.toString();
                        if (listener != null) {
                            // 处理返回
                            if (httpURLConnection.getResponseCode() == HttpURLConnection.HTTP_OK ||
                                    httpURLConnection.getResponseCode() == HttpURLConnection.HTTP_BAD_REQUEST) {
                                listener.onResponse(responseText);
                            } else {// 错误
                                listener.onError(responseText, httpURLConnection.getResponseCode() + "");
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (listener != null) {
                            listener.onError(e.getMessage(), "");
                        }
                    }
                } finally {
                    if (httpURLConnection != null)
                        httpURLConnection.disconnect();
                }
            }
        }).start();
    }

    /**
     * Delegates to the platform default verifier with the hostname the connection passes in, which
     * is the host in the URL.
     */
    final static HostnameVerifier DEFAULT_VERIFIER = new HostnameVerifier() {
        @Override
        public boolean verify(String hostname, SSLSession session) {
            return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
        }
    };

    /**
     * Ignores the hostname argument, which is the IP after a swap, and verifies the session
     * against the captured original host. For a URL still on its hostname, the two are the same.
     */
    private static HostnameVerifier verifierFor(final String host) {
        return new HostnameVerifier() {
            @Override
            public boolean verify(String hostname, SSLSession session) {
                return HttpsURLConnection.getDefaultHostnameVerifier().verify(host, session);
            }
        };
    }
}
