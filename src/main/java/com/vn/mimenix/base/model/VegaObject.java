/*
 * Gson fills this plain holder by the @SerializedName keys. The fields are protected so that
 * VegaObjectList can return data under its own getter.
 */
package com.vn.mimenix.base.model;

import com.google.gson.annotations.SerializedName;

/**
 * The API's answer envelope: {"code": 0, "message": "...", "data": ...}; code 0 is success.
 */
public class VegaObject<T> {

    @SerializedName("code")
    protected int code;

    @SerializedName("message")
    protected String message;

    @SerializedName("data")
    protected T data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }
}
