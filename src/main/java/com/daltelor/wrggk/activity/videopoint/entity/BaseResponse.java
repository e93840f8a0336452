/*
 * Gson model for a response's status and message fields.
 */
package com.daltelor.wrggk.activity.videopoint.entity;

import com.google.gson.annotations.SerializedName;

public class BaseResponse {

    @SerializedName("status")
    public String status;
    @SerializedName("message")
    public String message;

}
