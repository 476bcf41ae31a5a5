/*
 * Serializable Gson bean carrying a description, type and count, plus a placeholder marker and a
 * set of count-change flags.
 */
package com.garnenix.us.maga.api.entity.maga.post;

import java.io.Serializable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import com.google.gson.annotations.SerializedName;

public class PostExpressBean implements Serializable {

    @SerializedName("desc")
    public String desc;

    @SerializedName("type")
    public int type;

    @SerializedName("count")
    public int count;

    /**
     * Literal marker text, kept exactly as written, with the dollar sign and braces.
     */
    public static final String PLACEHOLDER = "${number}";

    /**
     * ADD and REDUCE are +1 and -1, a change of one in count; SOURCE retention drops the
     * annotation from compiled classes.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ExpressCountFlag {
        int DEFAULT = 0;
        int ADD = 1;
        int REDUCE = -1;
    }
}
