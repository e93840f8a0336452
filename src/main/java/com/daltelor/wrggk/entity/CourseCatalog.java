/*
 * Holds one course summary: learner count, duration, content, image, id, study state and name, all
 * as Strings with capitalized field names. The accessors only read and write fields, so formatting
 * and parsing of values such as the count or time fall to the caller.
 */
package com.daltelor.wrggk.entity;

/**
 * 课程目录的底部
 */
public class CourseCatalog {
    /**
     * Numeric-looking values such as the count and duration are Strings. Convert them before
     * comparing or summing, and expect null until the setter runs.
     */
    private String CourseNum;				//学习人数
    private String CourseTime;				//课程时长
    private String CourseContent;		//目录信息
    private String CourseImg;		//课程图片
    private String CourseID;			//课程ID
    private String CourseType;		//学习情况
    private String CourseName;			//课程名

    public String getCourseNum() {
        return CourseNum;
    }

    public void setCourseNum(String courseNum) {
        CourseNum = courseNum;
    }

    public String getCourseTime() {
        return CourseTime;
    }

    public void setCourseTime(String courseTime) {
        CourseTime = courseTime;
    }

    public String getCourseContent() {
        return CourseContent;
    }

    public void setCourseContent(String courseContent) {
        CourseContent = courseContent;
    }

    public String getCourseImg() {
        return CourseImg;
    }

    public void setCourseImg(String courseImg) {
        CourseImg = courseImg;
    }

    public String getCourseID() {
        return CourseID;
    }

    public void setCourseID(String courseID) {
        CourseID = courseID;
    }

    public String getCourseType() {
        return CourseType;
    }

    public void setCourseType(String courseType) {
        CourseType = courseType;
    }

    public String getCourseName() {
        return CourseName;
    }

    public void setCourseName(String courseName) {
        CourseName = courseName;
    }
}
