/*
 * Gson target holding the app signature string read from the appsig key.
 */
package com.garnenix.us.maga.api.upload;

import com.google.gson.annotations.SerializedName;

public class OSSTokenAuth {

    @SerializedName("appsig")
    public String appSignature;

}
