/*
 * Mutable data holder for one game's details: ids and names, two time fields, descriptive text,
 * platform, state and style fields, download links, and a list of image beans. Every scalar field
 * is a String, so values that look numeric, such as hot, size or position, stay as text and must
 * be parsed by whoever compares or sorts them. Each field has one getter and one setter, and their
 * names keep the field's exact spelling and casing. They store and return values as given, with no
 * checks, trimming or conversion.
 */
package com.cn.daldaren.profile;

import com.cn.daldaren.profile.entity.GameImageBean;

import java.util.ArrayList;

public class GameBean {
	/**
	 * Every field starts as null, so callers must null-check any field that was not filled before
	 * they use it.
	 */
	private String game_id;
	private String ch_name;
	private String e_name;
	/**
	 * create_time and createTimeValue are stored separately, and nothing here derives one from the
	 * other. Setting one leaves the other unchanged.
	 */
	private String create_time;
	/**
	 * Held as text, so comparing two beans by this value needs a numeric parse, or "10" sorts
	 * before "9".
	 */
	private String hot;
	private String icon;
	private String label;
	private String developers;
	private String versions;
	private String position;
	private String size;
	private String languages;
	private String system_type;
	/**
	 * game_State and operate_State keep mixed casing, and their accessors match: getGame_State and
	 * getOperate_State.
	 */
	private String game_State;
	private String operate_State;
	private String operator;
	private String game_style;
	private String game_type;
	private String createTimeValue;
	private String text_context;
	/**
	 * The two download link fields are independent strings. Either one may be null while the other
	 * is set.
	 */
	private String download_ios;
	private String download_An;

	/**
	 * Null until setImageList is called. The setter keeps the caller's list reference rather than
	 * a copy, so later changes to that list show up here.
	 */
	private ArrayList<GameImageBean> imageList;

	/**
	 * Returns the stored reference itself, so adding to or clearing the result changes this bean's
	 * list.
	 */
	public ArrayList<GameImageBean> getImageList() {
		return imageList;
	}

	public void setImageList(ArrayList<GameImageBean> imageList) {
		this.imageList = imageList;
	}
	
	public String getDownload_ios() {
		return download_ios;
	}

	public void setDownload_ios(String download_ios) {
		this.download_ios = download_ios;
	}

	public String getText_context() {
		return text_context;
	}

	public void setText_context(String text_context) {
		this.text_context = text_context;
	}

	public String getHot() {
		return hot;
	}

	public void setHot(String hot) {
		this.hot = hot;
	}

	public String getDevelopers() {
		return developers;
	}

	public void setDevelopers(String developers) {
		this.developers = developers;
	}

	public String getVersions() {
		return versions;
	}

	public void setVersions(String versions) {
		this.versions = versions;
	}

	public String getSize() {
		return size;
	}

	public void setSize(String size) {
		this.size = size;
	}

	public String getLanguages() {
		return languages;
	}

	public void setLanguages(String languages) {
		this.languages = languages;
	}

	public String getSystem_type() {
		return system_type;
	}

	public void setSystem_type(String system_type) {
		this.system_type = system_type;
	}

	public String getGame_type() {
		return game_type;
	}

	public void setGame_type(String game_type) {
		this.game_type = game_type;
	}

	public String getPosition() {
		return position;
	}

	public void setPosition(String position) {
		this.position = position;
	}

	public String getOperator() {
		return operator;
	}

	public void setOperator(String operator) {
		this.operator = operator;
	}

	public String getGame_State() {
		return game_State;
	}

	public void setGame_State(String game_State) {
		this.game_State = game_State;
	}

	public String getOperate_State() {
		return operate_State;
	}

	public void setOperate_State(String operate_State) {
		this.operate_State = operate_State;
	}

	public String getGame_style() {
		return game_style;
	}

	public void setGame_style(String game_style) {
		this.game_style = game_style;
	}

	public String getDownload_An() {
		return download_An;
	}

	public void setDownload_An(String download_An) {
		this.download_An = download_An;
	}

	public String getGame_id() {
		return game_id;
	}

	public void setGame_id(String game_id) {
		this.game_id = game_id;
	}

	public String getCh_name() {
		return ch_name;
	}

	public void setCh_name(String ch_name) {
		this.ch_name = ch_name;
	}

	public String getE_name() {
		return e_name;
	}

	public void setE_name(String e_name) {
		this.e_name = e_name;
	}

	public String getCreate_time() {
		return create_time;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getCreateTimeValue() {
		return createTimeValue;
	}

	public void setCreateTimeValue(String createTimeValue) {
		this.createTimeValue = createTimeValue;
	}

}
