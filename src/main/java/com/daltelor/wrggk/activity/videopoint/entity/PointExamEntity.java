/*
 * Gson model for a test tied to a resource, with its identifiers and a numeric test time.
 */
package com.daltelor.wrggk.activity.videopoint.entity;

import com.google.gson.annotations.SerializedName;

public class PointExamEntity {

    @SerializedName("Id")
    public String id;
    @SerializedName("CreateTime")
    public String createTime;
    @SerializedName("TestName")
    public String testName;
    @SerializedName("FestivalId")
    public String festivalId;
    @SerializedName("TestId")
    public String testId;
    @SerializedName("ResourcesId")
    public String resourcesId;
    /**
     * Parsed as a long, unlike createTime, which stays a string.
     */
    @SerializedName("TestTime")
    public long testTime;

}
