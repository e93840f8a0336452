/*
 * Holds one discussion entry as Strings: title, step, id, description, author image and name,
 * creation date and counts. It also has an isFooter flag. The accessors only read and write
 * fields, with no checks.
 */
package com.daltelor.wrggk.entity;

/**
 * 课程讨论区
 */
public class CourseDiscussInfo {

    private String Title;
    private String StepId;
    private String Id;
    /**
     * Kept separately from Title; neither setter updates the other.
     */
    private String titleshow;
    private String Describtion;
    private String userimgurl;
    private String truename;
    private String CreateDate;
    /**
     * Counts are Strings, so comparing or adding them needs parsing, and null means the value was
     * never set.
     */
    private String UnAuditAnswerCount;
    private String TotalCount;
    /**
     * The only non-String field. It defaults to false, is set only through setFooter and does not
     * depend on the other fields, so an entry can carry this flag while all its strings are null.
     */
    private boolean isFooter;

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getStepId() {
        return StepId;
    }

    public void setStepId(String stepId) {
        StepId = stepId;
    }

    public boolean isFooter() {
        return isFooter;
    }

    public void setFooter(boolean footer) {
        isFooter = footer;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getTitleshow() {
        return titleshow;
    }

    public void setTitleshow(String titleshow) {
        this.titleshow = titleshow;
    }

    public String getDescribtion() {
        return Describtion;
    }

    public void setDescribtion(String describtion) {
        Describtion = describtion;
    }

    public String getUserimgurl() {
        return userimgurl;
    }

    public void setUserimgurl(String userimgurl) {
        this.userimgurl = userimgurl;
    }

    public String getTruename() {
        return truename;
    }

    public void setTruename(String truename) {
        this.truename = truename;
    }

    public String getUnAuditAnswerCount() {
        return UnAuditAnswerCount;
    }

    public void setUnAuditAnswerCount(String unAuditAnswerCount) {
        UnAuditAnswerCount = unAuditAnswerCount;
    }

    public String getCreateDate() {
        return CreateDate;
    }

    public void setCreateDate(String createDate) {
        CreateDate = createDate;
    }

    public String getTotalCount() {
        return TotalCount;
    }

    public void setTotalCount(String totalCount) {
        TotalCount = totalCount;
    }
}
