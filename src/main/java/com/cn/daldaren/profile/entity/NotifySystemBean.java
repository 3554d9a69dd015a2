/*
 * Holds one system notification: the admin user, a message object, a display time and a custom
 * type/value pair. All are read-only.
 */
package com.cn.daldaren.profile.entity;

/**
 * 系统通知
 */
public class NotifySystemBean {

	private UserBean adminIDInfo;
	private SystemMessageBean messageValue;
	private String createTimeValue;
	private String customType;
	private String customValue;

	public UserBean getAdminIDInfo() {
		return adminIDInfo;
	}

	public SystemMessageBean getMessageValue() {
		return messageValue;
	}

	public String getCreateTimeValue() {
		return createTimeValue;
	}

	public String getCustomType() {
		return customType;
	}

	public String getCustomValue() {
		return customValue;
	}
}
