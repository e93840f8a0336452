/*
 * Wraps one row of a course outline. showType says which of four payloads the row carries, and
 * each constructor fills only that payload, leaving the other three null. Only the CourseZhangInfo
 * row gets a childList, which the caller builds from further CourseCatalogInfo rows, and isExpand
 * records whether those children are shown.
 */
package com.daltelor.wrggk.entity;

import java.util.List;

/**
 * 课程目录
 */
public class CourseCatalogInfo {

    /**
     * The values 0 to 3 select the payload. For example, new CourseCatalogInfo(SHOW_TYPE_RES, res)
     * stores showType 2; getResourceInfo() then returns res and the other three payload getters
     * return null.
     */
    public static final int SHOW_TYPE_ZHANG = 0;
    public static final int SHOW_TYPE_JIE = 1;
    public static final int SHOW_TYPE_RES = 2;
    public static final int SHOW_TYPE_TEST = 3;

    private int showType;
    private boolean isExpand;

    private CourseZhangInfo zhangInfo;
    private CourseZhangInfo.JieInfo jieInfo;
    private CourseZhangInfo.ResourceInfo resourceInfo;
    private CourseZhangInfo.TestInfo testInfo;

    private List<CourseCatalogInfo> childList;

    /**
     * The type argument is stored as given and is not checked against the payload, so callers must
     * pair each constant with the matching constructor.
     */
    public CourseCatalogInfo(int showType, CourseZhangInfo zhangInfo, List<CourseCatalogInfo> childList) {
        this.showType = showType;
        this.zhangInfo = zhangInfo;
        this.childList = childList;
    }
    public CourseCatalogInfo(int showType, CourseZhangInfo.JieInfo jieInfo) {
        this.showType = showType;
        this.jieInfo = jieInfo;
    }
    public CourseCatalogInfo(int showType, CourseZhangInfo.ResourceInfo resourceInfo) {
        this.showType = showType;
        this.resourceInfo = resourceInfo;
    }

    public CourseCatalogInfo(int showType, CourseZhangInfo.TestInfo testInfo) {
        this.showType = showType;
        this.testInfo = testInfo;
    }

    public boolean isExpand() {
        return isExpand;
    }

    /**
     * Starts false. Toggling it does not change childList, which stays whatever the caller
     * supplied.
     */
    public void setExpand(boolean expand) {
        isExpand = expand;
    }

    public List<CourseCatalogInfo> getChildList() {
        return childList;
    }

    public void setChildList(List<CourseCatalogInfo> childList) {
        this.childList = childList;
    }

    public int getShowType() {
        return showType;
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }

    public CourseZhangInfo getZhangInfo() {
        return zhangInfo;
    }

    public void setZhangInfo(CourseZhangInfo zhangInfo) {
        this.zhangInfo = zhangInfo;
    }

    public CourseZhangInfo.JieInfo getJieInfo() {
        return jieInfo;
    }

    public void setJieInfo(CourseZhangInfo.JieInfo jieInfo) {
        this.jieInfo = jieInfo;
    }

    public CourseZhangInfo.ResourceInfo getResourceInfo() {
        return resourceInfo;
    }

    public void setResourceInfo(CourseZhangInfo.ResourceInfo resourceInfo) {
        this.resourceInfo = resourceInfo;
    }

    public CourseZhangInfo.TestInfo getTestInfo() {
        return testInfo;
    }

    public void setTestInfo(CourseZhangInfo.TestInfo testInfo) {
        this.testInfo = testInfo;
    }
}
