/*
 * Holds one exam item: score, calculation mode, two exam time fields, expiry and state flags, item
 * and paper ids, a paper title and a student count. Every field is a String read and written
 * through a getter and setter pair, with no parsing, defaults or validation. Unset fields are
 * null, and numeric values must be converted by callers.
 */
package com.daltelor.wrggk.entity;

public class VideoExamInfo {
	private String ActiveScore;
	private String CalWay;
	/**
	 * ExamTime and ExamTimes are distinct fields whose names differ by one letter. Each has its
	 * own accessors, so confusing them at a call site still compiles.
	 */
	private String ExamTime;
	private String ExamTimes;
	/**
	 * IsExpired and ItemExamState are raw text; nothing here interprets them as booleans or
	 * states.
	 */
	private String IsExpired;
	private String ItemEndTime;
	private String ItemExamState;
	private String ItemFillExamNum;
	private String ItemID;
	private String ItemPaperID;
	private String ItemPaperTitle;
	/**
	 * A count held as a String, so adding or comparing counts needs parsing first.
	 */
	private String studentCount;
	public String getActiveScore() {
		return ActiveScore;
	}
	public void setActiveScore(String activeScore) {
		ActiveScore = activeScore;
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
	public String getExamTimes() {
		return ExamTimes;
	}
	public void setExamTimes(String examTimes) {
		ExamTimes = examTimes;
	}
	public String getIsExpired() {
		return IsExpired;
	}
	public void setIsExpired(String isExpired) {
		IsExpired = isExpired;
	}
	public String getItemEndTime() {
		return ItemEndTime;
	}
	public void setItemEndTime(String itemEndTime) {
		ItemEndTime = itemEndTime;
	}
	public String getItemExamState() {
		return ItemExamState;
	}
	public void setItemExamState(String itemExamState) {
		ItemExamState = itemExamState;
	}
	public String getItemFillExamNum() {
		return ItemFillExamNum;
	}
	public void setItemFillExamNum(String itemFillExamNum) {
		ItemFillExamNum = itemFillExamNum;
	}
	public String getItemID() {
		return ItemID;
	}
	public void setItemID(String itemID) {
		ItemID = itemID;
	}
	public String getItemPaperID() {
		return ItemPaperID;
	}
	public void setItemPaperID(String itemPaperID) {
		ItemPaperID = itemPaperID;
	}
	public String getItemPaperTitle() {
		return ItemPaperTitle;
	}
	public void setItemPaperTitle(String itemPaperTitle) {
		ItemPaperTitle = itemPaperTitle;
	}
	public String getStudentCount() {
		return studentCount;
	}
	public void setStudentCount(String studentCount) {
		this.studentCount = studentCount;
	}
}
