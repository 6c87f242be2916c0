/*
 * Gathers install and device identity for the SDK into one lazily built instance. Construction
 * first reads the saved session id, auto-login key and device id from Preferences, creating and
 * saving a device id when none is stored. It then reads the package name, version name, manifest
 * meta-data values and build fields, and check() fills defaults for missing names. The setters
 * change only these fields and do not write back to Preferences.
 */
package com.obvivex.yokahwsdk;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;

import com.obvivex.yokahwsdk.utils.Preferences;

import java.io.UnsupportedEncodingException;
import java.util.UUID;

public class YokaHWContext {

    private final static String TAG = YokaHWContext.class.getSimpleName();
    private final static String VERSION = "1.2.4";
    private final static String KEY_APP_ID = "YOKA_HW_APP_ID";
    private final static String KEY_AREA_ID = "YOKA_HW_AREA_ID";

    private String appId;
    private String areaId;
    private String osType;
    public String osVersion;
    private String pkgName;
    private String verName;
    private String deviceBrand;
    private String deviceModel;
    private String sapsId;
    private String deviceId;
    private String autoLoginSessionKey;

    private static YokaHWContext yokaContext;

    /**
     * Only the Context of the first call is used. Later calls return the existing instance without
     * re-reading Preferences or package data.
     */
    public static YokaHWContext getYokaContext(Context ctx) {
        if (yokaContext == null) {
            yokaContext = new YokaHWContext(ctx);
        }
        return yokaContext;
    }

    /**
     * check must follow init, because init leaves pkgName or verName null when the package lookup
     * throws.
     */
    private YokaHWContext(Context ctx) {
        init(ctx);
        check();
    }

    public void init(Context ctx) {
        sapsId = Preferences.getString(ctx, "sapsId", "");
        autoLoginSessionKey = Preferences.getString(ctx, "auto_login_session_key", "");

        deviceId = Preferences.getString(ctx, "device_id", "");
        // An empty stored value means no id exists yet. The new id is saved so later launches
        // reuse it instead of generating another.
        if ("".equals(deviceId)) {
            deviceId = createDeviceId(ctx);
            Preferences.setString(ctx, "device_id", deviceId);
        }
        Log.d(TAG, "deviceId = " + deviceId);

        try {
            pkgName = ctx.getPackageName();
            PackageManager pm = ctx.getPackageManager();
            verName = pm.getPackageInfo(pkgName, 0).versionName;

            ApplicationInfo appInfo = pm.getApplicationInfo(pkgName, PackageManager.GET_META_DATA);
            Bundle metaData = appInfo.metaData;
            appId = getMetaDataValue(metaData, KEY_APP_ID);
            areaId = getMetaDataValue(metaData, KEY_AREA_ID);

            osVersion = Build.VERSION.RELEASE;
            deviceModel = Build.MODEL;
            deviceBrand = Build.BRAND;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Set after the try, so it holds "1" whether or not the package lookup failed.
        osType = "" + 1;
    }

    /**
     * Replaces null package and version names with empty strings. appId, areaId and the device
     * fields are not defaulted here and may still be null.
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

    /**
     * Returns null when the bundle is missing or lacks the key. A present value of any type is
     * turned into its string form, so an integer 1001 becomes "1001".
     */
    private String getMetaDataValue(Bundle metaData, String name) {
        String value = null;
        if (metaData != null && metaData.containsKey(name)) {
            value = String.valueOf(metaData.get(name));
        }
        return value;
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

    public String getOsType() {
        return osType;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public String getVerName() {
        return verName;
    }

    public String getDeviceBrand() {
        return deviceBrand;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getSapsId() {
        return sapsId;
    }

    public void setSapsId(String sapsId) {
        this.sapsId = sapsId;
    }

    public String getAutoLoginSessionKey() {
        return autoLoginSessionKey;
    }

    public void setAutoLoginSessionKey(String autoLoginSessionKey) {
        this.autoLoginSessionKey = autoLoginSessionKey;
    }

    public String createDeviceId(Context ctx) {
        // 由 ANDROID_ID 生成 deviceId，取不到 ANDROID_ID 或编码失败时使用随机 UUID
        String androidId = Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
        UUID deviceUuid;
        if (androidId == null) {
            deviceUuid = UUID.randomUUID();
        } else {
            try {
                // A name-based UUID, so the same ANDROID_ID always yields the same deviceId, even
                // after the stored id is cleared.
                deviceUuid = UUID.nameUUIDFromBytes(androidId.getBytes("utf8"));
            } catch (UnsupportedEncodingException e) {
                deviceUuid = UUID.randomUUID();
            }
        }
        // Removing the dashes turns the 36-character UUID text into 32 hex characters.
        return deviceUuid.toString().replaceAll("-", "");
    }

    public String getSdkVer() {
        return VERSION;
    }
}
