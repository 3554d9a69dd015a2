/*
 * Shows and edits the logged-in user's nickname, signature, sex and avatar, and handles logout.
 * Nickname and signature are edited in ValueUpdateActivity and come back through onActivityResult.
 * Sex arrives through the ChoiceSexFragment callbacks. The avatar is picked from the gallery
 * through an ActionSheet and cropped by SystemPhoto into savePath. Every change ends in
 * savaUserInformation, which sends the whole profile, read back from the labels and the sex
 * image's tag, to user/update, and uploads the avatar to Qiniu storage first when savePath is set.
 */
package com.cn.daldaren.profile;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.lib.activity.BaseTitleActivity;
import com.android.lib.http.AppException;
import com.android.lib.http.HaoXinCallBack;
import com.android.lib.http.Request;
import com.android.lib.http.StringCallback;
import com.android.lib.utilities.Constants;
import com.android.lib.utilities.DialogManager;
import com.android.lib.utilities.FileUtil;
import com.android.lib.utilities.SystemPhoto;
import com.android.lib.utilities.Trace;
import com.cn.daldaren.MyApplication;
import com.cn.daldaren.R;
import com.cn.daldaren.db.UserBeanController;
import com.cn.daldaren.home.HomeActivity;
import com.cn.daldaren.pic.QiNiuManager;
import com.cn.daldaren.pic.entity.UploadBean;
import com.cn.daldaren.profile.entity.UserBean;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;

import java.io.File;
import java.io.FileNotFoundException;

import org.json.JSONObject;

/**
 * 
 * 
 * Activity:用户个人信息修改服务
 * 
 */
public class UserInfoEdtiorActivity extends BaseTitleActivity implements
		View.OnClickListener, ActionSheet.ActionSheetListener, ChoiceSexFragment.ChoiceListner {

	// ---------------------------------------------------------UI
	// vars---------------------------------------------------
	private TextView mUserInfoEditorNickLabel;
	private TextView mUserInfoEditorNoteLabel;
	private TextView mUserInfoEditorSexLabel;
	
	private ImageView mUserInfoEditorSexImg;
	private ImageView mUserInfoEditorIconImg;
	// ---------------------------------------------------------Logic
	// vars---------------------------------------------------
	private SystemPhoto systemPhoto;
	/**
	 * Path of the cropped avatar, or null when there is no new avatar. It is set when a gallery
	 * image is picked and cleared when cropping does not return OK. It is not cleared after an
	 * upload, so later saves on this screen go through getUploadToken again.
	 */
	private String savePath;
	/**
	 * Umeng social service, used here only to remove third-party authorizations at logout.
	 */
	UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.login");
	// ---------------------------------------------------------Override
	// Method---------------------------------------------------
	@Override
	public void setContentView() {
		setContentView(R.layout.activity_profile_userinfo_editor);
	}

	@Override
	public void initializeView() {
		super.initializeView();
		// 昵称
		findViewById(R.id.mNickLayout).setOnClickListener(this);
		// 性别
		findViewById(R.id.mSexLayout).setOnClickListener(this);
		// 签名
		findViewById(R.id.mNoteLayout).setOnClickListener(this);
		// 退出登录
		findViewById(R.id.mLoginOutBtn).setOnClickListener(this);
		
		
		mUserInfoEditorNickLabel = (TextView) findViewById(R.id.mUserInfoEditorNickLabel);
		mUserInfoEditorNoteLabel = (TextView) findViewById(R.id.mUserInfoEditorNoteLabel);
		mUserInfoEditorSexLabel = (TextView) findViewById(R.id.mUserInfoEditorSexLabel);
		
		mUserInfoEditorIconImg = (ImageView) findViewById(R.id.mUserInfoEditorIconImg);
		mUserInfoEditorSexImg = (ImageView) findViewById(R.id.mUserInfoEditorSexImg);

		mUserInfoEditorIconImg.setOnClickListener(this);
	}

	@Override
	public void initializeData() {
		super.initializeData();
		setTitle("修改资料");
		setTheme(R.style.ActionSheetStyleIOS7);
		systemPhoto = new SystemPhoto(this);
		// Requires a logged-in user; getLoginUser's result is used without a null check.
		initializeUserInfo(MyApplication.getLoginUser());
	}

	/**
	 * The sex image's tag first holds the raw sex string and is replaced by an Integer only for 0,
	 * 1 and 2. Integer.valueOf throws NumberFormatException for a non-numeric value.
	 */
	private void initializeUserInfo(UserBean user) {
		
		//获得昵称
		mUserInfoEditorNickLabel.setText(user.getName());
		//获得签名
		mUserInfoEditorNoteLabel.setText(user.getSignature());
		//获得性别
		mUserInfoEditorSexImg.setTag(user.getSex());
		//获得头像
		imageLoader.displayImage(user.getImages(),mUserInfoEditorIconImg,options);
				
		// 0 hides the image and shows a text label instead; 1 and 2 show the nan and nv drawables.
		// The tag matters because updateUserInfoFromServer sends it as the sex field.
		int sex = Integer.valueOf(user.getSex());
		switch (sex) {
		case 0:
			mUserInfoEditorSexImg.setImageResource(R.drawable.nv);
			mUserInfoEditorSexImg.setTag(0);
			mUserInfoEditorSexImg.setVisibility(View.GONE);
			mUserInfoEditorSexLabel.setVisibility(View.VISIBLE);
			mUserInfoEditorSexLabel.setText("保密");
			break;
		case 1:
			mUserInfoEditorSexImg.setImageResource(R.drawable.nan);
			mUserInfoEditorSexImg.setTag(1);
			mUserInfoEditorSexImg.setVisibility(View.VISIBLE);
			mUserInfoEditorSexLabel.setVisibility(View.GONE);
			break;
		case 2:
			mUserInfoEditorSexImg.setImageResource(R.drawable.nv);
			mUserInfoEditorSexImg.setTag(2);
			mUserInfoEditorSexImg.setVisibility(View.VISIBLE);
			mUserInfoEditorSexLabel.setVisibility(View.GONE);
			break;

		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mUserInfoEditorIconImg:
			// The sheet has a single extra button, whose index 0 onOtherButtonClick handles.
			ActionSheet
					.createBuilder(this, getSupportFragmentManager())
					.setCancelButtonTitle("取消")
					.setOtherButtonTitles("图库")
					.setCancelableOnTouchOutside(true).setListener(this)
					.show();
			break;
		case R.id.mNickLayout:
			goNickUpdate();
			break;
		case R.id.mNoteLayout:
			goNoteUpdate();
			break;
		case R.id.mSexLayout:
			// The choice comes back through onNanClick or onNvClick.
			ChoiceSexFragment.show(getSupportFragmentManager());
			break;

		case R.id.mLoginOutBtn:
			loginOut();
			break;
		default:
			break;
		}
	}

	// ---------------------------------------------------------Logic
	// Method---------------------------------------------------

	
	private void getUploadToken() throws FileNotFoundException {
		// Asks the server for an upload token, sending the file's MD5, extension and size. The
		// extension keeps its dot: "123.jpg" gives ".jpg".
		Request request = new Request("system/getUpToken", Request.RequestMethod.POST);
		File targetFile = new File(savePath);
		request.put("md5",QiNiuManager.getMd5ByFile(targetFile));
		request.put("filetype", targetFile.getName().substring(targetFile.getName().lastIndexOf(".")));
		request.put("filesize", targetFile.length());
		request.setCallback(new HaoXinCallBack<UploadBean>() {
	
			@Override
			public void onSuccess(final UploadBean result) {
				
				// The upload runs asynchronously. On completion, an existing file on the server
				// uses the preview URL and a new file uses the download URL as the avatar. A
				// failed upload only shows a toast.
				QiNiuManager.getInstance().uploadFile(savePath, result.getSaveKey(),result.getUploadToken(), new UpCompletionHandler() {
					
					@Override
					public void complete(String key, ResponseInfo info, JSONObject jsonObject) {
						Trace.d("qiniu:"+key);
						if(!info.isOK()){
							showToast("头像上传失败!");
						}else if(result.getFileExist()){
							updateUserInfoFromServer(result.getUrlPreview());
						}else{
							updateUserInfoFromServer(result.getUrlDownload());
						}
					}
				}, null);
				
				// The progress dialog closes as soon as the upload starts, not when it completes.
				closeProgress();
			}
			
			@Override
			public void onFailure(AppException strMsg) {
				handlerAppException(strMsg);
				closeProgress();
			}
		});
		showProgress("提交中..");
		request.execute();
	}
	
	//修改用户信息
	private void updateUserInfoFromServer(String iconUrl) {
	
		String nick = mUserInfoEditorNickLabel.getText().toString();
		String note = mUserInfoEditorNoteLabel.getText().toString();
		// Gives "0", "1" or "2" after initializeUserInfo or a sex choice, and otherwise the raw
		// sex string.
		String sex =  mUserInfoEditorSexImg.getTag().toString();
		Request request = new Request("user/update",Request.RequestMethod.POST);
		request.put("signature", note);
		if(iconUrl != null){
			request.put("images", iconUrl);
		}
		request.put("sex", sex);
		request.put("name", nick);
		request.setCallback(new HaoXinCallBack<UserBean>() {
			
			@Override
			public void onSuccess(UserBean t) {
				showToast("修改成功!");
				MyApplication.saveLoginUser(t);
				UserBeanController.addOrUpdate(t);
				// Marks a change for whoever started this screen; the activity stays open.
				setResult(RESULT_OK);
			}
			
			@Override
			public void onFailure(AppException strMsg) {
					handlerAppException(strMsg);
					closeProgress();
			}
		});
		request.execute();
	}

	/**
	 * Request code 200 routes the result back in onActivityResult, and the NOTE type gives a
	 * 200-character limit.
	 */
	private void goNoteUpdate() {
		Intent intent = new Intent(this, ValueUpdateActivity.class);
		intent.putExtra(Constants.KEY_TITLE, "修改签名");
		intent.putExtra(Constants.KEY_LABEL, mUserInfoEditorNoteLabel.getText().toString().trim());
		intent.putExtra(Constants.KEY_UPDATE_TYPE, ValueUpdateActivity.NOTE);
		startActivityForResult(intent, 200);
	}
	
	/**
	 * Request code 100 routes the result back, and the NICK type gives a 10-character limit and
	 * rejects empty text.
	 */
	private void goNickUpdate() {
		Intent intent = new Intent(this, ValueUpdateActivity.class);
		intent.putExtra(Constants.KEY_TITLE, "修改昵称");
		intent.putExtra(Constants.KEY_LABEL, mUserInfoEditorNickLabel.getText().toString().trim());
		intent.putExtra(Constants.KEY_UPDATE_TYPE, ValueUpdateActivity.NICK);
		startActivityForResult(intent, 100);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		if (requestCode == 100 && resultCode == RESULT_OK) {
			String userNick = data.getStringExtra(Constants.KEY_RESPONSE_VALUE);
			mUserInfoEditorNickLabel.setText(userNick);
			savaUserInformation();
	
		} else if (requestCode == 200 && resultCode == RESULT_OK) {
			String userNote = data.getStringExtra(Constants.KEY_RESPONSE_VALUE);
			mUserInfoEditorNoteLabel.setText(userNote);
			savaUserInformation();
		} else if (requestCode==0){
			if (requestCode == 0 && resultCode == RESULT_OK && null != data) {
				Uri selectedImage = data.getData();
				// Each pick writes to a new file named by the current time in milliseconds, for
				// example imgDir/123.jpg.
				savePath = FileUtil.getImgDir()+"/"+System.currentTimeMillis()+".jpg";
				systemPhoto.startPhotoZoom(selectedImage,savePath);
			} 
		} else if (requestCode==SystemPhoto.REQUEST_CODE_ZOOM){
			if (resultCode == RESULT_OK) {
				imageLoader.displayImage(Uri.fromFile(new File(savePath)).toString(),mUserInfoEditorIconImg, options);
				savaUserInformation();
			} else {
				// A cancelled crop drops the path, so later saves skip the avatar upload.
				savePath = null;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * Without a new avatar this posts the profile directly. Otherwise it uploads first, and the
	 * profile is posted from the upload's completion handler.
	 */
	private void savaUserInformation(){
		try {
			if(savePath==null){
				updateUserInfoFromServer(null);
			}else{
				getUploadToken();
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			showToast("文件不存在");
		}
	}

	@Override
	public void onDismiss(ActionSheet actionSheet, boolean isCancel) {
	}

	@Override
	public void onOtherButtonClick(ActionSheet actionSheet, int index) {
		switch (index) {
		case 0:
			// Request code 0 is the one onActivityResult matches for the gallery result.
			systemPhoto.openSystemPic(0);
			break;
		default:
			break;
		}
	}

	// ---------------------------------------------------------ChoiceSexFragment.ChoiceListner--------------------------------------------------

	@Override
	public void onNanClick() {
		// These values mirror case 1 of initializeUserInfo, and tag 1 is what gets sent as sex.
		mUserInfoEditorSexImg.setImageResource(R.drawable.nan);
		mUserInfoEditorSexImg.setTag(1);
		mUserInfoEditorSexImg.setVisibility(View.VISIBLE);
		mUserInfoEditorSexLabel.setVisibility(View.GONE);
		savaUserInformation();
	}

	@Override
	public void onNvClick() {
		// These values mirror case 2 of initializeUserInfo, with tag 2.
		mUserInfoEditorSexImg.setImageResource(R.drawable.nv);
		mUserInfoEditorSexImg.setTag(2);
		mUserInfoEditorSexImg.setVisibility(View.VISIBLE);
		mUserInfoEditorSexLabel.setVisibility(View.GONE);
		savaUserInformation();
	}
	
	/**
	 * After confirmation, a login type above 1 clears third-party authorizations. The server
	 * logout is sent without waiting for its reply, and goLogin clears local state straight away.
	 */
	private void loginOut() {
		DialogManager.getInstance(this)
						.createNormalDialog("温馨提示", "是否退出登录?", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialogInterface, int which) {
				if(MyApplication.getLoginUser().getLogintype() > 1){
					unionLogout(MyApplication.getLoginUser().getLogintype());
				}
				Request request = new Request("user/logout", Request.RequestMethod.POST);
				request.setCallback(new StringCallback() {

					@Override
					public void onSuccess(String response) {
						Trace.d(response);
					}

					@Override
					public void onFailure(AppException strMsg) {

					}
				});
				request.execute();
				goLogin();
				dialogInterface.dismiss();
			}
		}).show();
	}
	
	/**
	 * Removes stored authorizations for Sina Weibo, QQ and WeChat; the listeners ignore every
	 * result.
	 */
	private void unionLogout(int type){
			mController.deleteOauth(UserInfoEdtiorActivity.this, SHARE_MEDIA.SINA,new SocializeListeners.SocializeClientListener() {
				@Override
				public void onStart() {
				}
				@Override
				public void onComplete(int status, SocializeEntity entity) {
				}
			});
			mController.deleteOauth(UserInfoEdtiorActivity.this, SHARE_MEDIA.QQ,new SocializeListeners.SocializeClientListener() {
				@Override
				public void onStart() {
				}
				@Override
				public void onComplete(int status, SocializeEntity entity) {
				}
			});
			mController.deleteOauth(UserInfoEdtiorActivity.this, SHARE_MEDIA.WEIXIN,new SocializeListeners.SocializeClientListener() {
				@Override
				public void onStart() {
				}
				@Override
				public void onComplete(int status, SocializeEntity entity) {
				}
			});
	}
	
	private void goLogin(){
		// The database row is deleted before the session is cleared, because the id comes from the
		// current login user.
		UserBeanController.delete(MyApplication.getLoginUser().getId());
		MyApplication.clearLoginUser();
		Intent intent = new Intent(this, HomeActivity.class);
		// This activity is not finished after HomeActivity starts.
		startActivity(intent);
	}
}
