/*
 * Serializable Gson bean for one part of a topic, read from the folder_id, folder_name, default,
 * stype and jum_url keys, with a hasLoad flag kept for local use.
 */
package com.garnenix.us.maga.api.entity;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

public class TopicPartBean implements Serializable {

    @SerializedName("folder_id")
    public long partId;
    @SerializedName("folder_name")
    public String partName;
    @SerializedName("default")
    public boolean isDefault; // 是否默认选中
    @SerializedName("stype")
    public int sType; // 1:H5 游戏类型
    @SerializedName("jum_url")
    public String jumUrl; // 跳转链接

    // 本地数据自用字段
    public boolean hasLoad;

    /**
     * True only when stype is 1; any other value, including 0 when the key is absent, gives false.
     */
    public boolean isGameH5() {
        return this.sType == 1;
    }

    public TopicPartBean(long partId, String partName) {
        this.partId = partId;
        this.partName = partName;
    }

    public TopicPartBean() {

    }
}
