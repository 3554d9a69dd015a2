/*
 * Holds six string values for one feedback entry, set and read through plain getters and setters
 * that store values as given, with no checks or conversion. Implementing Serializable lets an
 * instance be written out and read back whole by Java serialization.
 */
package com.cn.daldaren.profile.entity;

import java.io.Serializable;

public class FeedbackInfoBean implements Serializable {

	/**
	 * The fixed serialVersionUID lets serialized instances load again after compatible field
	 * changes; changing this value makes older serialized forms fail to load.
	 */
	private static final long serialVersionUID = 2422996780945011539L;
	/**
	 * countTotal is held as text rather than a number, so callers must parse it themselves; it
	 * stays null until set.
	 */
	private String countTotal;
	private String otherType;
	private String otherTitle;
	private String systemAvator;
	private String systemName;
	private String systemContent;

	public String getCountTotal() {
		return countTotal;
	}

	public void setCountTotal(String countTotal) {
		this.countTotal = countTotal;
	}

	public String getOtherType() {
		return otherType;
	}

	public void setOtherType(String otherType) {
		this.otherType = otherType;
	}

	public String getOtherTitle() {
		return otherTitle;
	}

	public void setOtherTitle(String otherTitle) {
		this.otherTitle = otherTitle;
	}

	public String getSystemAvator() {
		return systemAvator;
	}

	public void setSystemAvator(String systemAvator) {
		this.systemAvator = systemAvator;
	}

	public String getSystemName() {
		return systemName;
	}

	public void setSystemName(String systemName) {
		this.systemName = systemName;
	}

	public String getSystemContent() {
		return systemContent;
	}

	public void setSystemContent(String systemContent) {
		this.systemContent = systemContent;
	}

}
