/*
 * Pairs an InformationBean with a time string in a Serializable holder; the two fields are
 * independent and set only through their setters.
 */
package com.cn.daldaren.information.entity;

import java.io.Serializable;

public class InformationPraiseBean implements Serializable {

	private static final long serialVersionUID = 1L;
	
	/**
	 * The time is kept as text, so no parsing happens here.
	 */
	private String createTimeValue;
	private InformationBean messageInfo;
	
	public InformationBean getMessageInfo() {
		return messageInfo;
	}
	public void setMessageInfo(InformationBean messageInfo) {
		this.messageInfo = messageInfo;
	}
	public String getCreateTimeValue() {
		return createTimeValue;
	}
	public void setCreateTimeValue(String createTimeValue) {
		this.createTimeValue = createTimeValue;
	}
	
}
