/*
 * Fetches the address list for one host and caches one of the returned IPs under that host name.
 * HttpUtils looks the IP up there when it switches a request to connect by IP.
 */
package com.obvivex.yokasdk.action;

import android.content.Context;

import com.obvivex.yokasdk.common.Server;
import com.obvivex.yokasdk.common.Variable;
import com.obvivex.yokasdk.utils.LogUtils;
import com.obvivex.yokasdk.utils.Preferences;

import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetIPAction extends BaseAction {

	private static final String TAG = GetIPAction.class.getSimpleName();
	public GetIPAction(Context context, int actionId) {
		super(context,actionId);
	}

	@Override
	public String getURL() {
		// A new Random picks one of the Server.getip base URLs on each call, spreading requests
		// across them.
		Random r = new Random();		
		String serverUrl = Server.getip[r.nextInt(Server.getip.length)];
		String url =  serverUrl + "/" + "177023" + "/sign_d";
		return url;
	}

	@Override
	public void onResponse(String response) {

		LogUtils.printDebug(TAG, "response = " + response);
		
		try {
			JSONObject json = new JSONObject(response);
			String host = json.getString("host");
			String ip = "";
			JSONArray ips = json.getJSONArray("ips");
			
			// One IP is chosen at random, e.g. index 1 of three entries. It is stored both in the
			// in-memory host map and in Preferences, keyed by the host string.
			if(ips !=null && ips.length() != 0) {
				int index = new Random().nextInt(ips.length());
				ip = ips.getString(index);
				Variable.getInstance().getHostParams().put(host, ip);
				
				Preferences.setString(context,host, ip);
			}			
			LogUtils.printDebug(TAG, "host = " + host);
			LogUtils.printDebug(TAG, "ip = " + ip);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}



	/**
	 * A timeout is ignored, so any previously cached IP stays as it was.
	 */
	@Override
	public void onTimeOut() {

	}

	@Override
	public void onError(String responseText,String code) {
		LogUtils.printDebug(TAG, "onError:message = "+responseText);
	}
	
}
