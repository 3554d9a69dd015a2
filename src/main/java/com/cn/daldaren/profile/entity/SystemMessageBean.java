/*
 * Carries four string fields for one system message, filled and read through setters and getters
 * that store values as given.
 */
package com.cn.daldaren.profile.entity;

/**
 * Unlike FeedbackInfoBean and UserBean, this class does not implement Serializable, so it cannot
 * go where Java serialization is required.
 */
public class SystemMessageBean {
    private String customType;
    private String customValue;

	private String messageTitle;
	private String customValueTitle;

	public void setMessageTitle(String messageTitle) {
		this.messageTitle = messageTitle;
	}

	public String getMessageTitle() {
		return messageTitle;
	}

	public void setCustomValueTitle(String customValueTitle) {
		this.customValueTitle = customValueTitle;
	}

	public String getCustomValueTitle() {
		return customValueTitle;
	}

	public void setCustomType(String customType) {
		this.customType = customType;
	}

	public String getCustomType() {
		return customType;
	}

	public void setCustomValue(String customValue) {
		this.customValue = customValue;
	}

	public String getCustomValue() {
		return customValue;
	}
}
