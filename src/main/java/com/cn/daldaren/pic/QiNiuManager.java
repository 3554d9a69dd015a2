/*
 * Uploads files with the Qiniu SDK to the current server's upload endpoint through one shared
 * instance. The UploadManager is built lazily and rebuilt whenever the server address changes, so
 * uploads follow a server switch. getMd5ByFile streams a file through MD5 to get a hex
 * fingerprint.
 */
package com.cn.daldaren.pic;

import com.cn.daldaren.server.ServerAction;
import com.qiniu.android.common.ServiceAddress;
import com.qiniu.android.common.Zone;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;

/**
 * 七牛上传：表单上传到服务器地址（ServerAction）的 upload 路径。
 */
public class QiNiuManager {

	private static QiNiuManager instance;

	private UploadManager uploadManager;

	private String upHost;

	public static synchronized QiNiuManager getInstance() {
		if (instance == null) {
			instance = new QiNiuManager();
		}
		return instance;
	}

	public synchronized void uploadFile(String path, String key, String token, UpCompletionHandler handler, UploadOptions options) {
		String host = ServerAction.getServer() + "upload";
		// Rebuilds when there is no manager yet or the host string differs, so a changed server
		// address gives a new zone. The synchronized method keeps the check and the swap together
		// across threads.
		if (uploadManager == null || !host.equals(upHost)) {
			// The same address fills both address slots of the Zone.
			ServiceAddress address = new ServiceAddress(host);
			uploadManager = new UploadManager(new Configuration.Builder().zone(new Zone(address, address)).build());
			upHost = host;
		}
		uploadManager.put(path, key, token, handler, options);
	}

	/** 文件的 MD5（32位小写十六进制） */
	public static String getMd5ByFile(File file) throws FileNotFoundException {
		InputStream in = new FileInputStream(file);
		try {
			MessageDigest md5 = MessageDigest.getInstance("MD5");
			byte[] buffer = new byte[8192];
			int n;
			// Reads in 8 KB chunks until read returns -1 at end of file.
			while ((n = in.read(buffer)) > 0) {
				md5.update(buffer, 0, n);
			}
			StringBuilder sb = new StringBuilder();
			for (byte b : md5.digest()) {
				// %02x pads each byte to two lowercase digits, and a negative byte prints as its
				// unsigned value; -1 gives "ff".
				sb.append(String.format("%02x", b));
			}
			return sb.toString();
		} catch (Exception e) {
			// A read or digest failure returns null instead of throwing; only a missing file
			// throws, from the constructor.
			return null;
		} finally {
			try {
				in.close();
			} catch (IOException e) {
			}
		}
	}
}
