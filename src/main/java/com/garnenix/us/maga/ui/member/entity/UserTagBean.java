/*
 * Serializable Gson-mapped tag with an image URL, text and a jump URL; isMore marks the
 * placeholder chip that MemberTagView adds.
 */
package com.garnenix.us.maga.ui.member.entity;

import android.text.TextUtils;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

public class UserTagBean implements Serializable {
    @SerializedName("img_url")
    public String url;
    @SerializedName("text")
    public String text;
    @SerializedName("jump_url")
    public String jumpUrl;

    public boolean isMore;

    public boolean isMore() {
        return isMore;
    }

    /**
     * The placeholder never counts as empty; any other tag is empty when both url and text are
     * null or empty.
     */
    public boolean tagIsEmpty() {
        if (isMore) {
            return false;
        }
        return TextUtils.isEmpty(url) && TextUtils.isEmpty(text);
    }
}
