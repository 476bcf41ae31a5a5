/*
 * Gson result holding a single issame flag, which is false when the key is absent.
 */
package com.garnenix.us.maga.api.upload;

import com.google.gson.annotations.SerializedName;

public class SampleCheckJson {

    @SerializedName("issame")
    public boolean issame;
}
