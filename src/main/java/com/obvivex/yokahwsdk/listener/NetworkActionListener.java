/*
 * ListenerManager's default implementation closes the loading view in each of these three cases.
 */
package com.obvivex.yokahwsdk.listener;

public interface NetworkActionListener {
    /**
     * 数据接收成功
     */
    public void onNetworkResponseSuccess();

    /**
     * 数据接收失败
     */
    public void onNetworkResponseFail();
    
    /**
     * 没有网络
     */
    public void noNetwork();
}
