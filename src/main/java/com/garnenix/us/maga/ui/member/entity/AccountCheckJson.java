/*
 * Gson-mapped reply holding an integer enable value and a message.
 */
package com.garnenix.us.maga.ui.member.entity;

import com.google.gson.annotations.SerializedName;

public class AccountCheckJson {
    @SerializedName("enable")
    public int enable;
    @SerializedName("msg")
    public String msg;
}
