/*
 * Declares three constants, loading, error and success, naming load states.
 */
package com.android.lib.view;

public enum LoadingStatus {
	loading, error, success;
}
