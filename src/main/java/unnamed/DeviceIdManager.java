/*
 * Collects and caches device identifiers in a process-wide singleton: Android ID, IMEI, OAID and a
 * stored did are each read lazily and kept in fields, so later calls return the cached value while
 * it is non-empty. collectTelephonyIds fills the concurrent deviceInfo map with the OAID and, on
 * API 28 and below, IMEI and MEID values by slot. toJson runs that collection only while the map
 * is still empty, then turns the map into a JSONObject. setDid updates the cache and writes the
 * value to both DidStorage and DeviceIdStore.
 */
package unnamed;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import androidx.core.content.ContextCompat;

import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public class DeviceIdManager {

    public final static DeviceIdManager instance = new DeviceIdManager();

    public static DeviceIdManager getInstance() {
        return instance;
    }

    public String androidId;

    /**
     * The cache is refilled while empty, so an empty or missing value is re-read on each call; any
     * exception is printed and null is returned.
     */
    public String getAndroidId(Context context) {
        try {
            if (TextUtils.isEmpty(androidId)) {
                androidId = Settings.System.getString(context.getContentResolver(), Settings.System.ANDROID_ID);
            }
            return androidId;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public String imei;

    @SuppressLint({"MissingPermission", "NewApi", "HardwareIds", "ObsoleteSdkInt"})
    @Deprecated
    public String getImei(Context context) {
        // Above API 28 null is returned without touching the cache.
        if (Build.VERSION.SDK_INT > 28) {
            //不再使用imei
            return null;
        }
        if (TextUtils.isEmpty(imei)) {
            // Without READ_PHONE_STATE the cache stays unset and becomes the empty string below;
            // since that counts as empty, the permission is checked again on the next call.
            int hasReadPermission = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE);
            if (hasReadPermission == PackageManager.PERMISSION_GRANTED) {
                final TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                String imei1 = tm.getDeviceId(0);
                String imei2 = tm.getDeviceId(1);

                // Slot 0 wins; slot 1 is used only when slot 0 gives null or empty.
                imei = TextUtils.isEmpty(imei1) ? imei2 : imei1;
            }
        }
        if (imei == null) imei = "";
        return imei;
    }

    /**
     * ConcurrentHashMap rejects null values, which is why each put below is guarded by an
     * emptiness check.
     */
    public final ConcurrentHashMap<String, Object> deviceInfo = new ConcurrentHashMap<>();

    public JSONObject toJson(Context context) {
        // getOaid also writes into this map, so once an OAID has been stored the map is non-empty
        // and toJson no longer triggers telephony collection.
        if (deviceInfo.isEmpty()) {
            collectTelephonyIds(context);
        }
        return new JSONObject(deviceInfo);
    }

    public String[] fetchOaids(Context ctx) {
        return DeviceIdStore.getDeviceIds(ctx);
    }

    public String oaid;

    public String getOaid(Context ctx) {
        if (!TextUtils.isEmpty(oaid)) return oaid;

        // DeviceIdStore is queried on each call until a non-empty OAID is cached; only the first
        // element is used, and a null element makes the map put throw NullPointerException, which
        // the catch logs.
        String[] ids = fetchOaids(ctx);
        if (ids != null) {
            oaid = ids[0];
            try {
                deviceInfo.put("oaid", oaid);
            } catch (Exception ignore) {
                AppLogger.logException("DidManager", ignore);
            }
        }
        return oaid;
    }

    public String did;

    public String getDid(final Context ctx) {
        if (TextUtils.isEmpty(did)) {
            // A load on the main thread is logged with the current stack trace so the caller can
            // be found; the load still proceeds on that thread.
            if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
                final Throwable ex = new Throwable();
                final String error = Log.getStackTraceString(ex);
                AppLogger.log("DidManager", "loadDid ----- " + error);
            }
            did = DidStorage.loadDid(ctx);
        }
        return did;
    }

    private static final String TAG = "DidManager";

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public void collectTelephonyIds(final Context context) {
        try {
            // OAID is collected first so it lands in deviceInfo even when the API level check
            // below returns early.
            getOaid(context);
            if (Build.VERSION.SDK_INT > 28) {
                //不再获取imei
                return;
            }

            try {
                final TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                if (tm == null) return;

                // API 27 and 28: getDeviceId fills imei or meid by phone type, then per-slot
                // getImei and getMeid add imei1, imei2 and meid, with getMeid overwriting a meid
                // taken from getDeviceId.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O) {
                    final String imei = tm.getDeviceId();
                    if (!TextUtils.isEmpty(imei)) {
                        if (tm.getPhoneType() == TelephonyManager.PHONE_TYPE_CDMA) {
                            deviceInfo.put("meid", imei);
                        } else {
                            deviceInfo.put("imei", imei);
                        }
                    }

                    final String imei1 = tm.getImei(0);
                    if (!TextUtils.isEmpty(imei1)) deviceInfo.put("imei1", imei1);
                    final String imei2 = tm.getImei(1);
                    if (!TextUtils.isEmpty(imei2)) deviceInfo.put("imei2", imei2);

                    final String meid = tm.getMeid();
                    if (!TextUtils.isEmpty(meid)) deviceInfo.put("meid", meid);
                } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
                    final String imei = tm.getDeviceId();
                    if (!TextUtils.isEmpty(imei)) {
                        if (tm.getPhoneType() == TelephonyManager.PHONE_TYPE_CDMA) {
                            deviceInfo.put("meid", imei);
                            return;
                        }
                        deviceInfo.put("imei", imei);
                        deviceInfo.put("imei1", imei);
                    }
                } else {
                    final String imei = tm.getDeviceId();
                    if (!TextUtils.isEmpty(imei)) {
                        if (tm.getPhoneType() == TelephonyManager.PHONE_TYPE_CDMA) {
                            deviceInfo.put("meid", imei);
                        } else {
                            deviceInfo.put("imei", imei);
                        }
                    }

                    final String imei1 = tm.getDeviceId(0);
                    if (!TextUtils.isEmpty(imei1)) deviceInfo.put("imei1", imei1);
                    final String imei2 = tm.getDeviceId(1);
                    if (!TextUtils.isEmpty(imei2)) deviceInfo.put("imei2", imei2);
                }
            } catch (Throwable t) {
                t.printStackTrace();
                AppLogger.logException(TAG, t);
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    public void setDid(final Context ctx,String did) {
        // The in-memory value is set first, then both stores are written in turn; getDid returns
        // this value without reading storage while it is non-empty.
        this.did=did;
        DidStorage.saveDid(ctx,did);
        DeviceIdStore.saveDid(ctx,did);
    }
}
