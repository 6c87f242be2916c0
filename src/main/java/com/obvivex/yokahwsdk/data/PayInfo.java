/*
 * Payment callback data: every reply field goes into the map, and the order id and app order id
 * are also read separately.
 */
package com.obvivex.yokahwsdk.data;

import org.json.JSONException;
import org.json.JSONObject;

public class PayInfo extends CallBackInfo{
	private String orderId;
	private String appOrderId;
	public String getOrderId() {
		return orderId;
	}
	

	public String getAppOrderId() {
		return appOrderId;
	}


	public PayInfo(JSONObject json) {
		super(json);
		
		try {
			orderId = json.getString("orderid");
			// If orderid reads but app_order_id is missing, the catch sets both ids to null.
			appOrderId = json.getString("app_order_id");
		} catch (JSONException e) {
			e.printStackTrace();
			orderId = null;
			appOrderId = null;
		}
	}

}
