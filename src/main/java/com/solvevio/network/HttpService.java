/*
 * Retrofit interface in which each call takes a full URL. GET sends a query map, and the POST
 * methods send a JSONObject body and differ only in the response type: JSONObject, a raw
 * ResponseBody, or none.
 */
package com.solvevio.network;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

public interface HttpService {

    @GET
    Call<JSONObject> get(@Url String url, @QueryMap Map<String, Object> params);

    @POST
    Call<JSONObject> request(@Url String url, @Body JSONObject params);

    @POST
    Call<JSONObject> post(@Url String url, @Body JSONObject params);

    @POST
    Call<ResponseBody> postRaw(@Url String url, @Body JSONObject params);

    @POST
    Call<Void> requestResponseVoid(@Url String url, @Body JSONObject params);

}
