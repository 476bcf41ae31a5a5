/*
 * Gson target holding the single numeric id read from the id key.
 */
package com.garnenix.us.maga.api.upload;

import com.google.gson.annotations.SerializedName;

/**
 * 视频id回调对象
 */
public class GetVideoIdJson {

    @SerializedName("id")
    public long id;
}
