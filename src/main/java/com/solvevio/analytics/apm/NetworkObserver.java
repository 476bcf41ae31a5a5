/*
 * Tracks the device's current network kind as a small integer code kept in one static field. The
 * first call to register adds a receiver for Wi-Fi and connectivity broadcasts and takes an
 * initial reading. Each broadcast then re-reads the active network, and isWifi reads the cached
 * code, refreshing first if nothing is known yet.
 */
package com.solvevio.analytics.apm;

import unnamed.AppContext;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import java.util.concurrent.atomic.AtomicBoolean;

public class NetworkObserver extends BroadcastReceiver {

    /**
     * Guards against adding the receiver more than once; once set it is never cleared.
     */
    public static final AtomicBoolean registered = new AtomicBoolean(false);

    public static synchronized void register() {
        if (registered.get()) return;

        synchronized (registered) {
            // Checked again under the lock so two threads passing the first check cannot both
            // register.
            if (registered.get()) return;
            registered.set(true);
            NetworkObserver observer = new NetworkObserver();

            IntentFilter filter = new IntentFilter();
            filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);

            AppContext.get().registerReceiver(observer, filter);
            // Seeds networkType right away so readers do not have to wait for the first broadcast.
            refreshNetworkType();
        }
    }

    /**
     * Holds the last result of getNetworkType: 0 for none or unknown, 1 for Wi-Fi, 2 for the
     * listed older mobile subtypes, 4 for LTE, IWLAN and NR.
     */
    public static int networkType;

    public static int getNetworkType(NetworkInfo ni) {
        // A null NetworkInfo, a type other than Wi-Fi or mobile, and an unlisted mobile subtype
        // all map to 0.
        if (ni == null) return 0;

        if (ni.getType() == ConnectivityManager.TYPE_WIFI) {
            return 1;
        }

        if (ni.getType() == ConnectivityManager.TYPE_MOBILE ) {
            //2G ｜ 3G ｜ 4G
            switch(ni.getSubtype()) {
                case TelephonyManager.NETWORK_TYPE_GPRS:
                case TelephonyManager.NETWORK_TYPE_EHRPD:
                case TelephonyManager.NETWORK_TYPE_EDGE:
                case TelephonyManager.NETWORK_TYPE_CDMA:
                case TelephonyManager.NETWORK_TYPE_1xRTT:
                case TelephonyManager.NETWORK_TYPE_IDEN:
                case TelephonyManager.NETWORK_TYPE_GSM:

                case TelephonyManager.NETWORK_TYPE_UMTS:
                case TelephonyManager.NETWORK_TYPE_EVDO_A:
                case TelephonyManager.NETWORK_TYPE_EVDO_0:
                case TelephonyManager.NETWORK_TYPE_HSDPA:
                case TelephonyManager.NETWORK_TYPE_HSPA:
                case TelephonyManager.NETWORK_TYPE_HSUPA:
                case TelephonyManager.NETWORK_TYPE_HSPAP:
                case TelephonyManager.NETWORK_TYPE_EVDO_B:
                case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                    return 2;

                case TelephonyManager.NETWORK_TYPE_LTE:
                case TelephonyManager.NETWORK_TYPE_IWLAN:
                case TelephonyManager.NETWORK_TYPE_NR:
                    return 4;

                default:
                    return 0;
            }
        }

        return 0;
    }

    //判断当前网络是否为wifi网络
    public static synchronized boolean isWifi() {
        register();
        // Because 0 means both offline and unknown, every call made while offline queries the
        // system again.
        if (networkType == 0) {
            refreshNetworkType();
        }
        return networkType == 1;
    }

    public static synchronized void refreshNetworkType() {
        Context ctx = AppContext.get();

        ConnectivityManager systemService = null;
        try {
            // A failed lookup is treated like a missing service and leaves networkType at 0.
            systemService = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        } catch (Throwable t) {
            t.printStackTrace();
        }

        if (systemService == null) {
            networkType = 0;
            return;
        }

        NetworkInfo networkInfo = systemService.getActiveNetworkInfo();
        int type = 0;
        boolean available = false;
        if (networkInfo != null) {
            // Only a connected active network is classified; a connecting one keeps type 0, but
            // its availability is still read.
            if (networkInfo.getState() == NetworkInfo.State.CONNECTED) {
                type = getNetworkType(networkInfo);
            }
            available = networkInfo.isAvailable();
        }

        // Fall back to the last connected network when the active one is unavailable
        if (!available) {
            NetworkInfo[] networkInfos = systemService.getAllNetworkInfo();
            for (NetworkInfo ni: networkInfos) {
                if (!ni.isConnected()) {
                    continue;
                }
                // Later connected entries overwrite earlier ones, so a connected Wi-Fi entry
                // followed by a connected LTE entry ends as 4.
                type = getNetworkType(ni);
            }
        }

        networkType = type;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Each Wi-Fi state or connectivity broadcast recomputes the cached type from scratch.
        refreshNetworkType();
    }
}
