/*
 * Describes one course resource: ids, name, type strings, section fields, display position,
 * download state and progress, and study timing. Integer constants group the values meant for
 * resShowType and downloadingState, and String constants the type names, but no setter checks
 * values against them. Unset int fields read 0, so resShowType reads as RESOURCE_SHOW_TYPE_CATALOG
 * and downloadingState as RESOURCE_DOWNLOAD_NO until set.
 */
package com.daltelor.wrggk.entity;

public class Resource {
	public static final String RESOURCE_TYPE_VIDEO = "video";
	public static final String RESOURCE_TYPE_HOMEWORK = "homework";
	public static final String RESOURCE_TYPE_EXAM = "exam";
	private String resId;
	private String resName;
	/**
	 * resType and resourceType are two separate String fields with separate accessors. Nothing
	 * here compares either with the RESOURCE_TYPE constants.
	 */
	private String resType;
	/**
	 * Public with no accessors, so jieId and jieName are read and written directly.
	 */
	public String jieId;
	public String jieName;
	private String resChapterId;
	private int resShowType;
	public static final int RESOURCE_SHOW_TYPE_CATALOG = 0;  //在课程资源视频中显示
	public static final int RESOURCE_SHOW_TYPE_FIRST = 1;  //在解或者章的第一条显示
	public static final int RESOURCE_SHOW_TYPE_CENTER = 2; //在解或者章的中间
	public static final int RESOURCE_SHOW_TYPE_LAST = 3;  //在解或者章的后面
	public static final int RESOURCE_SHOW_TYPE_ONLY = 4; //只显示本条
	public static final int RESOURCE_DOWNLOAD_NO = 0;  //没有下载
	public static final int RESOURCE_DOWNLOAD_DOWNLOADING = 1;  //正在下载
	public static final int RESOURCE_DOWNLOAD_FINISH = 2;  //下载完成
	private String resourceType;
	/**
	 * Holds one of the RESOURCE_DOWNLOAD values by convention, but setDownloadingState accepts any
	 * int.
	 */
	private int downloadingState;
	
	/** 显示下载的进度 */
	private int downloading = 0;
	
	/** 是否是考核视频 */
	private int resIsKaoHeXiang = 0;
	
	/** 结束时间 */
	private String endTime;
	/** 时间跨度(几天)*/
	private String resTimeSpan;
	/** 学习时间 */
	private String resStudyTime;
	
	
	public int getResIsKaoHeXiang() {
		return resIsKaoHeXiang;
	}
	public void setResIsKaoHeXiang(int resIsKaoHeXiang) {
		this.resIsKaoHeXiang = resIsKaoHeXiang;
	}
	public String getResStudyTime() {
		return resStudyTime;
	}
	public void setResStudyTime(String resStudyTime) {
		this.resStudyTime = resStudyTime;
	}
	public String getResTimeSpan() {
		return resTimeSpan;
	}
	public void setResTimeSpan(String resTimeSpan) {
		this.resTimeSpan = resTimeSpan;
	}
	public String getEndTime() {
		return endTime;
	}
	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}
	public int getDownloading() {
		return downloading;
	}
	public void setDownloading(int downloading) {
		this.downloading = downloading;
	}
	public String getResourceType() {
		return resourceType;
	}
	public void setResourceType(String resourceType) {
		this.resourceType = resourceType;
	}
	private String resPlayUrl;
	public String getResPlayUrl() {
		return resPlayUrl;
	}
	public void setResPlayUrl(String resPlayUrl) {
		this.resPlayUrl = resPlayUrl;
	}
	public String getResId() {
		return resId;
	}
	public void setResId(String resId) {
		this.resId = resId;
	}
	public String getResName() {
		return resName;
	}
	public void setResName(String resName) {
		this.resName = resName;
	}
	public String getResType() {
		return resType;
	}
	public void setResType(String resType) {
		this.resType = resType;
	}
	public String getResChapterId() {
		return resChapterId;
	}
	public void setResChapterId(String resChapterId) {
		this.resChapterId = resChapterId;
	}
	public int getResShowType() {
		return resShowType;
	}
	public void setResShowType(int resShowType) {
		this.resShowType = resShowType;
	}
	public int getDownloadingState() {
		return downloadingState;
	}
	public void setDownloadingState(int downloadingState) {
		this.downloadingState = downloadingState;
	}
	
	/**
	 * Static accessor for the "video" constant. It ignores any instance, so it returns the same
	 * value whatever resType or resourceType hold.
	 */
	public static String getResourceTypeVideo() {
		return RESOURCE_TYPE_VIDEO;
	}

}
