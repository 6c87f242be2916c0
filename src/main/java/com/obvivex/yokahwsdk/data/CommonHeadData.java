/*
 * Supplies common request header values. App id, SDK version and device id are read from the SDK
 * singleton on every call. Client type and OS name are fixed strings, and four string fields are
 * held for callers to set and read. One shared instance is created on first use.
 */
package com.obvivex.yokahwsdk.data;

import com.obvivex.yokahwsdk.YokaHWSdk;

public class CommonHeadData {

	private static CommonHeadData instance;
	
	private CommonHeadData() {}
	
	public static CommonHeadData getInstance() {
		if(instance == null)
			instance = new CommonHeadData();
		return instance;
	}
	
	public String getAppId() {
		// Read on every call rather than cached, so a change to the context shows up in later
		// headers.
		return YokaHWSdk.getInstance().getYokaContext().getAppId();
	}
	
	public String getCType() {
		return "1"; // 定义此变量时，当ctype=1时，表示为Android系统
	}
	
	public String getSdkVersion() {
		return YokaHWSdk.getInstance().getSdkVersion();
	}
	
	public String getDeviceId() {
		return YokaHWSdk.getInstance().getDeviceId();
	}
	
	public String getOsType() {
		return "Android";
	}
	
	private String nothing;
	private String number;
	private String signature;
	private String locale;
	
	public String getNothing() {
		return nothing;
	}

	public void setNothing(String nothing) {
		this.nothing = nothing;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public String getSignature() {
		return signature;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

	public String getLocale() {
		return locale;
	}

	public void setLocale(String locale) {
		this.locale = locale;
	}

}
