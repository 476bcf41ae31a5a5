/*
 * Gson result of an upload check, giving the stored uri and its md5.
 */
package com.garnenix.us.maga.api.upload;

import com.google.gson.annotations.SerializedName;

public class AllCheckJson {

    @SerializedName("uri")
    public String uri;

    @SerializedName("md5")
    public String md5;

}
