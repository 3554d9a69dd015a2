/*
 * Shared integer constants: request ids 1000 to 1008, one per profile field, and two method codes
 * that JsonUtils compares against before it sends a request.
 */
package com.cn.daldaren.profile;

public class Constant {
	public static final int REQUEST_NICKNAME_ID = 1000;
	public static final int REQUEST_TEACHERNO_ID = 1001;
	public static final int REQUEST_SIGN_ID = 1002;
	public static final int REQUEST_BIRTHDAY_ID = 1003;
	public static final int REQUEST_ADDRESS_ID = 1004;
	public static final int REQUEST_SCHOOL_ID = 1005;
	public static final int REQUEST_GRADE_ID = 1006;
	public static final int REQUEST_SUBJECT_ID = 1007;
	public static final int REQUEST_ZFB_ID = 1008;

	/**
	 * Any method code other than these two makes the JsonUtils request methods return null without
	 * sending anything.
	 */
	public final static int HTTPPOST = 0;
	public final static int HTTPGET = 1;
}
