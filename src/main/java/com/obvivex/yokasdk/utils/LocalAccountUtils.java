/*
 * Keeps remembered accounts in the SDK's shared preferences under two keys. account_list holds
 * names joined with '|'. account_map is a JSON object that maps each account to its password,
 * encrypted with Triple-DES and stored as Base64. Each map operation reads the whole object,
 * changes one entry and writes it all back, and every method uses the SDK's current activity as
 * the context.
 */
package com.obvivex.yokasdk.utils;

import com.obvivex.yokasdk.YokaSdk;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class LocalAccountUtils {

    public static List<String> getAccountList() {
	return string2List(Preferences.getString(YokaSdk.getInstance().getActivity(), "account_list", null));
    }
    
    public static void saveAccountList(List list) {
	String listString = list2String(list);
	Preferences.setString(YokaSdk.getInstance().getActivity(), "account_list", listString);
    }
    
    public static void saveAccount(String account, String password) {
	// string2Json returns an empty object for a missing or unparsable value, so saving then starts
	// a fresh map that holds only this entry.
	JSONObject map = string2Json(Preferences.getString(YokaSdk.getInstance().getActivity(), "account_map", null));
	if (map != null) {
	    try {
		// put overwrites the entry of an account that is already present. If encryption fails, the
		// value is null, and put with a null value removes the key.
		map.put(account, EncryptUtils.des3EncodeECB("REPLACE_WITH_24_BYTE_KEY", password));
		Preferences.setString(YokaSdk.getInstance().getActivity(), "account_map", map.toString());
	    } catch (JSONException e) {
		e.printStackTrace();
	    }
	}
    }
    
    public static void deleteAccount(String account) {
	JSONObject map = string2Json(Preferences.getString(YokaSdk.getInstance().getActivity(), "account_map", null));
	if (map != null) {
	    map.remove(account);
	    Preferences.setString(YokaSdk.getInstance().getActivity(), "account_map", map.toString());
	}
    }
    
    public static String getAccountP(String account) {
	JSONObject map = string2Json(Preferences.getString(YokaSdk.getInstance().getActivity(), "account_map", null));
	if (map != null) {
	    try {
		// getString throws when the account has no entry, so an unknown account ends in the catch
		// and the method returns null.
		String accountPE = map.getString(account);
		String password = EncryptUtils.des3DecodeECB("REPLACE_WITH_24_BYTE_KEY", accountPE);
		return password;
	    } catch (JSONException e) {
		e.printStackTrace();
	    }
	}
	return null;
    }
    
    public static String list2String(List list) {
	String listString = "";
	if (list != null) {

	    // Items are joined with '|' and no trailing separator; for example [a, b] becomes "a|b". A
	    // null or empty list gives an empty string.
	    for (int i = 0; i < list.size(); i++) {
		listString += list.get(i);
		if (i < list.size() - 1) {
		    listString += "|";
		}
	    }

	}
	return listString;
    }
    
    public static List<String> string2List(String listString) {
	List list = new ArrayList();
	if (listString == null || "".equals(listString)) {
	    return list;
	}
	// split takes a regex, so the pipe is escaped. Trailing empty pieces are dropped, so "a|b|"
	// reads back as [a, b].
	String[] split = listString.split("\\|");
	if (split.length > 0) {
	    list.addAll(Arrays.asList(split));
	}
	return list;
    }
    
    public static JSONObject string2Json(String jsonString) {
	JSONObject object = new JSONObject();
	if (jsonString != null) {
	    try {
		object = new JSONObject(jsonString);
	    } catch (JSONException e) {
		e.printStackTrace();
	    }
	}
	return object;
    }
    
    
}
