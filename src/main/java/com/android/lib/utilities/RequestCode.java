/*
 * Distinct request codes that tell apart activity results for login, registration and
 * user-information updates.
 */
package com.android.lib.utilities;

/**
 * 
 * Request code（for activity result）
 * 
 */
public class RequestCode {

	public static final int GO_LOGIN = 0;
	public static final int GO_REGISTER = 1;
	public static final int UPDATE_USER_INFORMATION = 2;
}
