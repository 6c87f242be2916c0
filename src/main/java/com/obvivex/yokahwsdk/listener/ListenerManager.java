/*
 * Holds one shared instance of each of three listeners: network actions, order creation and
 * payment notification. Each getter returns the listener given to its setter. If none is set, it
 * builds a default on first use and keeps it. The network default closes the loading view on every
 * outcome, while the order and payment defaults do nothing. Setting null brings a fresh default
 * back on the next get.
 */
package com.obvivex.yokahwsdk.listener;

import com.obvivex.yokahwsdk.view.Loading;

public class ListenerManager {

	private static ListenerManager mListenerManager;
	/**
	 * Created on the first call; later calls return the same object.
	 */
	public static ListenerManager getListenerManager(){
		if(mListenerManager == null){
			mListenerManager = new ListenerManager();
		}
		return mListenerManager;
	}
	private ListenerManager(){}
	
	/**
	 * Package-private, so classes in this package can read or replace it directly, without going
	 * through the getter and its default.
	 */
	NetworkActionListener mNetworkActionListener;
	public NetworkActionListener getNetworkActionListener() {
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
	public void setNetworkActionListener(NetworkActionListener _networkActionListener) {
		this.mNetworkActionListener = _networkActionListener;
	}

	CreateOrderCallback createOrderCallback;
	public CreateOrderCallback getCreateOrderCallback() {
		if(createOrderCallback == null){
			createOrderCallback = new CreateOrderCallback() {

				@Override
				public void onCreateOrderSuccess(int type) {
					
				}

				@Override
				public void onCreateOrderFail(int type, String fail) {
					
				}

				@Override
				public void onCreateOrderError(int type, String error) {
					
				}
			};
		}
		return createOrderCallback;
	}
	public void setCreateOrderCallback(CreateOrderCallback _createOrderCallback) {
		this.createOrderCallback = _createOrderCallback;
	}
	
	PayNotifyCallback payNotifyCallback;
	/**
	 * The default ignores both outcomes, so payment notices are dropped until a real callback is
	 * set.
	 */
	public PayNotifyCallback getPayNotifyCallback() {
		if (payNotifyCallback==null) {
			payNotifyCallback = new PayNotifyCallback() {
				
				@Override
				public void onPayNotifySuccess(int type) {
					
				}
				
				@Override
				public void onPayNotifyFail(int type) {
					
				}
			};
		}
		return payNotifyCallback;
	}
	public void setPayNotifyCallback(PayNotifyCallback _payNotifyCallback) {
		this.payNotifyCallback = _payNotifyCallback;
	}
	
	
	
	
}
