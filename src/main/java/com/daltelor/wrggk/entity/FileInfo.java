/*
 * One download task. Its five values match the columns ThreadDAOImpl writes to and reads from the
 * task table.
 */
package com.daltelor.wrggk.entity;

import java.io.Serializable;

/**
 * 一个下载任务：fileName 是下载中的临时文件名（资源名 + ".temp"）
 */
public class FileInfo implements Serializable {
	private int id;
	private String url;
	private String fileName;
	private int length;
	private int finished;

	/** 最后一个参数调用方都传 ""，不保存 */
	public FileInfo(int id, String url, String fileName, int length, int finished, String unused) {
		this.id = id;
		this.url = url;
		this.fileName = fileName;
		this.length = length;
		this.finished = finished;
	}

	public int getId() {
		return id;
	}
	public String getUrl() {
		return url;
	}
	public String getFileName() {
		return fileName;
	}
	public int getLength() {
		return length;
	}
	public int getFinished() {
		return finished;
	}
}
