/*
 * An ORMLite table of past search terms; search_text is the id column, so each distinct text has
 * one row, and search_time holds epoch milliseconds as a decimal string.
 */
package com.cn.daldaren.home;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "SearchHistoryBean")
public class SearchHistoryBean implements Serializable{
	private static final long serialVersionUID = 4253436896399824549L;
	
	@DatabaseField(columnName = "search_text", id=true)
	private String search_text;//搜索字段
	@DatabaseField
	private String search_time;// 搜索的时间

	public SearchHistoryBean() {
		super();
		// The no-arg constructor that ORMLite uses also stamps the current time.
		search_time = System.currentTimeMillis() + "";
	}
	
	
	public SearchHistoryBean(String search_text, String search_time) {
		super();
		this.search_text = search_text;
		this.search_time = search_time;
	}


	public String getSearch_text() {
		return search_text;
	}

	public void setSearch_text(String search_text) {
		this.search_text = search_text;
	}

	public String getSearch_time() {
		return search_time;
	}

	public void setSearch_time(String search_time) {
		this.search_time = search_time;
	}

}
