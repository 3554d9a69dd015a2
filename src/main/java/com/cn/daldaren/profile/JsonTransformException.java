/*
 * Checked exception that string2map throws, with the unparsable input as its message.
 */
package com.cn.daldaren.profile;

public class JsonTransformException extends Exception {
	private static final long serialVersionUID = 1L;

	public JsonTransformException() {
	}

	public JsonTransformException(String msg) {
		super(msg);
	}
}
