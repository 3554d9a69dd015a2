/*
 * Holds the status of the gift feature, an int filled from JSON.
 */
package com.cn.daldaren.prize.entity;

/**
 * 礼包功能开关
 */
public class GiftsBean {

	private int status;

	public int getStatus() {
		return status;
	}
}
