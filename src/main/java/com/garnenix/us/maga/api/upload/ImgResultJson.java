/*
 * Gson result for an uploaded image, with height, width, uri, id, md5 and format read from short
 * keys.
 */
package com.garnenix.us.maga.api.upload;

import com.google.gson.annotations.SerializedName;

import unnamed.JsonUtil;

public class ImgResultJson {

    @SerializedName("h")
    public int height;

    @SerializedName("w")
    public int width;

    @SerializedName("uri")
    public String uri;

    @SerializedName("id")
    public long id;

    @SerializedName("md5")
    public String md5;

    @SerializedName("fmt")
    public String fmt; // 图片格式

    /**
     * Prints the object as JSON through JsonUtil, so logs show every field rather than the default
     * identity string.
     */
    @Override
    public String toString() {
        return JsonUtil.toJson(this);
    }
}
