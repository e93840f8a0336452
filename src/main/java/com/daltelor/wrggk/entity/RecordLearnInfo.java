/*
 * Holds one course in a learning record: identifiers, name, image, count, credit and completion
 * fields. Each is a String read and written through its own getter and setter, with no checks or
 * conversions, so unset fields stay null.
 */
package com.daltelor.wrggk.entity;

public class RecordLearnInfo {
	/**
	 * courseclassid and courseid are stored independently; neither is derived from or checked
	 * against the other.
	 */
	private String courseclassid;
	private String coursecount;
	private String coursecrdit;
	private String courseid;
	private String CourseImage;
	private String coursename;
	private String EndTime;//结业时间
	private String IsHaveBook;//结业证书
	/**
	 * Kept as text, so a completion check has to compare strings rather than test a boolean.
	 */
	private String IsNosuccess;//是否成功结业
	public String getCourseclassid() {
		return courseclassid;
	}
	public void setCourseclassid(String courseclassid) {
		this.courseclassid = courseclassid;
	}
	public String getCoursecount() {
		return coursecount;
	}
	public void setCoursecount(String coursecount) {
		this.coursecount = coursecount;
	}
	public String getCoursecrdit() {
		return coursecrdit;
	}
	public void setCoursecrdit(String coursecrdit) {
		this.coursecrdit = coursecrdit;
	}
	public String getCourseid() {
		return courseid;
	}
	public void setCourseid(String courseid) {
		this.courseid = courseid;
	}
	public String getCourseImage() {
		return CourseImage;
	}
	public void setCourseImage(String courseImage) {
		CourseImage = courseImage;
	}
	public String getCoursename() {
		return coursename;
	}
	public void setCoursename(String coursename) {
		this.coursename = coursename;
	}
	public String getEndTime() {
		return EndTime;
	}
	public void setEndTime(String endTime) {
		EndTime = endTime;
	}
	public String getIsHaveBook() {
		return IsHaveBook;
	}
	public void setIsHaveBook(String isHaveBook) {
		IsHaveBook = isHaveBook;
	}
	public String getIsNosuccess() {
		return IsNosuccess;
	}
	public void setIsNosuccess(String isNosuccess) {
		IsNosuccess = isNosuccess;
	}
}
