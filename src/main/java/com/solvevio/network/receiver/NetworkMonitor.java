/*
 * Keeps process-wide static network state: whether any network is connected, and a type code where
 * 0 is none, 1 is wifi, 2 is 2G/3G, and 4 and 5 follow classify. register installs one receiver
 * for wifi-state and connectivity broadcasts and takes an initial reading. Each broadcast re-reads
 * the state through refreshNetworkState, which turns a NetworkInfo into a code via classify, and
 * then notifies listeners with the new code. The type getters re-read lazily while the code is 0.
 */
package com.solvevio.network.receiver;

import unnamed.AppContext;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import java.util.ArrayList;

import unnamed.Logger;

/**
 * 网络类型 2g/3g/4g/5g/wifi 等Monitor
 * <p>
 * 监听网络连接状态 及 网络类型
 */
public class NetworkMonitor extends BroadcastReceiver {

    /**
     * Starts true, so isConnected reports a connection until the first refresh runs.
     */
    public static boolean connected = true;
    public static int networkType;
    public static ArrayList<NetworkChangeListener> listeners = new ArrayList<>();
    public static boolean receiverRegistered = false;

    public static void register(Context context) {
        // Repeat calls return early; the flag is set only after registration and the first refresh
        // have both completed without throwing.
        if (receiverRegistered) {
            return;
        }
        NetworkMonitor receiver = new NetworkMonitor();
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        context.registerReceiver(receiver, filter);
        refreshNetworkState();
        receiverRegistered = true;
    }

    public static boolean isConnected() {
        return connected;
    }

    public static int getNetworkType() {
        // 0 means both unknown and no network, so each call repeats the system query while the
        // device is offline.
        if (networkType == 0) {
            refreshNetworkState();
        }
        return networkType;
    }

    public static boolean isWifi() {
        if (networkType == 0) {
            refreshNetworkState();
        }
        return networkType == 1;
    }

    public static void addListener(NetworkChangeListener l) {
        listeners.add(l);
    }

    public static void removeListener(NetworkChangeListener l) {
        listeners.remove(l);
    }

    public static void refreshNetworkState() {
        // A lookup that throws is logged and leaves the manager null, which the next check then
        // treats as no network.
        ConnectivityManager connectivityManager = null;
        try {
            connectivityManager = (ConnectivityManager) AppContext.get().getSystemService(Context.CONNECTIVITY_SERVICE);
        } catch (Throwable e) {
            e.printStackTrace();
            Logger.error("NetworkMonitor", "connectivityManager get system service exception");
            Logger.exception("NetworkMonitor", e);
        }

        if (connectivityManager == null) {
            Logger.error("NetworkMonitor", "Context get ConnectivityManager failed");
            networkType = 0;
            connected = false;
            return;
        }
        boolean b = false;
        int type = 0;

        NetworkInfo active = connectivityManager.getActiveNetworkInfo();
        // The type is classified only for an active network in the CONNECTED state, while
        // availability alone sets the connected flag, so an available but not yet connected
        // network can give connected with type 0.
        if (active != null) {
            if (active.getState() == NetworkInfo.State.CONNECTED) {
                type = classify(active);
            }
            if (active.isAvailable()) {
                Logger.info("NetworkMonitor", active.getTypeName() + " net is connected");
                b = true;
            }
        }

        // This reads the type stored by the previous refresh, not the local one, so the first
        // refresh always scans every network; when several are connected, the last one in the list
        // sets the type.
        if (!b || networkType <= 0) {
            for (NetworkInfo info : connectivityManager.getAllNetworkInfo()) {
                if (info.isConnected()) {
                    Logger.info("NetworkMonitor", info.getTypeName() + " net is connected");
                    type = classify(info);
                    b = true;
                }
            }
        }

        networkType = type;
        // A connected network of a kind classify does not recognise, such as ethernet, still
        // leaves connected true with type 0.
        if (!b) {
            networkType = 0;
        }
        connected = b;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        refreshNetworkState();
        // Listeners run on a copy, so one of them may add or remove listeners during its callback
        // without breaking the iteration.
        ArrayList<NetworkChangeListener> temp = new ArrayList<>(listeners);
        for (NetworkChangeListener l : temp) {
            l.onNetworkChanged(networkType);
        }
    }

    /**
     * 判断网络类型
     */
    public static int classify(NetworkInfo info) {
        // Mobile subtypes map to 2, 4 or 5, with IWLAN counted as 4; any other network type or
        // unlisted subtype gives 0.
        if (info == null) return 0;

        int type = info.getType();
        if (type == ConnectivityManager.TYPE_WIFI) {
            return 1;
        } else if (type == ConnectivityManager.TYPE_MOBILE) {
            switch (info.getSubtype()) {
                case TelephonyManager.NETWORK_TYPE_CDMA:
                case TelephonyManager.NETWORK_TYPE_GSM:
                case TelephonyManager.NETWORK_TYPE_GPRS:
                case TelephonyManager.NETWORK_TYPE_1xRTT:
                case TelephonyManager.NETWORK_TYPE_IDEN:
                case TelephonyManager.NETWORK_TYPE_EDGE:
                case TelephonyManager.NETWORK_TYPE_UMTS:
                case TelephonyManager.NETWORK_TYPE_HSDPA:
                case TelephonyManager.NETWORK_TYPE_HSUPA:
                case TelephonyManager.NETWORK_TYPE_HSPA:
                case TelephonyManager.NETWORK_TYPE_EHRPD:
                case TelephonyManager.NETWORK_TYPE_HSPAP:
                case TelephonyManager.NETWORK_TYPE_EVDO_A:
                case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                case TelephonyManager.NETWORK_TYPE_EVDO_0:
                case TelephonyManager.NETWORK_TYPE_EVDO_B:

                    return 2;

                case TelephonyManager.NETWORK_TYPE_LTE:
                case TelephonyManager.NETWORK_TYPE_IWLAN:

                    return 4;

                case 20://NETWORK_TYPE_NR
                    return 5;
            }
        }

        return 0;
    }

    public static String getNetworkTypeName() {

        // Goes through getNetworkType, so a stored 0 triggers a refresh before the name is chosen.
        int networkType = getNetworkType();
        switch (networkType) {

            case 0:
                return "none";
            case 1:
                return "wifi";
            case 2:
                return "2G/3G";

            case 4:
                return "4G";
            case 5:
                return "5G";

            default:
                return "other";
        }
    }

    /**
     * Receives the type code produced by the refresh that ran just before the call.
     */
    public interface NetworkChangeListener {
        void onNetworkChanged(int networkType);
    }

}
