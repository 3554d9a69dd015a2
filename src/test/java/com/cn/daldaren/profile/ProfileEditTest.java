/*
 * Drives UserInfoEdtiorActivity for a freshly registered, logged-in user and checks each change in
 * both the cached login user and the server's user/centre answer. Text fields go through
 * ValueUpdateActivity; because Robolectric does not deliver results between activities, its result
 * is handed to the editor by hand. Sex goes through the ChoiceSexFragment dialog. The avatar goes
 * through a gallery pick and a crop whose intents are answered by hand, then an upload; a failure
 * of that upload is forced by pointing ServerAction at a closed port.
 */
package com.cn.daldaren.profile;

import static com.cn.daldaren.profile.AccountsTest.click;
import static com.cn.daldaren.profile.AccountsTest.type;
import static com.cn.daldaren.profile.AccountsTest.waitToast;
import static com.cn.daldaren.profile.AccountsTest.withText;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cn.daldaren.AppTestBase;
import com.cn.daldaren.MyApplication;
import com.cn.daldaren.R;
import com.cn.daldaren.profile.entity.UserBean;
import com.cn.daldaren.server.ServerAction;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.file.Files;

import javax.imageio.ImageIO;

/** Nickname and signature, sex, avatar from the gallery through Qiniu, all saved with user/update. */
public class ProfileEditTest extends AppTestBase {

	/**
	 * Set by startEditor. The registered user's id addresses the server calls below.
	 */
	private UserBean user;
	private UserInfoEdtiorActivity editor;

	private void startEditor() throws Exception {
		user = register("13900000001", "secret1");
		// The user is saved before the editor is built, so the editor's setup shows this user.
		MyApplication.saveLoginUser(user);
		// as HomeActivity and ProfileFragment start it
		editor = Robolectric.buildActivity(UserInfoEdtiorActivity.class, new Intent(RuntimeEnvironment.getApplication(), UserInfoEdtiorActivity.class)).setup().get();
	}

	private JsonObject serverUser() throws Exception {
		// Reads the user as the server stores it, apart from the app's cached copy.
		return call("user/centre", user.getId()).getAsJsonObject("results");
	}

	/** Opens ValueUpdateActivity from the row, types the value, and hands its result back to the editor. */
	private ValueUpdateActivity updateValue(int row, String value) {
		click(editor, row);
		// The started intent builds the real ValueUpdateActivity and later serves as the request
		// that receiveResult answers.
		Intent start = nextStarted(editor);
		ValueUpdateActivity update = Robolectric.buildActivity(ValueUpdateActivity.class, start).setup().get();
		type(update, R.id.mUserInfoNickEdt, value);
		click(update, R.id.mUserInfoNickIBtn);
		// Only a finishing screen has a result. A refused value, such as an empty nickname, leaves
		// the screen open and sends the editor nothing.
		if (update.isFinishing()) {
			shadowOf(editor).receiveResult(start, shadowOf(update).getResultCode(), shadowOf(update).getResultIntent());
		}
		return update;
	}

	private DialogFragment shownDialog(String tag) {
		// The dialog fragment is added after the click, so its tag is polled before the cast.
		waitUntil(() -> editor.getSupportFragmentManager().findFragmentByTag(tag) != null);
		return (DialogFragment) editor.getSupportFragmentManager().findFragmentByTag(tag);
	}

	/** Picks a picture in the gallery; the crop screen then ends with this result, writing its output when OK. */
	private File pickAndCrop(int cropResult) throws Exception {
		click(editor, R.id.mUserInfoEditorIconImg);
		withText(shownDialog("actionSheet").getDialog().getWindow().getDecorView(), "图库").performClick();
		Intent pick = nextStarted(editor);
		assertEquals(Intent.ACTION_PICK, pick.getAction());

		// the gallery hands back the picture the user picked
		File picked = new File(editor.getCacheDir(), "picked.png");
		// A 40 by 30 PNG with one coloured pixel gives the picture real content to compare after
		// upload.
		BufferedImage image = new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB);
		image.setRGB(5, 5, 0xff8800);
		ImageIO.write(image, "png", picked);
		shadowOf(editor).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));

		// the crop screen writes its result where the app asked
		Intent crop = nextStarted(editor);
		// The crop must work on the exact file that was picked.
		assertEquals(Uri.fromFile(picked), crop.getData());
		if (cropResult == Activity.RESULT_OK) {
			// Copying the pick makes the crop output byte-identical to it, which the upload test
			// compares.
			Uri output = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
			Files.copy(picked.toPath(), new File(output.getPath()).toPath());
		}
		// The result intent is empty, so the app must read the crop from the output path it chose.
		shadowOf(editor).receiveResult(crop, cropResult, new Intent());
		return picked;
	}

	@Test
	public void nicknameAndSignatureAreSaved() throws Exception {
		startEditor();
		// a crop the user cancels saves nothing and leaves no file for the later saves
		pickAndCrop(Activity.RESULT_CANCELED);
		// An empty nickname is refused with a toast, and the screen stays open.
		assertFalse(updateValue(R.id.mNickLayout, "").isFinishing());
		assertEquals("昵称不能为空!", ShadowToast.getTextOfLatestToast());

		updateValue(R.id.mNickLayout, "烧麦达人");
		// The save runs in the background, so the cached login user is polled.
		waitUntil(() -> "烧麦达人".equals(MyApplication.getLoginUser().getName()));
		assertEquals("烧麦达人", ((TextView) editor.findViewById(R.id.mUserInfoEditorNickLabel)).getText().toString());

		updateValue(R.id.mNoteLayout, "每天都玩");
		waitUntil(() -> "每天都玩".equals(MyApplication.getLoginUser().getSignature()));
		assertEquals("修改成功!", ShadowToast.getTextOfLatestToast());
		// After a successful save, the editor itself reports RESULT_OK.
		assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
		JsonObject saved = serverUser();
		assertEquals("烧麦达人", saved.get("name").getAsString());
		assertEquals("每天都玩", saved.get("signature").getAsString());
		// `images` stays empty because the cancelled crop uploaded nothing, and no save tried to
		// read a missing file.
		assertEquals("", saved.get("images").getAsString());
		assertFalse(ShadowToast.showedToast("文件不存在"));
	}

	@Test
	public void sexChosenInChoiceSexFragment() throws Exception {
		startEditor();
		click(editor, R.id.mSexLayout);
		DialogFragment choice = shownDialog("ChoiceSexFragment");
		// Cancel closes the dialog without saving, so the server still holds sex 0.
		choice.getView().findViewById(R.id.mCancel).performClick();
		waitUntil(() -> editor.getSupportFragmentManager().findFragmentByTag("ChoiceSexFragment") == null);
		assertEquals("0", serverUser().get("sex").getAsString());

		click(editor, R.id.mSexLayout);
		// Choosing mNv saves sex 2. Once a sex is set, the icon shows in place of the text label.
		shownDialog("ChoiceSexFragment").getView().findViewById(R.id.mNv).performClick();
		waitUntil(() -> "2".equals(MyApplication.getLoginUser().getSex()));
		assertEquals("2", serverUser().get("sex").getAsString());
		assertEquals(View.VISIBLE, editor.findViewById(R.id.mUserInfoEditorSexImg).getVisibility());
		assertEquals(View.GONE, editor.findViewById(R.id.mUserInfoEditorSexLabel).getVisibility());
	}

	@Test
	public void avatarFromTheGalleryIsUploadedAndSaved() throws Exception {
		startEditor();
		File picked = pickAndCrop(Activity.RESULT_OK);
		// Polls until the cached user holds the uploaded picture's URL.
		waitUntil(() -> !MyApplication.getLoginUser().getImages().isEmpty());
		String url = MyApplication.getLoginUser().getImages();
		assertEquals(url, serverUser().get("images").getAsString());
		// The URL must serve exactly the bytes of the picked picture, so the crop output is
		// uploaded unchanged.
		try (InputStream in = new URL(url).openStream()) {
			assertArrayEquals(Files.readAllBytes(picked.toPath()), in.readAllBytes());
		}
		// The stored name ends in .jpg even though the picture was written as PNG.
		assertTrue(url.endsWith(".jpg"));
		assertFalse(ShadowToast.showedToast("文件不存在"));
	}

	@Test
	public void aFailedAvatarUploadIsReportedAndNotSaved() throws Exception {
		startEditor();
		pickAndCrop(Activity.RESULT_OK);
		// the token request is on its way; the upload that follows finds no server
		try (ServerSocket closed = new ServerSocket(0)) {
			ServerAction.setServer("http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + closed.getLocalPort() + "/");
		}
		waitToast("头像上传失败!");
		// After the failure, neither the cache nor the server holds an images value.
		assertEquals("", MyApplication.getLoginUser().getImages());
		assertEquals("", serverUser().get("images").getAsString());
	}
}
