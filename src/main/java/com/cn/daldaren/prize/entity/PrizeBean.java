/*
 * One gift pack as parsed from JSON. Counts, flags and times are all kept as strings, and a list
 * of code entries comes with it. giftCodeCount is the only field with a setter, so a caller can
 * change that count locally.
 */
package com.cn.daldaren.prize.entity;

import java.util.ArrayList;

/**
 * 礼包
 */
public class PrizeBean {

	private String id;
	private String title;
	private String label;
	private String images;
	private String giftCodeCount;
	private String giftCodeCountValue;
	private String contentValue;
	private String isGet;
	private String rangeTimeValue;
	/**
	 * The field itself is named getCode, which is why its getter reads getGetCode.
	 */
	private ArrayList<PrizeCodeBean> getCode;

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getLabel() {
		return label;
	}

	public String getImages() {
		return images;
	}

	public String getGiftCodeCount() {
		return giftCodeCount;
	}

	public void setGiftCodeCount(String giftCodeCount) {
		this.giftCodeCount = giftCodeCount;
	}

	public String getGiftCodeCountValue() {
		return giftCodeCountValue;
	}

	public String getContentValue() {
		return contentValue;
	}

	public String getIsGet() {
		return isGet;
	}

	public String getRangeTimeValue() {
		return rangeTimeValue;
	}

	public ArrayList<PrizeCodeBean> getGetCode() {
		return getCode;
	}
}
