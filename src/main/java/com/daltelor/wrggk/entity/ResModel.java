package com.daltelor.wrggk.entity;

/**
 * type picks the row kind: TITLE reads catalog, RES reads resource.
 */
public class ResModel {
	/**  章名称 */
	public static final int TITLE = 0;
	/** 资源名称 */
	public static final int RES = 1;
	
	/** 资源类型 章  资源 */
	public int type;
	
	/** 存放 章节 */
	public Catalog catalog;
	
	/** 存放资源 */
	public Catalog.Resource resource;
	

}
