package com.cn.daldaren.push;

/**
 * 推送消息的观察者，按需覆盖
 */
public abstract class PushWatcher {

	/** 收到推送消息 */
	protected void handlerMessage(String message) {
	}

	/** 刷新个人中心 */
	protected void refreshPersonlCenter() {
	}
}
