package com.solvevio.network;

import unnamed.JsonName;

public class ResponseData<T> {

    @JsonName("msg")
    public String msg;

    @JsonName("ret")
    public int ret;

    @JsonName("data")
    public T data;

}
