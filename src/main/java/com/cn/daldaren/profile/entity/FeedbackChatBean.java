/*
 * Holds one feedback chat message; avatar can be set but has no getter here.
 */
package com.cn.daldaren.profile.entity;

/**
 * 反馈对话（type: 0 我, 1 系统）
 */
public class FeedbackChatBean {

	/**
	 * Kept as a string, so compare it with "0" or "1" rather than with numbers.
	 */
	private String type;
	private String content;
	private String avatar;

	public void setType(String type) {
		this.type = type;
	}

	public String getType() {
		return type;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getContent() {
		return content;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}
}
