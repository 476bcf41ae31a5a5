package com.garnenix.us.maga.api.auth;

import unnamed.lq7;

/**
 * Result of a verify request. The annotation gives the JSON key of each field.
 */
public class VerifyJson {

    @lq7("hash_code")
    public String hash_code;

    @lq7("is_phone_reg")
    public int is_phone_reg;
}
