/*
 * Callback contract through which HttpUtils reports a reply, error or timeout.
 */
package com.obvivex.yokahwsdk.action;

public interface HttpListener {
    void onResponse(String response);

    void onError(String error, String toastText);

    void onTimeOut();
}
