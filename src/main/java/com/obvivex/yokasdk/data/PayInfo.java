/*
 * Keeps every top-level key of a payment response in the map and also reads "orderid" and
 * "app_order_id"; if either is missing, both fields are null even when the other was present.
 */
package com.obvivex.yokasdk.data;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Function: 参数类
 * <p/>
 */
public class PayInfo extends CallBackInfo {

	private String orderId;


	private String appOrderId;

	public String getOrderId() {
		return orderId;
	}

	public String getAppOrderId() {
		return appOrderId;
	}



	public PayInfo(JSONObject jsonObject) {
		super(jsonObject);
		try {
			orderId = jsonObject.getString("orderid");
			appOrderId = jsonObject.getString("app_order_id");
		} catch (JSONException e) {
			orderId = null;
			appOrderId = null;
			e.printStackTrace();
		}
	}


}
