/*
 * Gson model for one app version entry, with checks that decide whether the entry can be offered.
 * isValid requires valid == 1, a fixed package name, at least one download URL starting with http
 * after UrlUtil wrapping, and a non-empty description and version name. getDownloadApkURL picks
 * the 64-bit URL on devices that list 64-bit ABIs. The is... methods compare notificationType,
 * versionType and dt to fixed strings.
 */
package com.garnenix.us.maga.api.config;

import android.os.Build;
import android.text.TextUtils;

import org.json.JSONObject;

import unnamed.JsonUtil;
import unnamed.UrlUtil;
import com.google.gson.annotations.SerializedName;

public class AppVersionInfo {
    private static final String NOTIFICATION_TYPE_ALERT = "alert";
    private static final String NOTIFICATION_TYPE_ALERT_FIRST = "alertfirst";
    private static final String NOTIFICATION_TYPE_ALERT_FORCE = "alertforce";
    private static final String NOTIFICATION_TYPE_ALERT_ONE = "alertone";
    private static final String NOTIFICATION_TYPE_RED_ONE = "redone";
    public static final String UPGRADE_TYPE_BETA = "beta";
    public static final String UPGRADE_TYPE_UPDATE = "update";

    @SerializedName("url")
    public String apkURL;

    @SerializedName("url_64")
    public String apkURL64;

    @SerializedName("ct")
    public long ct;

    @SerializedName("desc")
    public String desc;

    @SerializedName("dt")
    public String dt;

    @SerializedName("id")
    public String id;

    @SerializedName("notification_type")
    public String notificationType;

    @SerializedName("package")
    public String pkgName;

    /**
     * Only 1 counts as valid; 0 or any other number fails isValid.
     */
    @SerializedName("valid")
    public int valid;

    @SerializedName("version")
    public String versionName;

    @SerializedName("version_type")
    public String versionType;

    private boolean isCurrentApp() {
        // TextUtils.equals accepts null, so a missing package field simply returns false.
        return TextUtils.equals("com.xunzhijishu.ciyuanmao", this.pkgName);
    }

    private boolean isRealValid() {
        return this.valid == 1;
    }

    private boolean isValidApkUrl() {
        if (TextUtils.isEmpty(this.apkURL)) {
            return false;
        }
        // The http prefix is checked on the wrapped URL string, but getDownloadApkURL returns the
        // raw field.
        return UrlUtil.wrap(this.apkURL).getUrl().startsWith("http");
    }

    private boolean isValidApkUrl64() {
        if (TextUtils.isEmpty(this.apkURL64)) {
            return false;
        }
        return UrlUtil.wrap(this.apkURL64).getUrl().startsWith("http");
    }

    public String getDownloadApkURL() {
        // On 64-bit devices this returns the 64-bit URL when it passed the check, and otherwise
        // the 32-bit URL.
        if (Build.SUPPORTED_64_BIT_ABIS.length > 0 && isValidApkUrl64()) {
            return this.apkURL64;
        }
        return this.apkURL;
    }

    public boolean isAlertAlways() {
        return TextUtils.equals("alert", this.notificationType);
    }

    public boolean isAlertFirst() {
        return TextUtils.equals(NOTIFICATION_TYPE_ALERT_FIRST, this.notificationType);
    }

    public boolean isAlertForce() {
        return TextUtils.equals(NOTIFICATION_TYPE_ALERT_FORCE, this.notificationType);
    }

    public boolean isAlertOnce() {
        return TextUtils.equals("alertone", this.notificationType);
    }

    public boolean isAndroid() {
        // A dt value of "0" marks an Android entry.
        return TextUtils.equals("0", this.dt);
    }

    public boolean isBeta() {
        return TextUtils.equals("beta", this.versionType);
    }

    public boolean isRedOnce() {
        return TextUtils.equals(NOTIFICATION_TYPE_RED_ONE, this.notificationType);
    }

    public boolean isUpdate() {
        return TextUtils.equals("update", this.versionType);
    }

    public boolean isValid() {
        // Checks run left to right and stop at the first failure, so the URL checks run only for
        // entries with valid 1 and the matching package.
        return isRealValid() && isCurrentApp() && (isValidApkUrl() || isValidApkUrl64()) && !TextUtils.isEmpty(this.desc) && !TextUtils.isEmpty(this.versionName);
    }

    public JSONObject toJSONObject() {
        return JsonUtil.toJsonObject(this);
    }
}
