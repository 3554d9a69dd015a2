/*
 * One news item, parsed from JSON and also stored as a row of an OrmLite table. Every field is a
 * column, and every value is kept as a string. The id is the primary key, so two items with the
 * same id map to one row. Serializable lets an item travel in an Intent or a Bundle.
 */
package com.cn.daldaren.information.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * 资讯（也是首页资讯的离线缓存表）
 */
@DatabaseTable
public class InformationBean implements Serializable {

	/**
	 * A fixed version keeps serialized items readable after compatible changes to the class.
	 */
	private static final long serialVersionUID = 1L;
	@DatabaseField(id = true)
	private String id;
	@DatabaseField
	private String text_title;
	@DatabaseField
	private String cover;
	@DatabaseField
	private String keyword;
	@DatabaseField
	private String createTimeValue;
	@DatabaseField
	private String author_name;
	@DatabaseField
	private String score;
	@DatabaseField
	private String shareUrl;
	@DatabaseField
	private String contentValue;
	@DatabaseField
	private String shareContent;

	public String getId() {
		return id;
	}

	public String getText_title() {
		return text_title;
	}

	public String getCover() {
		return cover;
	}

	public String getKeyword() {
		return keyword;
	}

	public String getCreateTimeValue() {
		return createTimeValue;
	}

	public String getAuthor_name() {
		return author_name;
	}

	public String getScore() {
		return score;
	}

	public String getShareUrl() {
		return shareUrl;
	}

	public String getContentValue() {
		return contentValue;
	}

	public String getShareContent() {
		return shareContent;
	}
}
