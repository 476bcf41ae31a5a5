package com.garnenix.us.maga.api.upload;

import unnamed.SerializedName;

/**
 * Holds only the app signature given by the server.
 */
public class OSSTokenAuth {

    @SerializedName("appsig")
    public String appSignature;

}
