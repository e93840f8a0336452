/*
 * Holds one year's credit report: the year, the credits earned in it as a string, and the courses
 * that count toward them.
 */
package com.daltelor.wrggk.entity;

import java.util.List;

/**
 * 一年的学分报告
 */
public class StudyFen {
	private String itemYear;
	private String itemCredits;
	private List<CourseItem> courseList;

	public String getItemYear() {
		return itemYear;
	}
	public void setItemYear(String itemYear) {
		this.itemYear = itemYear;
	}
	public String getItemCredits() {
		return itemCredits;
	}
	public void setItemCredits(String itemCredits) {
		this.itemCredits = itemCredits;
	}
	public List<CourseItem> getCourseList() {
		return courseList;
	}
	public void setCourseList(List<CourseItem> courseList) {
		this.courseList = courseList;
	}

	/**
	 * CourseItem is a non-static inner class, so each instance belongs to a StudyFen and has to be
	 * built as outer.new CourseItem().
	 */
	public class CourseItem {
		private String courseName;
		private String courseCredit;

		public String getCourseName() {
			return courseName;
		}
		public void setCourseName(String courseName) {
			this.courseName = courseName;
		}
		public String getCourseCredit() {
			return courseCredit;
		}
		public void setCourseCredit(String courseCredit) {
			this.courseCredit = courseCredit;
		}
	}
}
