/*
 * Plain data holder for four values: a count total and a count title as strings, and an other type
 * as an int with an other title. The int reads 0 until it is set.
 */
package com.cn.daldaren.prize.entity;

public class ExtraInfoBean {

	private String countTotal;
	private String countTitle;
	private int otherType;
	private String otherTitle;

	public void setCountTotal(String countTotal) {
		this.countTotal = countTotal;
	}

	public String getCountTotal() {
		return countTotal;
	}

	public String getCountTitle() {
		return countTitle;
	}

	public void setOtherType(int otherType) {
		this.otherType = otherType;
	}
	public int getOtherType() {
		return otherType;
	}
	public void setOtherTitle(String otherTitle) {
		this.otherTitle = otherTitle;
	}
	public String getOtherTitle() {
		return otherTitle;
	}

}
