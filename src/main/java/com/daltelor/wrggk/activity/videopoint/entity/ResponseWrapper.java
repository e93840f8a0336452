/*
 * Gson model that carries only a response message.
 */
package com.daltelor.wrggk.activity.videopoint.entity;

import com.google.gson.annotations.SerializedName;

public class ResponseWrapper {

    @SerializedName("message")
    public String message;
}
