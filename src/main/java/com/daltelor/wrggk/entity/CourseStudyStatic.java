/*
 * Holds one set of course study statistics: an option's name, detail and step id, plus activity,
 * total and study scores, a pass state and a certificate flag. Every value is a String, so the
 * caller must parse scores and compare states as text. Accessors only read and write fields.
 */
package com.daltelor.wrggk.entity;

/**
 * 课程学习情况统计
 */
public class CourseStudyStatic {
    private String statisticOptionDetail;//课程学习情况详细
    private String statisticOptionName;//课程学习情况选项名
    private String statisticOptionStepId;//选项ID
    /**
     * Three separate score fields sit side by side. This class does not derive the total from the
     * others or check that they agree.
     */
    private String courseActiveScore;//课程学习考核成绩
    private String courseTotalScore;//课程学习成绩
    /**
     * The pass state and certificate flag are Strings rather than booleans, so compare them with
     * equals and handle null until they are set.
     */
    private String coursePassState;//课程考试是否通过
    private String courseStudyScore;//课程学习考核分数
    private String courseCredential;//课程证书是否需要下载

    public String getStatisticOptionName() {
        return statisticOptionName;
    }

    public void setStatisticOptionName(String statisticOptionName) {
        this.statisticOptionName = statisticOptionName;
    }

    public String getStatisticOptionDetail() {
        return statisticOptionDetail;
    }

    public void setStatisticOptionDetail(String statisticOptionDetail) {
        this.statisticOptionDetail = statisticOptionDetail;
    }

    public String getStatisticOptionStepId() {
        return statisticOptionStepId;
    }

    public void setStatisticOptionStepId(String statisticOptionStepId) {
        this.statisticOptionStepId = statisticOptionStepId;
    }

    public String getCourseActiveScore() {
        return courseActiveScore;
    }

    public void setCourseActiveScore(String courseActiveScore) {
        this.courseActiveScore = courseActiveScore;
    }

    public String getCourseTotalScore() {
        return courseTotalScore;
    }

    public void setCourseTotalScore(String courseTotalScore) {
        this.courseTotalScore = courseTotalScore;
    }

    public String getCoursePassState() {
        return coursePassState;
    }

    public void setCoursePassState(String coursePassState) {
        this.coursePassState = coursePassState;
    }

    public String getCourseStudyScore() {
        return courseStudyScore;
    }

    public void setCourseStudyScore(String courseStudyScore) {
        this.courseStudyScore = courseStudyScore;
    }

    public String getCourseCredential() {
        return courseCredential;
    }

    public void setCourseCredential(String courseCredential) {
        this.courseCredential = courseCredential;
    }
}
