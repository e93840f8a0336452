/*
 * Plain data holders for one chapter of a course outline and the resources or exams under it.
 * Catalog groups the Resource entries of one chapter by name. Resource carries display fields plus
 * exam counters and a download-state code. Every field defaults to null or 0 until its setter is
 * called.
 */
package com.daltelor.wrggk.entity;

import java.util.List;

/**
 * 课程目录的一章及其资源
 */
public class Catalog {
	private String catalogID;
	private String catalogName;
	/**
	 * Null until setResourceList is called, so callers that iterate must handle that.
	 */
	private List<Resource> resourceList;

	public void setCatalogID(String catalogID) {
		this.catalogID = catalogID;
	}
	public String getCatalogName() {
		return catalogName;
	}
	public void setCatalogName(String catalogName) {
		this.catalogName = catalogName;
	}
	public List<Resource> getResourceList() {
		return resourceList;
	}
	public void setResourceList(List<Resource> resourceList) {
		this.resourceList = resourceList;
	}

	/**
	 * 章下的资源或考试。resourceType: "video" / "homework" / "exam"
	 */
	public static class Resource {
		private String resourceID;
		private String resourceName;
		private String resourceUrl;
		private String resourceType;
		private String endTime;
		private String testExamTime;//考试时长（分钟）
		private int testIsExpired;//0 未过期
		private int testExamNum;
		/**
		 * A String, unlike testIsExpired, which is an int code.
		 */
		private String testExamState;
		private int examTimes;//可考次数
		private int examStudentTimes;//已考次数
		private String examCountId;
		/**
		 * These codes are the same 0, 1 and 2 that ThreadDAOImpl.isFileExists returns, so its
		 * result can be stored here directly.
		 */
		private int downloading;//0 未下载 1 下载中 2 已下载

		public String getResourceID() {
			return resourceID;
		}
		public void setResourceID(String resourceID) {
			this.resourceID = resourceID;
		}
		public String getResourceName() {
			return resourceName;
		}
		public void setResourceName(String resourceName) {
			this.resourceName = resourceName;
		}
		public String getResourceUrl() {
			return resourceUrl;
		}
		public void setResourceUrl(String resourceUrl) {
			this.resourceUrl = resourceUrl;
		}
		public String getResourceType() {
			return resourceType;
		}
		public void setResourceType(String resourceType) {
			this.resourceType = resourceType;
		}
		public void setEndTime(String endTime) {
			this.endTime = endTime;
		}
		public String getTestExamTime() {
			return testExamTime;
		}
		public void setTestExamTime(String testExamTime) {
			this.testExamTime = testExamTime;
		}
		public int getTestIsExpired() {
			return testIsExpired;
		}
		public void setTestIsExpired(int testIsExpired) {
			this.testIsExpired = testIsExpired;
		}
		public void setTestExamNum(int testExamNum) {
			this.testExamNum = testExamNum;
		}
		public String getTestExamState() {
			return testExamState;
		}
		public void setTestExamState(String testExamState) {
			this.testExamState = testExamState;
		}
		public int getExamTimes() {
			return examTimes;
		}
		public void setExamTimes(int examTimes) {
			this.examTimes = examTimes;
		}
		public int getExamStudentTimes() {
			return examStudentTimes;
		}
		public void setExamStudentTimes(int examStudentTimes) {
			this.examStudentTimes = examStudentTimes;
		}
		public String getExamCountId() {
			return examCountId;
		}
		public void setExamCountId(String examCountId) {
			this.examCountId = examCountId;
		}
		public int getDownloading() {
			return downloading;
		}
		public void setDownloading(int downloading) {
			this.downloading = downloading;
		}
	}
}
