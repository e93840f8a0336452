/*
 * Holds one learner's progress on a course: counts, credit, completion fields and a list of
 * TestInfo entries for its tests. Every scalar value is a String, including counts and scores, so
 * any arithmetic or comparison needs parsing by the caller, and unset values stay null. The outer
 * class and TestInfo share no state. The test list is stored and returned as the same reference,
 * so a change made through the caller's list is seen through getTestlist, and the reverse.
 */
package com.daltelor.wrggk.entity;

import java.util.List;

public class LearnProgressResponse {
	/**
	 * Static nested class, so a TestInfo can be created and used without any LearnProgressResponse
	 * instance. Each one describes a single test with every field held as raw text.
	 */
	public static class TestInfo {
		private String Endtime;
		private String ExamTimes;
		/**
		 * Score kept as a String; nothing here checks that it is numeric, so an empty or malformed
		 * value passes through unchanged.
		 */
		private String fenshu;
		/**
		 * This flag and IsNOTest are independent text fields; neither setter touches the other.
		 */
		private String isnosuccess;
		private String IsNOTest;
		private String Scale;
		private String TestName;
		private String testid;
		private String CalWay;
		
		public String getCalWay() {
			return CalWay;
		}
		public void setCalWay(String calWay) {
			CalWay = calWay;
		}
		public String getEndtime() {
			return Endtime;
		}
		public void setEndtime(String endtime) {
			Endtime = endtime;
		}
		public String getExamTimes() {
			return ExamTimes;
		}
		public void setExamTimes(String examTimes) {
			ExamTimes = examTimes;
		}
		public String getFenshu() {
			return fenshu;
		}
		public void setFenshu(String fenshu) {
			this.fenshu = fenshu;
		}
		public String getIsnosuccess() {
			return isnosuccess;
		}
		public void setIsnosuccess(String isnosuccess) {
			this.isnosuccess = isnosuccess;
		}
		public String getIsNOTest() {
			return IsNOTest;
		}
		public void setIsNOTest(String isNOTest) {
			IsNOTest = isNOTest;
		}
		public String getScale() {
			return Scale;
		}
		public void setScale(String scale) {
			Scale = scale;
		}
		public String getTestid() {
			return testid;
		}
		public void setTestid(String testid) {
			this.testid = testid;
		}
		public String getTestName() {
			return TestName;
		}
		public void setTestName(String testName) {
			TestName = testName;
		}
	}
	
	private String CourseNoteCount;// 随堂笔记
	private String CoursePostquestionCount;// 我的提问
	private String EndTime;// 结业时间
	private String IsHaveBook;
	private String IsNosuccess;
	/**
	 * Count stored as text rather than an int, so "0" and null mean different things here: a set
	 * zero versus never set.
	 */
	private String coursecount;
	private String coursecrdit;
	private String coursename;
	private String resourcecount;// 课件下载的数量
	private String studentLearnVideo;// 已经学完
	private String videocount;// 课程视频的数量
	/**
	 * Null until setTestlist is called. Callers iterating it should handle null as well as an
	 * empty list.
	 */
	private List<TestInfo> testlist;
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
	public String getCoursename() {
		return coursename;
	}
	public void setCoursename(String coursename) {
		this.coursename = coursename;
	}
	public String getCourseNoteCount() {
		return CourseNoteCount;
	}
	public void setCourseNoteCount(String courseNoteCount) {
		CourseNoteCount = courseNoteCount;
	}
	public String getCoursePostquestionCount() {
		return CoursePostquestionCount;
	}
	public void setCoursePostquestionCount(String coursePostquestionCount) {
		CoursePostquestionCount = coursePostquestionCount;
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
	public String getResourcecount() {
		return resourcecount;
	}
	public void setResourcecount(String resourcecount) {
		this.resourcecount = resourcecount;
	}
	public String getStudentLearnVideo() {
		return studentLearnVideo;
	}
	public void setStudentLearnVideo(String studentLearnVideo) {
		this.studentLearnVideo = studentLearnVideo;
	}
	public String getVideocount() {
		return videocount;
	}
	public void setVideocount(String videocount) {
		this.videocount = videocount;
	}
	public List<TestInfo> getTestlist() {
		return testlist;
	}
	/**
	 * Stores the given reference directly, with no copy and no null check.
	 */
	public void setTestlist(List<TestInfo> testlist) {
		this.testlist = testlist;
	}
}
