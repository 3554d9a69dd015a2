/*
 * One carousel or launch-ad entry parsed from JSON. Every field, duration included, is a string,
 * so callers convert numbers themselves.
 */
package com.cn.daldaren.information.entity;

import java.io.Serializable;

/**
 * 轮播图 / 启动广告
 */
public class LbtBean implements Serializable {

	private static final long serialVersionUID = 1L;
	private String id;
	private String images;
	private String title;
	private String customType;
	private String customValue;
	private String duration;

	/**
	 * The explicit no-argument constructor lets reflective parsers create instances.
	 */
	public LbtBean() {
	}

	public String getId() {
		return id;
	}

	public String getImages() {
		return images;
	}

	public String getTitle() {
		return title;
	}

	public String getCustomType() {
		return customType;
	}

	public String getCustomValue() {
		return customValue;
	}

	public String getDuration() {
		return duration;
	}
}
