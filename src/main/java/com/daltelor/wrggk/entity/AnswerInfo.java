/*
 * Describes one answer record whose author, course, step and state fields are all Strings, and can
 * hold a nested list of further AnswerInfo objects. Getters and setters only read and write
 * fields, with no checks and no defaults other than null.
 */
package com.daltelor.wrggk.entity;

import java.util.List;

public class AnswerInfo {
    private String ItemImgURL;
    private String AnswerId;
    /**
     * Because the list holds AnswerInfo, one answer can carry child answers to any depth. It stays
     * null until setAnswerlist is called, so code that walks the tree must check for null before
     * iterating.
     */
    private List<AnswerInfo> answerlist;
    private String AnswerName;
    private String CourseId;
    private String CreateDate;
    private String ParentId;
    private String Qid;
    private String ResourceId;
    private String State;
    private String StepId;
    private String TrueName;
    /**
     * The count is stored as a String, so any comparison or arithmetic needs parsing first, and a
     * non-numeric value fails at that point rather than here.
     */
    private String UnAuditAnswerCount;
    private String parentName;

    public String getParentName() {
        return parentName;
    }

    public void setParentName(String parentName) {
        this.parentName = parentName;
    }

    public String getItemImgURL() {
        return ItemImgURL;
    }

    /**
     * The field starts with a capital letter and the parameter does not, so they are different
     * identifiers and the bare assignment writes the field without needing this.
     */
    public void setItemImgURL(String itemImgURL) {
        ItemImgURL = itemImgURL;
    }

    public String getAnswerId() {
        return AnswerId;
    }

    public void setAnswerId(String answerId) {
        AnswerId = answerId;
    }

    public List<AnswerInfo> getAnswerlist() {
        return answerlist;
    }

    public void setAnswerlist(List<AnswerInfo> answerlist) {
        this.answerlist = answerlist;
    }

    public String getAnswerName() {
        return AnswerName;
    }

    public void setAnswerName(String answerName) {
        AnswerName = answerName;
    }

    public String getCourseId() {
        return CourseId;
    }

    public void setCourseId(String courseId) {
        CourseId = courseId;
    }

    public String getCreateDate() {
        return CreateDate;
    }

    public void setCreateDate(String createDate) {
        CreateDate = createDate;
    }

    public String getParentId() {
        return ParentId;
    }

    public void setParentId(String parentId) {
        ParentId = parentId;
    }

    public String getQid() {
        return Qid;
    }

    public void setQid(String qid) {
        Qid = qid;
    }

    public String getResourceId() {
        return ResourceId;
    }

    public void setResourceId(String resourceId) {
        ResourceId = resourceId;
    }

    public String getState() {
        return State;
    }

    public void setState(String state) {
        State = state;
    }

    public String getStepId() {
        return StepId;
    }

    public void setStepId(String stepId) {
        StepId = stepId;
    }

    public String getTrueName() {
        return TrueName;
    }

    public void setTrueName(String trueName) {
        TrueName = trueName;
    }

    public String getUnAuditAnswerCount() {
        return UnAuditAnswerCount;
    }

    public void setUnAuditAnswerCount(String unAuditAnswerCount) {
        UnAuditAnswerCount = unAuditAnswerCount;
    }
}
