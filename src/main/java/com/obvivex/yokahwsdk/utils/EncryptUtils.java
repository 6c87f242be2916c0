/*
 * Encrypts and decrypts strings with AES in CBC mode with PKCS7 padding, producing and reading
 * Base64 text. The one-argument encrypt and decrypt build a 16-character key and IV from the MD5
 * hex of the static key, CommonHeadData's getNothing() value and the static IV. They then hand off
 * to the three-argument overloads, which convert between UTF-8 text, bytes and Base64 around the
 * private byte-array cipher methods. Text encrypted under one getNothing() value can only be read
 * back by decrypt(String) while that same value is in place. Any failure is printed and reaches
 * the caller as null.
 */
package com.obvivex.yokahwsdk.utils;

import android.util.Base64;

import com.obvivex.yokahwsdk.data.CommonHeadData;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class EncryptUtils {

    private static final String CipherMode = "AES/CBC/PKCS7Padding";

    public static final String  aesKey = "AES_KEY_PLACEHOLDER";
    public static final String aesIv = "AES_IV_PLACEHOLDER";
    private static final String algorithm="AES";

    /**
     * 对数据进行加密
     * @param content
     * @param aesKey
     * @param aesIv
     * @return
     */
    private static byte[] encrypt(byte content[], String aesKey, String aesIv) {
        try {
            // The key length in bytes selects the AES variant, so the 16-character derived keys
            // give AES-128. CBC needs a 16-byte IV, and the derived IV has exactly 16 characters.
            SecretKeySpec secKey = new SecretKeySpec(aesKey.getBytes(), algorithm);
            IvParameterSpec iv = new IvParameterSpec(aesIv.getBytes());
            Cipher cipher = Cipher.getInstance(CipherMode);
            cipher.init(Cipher.ENCRYPT_MODE, secKey, iv);
            byte[] result = cipher.doFinal(content);
            return result;
        } catch (Exception e) {
            // Any failure, such as a wrong key or IV length, a bad padding check or a missing
            // algorithm, is swallowed here and reaches the caller only as null.
            e.printStackTrace();
        }
        return null;
    }

    public static String encrypt(String content) {
        if (content == null) {
            return null;
        }
        LogUtils.printDebug("EncryptUtils", "encrypt:nothing = " + CommonHeadData.getInstance().getNothing());
        // key and iv are taken from the MD5 hex of key + nothing + iv
        String key_nothing_iv = aesKey + CommonHeadData.getInstance().getNothing() + aesIv;
        String key_nothing_iv_md5 = MD5(key_nothing_iv);
        // The MD5 hex is 32 characters: the key takes characters 0–15 and the IV takes characters
        // 12–27, so the two overlap in characters 12–15.
        String aesKey = key_nothing_iv_md5.substring(0,16);
        String aesIv = key_nothing_iv_md5.substring(12,28);
        return encrypt(content, aesKey, aesIv);
    }

    /**
     * 对包含中文的字符串加密
     * @param password
     * @return
     */
    public static String encrypt(String password, String aesKey, String aesIv) {
        if (password == null) {
            return null;
        }

        byte[] result = new byte[0];
        try {
            result = encrypt(password.getBytes("UTF-8"), aesKey, aesIv);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // A null from the byte cipher means encryption failed, and it is passed on as null instead
        // of being Base64-encoded.
        if (result == null) {
            return null;
        }
        // Base64.DEFAULT wraps the output with line breaks, and decrypt decodes it with the same
        // flag.
        return Base64.encodeToString(result, Base64.DEFAULT);
    }

    /**
     * 对数据进行解密
     * @param content
     * @param aesKey
     * @param aesIv
     * @return
     */
    private static byte[] decrypt(byte content[], String aesKey, String aesIv) {
        try {
            SecretKeySpec secKey = new SecretKeySpec(aesKey.getBytes(), algorithm);
            IvParameterSpec iv = new IvParameterSpec(aesIv.getBytes());
            Cipher cipher = Cipher.getInstance(CipherMode);
            cipher.init(Cipher.DECRYPT_MODE, secKey, iv);
            byte[] result = cipher.doFinal(content);
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String decrypt(String sContent)  {
        if (sContent == null) {
            return null;
        }
        // key and iv are taken from the MD5 hex of key + nothing + iv
        String key_nothing_iv = aesKey + CommonHeadData.getInstance().getNothing() + aesIv;
        String key_nothing_iv_md5 = MD5(key_nothing_iv);
        // This slicing must match encrypt(String) exactly, or the padding check fails during
        // decryption and null is returned.
        String aesKey = key_nothing_iv_md5.substring(0,16);
        String aesIv = key_nothing_iv_md5.substring(12,28);
        return decrypt(sContent, aesKey, aesIv);
    }

    public static String decrypt(String sContent, String aesKey, String aesIv) {
        if (sContent == null) {
            return null;
        }
        byte[] contentBytes = Base64.decode(sContent.getBytes(), Base64.DEFAULT);
        if (contentBytes == null) {
            return null;
        }
        String result = null;
        try {
            // A wrong key or IV, or damaged ciphertext, makes the byte-level decrypt return null,
            // and that null is returned from here.
            byte[] plain = decrypt(contentBytes, aesKey, aesIv);
            if (plain == null) {
                return null;
            }
            result = new String(plain, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * MD5签名
     * @param data
     * @return
     */
    public static String MD5(String data) {
        byte[] hash;
        try {
            hash = MessageDigest.getInstance("MD5").digest(data.getBytes("UTF-8"));
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return null;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
        StringBuilder hex = new StringBuilder(hash.length * 2);
        for (byte b : hash) {
            // Integer.toHexString drops leading zeros, so byte 0x0a alone would give "a". The
            // added zero keeps every byte at two characters ("0a"), which yields 32 characters for
            // MD5's 16 bytes.
            if ((b & 0xFF) < 0x10) {
                hex.append("0");
            }
            hex.append(Integer.toHexString(b & 0xFF));
        }

        return hex.toString();
    }
}
