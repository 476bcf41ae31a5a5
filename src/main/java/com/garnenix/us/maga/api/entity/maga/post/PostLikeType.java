/*
 * Source-retained int codes for like states: -1 means not liked, 0 is the default, and 1 to 4 are
 * the like kinds.
 */
package com.garnenix.us.maga.api.entity.maga.post;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface PostLikeType {
    int DEFAULT = 0;
    int NOT_LIKE = -1;
    int LIKE_COMMON = 1;  /*点赞1： 正常点赞*/
    int LAUGH = 2;
    int ENERGY = 3;
    int LIKE = 4;
}
