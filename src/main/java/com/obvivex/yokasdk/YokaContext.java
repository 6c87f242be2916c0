/*
 * Builds, once per process, a snapshot of app and device identity. On construction, init reads the
 * stored guest account, auto-login session key and device id from Preferences, and creates and
 * saves a device id the first time. It then reads the package name, version, three manifest
 * meta-data values and the OS and device Build fields. check runs afterwards and replaces a null
 * package name, version name or OS type with a default. The setters change only the in-memory
 * values.
 */
package com.obvivex.yokasdk;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.Settings;

import com.obvivex.yokasdk.utils.LogUtils;
import com.obvivex.yokasdk.utils.Preferences;

import java.io.UnsupportedEncodingException;
import java.util.UUID;

public class YokaContext {
	private static final String TAG = YokaContext.class.getSimpleName();

	/**
	 * Meta-data keys read from the application's manifest entry.
	 */
	private static final String KEY_APP_ID = "YOKA_APP_ID";
	private static final String KEY_AREA_ID = "YOKA_AREA_ID";
	private static final String KEY_PRODUCT_ID = "YOKA_PRODUCT_ID";

	/**
	 * Returned by getSdkVer.
	 */
	public static final String VERSION = "1.9.1";

	private static YokaContext yokaContext;
	private String osType;
	public String osVersion;
	private String verName;
	private int verCode;
	private String pkgName;
	private String appId;
	private String areaId;
	private String productId;
	private String deviceId;
	private String deviceBrand;
	private String deviceModel;
	private String guestAccount;
	private String autoLoginSessionKey;

	/**
	 * The context is used only on the first call; later calls return the existing instance and
	 * ignore it.
	 */
	public static YokaContext getYokaContext(Context context) {
		if (yokaContext == null) {
			yokaContext = new YokaContext(context);
		}

		return yokaContext;
	}

	private YokaContext(Context context) {
		// check must follow init, because it fills in the values init could not read.
		init(context);
		check();
	}

	public void init(Context context) {

		guestAccount = Preferences.getString(context, "guest_account", "");
		autoLoginSessionKey = Preferences.getString(context, "auto_login_session_key", "");


		deviceId = Preferences.getString(context, "device_id", "");
		// An empty value means no id was stored yet; saving the new one keeps it the same across
		// launches.
		if("".equals(deviceId)){
			deviceId = createDeviceId(context);
			Preferences.setString(context, "device_id", deviceId);
		}
		LogUtils.printDebug(TAG, "deviceId = "+deviceId);

		try {
			pkgName = context.getPackageName();

			PackageManager pm = context.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(pkgName, 0);

			verName = pi.versionName;
			verCode = pi.versionCode;

            ApplicationInfo appInfo = pm.getApplicationInfo(pkgName, PackageManager.GET_META_DATA);
			Bundle metaData = appInfo.metaData;

			// Meta-data values are turned into strings with String.valueOf, so a number 1001
			// becomes "1001", and a missing key gives null.
			appId = getMetaDataValue(metaData, KEY_APP_ID);
			areaId = getMetaDataValue(metaData, KEY_AREA_ID);
			productId = getMetaDataValue(metaData, KEY_PRODUCT_ID);

			osVersion = android.os.Build.VERSION.RELEASE;

			deviceModel = android.os.Build.MODEL;
			deviceBrand = android.os.Build.BRAND;

			LogUtils.printDebug(TAG, "appId = " + appId);
			LogUtils.printDebug(TAG, "areaId = " + areaId);
			LogUtils.printDebug(TAG, "productId = " + productId);

		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// Set outside the try, so it is "Android" even when the lookup fails.
		osType = "Android";
	}

	/**
	 * Covers only these three fields; appId, areaId and productId can remain null.
	 */
	public void check() {
		if (pkgName == null) {
			pkgName = "";
		}

		if (verName == null) {
			verName = "";
		}

		if (osType == null) {
			osType = "Android";
		}
	}

	private String getMetaDataValue(Bundle metaData, String key) {
		if (metaData != null && metaData.containsKey(key)) {
			return String.valueOf(metaData.get(key));
		}

		return null;
	}

	public String getAppId() {
		return appId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public String getAreaId() {
		return areaId;
	}

	public void setAreaId(String areaId) {
		this.areaId = areaId;
	}

	public String getProductId() {
		return productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public String getOsType() {
		return osType;
	}

	public String getOsVersion() {
		return osVersion;
	}

	public String getVerName() {
		return verName;
	}

	public int getVerCode() {
		return verCode;
	}

	public String getDeviceBrand() {
		return deviceBrand;
	}

	public String getDeviceModel() {
		return deviceModel;
	}

	/**
	 * Spaces are removed from both parts: brand "Brand A" and model "Model 7" give
	 * "BrandA_Model7".
	 */
	public String getDeviceType() {
		return new StringBuilder().append(deviceBrand.replace(" ", "")).append("_").append(deviceModel.replace(" ", ""))
				.toString();
	}

	public String getDeviceId() {
		return deviceId;
	}

	public String getGuestAccount() {
		return guestAccount;
	}

	/**
	 * Changes only the in-memory value; the stored "guest_account" preference is not updated here.
	 */
	public void setGuestAccount(String guestAccount) {
		this.guestAccount = guestAccount;
	}

	public String getAutoLoginSessionKey() {
		return autoLoginSessionKey;
	}

	/**
	 * Changes only the in-memory value; "auto_login_session_key" in Preferences stays unchanged.
	 */
	public void setAutoLoginSessionKey(String autoLoginSessionKey) {
		this.autoLoginSessionKey = autoLoginSessionKey;
	}

	public String createDeviceId(Context context) {
		String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);

		UUID uuid;

		// 取不到 ANDROID_ID 时使用随机 UUID
		if (androidId == null) {
			uuid = UUID.randomUUID();
		} else {
			try {
				// nameUUIDFromBytes derives a name-based (MD5) UUID, so the same ANDROID_ID always
				// gives the same device id.
				uuid = UUID.nameUUIDFromBytes(androidId.getBytes("utf8"));
			} catch (UnsupportedEncodingException e) {
				uuid = UUID.randomUUID();
			}
		}

		// Removing the four hyphens leaves 32 hex characters.
		return uuid.toString().replaceAll("-", "");
	}

	public String getSdkVer() {
		return VERSION;
	}
}
