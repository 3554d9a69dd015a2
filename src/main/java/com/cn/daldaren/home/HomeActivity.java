/*
 * Hosts the app's bottom-tab home screen and a side drawer that shows the signed-in user's name,
 * sex icon, avatar and the app version. The drawer state is rebuilt from
 * MyApplication.getLoginUser() on every resume and after login or profile-edit results return.
 * Views are bound in setContentView, push registration happens in initializeData, and each resume
 * also fetches the user-centre counters and persists them. Drawer entries either open screens
 * directly or route through the login screen first. The back key needs two presses within five
 * seconds to finish the activity.
 */
package com.cn.daldaren.home;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.DrawerLayout;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.lib.activity.BaseHomeBottomTabActivity;
import com.android.lib.entity.Tab;
import com.android.lib.http.AppException;
import com.android.lib.http.HaoXinCallBack;
import com.android.lib.http.Request;
import com.android.lib.utilities.Constants;
import com.android.lib.utilities.DeviceUtils;
import com.android.lib.utilities.RequestCode;
import com.android.lib.utilities.Trace;
import com.android.lib.view.CircleImageView;
import com.cn.daldaren.MyApplication;
import com.cn.daldaren.R;
import com.cn.daldaren.activity.ActivityListFragment;
import com.cn.daldaren.db.UserBeanController;
import com.cn.daldaren.prize.PrizeFragment;
import com.cn.daldaren.profile.LoginActivity;
import com.cn.daldaren.profile.ProfileFragment;
import com.cn.daldaren.profile.ProfilePrizeListActivity;
import com.cn.daldaren.profile.UserInfoEdtiorActivity;
import com.cn.daldaren.profile.entity.UserBean;
import com.cn.daldaren.profile.setting.FeedbackActivity;
import com.cn.daldaren.profile.setting.SettingsActivity;
import com.tencent.android.tpush.XGPushConfig;
import com.tencent.android.tpush.XGPushManager;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;

import java.util.ArrayList;

public class HomeActivity extends BaseHomeBottomTabActivity implements View.OnClickListener {

	private ImageView toggleMenu;
	private CircleImageView mUserHeader;
	private TextView mVersionName;
	private TextView mUserName;
	private TextView mIntegration;
	private TextView mUpdateInforBtn;
	private TextView mLoginBtn;
	private FragmentManager supportFragmentManager;

	private ActionBarDrawerToggle drawerbar;
	private DrawerLayout drawer_layout;
	RelativeLayout left_layout;
	private LinearLayout llayout_gift;
	private LinearLayout llayout_feedback;
	private LinearLayout llayout_setting;
	private ImageView mUserSex;
	private LinearLayout llayout_haslogin;

	@Override
	public void setContentView() {
		// Base-class hook that also runs the update check before binding every drawer view; all
		// seven clickable views share this activity's onClick.
		setContentView(R.layout.activity_main);
		UmengUpdateAgent.setUpdateCheckConfig(false);
		UmengUpdateAgent.update(this);
		supportFragmentManager = getSupportFragmentManager();
		toggleMenu = (ImageView) findViewById(R.id.toggleMenu);
		mUserHeader = (CircleImageView) findViewById(R.id.mUserHeader);
		mVersionName = (TextView) findViewById(R.id.mVersionName);
		mUserName = (TextView) findViewById(R.id.mUserName);
		mIntegration = (TextView) findViewById(R.id.mIntegration);
		mUpdateInforBtn = (TextView) findViewById(R.id.mUpdateInforBtn);
		mLoginBtn = (TextView) findViewById(R.id.mLoginBtn);
		mUserSex = (ImageView) findViewById(R.id.mUserSex);
		llayout_gift = (LinearLayout) findViewById(R.id.llayout_gift);
		llayout_feedback = (LinearLayout) findViewById(R.id.llayout_feedback);
		llayout_setting = (LinearLayout) findViewById(R.id.llayout_setting);
		llayout_haslogin = (LinearLayout) findViewById(R.id.llayout_haslogin);

		drawer_layout = (DrawerLayout) findViewById(R.id.drawer_layout);
		left_layout = (RelativeLayout) findViewById(R.id.left_layout);

		mVersionName.setText("版本号：" + MyApplication.getLoactionAPkVersionName());

		toggleMenu.setOnClickListener(this);
		mUserHeader.setOnClickListener(this);
		mUpdateInforBtn.setOnClickListener(this);
		mLoginBtn.setOnClickListener(this);
		llayout_gift.setOnClickListener(this);
		llayout_feedback.setOnClickListener(this);
		llayout_setting.setOnClickListener(this);
	}

	@Override
	public void initializeData() {
		// Registers for push and stores the device UUID as the client id so later requests can
		// identify this install.
		super.initializeData();
		XGPushConfig.enableDebug(this, false);
		XGPushManager.registerPush(getApplicationContext());
		final String deviceId = new DeviceUtils(this).getUUID();
		MyApplication.setClientId(deviceId);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Refreshing on each resume keeps the drawer in step with logins or logouts that happened
		// in other screens; the counter fetch is skipped when nobody is logged in.
		initUserInformation();
		loadUserCenterInfo();
	}

	@Override
	public ArrayList<Tab> getTabs() {
		// Each Tab pairs a label, an icon and the fragment class the base activity shows for it;
		// four tabs are built.
		ArrayList<Tab> tabs = new ArrayList<>();
		tabs.add(new Tab("资讯", R.drawable.tab_contact_select, HomeFragment.class));
		tabs.add(new Tab("礼包", R.drawable.tab_conversation_select, PrizeFragment.class));
		tabs.add(new Tab("活动", R.drawable.tab_plugin_select, ActivityListFragment.class));
		tabs.add(new Tab("我的", R.drawable.gerenzhongxin_1, ProfileFragment.class));
		return tabs;
	}

	@Override
	protected void onNewIntent(Intent intent) {
		// An intent carrying KEY_EXIST set to true reports the shutdown to analytics and then
		// kills this process, so super.onNewIntent is never reached on that path.
		if (intent.getBooleanExtra(Constants.KEY_EXIST, false)) {
			MobclickAgent.onKillProcess(this);
			android.os.Process.killProcess(android.os.Process.myPid());
		}
		Trace.d("onNewIntent");
		super.onNewIntent(intent);
	}

	/**
	 * Time of the last back press that showed the exit toast; 0 means no press has been recorded
	 * yet.
	 */
	long exist_time = 0;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			// Example: a first press at 1000 ms records 1000; a second at 4000 ms gives 3000 <
			// 5000 and finishes; a second at 7000 ms gives 6000, so the toast shows again and 7000
			// becomes the new mark.
			if (System.currentTimeMillis() - exist_time < 5 * 1000 && exist_time != 0) {
				Trace.d("onKeyDown 退出");
				finish();
				return true;
			}
			showToast("再按返回键退出程序!");
			exist_time = System.currentTimeMillis();
		}
		return false;
	}

	@Override
	public void onClick(View v) {
		// The avatar and the edit button do the same thing; only the gift entry needs a login,
		// while feedback and settings open directly.
		switch (v.getId()) {
			case R.id.mLoginBtn:
				goLogin();
				break;
			case R.id.toggleMenu:
				drawer_layout.openDrawer(left_layout);
				break;
			case R.id.mUserHeader:
				updateUserInformation();
				break;
			case R.id.mUpdateInforBtn:
				updateUserInformation();
				break;
			case R.id.llayout_gift:
				skipToClass(ProfilePrizeListActivity.class, 1);
				break;
			case R.id.llayout_feedback:
				skipToClass(FeedbackActivity.class, 0);
				break;
			case R.id.llayout_setting:
				skipToClass(SettingsActivity.class, 0);
				break;
		}
	}

	/**
	 * 跳转到指定页面
	 *
	 * @param clazz 要跳转的目标Acticity
	 * @param type  0 表示直接跳转，1 表示登录后跳
	 */
	private <T> void skipToClass(Class<T> clazz, int type) {
		// Type 1 sends a logged-out user to login instead of the target; any type other than 0 or
		// 1 starts nothing.
		Intent intent = new Intent(this, clazz);
		switch (type) {
			case 0:
				startActivity(intent);
				break;
			case 1:
				if (MyApplication.getLoginUser() != null) {
					startActivity(intent);
				} else {
					goLogin();
				}
				break;
		}
	}

	/**
	 * 更新用户信息
	 */
	private void updateUserInformation() {
		if (MyApplication.getLoginUser() != null) {
			Intent intent = new Intent(HomeActivity.this, UserInfoEdtiorActivity.class);
			// Started for a result so onActivityResult can redraw the drawer once the profile is
			// saved.
			startActivityForResult(intent, RequestCode.UPDATE_USER_INFORMATION);
		} else {
			goLogin();
		}
	}

	/**
	 * 登录
	 */
	private void goLogin() {
		Intent intent = new Intent(HomeActivity.this, LoginActivity.class);
		startActivityForResult(intent, RequestCode.GO_LOGIN);
		// The login screen slides in from the bottom while this screen stays in place.
		overridePendingTransition(R.anim.in_from_bottom, R.anim.stay);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed results change nothing; on a login result the user is read again
		// because the login screen is expected to have stored it.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
				case RequestCode.GO_LOGIN:// 登陆
					if (MyApplication.getLoginUser() != null) {
						configLogined(MyApplication.getLoginUser());
					}
					break;
				case RequestCode.UPDATE_USER_INFORMATION:// 更新用户信息
					initUserInformation();
					break;
			}
		}
	}

	/**
	 * 初始化用户用户信息
	 */
	public void initUserInformation() {
		// Chooses the logged-in or logged-out drawer layout from the stored user.
		UserBean userBean = MyApplication.getLoginUser();
		if (userBean == null) {
			configNoLogin();
			return;
		} else {
			configLogined(userBean);
		}
	}

	/**
	 * 已经登陆
	 *
	 * @param userBean
	 */
	private void configLogined(UserBean userBean) {
		mUserName.setText(userBean.getName());
		mLoginBtn.setVisibility(View.GONE);
		llayout_haslogin.setVisibility(View.VISIBLE);

		// Only the string "1" selects the male icon; any other value, null included, gets the
		// female icon.
		if ("1".equals(userBean.getSex())) {
			mUserSex.setImageResource(R.drawable.nan);
		} else {
			mUserSex.setImageResource(R.drawable.nv);
		}
		// imageLoader and options are not declared here, so they come from the base activity.
		imageLoader.displayImage(userBean.getImages(), mUserHeader, options);
	}

	/**
	 * 没有登陆
	 */
	private void configNoLogin() {
		// The user name text is left as it was; it is hidden only because its container is hidden.
		llayout_haslogin.setVisibility(View.GONE);
		mLoginBtn.setVisibility(View.VISIBLE);
		mUserHeader.setImageResource(R.drawable.default_user_header);
	}

	/**
	 * 获取个人中心信息
	 */
	private void loadUserCenterInfo() {
		if (MyApplication.getLoginUser() == null) return;
		Request request = new Request("user/centre");
		request.setCallback(new HaoXinCallBack<UserBean>() {
			@Override
			public void onSuccess(UserBean result) {
				// The login user is read again here because the user may have logged out while the
				// request was running.
				UserBean user = MyApplication.getLoginUser();
				if (user == null) return;
				// Only the four counters are copied onto the stored user, and the whole record is
				// saved; the drawer views are not refreshed here.
				user.setGiftCodeCount(result.getGiftCodeCount());
				user.setInformCount(result.getInformCount());
				user.setPraiseCount(result.getPraiseCount());   //点赞数目
				user.setCommentCount(result.getCommentCount()); //收到评论数目
				UserBeanController.addOrUpdate(user);
			}
			@Override
			public void onFailure(AppException exception) {
				HomeActivity.this.handlerAppException(exception);
			}
		});
		request.execute();
	}
}
