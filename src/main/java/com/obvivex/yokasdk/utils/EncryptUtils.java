/*
 * Provides Triple-DES encryption and decryption in ECB mode with PKCS7 padding, plus an MD5 hex
 * digest. The byte-array pair builds a DESede key from the raw key bytes and runs the cipher. The
 * string pair wraps them: it encodes the key as UTF-8, carries the ciphertext as Base64 text, and
 * returns null instead of throwing when anything fails.
 */
package com.obvivex.yokasdk.utils;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;

public class EncryptUtils {

    private static final String KEY_ALGORITHM = "DESede";
    private static final String DEFAULT_CIPHER_ALGORITHM = "DESede/ECB/PKCS7Padding";

    /**
     * ECB加密,不要IV
     * 
     * @param key
     *            密钥
     * @param data
     *            明文
     * @return 密文
     * @throws Exception
     */
    public static byte[] des3EncodeECB(byte[] key, byte[] data) throws Exception {
	// DESedeKeySpec needs at least 24 key bytes and uses only the first 24; a shorter key throws
	// InvalidKeyException.
	DESedeKeySpec dks = new DESedeKeySpec(key);
	SecretKeyFactory keyFactory = SecretKeyFactory.getInstance(KEY_ALGORITHM);
	SecretKey securekey = keyFactory.generateSecret(dks);
	// ECB takes no IV, so init needs no parameters, and the same key and plaintext always give the
	// same ciphertext.
	Cipher cipher = Cipher.getInstance(DEFAULT_CIPHER_ALGORITHM);
	cipher.init(Cipher.ENCRYPT_MODE, securekey);
	return cipher.doFinal(data);
    }

    /**
     * ECB加密,不要IV
     * 
     * @param key
     *            密钥
     * @param data
     *            明文
     * @return Base64编码的密文
     */
    public static String des3EncodeECB(String key, String data) {
	try {
	    byte[] keyBytes = key.getBytes("UTF-8");
	    byte[] dataBytes = data.getBytes();
	    byte[] resultBytes = des3EncodeECB(keyBytes, dataBytes);
	    // Base64.DEFAULT wraps long output and ends it with a newline; des3DecodeECB decodes with
	    // the same flag, so it reads this form back.
	    String resultString = new String(Base64.encode(resultBytes, Base64.DEFAULT), "UTF-8");
	    return resultString;
	} catch (Exception e) {
	    e.printStackTrace();
	}
	return null;
    }

    /**
     * ECB解密,不要IV
     * 
     * @param key
     *            密钥
     * @param data
     *            密文
     * @return 明文
     * @throws Exception
     */
    public static byte[] des3DecodeECB(byte[] key, byte[] data) throws Exception {
	DESedeKeySpec dks = new DESedeKeySpec(key);
	SecretKeyFactory keyFactory = SecretKeyFactory.getInstance(KEY_ALGORITHM);
	SecretKey securekey = keyFactory.generateSecret(dks);
	Cipher cipher = Cipher.getInstance(DEFAULT_CIPHER_ALGORITHM);
	cipher.init(Cipher.DECRYPT_MODE, securekey);
	// doFinal removes the PKCS7 padding and throws if the padding is not valid; the string
	// overload turns that into a null result.
	return cipher.doFinal(data);
    }

    /**
     * ECB解密,不要IV
     * 
     * @param key
     *            密钥
     * @param data
     *            Base64编码的密文
     * @return 明文
     */
    public static String des3DecodeECB(String key, String data) {

	try {
	    byte[] keyBytes = key.getBytes("UTF-8");
	    // Base64.decode throws IllegalArgumentException on malformed input; it is caught below as
	    // an Exception, so the method returns null.
	    byte[] dataBytes = Base64.decode(data, Base64.DEFAULT);
	    byte[] resultBytes = des3DecodeECB(keyBytes, dataBytes);
	    String resultString = new String(resultBytes, "UTF-8");
	    return resultString;
	} catch (Exception e) {
	    e.printStackTrace();
	}
	return null;
    }

    /**
     * 计算字符串的32位MD5摘要
     * 
     * @param data
     *            要计算的字符串
     * @return MD5摘要
     */
    public static String MD5(String data) {
	byte[] digest = null;
	try {
	    MessageDigest md = MessageDigest.getInstance("MD5");
	    digest = md.digest(data.getBytes("UTF-8"));
	} catch (NoSuchAlgorithmException e) {
	    e.printStackTrace();
	    return null;
	} catch (UnsupportedEncodingException e) {
	    e.printStackTrace();
	    return null;
	}
	String hex = "";
	for (byte b : digest) {
	    // Masking with 0xFF turns a signed byte such as -1 into 255, so toHexString gives "ff"
	    // rather than "ffffffff".
	    int value = b & 0XFF;
	    // Values below 16 get a leading zero so that every byte adds two characters; for example
	    // 10 becomes "0a", which keeps the result at 32 hex characters.
	    if (value < 0x10) {
		hex += "0";
	    }
	    hex += Integer.toHexString(value);
	}
	return hex;
    }
}
