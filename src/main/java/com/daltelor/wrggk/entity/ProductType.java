/*
 * Pairs a tab label with an integer type for the my-courses tabs, and holds the two label strings.
 */
package com.daltelor.wrggk.entity;

/**
 * 我的课程的分类标签
 */
public class ProductType {
	public static final String[] PRODUCT_TYPE_NAME_ARRAY = {"正在学习", "已学完"};

	private String name;
	private int type;

	public ProductType(String name, int type) {
		this.name = name;
		this.type = type;
	}

	public String getName() {
		return name;
	}
}
