/*
 * Login callback data: every reply field goes into the map, and ticket is read separately and is
 * null if missing.
 */
package com.obvivex.yokahwsdk.data;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginInfo extends CallBackInfo{
	private String ticket;
	public String getTicket() {
		return ticket;
	}


	public LoginInfo(JSONObject json) {
		super(json);
		try {
			ticket = json.getString("ticket");
		} catch (JSONException e) {
			e.printStackTrace();
			ticket = null;
		}
	}

}
