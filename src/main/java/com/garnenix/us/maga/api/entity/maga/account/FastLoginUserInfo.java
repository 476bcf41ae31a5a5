/*
 * Holds a quick-login account record that Gson fills from keys such as smid, gsmid, id and token.
 * toJsonObj writes the record back out as an org.json object under the same keys. Its avatar_urls
 * and assets parts are first turned into JSON text by Gson and then parsed into nested objects.
 * isVaild reports whether the record has a usable id and token.
 */
package com.garnenix.us.maga.api.entity.maga.account;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.garnenix.us.maga.api.entity.maga.media.ImgUrlStruct;
import com.garnenix.us.maga.api.entity.maga.member.Tiara;

import org.json.JSONException;
import org.json.JSONObject;

public class FastLoginUserInfo {
    @SerializedName("avatar")
    public long avatar;
    @SerializedName("smid")
    public String gameId;
    @SerializedName("gsmid")
    public String guestGameId;
    @SerializedName("type")
    public int type;
    @SerializedName("name")
    public String name;
    @SerializedName("id")
    public long mid;
    @SerializedName("token")
    public String token;
    @SerializedName("pwd")
    public String pwd;
    @SerializedName("avatar_urls")
    public ImgUrlStruct avatarUrl;
    @SerializedName("assets")
    public Tiara tiara;


    /**
     * @param avatar  avatar id
     * @param mid     user id
     * @param token   user token
     * @param type    login type
     * @param name    user name
     * @param pwd     password
     */
    public FastLoginUserInfo(long avatar, String gameId, String guestGameId, String name, int type, long mid, String token, String pwd,
                             ImgUrlStruct avatarUrl, Tiara tiara) {
        this.avatar = avatar;
        this.gameId = gameId;
        this.guestGameId = guestGameId;
        this.type = type;
        this.name = name;
        this.mid = mid;
        this.token = token;
        this.pwd = pwd;
        this.avatarUrl = avatarUrl;
        this.tiara = tiara;
    }

    /**
     * Valid only with a positive mid and a non-empty token; for example, mid 0 or a null token
     * gives false, and name and pwd are not checked.
     */
    public boolean isVaild() {
        return this.mid > 0 && !TextUtils.isEmpty(this.token);
    }

    public JSONObject toJsonObj() {
        JSONObject jsonObject = new JSONObject();
            try {
            jsonObject.put("avatar", this.avatar);
            jsonObject.put("smid", gameId);
            jsonObject.put("gsmid", guestGameId);
            jsonObject.put("type", type);
            jsonObject.put("name", name);
            jsonObject.put("id", mid);
                jsonObject.put("token", token);
                jsonObject.put("pwd", pwd);
                // avatarUrl and tiara are put as nested JSON built here with Gson.
                jsonObject.put("avatar_urls", toNestedJson(avatarUrl));
                jsonObject.put("assets", toNestedJson(tiara));
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
        return jsonObject;
    }

    /**
     * Builds a fresh Gson on each call and parses its output into a JSONObject. A null value gives
     * null, and JSONObject.put with null removes the key, so avatar_urls or assets is left out.
     */
    private static JSONObject toNestedJson(Object value) throws JSONException {
        return value == null ? null : new JSONObject(new Gson().toJson(value));
    }
}
