/*
 * Gson holder for one cover form, a list of URL strings read from the urls key.
 */
package com.garnenix.us.maga.api.entity.maga.topic;

import java.io.Serializable;
import java.util.List;

import com.google.gson.annotations.SerializedName;

public class TopicCoversData implements Serializable {
    @SerializedName("urls")
    public List<String> urls;
}
