/*
 * One comment as parsed from JSON: text, creation time string, type, its author and the user it
 * replies to. There are no setters, so the fields are filled reflectively, as Gson does.
 */
package com.cn.daldaren.information.entity;

import com.cn.daldaren.profile.entity.UserBean;

/**
 * 评论（valueType: 1 评论资讯, 2 回复评论）
 */
public class CommentBean {

	private String id;
	private String content;
	private String createTimeValue;
	private String valueType;
	private UserBean userIDInfo;
	private UserBean replyUserIDInfo;

	public String getId() {
		return id;
	}

	public String getContent() {
		return content;
	}

	public String getCreateTimeValue() {
		return createTimeValue;
	}

	public String getValueType() {
		return valueType;
	}

	public UserBean getUserIDInfo() {
		return userIDInfo;
	}

	public UserBean getReplyUserIDInfo() {
		return replyUserIDInfo;
	}
}
