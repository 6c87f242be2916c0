/*
 * Static helpers with no shared state: string checks, UTF-8 URL encoding, sorting request
 * parameters and building the text to be signed, finding the device's IPv4 address, resolving a
 * host to all its IPs, and cutting a query string off a URL.
 */
package com.obvivex.yokasdk.utils;

import java.io.UnsupportedEncodingException;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.util.Enumeration;
import java.util.Map;
import java.util.TreeMap;

/**
 * common utils
 *
 */
public class Utils {

    public static boolean isNullOrEmpty(String str) {
	return str == null || str.length() == 0;
    }

    /**
     * 是否全为数字
     */
    public static boolean isNumber(String str) {
	// matches() must fit the whole string and "+" needs at least one digit, so both "" and null
	// give false.
	return str != null && str.matches("[0-9]+");
    }

    /**
     * 长度是否正好为length
     */
    public static boolean isLength(String str, int length) {
	return str != null && str.length() == length;
    }

    /**
     * UTF-8 url编码
     */
    public static String urlEncode(String str) {
	try {
	    // Java requires every platform to support UTF-8, so the fallback that returns the input
	    // unencoded is not expected to run.
	    return URLEncoder.encode(str, "UTF-8");
	} catch (UnsupportedEncodingException e) {
	    e.printStackTrace();
	    return str;
	}
    }

    /**
     * 按key排序
     */
    public static Map<String, String> sortMap(Map<String, String> map) {
	// TreeMap sorts String keys by char value, so it is case-sensitive: "B" sorts before "a".
	return new TreeMap<String, String>(map);
    }

    /**
     * 签名原文：k1=v1&k2=v2...加上key，调用方再做MD5得到hash
     *
     * @param sortedMap
     *            按key排序的参数
     * @param key
     *            签名key
     */
    public static String getSign(Map<String, String> sortedMap, String key) {
	// Example: {a=1, b=2} with key "K" gives "a=1&b=2K". The key is appended with no separator and
	// the values are not URL-encoded; an empty map gives only the key.
	StringBuilder sb = new StringBuilder();
	for (Map.Entry<String, String> entry : sortedMap.entrySet()) {
	    if (sb.length() > 0) {
		sb.append("&");
	    }
	    sb.append(entry.getKey()).append("=").append(entry.getValue());
	}
	sb.append(key);
	return sb.toString();
    }

    /**
     * 获取本机IPv4地址（非回环）
     */
    public static String getIpAddress() {
	// Returns the first non-loopback IPv4 address in the order the interfaces and their addresses
	// are enumerated. It returns null when there is none or when listing the interfaces throws.
	try {
	    Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
	    while (interfaces != null && interfaces.hasMoreElements()) {
		Enumeration<InetAddress> addresses = interfaces.nextElement().getInetAddresses();
		while (addresses.hasMoreElements()) {
		    InetAddress address = addresses.nextElement();
		    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
			return address.getHostAddress();
		    }
		}
	    }
	} catch (SocketException e) {
	    e.printStackTrace();
	}
	return null;
    }

    /**
     * 解析域名的所有ip
     */
    public static String[] parseHostGetIPAddress(String host) {
	try {
	    // On failure this returns null, not an empty array, so callers must check for null before
	    // reading the length.
	    InetAddress[] addresses = InetAddress.getAllByName(host);
	    String[] ips = new String[addresses.length];
	    for (int i = 0; i < addresses.length; i++) {
		ips[i] = addresses[i].getHostAddress();
	    }
	    return ips;
	} catch (UnknownHostException e) {
	    e.printStackTrace();
	    return null;
	}
    }

    /**
     * 去掉url中?及之后的参数
     */
    public static String getUrlBeforeQuestion(String url) {
	int index = url.indexOf("?");
	return index == -1 ? url : url.substring(0, index);
    }
}
