/*
 * String helpers for building signed requests and for device data. Signing is meant to chain
 * sortMap, then getSign, which builds its text with mapToStringWithAnd: for example {b=2, a=1}
 * with secret "s" becomes "a=1&b=2s". mapToStringWithAnd follows the map's own iteration order, so
 * only a sorted map gives a stable sign text, and neither keys nor values are URL-encoded.
 * getIpAddress and getRandomString stand alone.
 */
package com.obvivex.yokahwsdk.utils;

import org.json.JSONObject;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;

public class Utils {

    /**
     * 62 characters: lower case, upper case and digits.
     */
    private static final String CHARS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";

    public static boolean isNullOrEmpty(String s) {
        return s == null || s.length() == 0;
    }

    /**
     * 本机IPv4地址，取不到时为空串
     */
    public static String getIpAddress() {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    // Takes the first non-loopback address that is 4 bytes long, so IPv6 addresses
                    // are skipped; the order follows the interfaces as the system lists them.
                    if (!address.isLoopbackAddress() && address.getAddress().length == 4) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 指定长度的随机字母数字串
     */
    public static String getRandomString(int length) {
        // A length of 0 or less gives an empty string.
        Random random = new Random();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) {
            sb.append(CHARS.charAt(random.nextInt(CHARS.length())));
        }
        return sb.toString();
    }

    /**
     * 按key排序
     */
    public static Map<String, String> sortMap(Map<String, String> map) {
        // Copies into a TreeMap, so keys come out in ascending String order, e.g. "B" before "a";
        // a null key throws NullPointerException.
        return new TreeMap<>(map);
    }

    /**
     * k=v&k=v，按map的顺序
     */
    public static String mapToStringWithAnd(Map<String, String> map) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            if (sb.length() > 0) {
                sb.append("&");
            }
            // A null value is written as the text "null".
            sb.append(entry.getKey()).append("=").append(entry.getValue());
        }
        return sb.toString();
    }

    /**
     * 待MD5的签名串：排序后的 k=v&k=v 后接secret
     */
    public static String getSign(Map<String, String> sortedMap, String secret) {
        // The secret is appended straight after the last value, with no separator.
        return mapToStringWithAnd(sortedMap) + secret;
    }

    /**
     * 与 YokaHWSdkEvent.getSignature 签名的文本相同
     */
    public static String toJsonString(Map<String, Object> map) {
        // Builds JSON with org.json; key order in the output is whatever JSONObject produces.
        return new JSONObject(map).toString();
    }
}
