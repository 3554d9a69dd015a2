package com.cn.daldaren.server;

/**
 * 服务器地址：唯一的设置，默认 http://127.0.0.1:8080/，可由系统属性 daldaren.server 或 setServer 改变。
 * 请求地址为 getServer() + "?r=" + 接口名。
 */
public class ServerAction {

	private static String server = withSlash(System.getProperty("daldaren.server", "http://127.0.0.1:8080/"));

	/** 关于我们页面，随 setServer 更新 */
	public static String ABOUT_US = server + "?r=system/about";

	public static String getServer() {
		return server;
	}

	public static void setServer(String url) {
		server = withSlash(url);
		ABOUT_US = server + "?r=system/about";
	}

	private static String withSlash(String url) {
		return url.endsWith("/") ? url : url + "/";
	}
}
