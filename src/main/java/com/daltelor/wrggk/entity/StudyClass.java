/*
 * Holds one study item: id, title, image, address, time, price, progress, type, state and a charge
 * name. All fields except category go through getter and setter pairs with no checks; category is
 * public and starts as an empty string. studyProgress and studyType are ints starting at 0, which
 * is neither of the two values named for studyType, so an unset type stays distinguishable.
 */
package com.daltelor.wrggk.entity;

public class StudyClass {
	public String getIsChargename() {
		return isChargename;
	}

	public void setIsChargename(String isChargename) {
		this.isChargename = isChargename;
	}

	private String isChargename;

	private String childID;
	public String getChildID() {
		return childID;
	}

	public void setChildID(String childID) {
		this.childID = childID;
	}

	/**
	 * Stored as a String, so the listed states compare as text such as "1", not as numbers.
	 */
	private String itemState;//0代表非在线学习，1代表为在线学习，2代表为派单
	public String getItemState() {
		return itemState;
	}

	public void setItemState(String itemState) {
		this.itemState = itemState;
	}


	public String getStudyAdress() {
		return studyAdress;
	}

	public void setStudyAdress(String studyAdress) {
		this.studyAdress = studyAdress;
	}

	private String studyAdress;

	public String getStudyTime() {
		return studyTime;
	}

	public void setStudyTime(String studyTime) {
		this.studyTime = studyTime;
	}

	private String studyTime;
	private String studyId;
	private String studyImg;
	public String getStudyId() {
		return studyId;
	}

	public void setStudyId(String studyId) {
		this.studyId = studyId;
	}

	public String getStudyImg() {
		return studyImg;
	}

	public void setStudyImg(String studyImg) {
		this.studyImg = studyImg;
	}

	public String getStudyTitle() {
		return studyTitle;
	}

	public void setStudyTitle(String studyTitle) {
		this.studyTitle = studyTitle;
	}

	public int getStudyProgress() {
		return studyProgress;
	}

	public void setStudyProgress(int studyProgress) {
		this.studyProgress = studyProgress;
	}

	public int getStudyType() {
		return studyType;
	}

	public void setStudyType(int studyType) {
		this.studyType = studyType;
	}

	private String studyTitle;
	private int studyProgress; //发布的进度
	/**
	 * Price kept as text; no numeric format is enforced, and it stays null until setStudyPrices is
	 * called.
	 */
	private String studyPrices;//价格
	private int studyType; //学习的类型，1：视频文件；2：微课视频
	/**
	 * Public with no accessors, initialised to an empty string so reads need no null check unless
	 * null is assigned directly.
	 */
	public String category = ""; //增加一个分类.判断是否是自采 还是什么东西 的

	public String getStudyPrices() {
		return studyPrices;
	}

	public void setStudyPrices(String studyPrices) {
		this.studyPrices = studyPrices;
	}
}
