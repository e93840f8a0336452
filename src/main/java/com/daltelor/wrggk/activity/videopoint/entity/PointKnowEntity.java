/*
 * Gson model for a knowledge point with its ids, a numeric time and an explanation text.
 */
package com.daltelor.wrggk.activity.videopoint.entity;

import com.google.gson.annotations.SerializedName;

public class PointKnowEntity {

    @SerializedName("Id")
    public String id;
    @SerializedName("poId")
    public String poId;
    @SerializedName("spId")
    public String spId;
    @SerializedName("time")
    public long time;
    @SerializedName("Explanation")
    public String explanation;
}
