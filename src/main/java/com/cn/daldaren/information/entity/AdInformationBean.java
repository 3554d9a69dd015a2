/*
 * Serializable holder for an ad item's fields, of which only those marked @DatabaseField are
 * mapped to ORMLite columns; the rest exist only in the object.
 */
package com.cn.daldaren.information.entity;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

public class AdInformationBean implements Serializable {
	
	private String createTime;
	private String modifyTime;
	private String status;
	@DatabaseField
	private int code;
	@DatabaseField
	private int userPraiseExists;
	private String id;
	private String adminID;
	private String images;
	@DatabaseField
	private String contentValue;
	@DatabaseField
	private String viewCount;
	@DatabaseField
	private String praiseCount;
	@DatabaseField
	private String commentCount;
	private String customType;
	private String customValue;
	@DatabaseField
	private String shareUrl;
	@DatabaseField
	private String shareContent;

}
