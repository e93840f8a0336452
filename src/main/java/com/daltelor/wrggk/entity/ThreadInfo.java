/*
 * Record of one download thread's byte range and progress; values are set only in the constructor
 * and read through getters, and a resumed download restarts at byte start + finished.
 */
package com.daltelor.wrggk.entity;

/**
 * 一个下载线程：负责 url 从 start 到 end（不含，-1 未知）的字节，已完成 finished 字节
 */
public class ThreadInfo {
	private int id;
	private String url;
	private int start;
	private int end;
	private int finished;

	public ThreadInfo(int id, String url, int start, int end, int finished) {
		this.id = id;
		this.url = url;
		this.start = start;
		this.end = end;
		this.finished = finished;
	}

	public int getId() {
		return id;
	}
	public String getUrl() {
		return url;
	}
	public int getStart() {
		return start;
	}
	public int getEnd() {
		return end;
	}
	public int getFinished() {
		return finished;
	}
}
