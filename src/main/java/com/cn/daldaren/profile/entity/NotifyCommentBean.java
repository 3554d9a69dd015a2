/*
 * Holds one comment notification: its ids, kind, text, display time and the replying user, all
 * exposed through getters only.
 */
package com.cn.daldaren.profile.entity;

/**
 * 评论通知（valueType: 1 回复, 2 评论）
 */
public class NotifyCommentBean {

	private String id;
	private String valueID;
	/**
	 * Kept as a string, so compare it with "1" or "2" rather than with numbers.
	 */
	private String valueType;
	private String content;
	private String createTimeValue;
	private UserBean replyUserIDInfo;

	public String getId() {
		return id;
	}

	public String getValueID() {
		return valueID;
	}

	public String getValueType() {
		return valueType;
	}

	public String getContent() {
		return content;
	}

	public String getCreateTimeValue() {
		return createTimeValue;
	}

	public UserBean getReplyUserIDInfo() {
		return replyUserIDInfo;
	}
}
