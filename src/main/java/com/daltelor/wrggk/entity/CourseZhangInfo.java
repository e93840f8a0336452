/*
 * Models a course outline as a tree of plain data classes. The outer object holds a list of
 * JieInfo and its own list of TestInfo; each JieInfo holds ResourceInfo and TestInfo lists;
 * ResourceInfo and TestInfo are leaves. CourseCatalogInfo wraps nodes from this tree as display
 * rows. Every field is a String or a list, none is validated, and each list stays null until its
 * setter runs.
 */
package com.daltelor.wrggk.entity;

import java.util.List;

/**
 * 章的数据类
 */
public class CourseZhangInfo {
    private String zhangID;
    private String zhangname;//章的名字

    /**
     * Tests can hang directly off this level as well as off each JieInfo, so a walk over all tests
     * has to read both lists.
     */
    private List<JieInfo> jielist;
    private List<TestInfo> testlist;
    /**
     * A static nested class, so it can be built without an outer instance and holds no link back
     * to the CourseZhangInfo that lists it.
     */
    public static class JieInfo {
        private String jieID;
        private String identifying;
        private String jiename;
        private List<ResourceInfo> resourcelist;
        /**
         * Capitalized, unlike the outer testlist, but both are exposed as getTestlist and
         * setTestlist. Renaming one does not affect the other.
         */
        private List<TestInfo> Testlist;

        public String getJieID() {
            return jieID;
        }

        public void setJieID(String jieID) {
            this.jieID = jieID;
        }

        public String getIdentifying() {
            return identifying;
        }

        public void setIdentifying(String identifying) {
            this.identifying = identifying;
        }

        public String getJiename() {
            return jiename;
        }

        public void setJiename(String jiename) {
            this.jiename = jiename;
        }

        public List<ResourceInfo> getResourcelist() {
            return resourcelist;
        }

        public void setResourcelist(List<ResourceInfo> resourcelist) {
            this.resourcelist = resourcelist;
        }

        public List<TestInfo> getTestlist() {
            return Testlist;
        }

        public void setTestlist(List<TestInfo> testlist) {
            Testlist = testlist;
        }
    }
    /**
     * A leaf of the tree. It refers to its parent only through the jieid string, which this class
     * never checks against any JieInfo's jieID.
     */
    public static class ResourceInfo {
        private String resID;
        private String resname;
        private String categoryId;
        private String TagName;
        /**
         * Status, view type, exam flag and encryption flag are all Strings, so compare their codes
         * as text with equals, not as numbers.
         */
        private String ISstudy;//是否学习:2未开始，3进行中，4完成
        private String itemurl;
        private String studenttime;
        private String ViewType;//学习类型:1影像，2文档，3音频，4外链
        private String identifying;//是否有考试 0无考试，1必考，2选考
        /**
         * Stored independently of identifying; nothing here keeps the two consistent.
         */
        private String isNoTest;//是否免试
        private String jieid;
        private String isEncryptedVideo;//是否加密 0否，1是;



        public String getResID() {
            return resID;
        }

        public void setResID(String resID) {
            this.resID = resID;
        }

        public String getResname() {
            return resname;
        }

        public void setResname(String resname) {
            this.resname = resname;
        }

        public String getCategoryId() {
            return categoryId;
        }

        public void setCategoryId(String categoryId) {
            this.categoryId = categoryId;
        }

        public String getItemurl() {
            return itemurl;
        }

        public void setItemurl(String itemurl) {
            this.itemurl = itemurl;
        }

        public String getTagName() {
            return TagName;
        }

        public void setTagName(String tagName) {
            TagName = tagName;
        }

        public String getISstudy() {
            return ISstudy;
        }

        public void setISstudy(String ISstudy) {
            this.ISstudy = ISstudy;
        }

        public String getStudenttime() {
            return studenttime;
        }

        public void setStudenttime(String studenttime) {
            this.studenttime = studenttime;
        }

        public String getViewType() {
            return ViewType;
        }

        public void setViewType(String viewType) {
            ViewType = viewType;
        }

        public String getIdentifying() {
            return identifying;
        }

        public void setIdentifying(String identifying) {
            this.identifying = identifying;
        }

        public String getIsNoTest() {
            return isNoTest;
        }

        public void setIsNoTest(String isNoTest) {
            this.isNoTest = isNoTest;
        }

        public String getJieid() {
            return jieid;
        }

        public void setJieid(String jieid) {
            this.jieid = jieid;
        }

        public String getIsEncryptedVideo() {
            return isEncryptedVideo;
        }

        public void setIsEncryptedVideo(String isEncryptedVideo) {
            this.isEncryptedVideo = isEncryptedVideo;
        }
    }
    public static class TestInfo {
        private String testID;
        private String testname;
        /**
         * ExamTimes and ExamTime differ by one letter but are separate fields with separate
         * accessors, so keep them distinct when mapping or renaming.
         */
        private String ExamTimes;
        private String CalWay;//考试是否有限时
        private String ExamTime;
        /**
         * A field named identifying also exists in JieInfo and ResourceInfo, and each of the three
         * holds its own value.
         */
        private String identifying;//是否有考试 0无考试，1必考，2选考

        public String getTestID() {
            return testID;
        }

        public void setTestID(String testID) {
            this.testID = testID;
        }

        public String getTestname() {
            return testname;
        }

        public void setTestname(String testname) {
            this.testname = testname;
        }

        public String getExamTimes() {
            return ExamTimes;
        }

        public void setExamTimes(String examTimes) {
            ExamTimes = examTimes;
        }

        public String getCalWay() {
            return CalWay;
        }

        public void setCalWay(String calWay) {
            CalWay = calWay;
        }

        public String getExamTime() {
            return ExamTime;
        }

        public void setExamTime(String examTime) {
            ExamTime = examTime;
        }

        public String getIdentifying() {
            return identifying;
        }

        public void setIdentifying(String identifying) {
            this.identifying = identifying;
        }
    }

    public String getZhangID() {
        return zhangID;
    }

    public void setZhangID(String zhangID) {
        this.zhangID = zhangID;
    }

    public String getZhangname() {
        return zhangname;
    }

    public void setZhangname(String zhangname) {
        this.zhangname = zhangname;
    }

    /**
     * Returns the list in whatever order the setter received; this class does not sort it.
     */
    public List<JieInfo> getJielist() {
        return jielist;
    }

    public void setJielist(List<JieInfo> jielist) {
        this.jielist = jielist;
    }

    /**
     * Returns only the outer list. Tests inside each JieInfo are reached through
     * JieInfo.getTestlist.
     */
    public List<TestInfo> getTestlist() {
        return testlist;
    }

    public void setTestlist(List<TestInfo> testlist) {
        this.testlist = testlist;
    }
}
