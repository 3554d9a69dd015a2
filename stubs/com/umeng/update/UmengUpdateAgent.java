// Stand-in for the Umeng update SDK com.umeng.update.UmengUpdateAgent: there is no update service, so no update is ever found.
package com.umeng.update;

import android.content.Context;

public class UmengUpdateAgent {

	public static void setUpdateCheckConfig(boolean check) {
	}

	/**
	 * Does nothing in this stub; Umeng's own asks its server for a newer version.
	 */
	public static void update(Context context) {
	}
}
