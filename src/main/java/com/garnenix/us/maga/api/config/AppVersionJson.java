/*
 * Gson wrapper around a list of version entries that returns the first entry passing
 * AppVersionInfo.isValid, optionally limited to beta entries.
 */
package com.garnenix.us.maga.api.config;

import java.util.ArrayList;
import java.util.Iterator;

import com.google.gson.annotations.SerializedName;

public class AppVersionJson {

    @SerializedName("list")
    public ArrayList<AppVersionInfo> list;

    public AppVersionInfo getAppVersionInfo(boolean isBeta) {
        if (!isValid()) {
            return null;
        }
        Iterator<AppVersionInfo> it = this.list.iterator();
        while (it.hasNext()) {
            AppVersionInfo item = it.next();
            // With isBeta false, any valid entry matches. With isBeta true, only valid entries
            // whose versionType is beta match, so list order decides which one is returned.
            if (item.isValid() && (!isBeta || item.isBeta())) {
                return item;
            }
        }
        return null;
    }

    public boolean isValid() {
        // A null list and an empty list both count as invalid, so both getters return null without
        // iterating.
        return (this.list == null || this.list.isEmpty()) ? false : true;
    }

    public AppVersionInfo getAppVersionInfo() {
        if (!isValid()) {
            return null;
        }
        Iterator<AppVersionInfo> it = this.list.iterator();
        while (it.hasNext()) {
            AppVersionInfo item = it.next();
            if (item.isValid()) {
                return item;
            }
        }
        return null;
    }
}
