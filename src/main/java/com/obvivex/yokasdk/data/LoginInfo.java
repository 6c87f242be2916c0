/*
 * Keeps every top-level key of a login response in the map and also caches "ticket", which is an
 * empty string when that key is missing.
 */
package com.obvivex.yokasdk.data;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Function: 参数类
 * <p/>
 */
public class LoginInfo extends CallBackInfo {

	private String ticket;

	public String getTicket() {
		return ticket;
	}

	public LoginInfo(JSONObject jsonObject) {
		super(jsonObject);
		try {
			ticket = jsonObject.getString("ticket");
		} catch (JSONException e) {
			ticket = "";
			e.printStackTrace();
		}
	}

}
