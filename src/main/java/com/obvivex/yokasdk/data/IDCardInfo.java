/*
 * Holds every top-level key of an identity-card response as a map entry.
 */
package com.obvivex.yokasdk.data;

import org.json.JSONObject;

/**
 * Function: 实名认证信息
 * <p/>
 */
public class IDCardInfo extends CallBackInfo {
	public IDCardInfo(JSONObject jsonObject) {
		super(jsonObject);
	}
}
