/*
 * Aggregates a learning record: total credits, passed course count and a list of RecordLearnInfo
 * entries. The list is stored and returned as the same reference, and stays null until
 * setCourselist is called.
 */
package com.daltelor.wrggk.entity;

import java.util.List;

public class RecordLearnResponse {
	private String acquisitionCrdicts;
	private String passedCoursecount;
	
	public String getAcquisitionCrdicts() {
		return acquisitionCrdicts;
	}
	public void setAcquisitionCrdicts(String acquisitionCrdicts) {
		this.acquisitionCrdicts = acquisitionCrdicts;
	}
	public String getPassedCoursecount() {
		return passedCoursecount;
	}
	public void setPassedCoursecount(String passedCoursecount) {
		this.passedCoursecount = passedCoursecount;
	}
	public List<RecordLearnInfo> getCourselist() {
		return Courselist;
	}
	public void setCourselist(List<RecordLearnInfo> courselist) {
		Courselist = courselist;
	}
	private List<RecordLearnInfo> Courselist;
	
}
