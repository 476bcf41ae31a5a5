/*
 * Upload settings read by Gson: a token, an endpoint, and separate bucket and directory names for
 * images, videos and logs.
 */
package com.garnenix.us.maga.api.upload;

import com.google.gson.annotations.SerializedName;

/**
 * OSS上传令牌对象
 */
public class OSSTokenJson {

    /**
     * The same token serves all three upload kinds; only the bucket and directory differ between
     * them.
     */
    @SerializedName("apptoken")
    public String token;

    @SerializedName("endpoint")
    public String endpoint;

    @SerializedName("imgdir")
    public String imageDir;

    @SerializedName("videodir")
    public String videoDir;

    @SerializedName("logbuck")
    public String logBucket;

    @SerializedName("logdir")
    public String logDir;

    @SerializedName("imgbuck")
    public String imageBucket;

    @SerializedName("videobuck")
    public String videoBucket;

}
