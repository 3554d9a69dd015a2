/*
 * Holds an image's id and URL, both read-only and null unless populated.
 */
package com.cn.daldaren.profile.entity;

public class GameImageBean {

	private String id;
	private String url;

	public String getId() {
		return id;
	}

	public String getUrl() {
		return url;
	}
}
