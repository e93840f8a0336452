/*
 * Stores one user's study progress in a course. By extending LitePal's DataSupport, it can be
 * saved to and loaded from the local SQLite database through LitePal's ORM. Its fields cover
 * course identity, owner and class, the resource currently playing with its position and duration,
 * and a finished flag.
 */
package com.daltelor.wrggk.entity;

import org.litepal.crud.DataSupport;

public class Course extends DataSupport {
   /**
    * courseID is a String that is separate from the int id below, and this class does not keep the
    * two in sync.
    */
   private String courseID;
   private int id;//这个学习学习计划的课程id
   private String courseName;//课程名字
   private String userID;//谁的课程
   private String courseClassID;//属于哪个培训班
   private String currPlayingResourceUrl;//当前正在学习的资源的url
   private String currPlayingResourceName;
   /**
    * Position and duration are plain ints with no unit or range check here. Both read 0 until set,
    * so a fresh Course looks like playback at the start of a zero-length resource.
    */
   private int currPlayingResourcePosition;
   private int currPlayingResourceDuration;//当前资源的时长
   private String currPlayingResourceId;//当前正在播放的资源的id
   /**
    * Kept as a String alongside currPlayingResourceId; no link between the two is checked here.
    */
   private String jieId;
   /**
    * Defaults to false. Its accessors follow the boolean bean form, isFinish() and setFinish(),
    * not getIsFinish.
    */
   private boolean isFinish;//这个课程是否学完了

    public boolean isFinish() {
        return isFinish;
    }

    public void setFinish(boolean finish) {
        isFinish = finish;
    }

    public String getJieId() {
        return jieId;
    }

    public void setJieId(String jieId) {
        this.jieId = jieId;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getCourseID() {
        return courseID;
    }

    public void setCourseID(String courseID) {
        this.courseID = courseID;
    }

    public String getCourseClassID() {
        return courseClassID;
    }

    public void setCourseClassID(String courseClassID) {
        this.courseClassID = courseClassID;
    }

    public String getCurrPlayingResourceUrl() {
        return currPlayingResourceUrl;
    }

    public void setCurrPlayingResourceUrl(String currPlayingResourceUrl) {
        this.currPlayingResourceUrl = currPlayingResourceUrl;
    }

    public String getCurrPlayingResourceName() {
        return currPlayingResourceName;
    }

    public void setCurrPlayingResourceName(String currPlayingResourceName) {
        this.currPlayingResourceName = currPlayingResourceName;
    }

    public int getCurrPlayingResourcePosition() {
        return currPlayingResourcePosition;
    }

    public void setCurrPlayingResourcePosition(int currPlayingResourcePosition) {
        this.currPlayingResourcePosition = currPlayingResourcePosition;
    }

    public int getCurrPlayingResourceDuration() {
        return currPlayingResourceDuration;
    }

    public void setCurrPlayingResourceDuration(int currPlayingResourceDuration) {
        this.currPlayingResourceDuration = currPlayingResourceDuration;
    }

    public String getCurrPlayingResourceId() {
        return currPlayingResourceId;
    }

    public void setCurrPlayingResourceId(String currPlayingResourceId) {
        this.currPlayingResourceId = currPlayingResourceId;
    }
}
