/*
 * Holds one game's descriptive data in thirteen String fields, each read and written through a
 * plain getter and setter pair. No method validates, trims or converts a value, and no field
 * depends on another, so setters may be called in any order.
 */
package com.cn.daldaren.information.entity;

/**
 * With no constructor declared, a new instance has every field null until its setter runs; unlike
 * InformationPraiseBean, this class does not implement Serializable.
 */
public class GameInfoBean {
	private String id;
	private String ch_name;
	private String e_name;
	private String icon;
	private String developers;
	/**
	 * Size is stored as text, so no unit, number format or range is enforced.
	 */
	private String size;
	private String languages;
	private String label;
	private String system_type;
	/**
	 * The _An and _ios fields come in pairs stored independently; setting one never fills or
	 * clears its partner, so either may remain null.
	 */
	private String download_An;
	private String download_ios;
	private String two_dimension_code_an;
	private String two_dimension_code_ios;

	/**
	 * Setters overwrite the previous value outright, including with null.
	 */
	public void setId(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}

	public void setCh_name(String ch_name) {
		this.ch_name = ch_name;
	}

	public String getCh_name() {
		return ch_name;
	}

	public void setE_name(String e_name) {
		this.e_name = e_name;
	}

	public String getE_name() {
		return e_name;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getIcon() {
		return icon;
	}

	public void setDevelopers(String developers) {
		this.developers = developers;
	}

	public String getDevelopers() {
		return developers;
	}

	public void setSize(String size) {
		this.size = size;
	}

	public String getSize() {
		return size;
	}

	public void setLanguages(String languages) {
		this.languages = languages;
	}

	public String getLanguages() {
		return languages;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getLabel() {
		return label;
	}

	public void setSystem_type(String system_type) {
		this.system_type = system_type;
	}

	public String getSystem_type() {
		return system_type;
	}

	public void setDownload_An(String download_An) {
		this.download_An = download_An;
	}

	public String getDownload_An() {
		return download_An;
	}

	public void setDownload_ios(String download_ios) {
		this.download_ios = download_ios;
	}

	public String getDownload_ios() {
		return download_ios;
	}

	public void setTwo_dimension_code_an(String two_dimension_code_an) {
		this.two_dimension_code_an = two_dimension_code_an;
	}

	public String getTwo_dimension_code_an() {
		return two_dimension_code_an;
	}

	public void setTwo_dimension_code_ios(String two_dimension_code_ios) {
		this.two_dimension_code_ios = two_dimension_code_ios;
	}

	public String getTwo_dimension_code_ios() {
		return two_dimension_code_ios;
	}

}
