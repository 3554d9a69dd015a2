/*
 * Walks the account screens: login by phone and by a third party, and registration and password
 * retrieval with SMS codes. The test server records each code, and the tests read it back with
 * lastCode. It also covers binding a phone for an account without one, and logout from
 * UserInfoEdtiorActivity. Results are checked in three places: the current user in MyApplication,
 * the local record kept by UserBeanController, and the server's own answer through `call`. Two
 * tests leave a request in flight while the screen or the user goes away, to check that the late
 * answer changes nothing.
 */
package com.cn.daldaren.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.android.lib.http.RequestTask;
import com.android.lib.utilities.MD5Utils;
import com.cn.daldaren.AppTestBase;
import com.cn.daldaren.MyApplication;
import com.cn.daldaren.R;
import com.cn.daldaren.db.UserBeanController;
import com.cn.daldaren.home.HomeActivity;
import com.cn.daldaren.profile.entity.UserBean;
import com.cn.daldaren.profile.setting.BindPhoneActivity;
import com.cn.daldaren.profile.setting.RetrievePasswordActivity;
import com.cn.daldaren.profile.setting.RetrievePasswordThreeFragment;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** Login by phone and by a third party, register, retrieve password, bind phone, logout. */
public class AccountsTest extends AppTestBase {

	static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	static void click(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	static void waitToast(String text) {
		// This does not reset the toasts, so waiting twice for the same text passes the second
		// time at once.
		waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** The view under root showing this text (depth first), or null. */
	static View withText(View root, String text) {
		// The match is exact on the whole text, and the first match in depth-first order wins.
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
			return root;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				View found = withText(((ViewGroup) root).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	private LoginActivity startLogin() {
		return Robolectric.buildActivity(LoginActivity.class, new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class)).setup().get();
	}

	private void loginByPhone(LoginActivity login, String phone, String password) {
		type(login, R.id.mLoginUserNameEdt, phone);
		type(login, R.id.mLoginPasswordEdt, password);
		click(login, R.id.mLoginSubmitBtn);
	}

	@Test
	public void loginByPhoneSavesTheUserAndReturnsOk() throws Exception {
		UserBean registered = register("13800000001", "secret1");
		LoginActivity login = startLogin();
		loginByPhone(login, "13800000001", "secret1");
		// A successful login finishes the activity, so its finishing marks the end of the request.
		waitUntil(login::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
		assertEquals(registered.getId(), MyApplication.getLoginUser().getId());
		// The local database also stores the account, with the phone as its username.
		assertEquals("13800000001", UserBeanController.queryById(registered.getId()).getUsername());
	}

	@Test
	public void loginRefusesShortPhoneBeforeSendingAndShowsWrongPassword() throws Exception {
		register("13800000002", "secret1");
		LoginActivity login = startLogin();
		// A 7-digit number is refused locally, before any request.
		loginByPhone(login, "1380000", "secret1");
		// refused at once, without the progress of a request
		assertEquals("手机号码为11位!", ShadowToast.getTextOfLatestToast());
		// No dialog at all means no progress dialog, so no request was started.
		assertNull(ShadowDialog.getLatestDialog());

		loginByPhone(login, "13800000002", "wrong-pass");
		waitToast("用户名或密码错误");
		assertNull(MyApplication.getLoginUser());
		// After the server refuses the password, the login screen stays open for another try.
		assertTrue(!login.isFinishing());
	}

	@Test
	public void loginByThirdPartySendsUidAsSourceKey() throws Exception {
		LoginActivity login = startLogin();
		// Tapping mLoginWeiXin logs in as logintype 4.
		click(login, R.id.mLoginWeiXin);
		waitUntil(login::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
		UserBean user = MyApplication.getLoginUser();
		assertEquals(4, user.getLogintype());
		// the uid kept as the open id is the account's sourceKey
		UserBean again = new Gson().fromJson(call("user/login", null, "sourceKey", MyApplication.getOpenId(), "logintype", "4").get("results"), UserBean.class);
		assertEquals(user.getId(), again.getId());
	}

	@Test
	public void registerWithTheSmsCode() throws Exception {
		LoginActivity login = startLogin();
		click(login, R.id.mRegisterBtn);
		RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class, nextStarted(login)).setup().get();
		type(reg, R.id.mRegisterUNameEdt, "13800000003");
		click(reg, R.id.mRegisterGetCodeBtn);
		// The server has recorded a code once the request arrives, so waiting for it orders the
		// steps.
		waitUntil(() -> server.lastCode("13800000003") != null);
		type(reg, R.id.mRegisterPassWordEdt, "secret1");

		// A wrong code is refused, and no user is saved.
		type(reg, R.id.mRegisterIdentifyingCodeEdt, "000000");
		click(reg, R.id.mRegisterBtn);
		waitToast("验证码错误或已过期");
		assertNull(MyApplication.getLoginUser());

		type(reg, R.id.mRegisterIdentifyingCodeEdt, server.lastCode("13800000003"));
		click(reg, R.id.mRegisterBtn);
		// A successful registration goes straight to HomeActivity, already logged in.
		assertEquals(HomeActivity.class.getName(), nextStarted(reg).getComponent().getClassName());
		assertEquals("13800000003", MyApplication.getLoginUser().getUsername());
		// The server expects the MD5 of the password, as the app sends it; code 0 shows the
		// password was stored.
		assertEquals(0, call("user/login", null, "username", "13800000003", "password", MD5Utils.md5("secret1")).get("code").getAsInt());
	}

	@Test
	public void retrievePasswordThenLoginWithTheNewOne() throws Exception {
		register("13800000004", "oldpass");
		LoginActivity login = startLogin();
		click(login, R.id.mRetrievePasswordLabel);
		RetrievePasswordActivity retrieve = Robolectric.buildActivity(RetrievePasswordActivity.class, nextStarted(login)).setup().get();
		type(retrieve, R.id.mRetrievePhoneEdt, "13800000004");
		click(retrieve, R.id.mRetrieveGetCodeBtn);
		waitUntil(() -> server.lastCode("13800000004") != null);

		type(retrieve, R.id.mRetrieveCodeEdt, "000000");
		click(retrieve, R.id.mRetrieveNextBtn);
		waitToast("验证码错误或已过期");

		type(retrieve, R.id.mRetrieveCodeEdt, server.lastCode("13800000004"));
		click(retrieve, R.id.mRetrieveNextBtn);
		// The correct code moves the screen to its last step, the new-password fragment.
		waitUntil(() -> retrieve.getSupportFragmentManager().findFragmentById(R.id.mRetrieveContainer) instanceof RetrievePasswordThreeFragment);

		// "short" has 5 characters, one below the 6-character minimum, and is refused locally.
		type(retrieve, R.id.mPasswordValueEdt, "short");
		click(retrieve, R.id.mCompleteBtn);
		assertEquals("密码长度不能低于6位", ShadowToast.getTextOfLatestToast());

		type(retrieve, R.id.mPasswordValueEdt, "newpass1");
		click(retrieve, R.id.mCompleteBtn);
		waitToast("密码修改成功!");
		assertTrue(retrieve.isFinishing());

		// The original login screen is still open and is reused with the new password.
		loginByPhone(login, "13800000004", "newpass1");
		waitUntil(login::isFinishing);
		assertEquals("13800000004", MyApplication.getLoginUser().getUsername());
	}

	@Test
	public void retrievePasswordLeftBeforeTheCodeIsChecked() throws Exception {
		register("13800000007", "oldpass");
		// The code is sent directly on the server with sendType 2, so the screen never asked for
		// it.
		call("system/sendNote", null, "sendType", "2", "telephone", "13800000007");
		ActivityController<RetrievePasswordActivity> retrieve = Robolectric.buildActivity(RetrievePasswordActivity.class, new Intent(RuntimeEnvironment.getApplication(), RetrievePasswordActivity.class)).setup();
		type(retrieve.get(), R.id.mRetrievePhoneEdt, "13800000007");
		type(retrieve.get(), R.id.mRetrieveCodeEdt, server.lastCode("13800000007"));
		click(retrieve.get(), R.id.mRetrieveNextBtn);
		// back closes the progress, then the screen, before the answer comes
		ShadowDialog.getLatestDialog().cancel();
		retrieve.pause().stop().destroy();
		long answered = System.currentTimeMillis() + 1000;
		// A second of wall time lets the answer arrive and be handled with no screen left; the
		// test has no assertion and fails only if that throws.
		waitUntil(() -> System.currentTimeMillis() > answered);
	}

	@Test
	public void bindPhoneForAThirdPartyUser() throws Exception {
		// The open id is set to the same uid the account then logs in with.
		MyApplication.setOpenId("qq-uid-1");
		UserBean user = new Gson().fromJson(call("user/login", null, "sourceKey", "qq-uid-1", "logintype", "2").get("results"), UserBean.class);
		MyApplication.saveLoginUser(user);
		// PrizeDetailActivity starts it so when the user has no phone
		BindPhoneActivity bind = Robolectric.buildActivity(BindPhoneActivity.class, new Intent(RuntimeEnvironment.getApplication(), BindPhoneActivity.class)).setup().get();
		type(bind, R.id.mRetrievePhoneEdt, "13800000005");
		click(bind, R.id.mRetrieveGetCodeBtn);
		waitUntil(() -> server.lastCode("13800000005") != null);
		type(bind, R.id.mRetrieveCodeEdt, server.lastCode("13800000005"));
		type(bind, R.id.mPasswordValueEdt, "secret1");
		click(bind, R.id.mRetrieveNextBtn);
		waitToast("绑定成功!");
		assertTrue(bind.isFinishing());
		assertEquals("13800000005", MyApplication.getLoginUser().getUsername());
		// Binding updates both the current user and the local record to the new phone.
		assertEquals("13800000005", UserBeanController.queryById(user.getId()).getUsername());
		UserBean byPhone = new Gson().fromJson(call("user/login", null, "username", "13800000005", "password", MD5Utils.md5("secret1")).get("results"), UserBean.class);
		// Logging in by phone and password reaches the same account id, so the phone was attached
		// to the third-party account.
		assertEquals(user.getId(), byPhone.getId());
	}

	@Test
	public void logoutAsksFirstThenClearsTheUser() throws Exception {
		UserBean user = register("13800000006", "secret1");
		MyApplication.saveLoginUser(user);
		// The local record is stored so that its removal by logout can be checked.
		UserBeanController.addOrUpdate(user);
		UserInfoEdtiorActivity editor = Robolectric.buildActivity(UserInfoEdtiorActivity.class, new Intent(RuntimeEnvironment.getApplication(), UserInfoEdtiorActivity.class)).setup().get();

		click(editor, R.id.mLoginOutBtn);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The negative button only closes the dialog; the user stays logged in.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		waitUntil(() -> !dialog.isShowing());
		assertEquals(user.getId(), MyApplication.getLoginUser().getId());

		click(editor, R.id.mLoginOutBtn);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitUntil(() -> MyApplication.getLoginUser() == null);
		// Logout deletes the local record as well as the current user, then returns to
		// HomeActivity.
		assertNull(UserBeanController.queryById(user.getId()));
		assertEquals(HomeActivity.class.getName(), nextStarted(editor).getComponent().getClassName());
	}

	@Test
	public void userCentreAnswerAfterTheLogoutChangesNothing() throws Exception {
		UserBean user = register("13800000008", "secret1");
		MyApplication.saveLoginUser(user);
		UserBeanController.addOrUpdate(user);
		// the stand-in answers nothing while the test holds it: HomeActivity.onResume's user/centre is answered after the logout
		synchronized (server) {
			Robolectric.buildActivity(HomeActivity.class, new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class)).setup();
			UserInfoEdtiorActivity editor = Robolectric.buildActivity(UserInfoEdtiorActivity.class, new Intent(RuntimeEnvironment.getApplication(), UserInfoEdtiorActivity.class)).setup().get();
			click(editor, R.id.mLoginOutBtn);
			ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			waitUntil(() -> MyApplication.getLoginUser() == null);
		}
		// each request's thread ends once its answer waits on the main looper, which then handles it
		waitUntil(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> Arrays.stream(t.getStackTrace()).anyMatch(e -> e.getClassName().startsWith(RequestTask.class.getName()))));
		// Idling handles the late answers; the user must stay logged out and the local record must
		// not come back.
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(MyApplication.getLoginUser());
		assertNull(UserBeanController.queryById(user.getId()));
	}
}
