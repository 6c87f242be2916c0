/*
 * Callbacks for the three outcomes of a network request: success, failure and no network.
 */
package com.obvivex.yokasdk.listener;

public interface NetworkActionListener {
    public void onNetworkResponseSuccess();
    public void onNetworkResponseFail();
    public void noNetwork();
}
