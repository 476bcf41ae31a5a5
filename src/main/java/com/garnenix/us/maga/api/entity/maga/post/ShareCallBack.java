/*
 * Callback with one method that receives a pid and a type, and another for when no share takes
 * place.
 */
package com.garnenix.us.maga.api.entity.maga.post;

public interface ShareCallBack {
    void callback(long pid, int type);

    void noShare();
}
