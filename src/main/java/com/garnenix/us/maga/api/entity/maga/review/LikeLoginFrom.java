/*
 * Single-bit int flags for where a like or login started, so several can be combined with bitwise
 * OR and tested with AND.
 */
package com.garnenix.us.maga.api.entity.maga.review;

public @interface LikeLoginFrom {
    /* local */
    int COMMENT_DETAIL_LIKE = 1;
    int POSTDETAIL_LIKE = 1 << 1;
    /**
     * NULL takes bit 3, between bits 2 and 4, so each bit from 0 to 10 is used exactly once.
     */
    int NULL = 1 << 3;
    int INDEX_RECOMMEND_LIKE = 1 << 2;
    /* social */
    int POSTDETAIL_POST = 1 << 10;
    /*  like   1 << 4 ~ 1 << 7  */
    int INDEX_RECOMMEND_POST_LIKE = 1 << 6;
    int TOPIC_NEW_POST_LIKE = 1 << 5;
    int TOPIC_HOT_POST_LIKE = 1 << 4;
    int INDEX_RECOMMEND_REVIEW_LIKE = 1 << 7;
    int TOPIC_HOT_REVIEW_LIKE = 1 << 8;
    int TOPIC_NEW_REVIEW_LIKE = 1 << 9;
}
