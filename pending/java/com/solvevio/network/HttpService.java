package com.solvevio.network;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import unnamed.HttpCall;
import unnamed.HttpGet;
import unnamed.HttpPost;
import unnamed.ParamNao;
import unnamed.RequestUrl;

public interface HttpService {

    @HttpGet
    HttpCall<JSONObject> get(@RequestUrl String url, @ParamNao JSONObject params);

    @HttpPost
    HttpCall<JSONObject> request(@RequestUrl String url, @ParamNao JSONObject params);

    @HttpPost
    HttpCall<JSONObject> post(@RequestUrl String url, @ParamNao JSONObject params);

    @HttpPost
    HttpCall<ResponseBody> postRaw(@RequestUrl String url, @ParamNao JSONObject params);

    @HttpPost
    HttpCall<Void> requestResponseVoid(@RequestUrl String url, @ParamNao JSONObject params);

}
