/*
 * Gson target for a response whose relation_map object maps string keys to Member entries.
 */
package com.garnenix.us.maga.api.entity.maga.account;

import com.google.gson.annotations.SerializedName;
import com.garnenix.us.maga.api.entity.Member;

import java.util.HashMap;

public class UserRelationResult {
    @SerializedName("relation_map")
    public HashMap<String, Member> relationMap;
}
