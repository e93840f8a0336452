/*
 * Holds one course download entry as private fields, each read and written only through its own
 * getter and setter. There is no validation and no derived state.
 */
package com.daltelor.wrggk.entity;

public class Downs {
	public int getFinishProgress() {
		return finishProgress;
	}
	
	public void setFinishProgress(int finishProgress) {
		this.finishProgress = finishProgress;
	}
	private String DownId; //课程id
	private String DownImg;//课程封面
	private String DownName;//课程名称
	private String DownSize;//课程大小
	private String DownNum;//下载进度
	/**
	 * Integer progress kept apart from the String DownNum. Nothing here keeps the two in step, so
	 * updating one leaves the other unchanged.
	 */
	private int finishProgress;
	/**
	 * Primitive int, so it reads 0 until set. The setter accepts any int, whatever states the
	 * comment lists.
	 */
	private int DownType;//下载状态：正在下载，格式为0.00,已下载为1
	public String getDownId() {
		return DownId;
	}
	public void setDownId(String downId) {
		DownId = downId;
	}
	public String getDownImg() {
		return DownImg;
	}
	public void setDownImg(String downImg) {
		DownImg = downImg;
	}
	public String getDownName() {
		return DownName;
	}
	public void setDownName(String downName) {
		DownName = downName;
	}
	public String getDownSize() {
		return DownSize;
	}
	public void setDownSize(String downSize) {
		DownSize = downSize;
	}
	public String getDownNum() {
		return DownNum;
	}
	public void setDownNum(String downNum) {
		DownNum = downNum;
	}
	public int getDownType() {
		return DownType;
	}
	public void setDownType(int downType) {
		DownType = downType;
	}
}
