/*
 * Int codes 1 to 6 for the original media form of a post, declared with no retention annotation.
 */
package com.garnenix.us.maga.api.entity.maga.post;

public @interface PostOriginType {
    int POST_TEXT = 1;
    int POST_ONE_IMAGE = 2;
    int POST_LONG_IMAGE = 3;
    int POST_ONE_GIF = 4;
    int POST_ONE_VIDEO = 5;
    int POST_VOICE = 6;
}
