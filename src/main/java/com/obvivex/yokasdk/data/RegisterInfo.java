/*
 * Holds every top-level key of a registration response as a map entry.
 */
package com.obvivex.yokasdk.data;

import org.json.JSONObject;

/**
 * Function: 参数类
 * <p/>
 */
public class RegisterInfo extends CallBackInfo {
	public RegisterInfo(JSONObject jsonObject) {
		super(jsonObject);
	}

}
