/*
 * Wraps the results array of a carousel response so it can be parsed from JSON.
 */
package com.cn.daldaren.information.entity;

import java.util.ArrayList;

public class LbtRoot {

	private ArrayList<LbtBean> results;

	public ArrayList<LbtBean> getResults() {
		return results;
	}
}
