/*
 * Builds the JSON report for one exception event: info2Json wraps the app id and the array from
 * event2Json, which holds a single event object whose parameters come from parameters2Json. Device
 * and app fields are read from the shared YokaContext at call time, and setData must run first
 * because parameters2Json encodes the stored text.
 */
package com.obvivex.yokasdk.data;

import android.util.Base64;

import com.obvivex.yokasdk.YokaContext;
import com.obvivex.yokasdk.YokaSdk;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExceptionInfo {
	public void setData(String data) {
		this.data = data;
	}

	private String data;

	/**
	 * 参数转化为JsonString
	 */

	public String info2Json() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("app_id", YokaSdk.getInstance().getYokaContext().getAppId());
			jsonObject.put("is_server", "false");
			jsonObject.put("events", event2Json());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject.toString();
	}

	/**
	 * 事件参数转化为Jsonarray
	 */
	public JSONArray event2Json() {
		YokaContext yokaContext = YokaSdk.getInstance().getYokaContext();
		JSONArray jsonArray = new JSONArray();
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("id", "exception");
			jsonObject.put("label", "exception");
			jsonObject.put("os_type", yokaContext.getOsType());
			jsonObject.put("start_time", System.currentTimeMillis());
			jsonObject.put("app_version", yokaContext.getVerName());
			jsonObject.put("channel", "Android");
			jsonObject.put("os_version", yokaContext.getOsVersion());
			jsonObject.put("device_id", yokaContext.getDeviceId());
			// Brand and model are joined with no separator, so brand "Abc" and model "X1" give
			// "AbcX1".
			jsonObject.put("device_model", new StringBuilder().append(yokaContext.getDeviceBrand()).append(yokaContext.getDeviceModel()).toString());
			jsonObject.put("parameters", parameters2Json());
			jsonArray.put(0, jsonObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonArray;
	}

	/**
	 * 参数转化为json格式
	 */
	public JSONObject parameters2Json() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("repeat", "1");
			// Encodes the platform-default bytes of data without line breaks; a null data throws
			// NullPointerException, which the JSONException catch does not handle.
			jsonObject.put("data", Base64.encodeToString(data.getBytes(), Base64.NO_WRAP));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject;
	}
}
