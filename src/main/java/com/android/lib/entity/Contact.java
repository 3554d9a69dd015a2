/*
 * Holds one phone contact as three plain strings (number, display name and icon path), each read
 * and set through getters and setters that do no checking.
 */
package com.android.lib.entity;

/**
 * 手机联系人
 */
public class Contact {

	private String phone;
	private String contactName;
	private String iconPath;

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getContactName() {
		return contactName;
	}

	public void setContactName(String contactName) {
		this.contactName = contactName;
	}

	public String getIconPath() {
		return iconPath;
	}

	public void setIconPath(String iconPath) {
		this.iconPath = iconPath;
	}
}
