/*
 * Serializable Gson holder for a topic cover in two forms, the origin image and an aspect_low
 * variant, each a list of URLs.
 */
package com.garnenix.us.maga.api.entity.maga.topic;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

public class TopicCovers implements Serializable {
    @SerializedName("origin")
    public TopicCoversData origin; // 原图
    @SerializedName("aspect_low")
    public TopicCoversData aspectLow;
}
