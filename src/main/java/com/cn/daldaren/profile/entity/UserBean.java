/*
 * Describes one user as a row persisted by ORMLite. The @DatabaseTable and @DatabaseField
 * annotations map each field to a column, so the library can create the table and read and write
 * instances. Every getter and setter passes values through unchanged, so callers must validate or
 * convert the counts and times, which are mostly strings. The class is also Serializable.
 */
package com.cn.daldaren.profile.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * No tableName is given, so ORMLite derives the table name from the class name; renaming the class
 * changes which table it reads and writes.
 */
@DatabaseTable
public class UserBean implements Serializable {

	/**
	 * serialVersionUID is fixed at 1, so the serialization version check keeps passing after
	 * compatible field changes until this value is changed.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * id is the primary key, stored in a column named "_id"; ORMLite uses it for id-based lookups,
	 * updates and deletes, so two beans with the same id address the same row.
	 */
	@DatabaseField(id = true, columnName = "_id")
	private String id;
	@DatabaseField
	private String sex;
	@DatabaseField
	private String name;
	@DatabaseField
	private String username;
	@DatabaseField
	private String signature;
	@DatabaseField
	private String images;
	@DatabaseField
	private String genre;
	@DatabaseField
	private String level;
	@DatabaseField
	private String status;
	/**
	 * informCount is the only count held as an int and defaults to 0; the other counts are strings
	 * and default to null.
	 */
	@DatabaseField
	private int informCount;
	@DatabaseField
	private String userInformCount;
	@DatabaseField
	private String deviceInformCount;
	@DatabaseField
	private String modifyTime;
	@DatabaseField
	private String createTime;
	@DatabaseField
	private String sourceType;
	@DatabaseField
	private String giftCodeCount;
	@DatabaseField
	private String praiseCount;
	@DatabaseField
	private String commentCount;
	@DatabaseField
	private String replyCount;

	/**
	 * logintype starts at 0 on every new instance; when ORMLite reads a row, it overwrites this
	 * with the stored value.
	 */
	@DatabaseField
	private int logintype = 0;

	public void setLogintype(int logintype) {
		this.logintype = logintype;
	}

	public int getLogintype() {
		return logintype;
	}

	public void setGiftCodeCount(String giftCodeCount) {
		this.giftCodeCount = giftCodeCount;
	}

	public String getGiftCodeCount() {
		return giftCodeCount;
	}

	public void setPraiseCount(String praiseCount) {
		this.praiseCount = praiseCount;
	}

	public String getPraiseCount() {
		return praiseCount;
	}

	public void setCommentCount(String commentCount) {
		this.commentCount = commentCount;
	}

	public String getCommentCount() {
		return commentCount;
	}

	public void setReplyCount(String replyCount) {
		this.replyCount = replyCount;
	}

	public String getReplyCount() {
		return replyCount;
	}

	public void setUserInformCount(String userInformCount) {
		this.userInformCount = userInformCount;
	}

	public String getUserInformCount() {
		return userInformCount;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getStatus() {
		return status;
	}

	public void setGenre(String genre) {
		this.genre = genre;
	}

	public String getGenre() {
		return genre;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public String getLevel() {
		return level;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setModifyTime(String modifyTime) {
		this.modifyTime = modifyTime;
	}

	public String getModifyTime() {
		return modifyTime;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getSex() {
		return sex;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getUsername() {
		return username;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

	public String getSignature() {
		return signature;
	}

	public void setImages(String images) {
		this.images = images;
	}

	public String getImages() {
		return images;
	}

	public void setSourceType(String sourceType) {
		this.sourceType = sourceType;
	}

	public String getSourceType() {
		return sourceType;
	}

	public void setInformCount(int informCount) {
		this.informCount = informCount;
	}

	public int getInformCount() {
		return informCount;
	}

	public void setDeviceInformCount(String deviceInformCount) {
		this.deviceInformCount = deviceInformCount;
	}

	public String getDeviceInformCount() {
		return deviceInformCount;
	}
}
