/*
 * Copies every top-level key and value of a JSONObject into this map; on an exception, keys copied
 * before it remain.
 */
package com.obvivex.yokasdk.data;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

public class CallBackInfo extends HashMap<String, Object> {
	public CallBackInfo(JSONObject jsonObject) {
		try {
			Iterator<String> it = jsonObject.keys();
			while (it.hasNext()) {
				String key = it.next();
				put(key, jsonObject.get(key));
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
