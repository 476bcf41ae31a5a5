/*
 * Generic envelope that Gson fills from the msg, ret and data JSON keys.
 */
package com.solvevio.network;

import com.google.gson.annotations.SerializedName;

public class ResponseData<T> {

    @SerializedName("msg")
    public String msg;

    @SerializedName("ret")
    public int ret;

    @SerializedName("data")
    public T data;

}
