/*
 * Starts the system gallery picker and the system crop screen from a host Activity, whose
 * onActivityResult receives both results. The picked image's Uri arrives under the caller's
 * request code, and the crop finishes under REQUEST_CODE_ZOOM. The crop writes its JPEG to
 * savePath instead of returning the bitmap in the result Intent.
 */
package com.android.lib.utilities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

/**
 * 系统相册选图、裁剪
 */
public class SystemPhoto {

	/**
	 * 裁剪结果的requestCode
	 */
	public static final int REQUEST_CODE_ZOOM = 2;

	/**
	 * The host Activity that starts both intents and receives their results.
	 */
	private Activity activity;

	public SystemPhoto(Activity activity) {
		this.activity = activity;
	}

	/**
	 * 打开系统相册，选中图片的Uri在onActivityResult的data.getData()中
	 */
	public void openSystemPic(int requestCode) {
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		activity.startActivityForResult(intent, requestCode);
	}

	/**
	 * 系统裁剪（1:1），结果保存到savePath，完成后以REQUEST_CODE_ZOOM回调onActivityResult
	 */
	public void startPhotoZoom(Uri uri, String savePath) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		// The crop box is held at a 1:1 aspect ratio, and the result is scaled to 300 by 300
		// pixels.
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 300);
		intent.putExtra("outputY", 300);
		intent.putExtra("scale", true);
		// With return-data false and EXTRA_OUTPUT set, the crop result is written to savePath, so
		// the caller reads the file there rather than taking a bitmap from the returned data.
		intent.putExtra("return-data", false);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(savePath)));
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		activity.startActivityForResult(intent, REQUEST_CODE_ZOOM);
	}
}
