/*
 * Pairs one gift code string with the gift pack it refers to.
 */
package com.cn.daldaren.prize.entity;

/**
 * 礼包码
 */
public class PrizeCodeBean {

	private String code;
	private PrizeBean giftIDInfo;

	public String getCode() {
		return code;
	}

	public PrizeBean getGiftIDInfo() {
		return giftIDInfo;
	}
}
