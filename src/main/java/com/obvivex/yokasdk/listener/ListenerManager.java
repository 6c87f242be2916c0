/*
 * Shares listener instances across the SDK through one lazily created instance. Actions report
 * network outcomes through getNetworkActionListener, which falls back to a built-in listener that
 * closes the loading view in all three callbacks; the account-list listener has no default and
 * stays null until set.
 */
package com.obvivex.yokasdk.listener;

import com.obvivex.yokasdk.view.Loading;

public class ListenerManager {
    private static ListenerManager mListenerManager;

    public static  ListenerManager getListenerManager(){
        if(mListenerManager == null){
            mListenerManager = new ListenerManager();
        }
        return mListenerManager;
    }

    private ListenerManager(){

    }



    NetworkActionListener mNetworkActionListener;

    public NetworkActionListener getNetworkActionListener() {
        // Null covers both "never set" and "set to null", so passing null to the setter restores
        // the built-in loading-closing listener on the next call.
        if(mNetworkActionListener == null){
            mNetworkActionListener = new NetworkActionListener() {
                @Override
                public void onNetworkResponseSuccess() {
                    Loading.closeLoading();
                }

                @Override
                public void onNetworkResponseFail() {
                    Loading.closeLoading();
                }

                @Override
                public void noNetwork() {
                    Loading.closeLoading();
                }
            };
        }
        return mNetworkActionListener;
    }

    public void setNetworkActionListener(NetworkActionListener networkActionListener) {
        this.mNetworkActionListener = networkActionListener;
    }

    OnAccountListChangeListener mOnAccountListChangeListener;

    /**
     * May return null, so callers need to check before use.
     */
    public OnAccountListChangeListener getOnAccountListChangeListener() {
        return mOnAccountListChangeListener;
    }

    public void setOnAccountListChangeListener(OnAccountListChangeListener onAccountListChangeListener) {
        this.mOnAccountListChangeListener = onAccountListChangeListener;
    }
}
