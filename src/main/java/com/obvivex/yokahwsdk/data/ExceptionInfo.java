/*
 * Builds a JSON report for one exception event. info2Json wraps the array from event2Json, which
 * fills device and app fields from the SDK context and nests parameters2Json, where the text given
 * to setData is sent Base64-encoded. setData must be called before building the report.
 */
package com.obvivex.yokahwsdk.data;

import android.util.Base64;

import com.obvivex.yokahwsdk.YokaHWContext;
import com.obvivex.yokahwsdk.YokaHWSdk;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 异常信息类
 * 
 */
public class ExceptionInfo {

	private String data;

	public void setData(String data) {
		this.data = data;
	}

	public String info2Json(){
		JSONObject j = new JSONObject();
		try {
		    j.put("is_server", "false");
		    j.put("events", event2Json());
		} catch (JSONException e) {
		    e.printStackTrace();
		}
		return j.toString();
	}
	
	public JSONArray event2Json(){
		YokaHWContext yokaHWContext=YokaHWSdk.getInstance().getYokaContext();
		
		JSONArray eventArray = new JSONArray();
		JSONObject event = new JSONObject();
		try {
			event.put("id", "exception");
			event.put("label", "exception");
			event.put("os_type", yokaHWContext.getOsType());
			// The event time is taken when event2Json runs, in epoch milliseconds.
			event.put("start_time", System.currentTimeMillis());
			event.put("app_version", yokaHWContext.getVerName());
			event.put("channel",  "Android");
			event.put("os_version", yokaHWContext.getOsVersion());
			event.put("device_id", yokaHWContext.getDeviceId());
			// Brand and model are joined with no separator, so brand "A" and model "B" give "AB".
			event.put("device_model", yokaHWContext.getDeviceBrand() + yokaHWContext.getDeviceModel());
			event.put("parameters", parameters2Json());
			eventArray.put(0, event);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return eventArray;
	}
	
	public JSONObject parameters2Json(){
		JSONObject parameters = new JSONObject();
		try {
			parameters.put("repeat", "1");
			// Uses the platform default charset, and NO_WRAP keeps the output on one line. A null
			// data throws NullPointerException, which this catch does not handle.
			parameters.put("data", Base64.encodeToString(data.getBytes(), Base64.NO_WRAP));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return parameters;
	}
}
