/*
 * Gson model for a verify response carrying a hash code and a phone registration flag.
 */
package com.garnenix.us.maga.api.auth;

import com.google.gson.annotations.SerializedName;

public class VerifyJson {

    @SerializedName("hash_code")
    public String hash_code;

    @SerializedName("is_phone_reg")
    public int is_phone_reg;
}
