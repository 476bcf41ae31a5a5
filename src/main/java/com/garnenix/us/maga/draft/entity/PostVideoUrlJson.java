/*
 * Gson model mapping the JSON field `download_url` onto one string.
 */
package com.garnenix.us.maga.draft.entity;

import com.google.gson.annotations.SerializedName;

public class PostVideoUrlJson {
    @SerializedName("download_url")
    public String url;
}
