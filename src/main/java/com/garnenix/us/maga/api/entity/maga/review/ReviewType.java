/*
 * Int codes for review content: 1 is empty, 2 is body text, and 11 to 15 are single media or nine
 * images.
 */
package com.garnenix.us.maga.api.entity.maga.review;

public @interface ReviewType {
    int REVIEW_EMPTY = 1;
    int REVIEW_NORMAL = 2; /*正文*/
    int REVIEW_ONE_VIDEO = 11;
    int REVIEW_ONE_IMAGE = 12; /*一张图片*/
    int REVIEW_ONE_GIF = 13;
    int REVIEW_ONE_GIF_VIDEO = 14;
    int REVIEW_NINE_IMAGE = 15;
}
