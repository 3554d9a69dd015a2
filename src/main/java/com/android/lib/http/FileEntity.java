/*
 * Describes one file to upload by name, type and local path; the values are fixed when it is built
 * and are only read afterwards.
 */
package com.android.lib.http;

/**
 * 上传的文件
 */
public class FileEntity {

	private String fileName;
	private String fileType;
	private String filePath;

	public FileEntity(String fileName, String fileType, String filePath) {
		this.fileName = fileName;
		this.fileType = fileType;
		this.filePath = filePath;
	}

	public String getFileName() {
		return fileName;
	}

	public String getFileType() {
		return fileType;
	}

	public String getFilePath() {
		return filePath;
	}
}
