/*
 * Mutable holder for six upload-related values: one boolean flag and five strings, each stored and
 * returned unchanged through a setter and getter pair with no validation.
 */
package com.cn.daldaren.pic.entity;

public class UploadBean {
	
	/**
	 * Starts false and the string fields start null until their setters run, so readers must allow
	 * for unset values.
	 */
	private boolean fileExist;
	
	private String urlDownload;
	
	private String urlPreview;
	
	private String uploadToken;
	
	private String uploadServer;
	
	private String saveKey;

	public void setFileExist(boolean fileExist) {
		this.fileExist = fileExist;
	}

	/**
	 * Uses a get prefix rather than is; JavaBeans naming still maps it to the property fileExist.
	 */
	public boolean getFileExist() {
		return fileExist;
	}

	public void setUrlDownload(String urlDownload) {
		this.urlDownload = urlDownload;
	}

	public String getUrlDownload() {
		return urlDownload;
	}

	public void setUrlPreview(String urlPreview) {
		this.urlPreview = urlPreview;
	}

	public String getUrlPreview() {
		return urlPreview;
	}

	public void setUploadToken(String uploadToken) {
		this.uploadToken = uploadToken;
	}

	public String getUploadToken() {
		return uploadToken;
	}

	public void setUploadServer(String uploadServer) {
		this.uploadServer = uploadServer;
	}

	public String getUploadServer() {
		return uploadServer;
	}

	public void setSaveKey(String saveKey) {
		this.saveKey = saveKey;
	}

	public String getSaveKey() {
		return saveKey;
	}

}
