/*
 * Wraps a response's GameBean results list; with no setter, the field stays null unless filled
 * from outside.
 */
package com.cn.daldaren.profile;

import java.util.ArrayList;

public class GameRoot {

	private ArrayList<GameBean> results;

	public ArrayList<GameBean> getResults() {
		return results;
	}
}
