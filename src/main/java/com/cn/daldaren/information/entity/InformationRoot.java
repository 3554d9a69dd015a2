/*
 * Top-level shape of a news-list response: status code, error message, the list of items and extra
 * info, all filled by JSON parsing.
 */
package com.cn.daldaren.information.entity;

import com.cn.daldaren.prize.entity.ExtraInfoBean;

import java.util.ArrayList;

public class InformationRoot {

	private int code;
	private String error;
	private ArrayList<InformationBean> results;
	private ExtraInfoBean extraInfo;

	public int getCode() {
		return code;
	}

	public String getError() {
		return error;
	}

	public ArrayList<InformationBean> getResults() {
		return results;
	}

	public ExtraInfoBean getExtraInfo() {
		return extraInfo;
	}
}
