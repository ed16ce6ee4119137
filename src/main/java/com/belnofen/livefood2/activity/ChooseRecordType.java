/*
 * Produces a square photo for a new record in one of two ways: camera capture or picking an image
 * with cropping. Both write into a PNG file named by timestamp in the directory returned by
 * Photo2SDCard.getSDCardFilePath. A camera result is scaled, rotated 90 degrees and saved back to
 * the file, then the system crop action is run on it. The results of the crop and of the pick both
 * open PhotoOperate with the photo name. mTempFile and mPhotoName are kept in the instance state,
 * so they survive the activity being recreated while the camera, picker or crop screen is in
 * front.
 */
package com.belnofen.livefood2.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;

import com.belnofen.livefood2.R;
import com.belnofen.livefood2.image.BitmapHelper;
import com.belnofen.livefood2.image.IPhoto2SDCard;
import com.belnofen.livefood2.image.Photo2SDCard;
import com.belnofen.livefood2.util.Toaster;
import com.google.inject.Inject;

import java.io.File;
import java.util.Date;

import roboguice.inject.InjectView;

public class ChooseRecordType extends LiveFoodBaseActivity {
	/**
	 * These are the request codes for startActivityForResult. NONE is compared against resultCode
	 * instead, where 0 equals RESULT_CANCELED.
	 */
	public static final int NONE = 0;
	public static final int CAPTUREH = 1;
	public static final int SELECT_PICTURE = 2;
	public static final int PHOTORESOULT = 3;
	public static final String IMAGE_UNSPECIFIED = "image/*";
	public static final String PHOTO_FILE = "photo_file";
	public static final String PHOTO_NAME = "photo_name";// 图片名称
	private File mTempFile = null;
	@InjectView(R.id.capture)
	private Button mCapture;
	@InjectView(R.id.select_image)
	private Button mSelectImage;
	@Inject
	private Toaster mToaster;
	@Inject
	private IPhoto2SDCard mPhoto2SDCard;
	private String mPhotoName = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.choose_record_type);
		// 拍照或剪裁期间本界面被系统回收重建时，取回目标文件
		if (savedInstanceState != null) {
			mTempFile = (File) savedInstanceState.getSerializable(PHOTO_FILE);
			mPhotoName = savedInstanceState.getString(PHOTO_NAME);
		}
		mCapture.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 存放照相后原始图的SD卡中文件
				final String PHOTO_PATH = Photo2SDCard.getSDCardFilePath();
				// The file name is the current time in milliseconds plus ".png". A new name is
				// made on every tap, so earlier photos are not overwritten.
				mPhotoName = String.valueOf(new Date().getTime()) + ".png";
				mTempFile = new File(PHOTO_PATH + "/" + mPhotoName);
				final Intent intent = new Intent(
						MediaStore.ACTION_IMAGE_CAPTURE);
				intent.putExtra(MediaStore.EXTRA_OUTPUT,
						Uri.fromFile(mTempFile));
				intent.putExtra("return-data", true);
				// The camera writes the full image to mTempFile through EXTRA_OUTPUT. The result
				// is handled under CAPTUREH in onActivityResult.
				startActivityForResult(intent, CAPTUREH);
			}
		});
		mSelectImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mPhotoName = String.valueOf(new Date().getTime()) + ".png";
				mTempFile = new File(Photo2SDCard.getSDCardFilePath() + "/"
						+ mPhotoName);
				final Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
				intent.setType(IMAGE_UNSPECIFIED);
				// These extras ask the picker for a 1:1 crop scaled to 400 by 400 pixels and saved
				// as PNG into mTempFile.
				intent.putExtra("crop", "true");
				intent.putExtra("aspectX", 1);
				intent.putExtra("aspectY", 1);
				intent.putExtra("outputX", 400);
				intent.putExtra("outputY", 400);
				intent.putExtra(MediaStore.EXTRA_OUTPUT,
						Uri.fromFile(mTempFile));
				intent.putExtra("outputFormat",
						Bitmap.CompressFormat.PNG.toString());// 返回格式
				// Wrapping the intent in a chooser lets the user pick the gallery app on each
				// request.
				startActivityForResult(Intent.createChooser(intent, "选择图片"),
						SELECT_PICTURE);
			}
		});
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Without these saved values, a recreated activity would have a null mTempFile when the
		// camera or crop result arrives.
		outState.putSerializable(PHOTO_FILE, mTempFile);
		outState.putString(PHOTO_NAME, mPhotoName);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled capture, pick or crop returns here silently, without the failure toast shown
		// further down.
		if (resultCode == NONE)
			return;
		if (requestCode == CAPTUREH && resultCode == RESULT_OK) {
			// The file is read back by its name only, so readScaledBitmap must resolve the same
			// directory that getSDCardFilePath gave. The scaled bitmap is rotated 90 degrees and
			// saved over the original. It is then recycled and only the file is used, for the crop
			// step, whose output is written back into mTempFile with a PHOTORESOULT result.
			Bitmap bm = BitmapHelper.rotateBitmap(mPhoto2SDCard.readScaledBitmap(mTempFile.getName(), 400, 0), 90);
			mPhoto2SDCard.saveBitmap(bm, mTempFile.getName());
			BitmapHelper.recycleBitmap(bm);
			// 设置一下剪裁功能
			startPhotoZoom(Uri.fromFile(mTempFile));
		} else if (requestCode == PHOTORESOULT && resultCode == RESULT_OK) {
			toPhotoOperate();
		} else if (requestCode == SELECT_PICTURE && resultCode == RESULT_OK) {
			toPhotoOperate();
		} else {
			// This is reached when the result code is neither 0 nor RESULT_OK, or when RESULT_OK
			// arrives for an unknown request code.
			mToaster.show("录入失败");
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void toPhotoOperate() {
		final Intent intent = new Intent(this, PhotoOperate.class);
		// Only the name is passed on, so PhotoOperate must find the file itself.
		intent.putExtra(PHOTO_NAME, mPhotoName);
		startActivity(intent);
	}

	/**
	 * 裁剪图片方法实现
	 * @param uri
	 */
	public void startPhotoZoom(Uri uri) {
		// The uri argument is the crop input, but the output always goes to mTempFile. The result
		// comes back under PHOTORESOULT and then leads to toPhotoOperate.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 400);
		intent.putExtra("outputY", 400);
		intent.putExtra("return-data", true);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mTempFile));
		intent.putExtra("outputFormat", Bitmap.CompressFormat.PNG.toString());
		startActivityForResult(intent, PHOTORESOULT);
	}
}
