/*
 * Holds every top-level key of a phone-binding response as a map entry.
 */
package com.obvivex.yokasdk.data;

import org.json.JSONObject;

/**
 * Function: 参数类
 * <p/>
 */
public class PhoneBindInfo extends CallBackInfo {
	public PhoneBindInfo(JSONObject jsonObject) {
		super(jsonObject);
	}

}
