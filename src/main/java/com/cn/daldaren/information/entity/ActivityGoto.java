/*
 * Turns an ad banner's custom type and value into a screen launch, using the value as an article
 * id, image URL, prize id, web page URL or any URI to view. Unknown types do nothing.
 */
package com.cn.daldaren.information.entity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.android.lib.utilities.Constants;
import com.cn.daldaren.information.InformationDetailActivity;
import com.cn.daldaren.pic.LookImageActivity;
import com.cn.daldaren.prize.PrizeDetailActivity;
import com.cn.daldaren.prize.WebViewActivity;

public class ActivityGoto {
	public static void activitygoto(Context activitycontext, LbtBean lbtBean) {

		Intent intent_act = new Intent();
		String customType_detail = lbtBean.getCustomType();
		String customValue_detail = lbtBean.getCustomValue();

		// Integer.parseInt throws NumberFormatException on a null or non-numeric type; types 1 and
		// 6 take identical paths.
		switch (Integer.parseInt(customType_detail)) {
		case 1:
			intent_act.setClass(activitycontext, InformationDetailActivity.class);
			intent_act.putExtra(Constants.KEY_INFORMATION_ID, customValue_detail);
			// Both article cases mark the launch with pushtype 2.
			intent_act.putExtra("pushtype", 2);
			activitycontext.startActivity(intent_act);
			break;
		case 2:
			intent_act.setClass(activitycontext, LookImageActivity.class);
			intent_act.putExtra(Constants.KEY_IMAGEURL, customValue_detail);
			activitycontext.startActivity(intent_act);
			break;
		case 3:
			intent_act.setClass(activitycontext, PrizeDetailActivity.class);
			intent_act.putExtra(Constants.KEY_PRIZE_ID, customValue_detail);
			activitycontext.startActivity(intent_act);
			break;
		case 6:
			intent_act.setClass(activitycontext, InformationDetailActivity.class);
			intent_act.putExtra(Constants.KEY_INFORMATION_ID, customValue_detail);
			intent_act.putExtra("pushtype", 2);
			activitycontext.startActivity(intent_act);
			break;
		case 20:
			intent_act.setClass(activitycontext, WebViewActivity.class);
			intent_act.putExtra(Constants.KEY_HTML_URL, customValue_detail);
			activitycontext.startActivity(intent_act);
			break;
		case 21:
			// Opens the value with whatever installed app handles that URI through ACTION_VIEW.
			intent_act.setAction(Intent.ACTION_VIEW);
			intent_act.setData(Uri.parse(customValue_detail));
			activitycontext.startActivity(intent_act);
			break;
		default:
			break;
		}
	}
}
