/*
 * Gson result that starts a block upload, with an upload id, a block size and an expiry in
 * seconds.
 */
package com.garnenix.us.maga.api.upload;

import com.google.gson.annotations.SerializedName;

public class BlockInitJson {

    @SerializedName("uploadid")
    public long uploadid;

    @SerializedName("bsize")
    public int bsize;

    @SerializedName("expire")
    public long expire;

    /**
     * Local deadline in ms is now plus expire seconds minus ten minutes; expire 3600 gives now +
     * 3,000,000 ms, and expire under 600 gives a time already past.
     */
    public long getExpireTimeMs() {
        return System.currentTimeMillis() + expire * 1000L - 10 * 60 * 1000L;
    }
}
