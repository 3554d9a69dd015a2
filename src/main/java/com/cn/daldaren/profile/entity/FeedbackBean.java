/*
 * Holds a feedback response: the chat messages in results and extra info in extraInfo, both
 * read-only and null unless populated.
 */
package com.cn.daldaren.profile.entity;

import java.util.ArrayList;

public class FeedbackBean {

	private ArrayList<FeedbackChatBean> results;
	private FeedbackInfoBean extraInfo;

	public ArrayList<FeedbackChatBean> getResults() {
		return results;
	}

	public FeedbackInfoBean getExtraInfo() {
		return extraInfo;
	}
}
