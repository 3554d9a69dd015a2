package com.android.lib.entity;

/**
 * 手机联系人
 */
public class Contact {

	private String phone;
	private String contactName;
	private String iconPath;

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setContactName(String contactName) {
		this.contactName = contactName;
	}

	public void setIconPath(String iconPath) {
		this.iconPath = iconPath;
	}
}
