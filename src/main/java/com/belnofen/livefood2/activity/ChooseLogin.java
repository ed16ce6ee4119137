/*
 * Runs the login chooser screen: two linked galleries show eleven portraits, one as small icons
 * and one as full content images, and two buttons sit below them, each sized to half the screen
 * width minus a margin. Selecting an item in either gallery scrolls the other to the same
 * position. The shared select_flag field stops the second gallery from sending that selection
 * back. One button opens a single-choice dialog that launches SinaLogin or Fjia1Login. The other
 * button goes straight to Main.
 */
package com.belnofen.livefood2.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Gallery;

import com.belnofen.livefood2.R;
import com.belnofen.livefood2.adapter.ImageAdapter;
import com.belnofen.livefood2.ui.UGallery;
import com.belnofen.livefood2.util.Util;

import roboguice.inject.InjectView;

public class ChooseLogin extends LiveFoodBaseActivity{

	@InjectView(R.id.gallery_icon)
	private Gallery mIconGallery;
	@InjectView(R.id.gallery_content)
	private UGallery mContentGallery;
	@InjectView(R.id.chooseTheWay)
	private Button mChooseTheWay;
	/**
	 * Both gallery listeners read and flip this flag. True means the next selection event came
	 * from the user and should be forwarded to the other gallery. False means the event is the
	 * echo of a forwarded selection.
	 */
	public boolean select_flag = true;

	@InjectView(R.id.try_it)
	private Button mTryIt;

	private final int SINGLE_CHOICE_DIALOG = 1;
	boolean[] selected = new boolean[2];

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.choose_login);

		// Positions are matched one to one with contentIds, so both arrays must keep the same
		// length and order. Otherwise selecting an icon would show the wrong content image.
		Integer[] iconIds = {
				R.drawable.anna_icon, R.drawable.annan_icon,
				R.drawable.anxin_icon, R.drawable.elaine_icon,
				R.drawable.icy_icon, R.drawable.jessica_icon,
				R.drawable.jolene_icon, R.drawable.penny_icon,
				R.drawable.siqi_icon, R.drawable.xiaowei_icon,
				R.drawable.zhihuixiaodou_icon
		};

		Integer[] contentIds = {
				R.drawable.anna_content, R.drawable.annan_content,
				R.drawable.anxin_content, R.drawable.elaine_content,
				R.drawable.icy_content, R.drawable.jessica_content,
				R.drawable.jolene_content, R.drawable.penny_content,
				R.drawable.siqi_content, R.drawable.xiaowei_content,
				R.drawable.zhihuixiaodou_content
		};

		mIconGallery.setAdapter(new ImageAdapter(this, iconIds));
		mContentGallery.setAdapter(new ImageAdapter(this, contentIds));

		// Icons that are not selected are drawn at 20% opacity, so the centred icon stands out.
		// Content images stay fully opaque.
		mIconGallery.setUnselectedAlpha(0.2f);
		mContentGallery.setUnselectedAlpha(1.0f);

		// Each listener holds the opposite gallery, so a selection in either one drives the other.
		mIconGallery.setOnItemSelectedListener(new GalleryOnItemSelectedListener(
				mContentGallery));
		mContentGallery.setOnItemSelectedListener(new GalleryOnItemSelectedListener(
				mIconGallery));

		mChooseTheWay.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {
				ChooseLogin.this.showDialog(SINGLE_CHOICE_DIALOG);
			}
		});

		// The width is computed in pixels, minus 30 dp of margin. For example, with a screen 1080
		// px wide and dip2px returning 90, each button gets (1080 - 90) / 2 = 495 px.
		int buttonWidth = (Util.getScreenWidth(this) - Util.dip2px(this, 30))/2;
		mChooseTheWay.setWidth(buttonWidth);
		mTryIt.setWidth(buttonWidth);
		mTryIt.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				Intent intent = new Intent(ChooseLogin.this, Main.class);
				// With FLAG_ACTIVITY_CLEAR_TOP, if Main is already in the task, the activities
				// above it are finished instead of stacking another copy on top.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}
		});
	}

	/**
	 * showDialog calls this for an id. The result is null for any id other than
	 * SINGLE_CHOICE_DIALOG.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
			case SINGLE_CHOICE_DIALOG:
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setIcon(R.drawable.ic_launcher);
				builder.setTitle("请选择登录方式");
				// Item 0 starts checked. The which index follows the order of
				// R.array.login_method: 0 opens SinaLogin, 1 opens Fjia1Login, and anything else
				// only closes the dialog.
				builder.setSingleChoiceItems(R.array.login_method, 0,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								// The dialog is dismissed before the login screen starts, so it is
								// not still showing when the user comes back.
								ChooseLogin.this.dismissDialog(SINGLE_CHOICE_DIALOG);
								switch (which) {
									case 0:
										ChooseLogin.this.startActivity(new Intent(ChooseLogin.this, SinaLogin.class));
										break;
									case 1:
										ChooseLogin.this.startActivity(new Intent(ChooseLogin.this, Fjia1Login.class));
										break;
									default:
										break;
								}
							}
						});
				builder.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								ChooseLogin.this.dismissDialog(SINGLE_CHOICE_DIALOG);
							}
						});
				dialog = builder.create();
				break;
			default:
				break;
		}
		return dialog;
	}

	/**
	 * The listener is attached to one gallery and mirrors its selections onto mFriend. It shares
	 * the outer select_flag with its twin listener.
	 */
	class GalleryOnItemSelectedListener implements AdapterView.OnItemSelectedListener {

		private Gallery mFriend;

		public GalleryOnItemSelectedListener(Gallery friend) {
			this.mFriend = friend;
		}

		public void onItemSelected(AdapterView<?> parent, View view,
				int position, long id) {
			// the flag keeps the two galleries from echoing each other's selection
			if (select_flag) {
				// Trace: the user picks icon 3 while the flag is true. The flag becomes false and
				// the content gallery moves to 3. That move fires the content listener, which
				// takes the else branch and sets the flag back to true, so nothing is forwarded
				// again.
				select_flag = !select_flag;
				// The mirrored scroll is animated over 1000 ms.
				mFriend.setAnimationDuration(1000);
				mFriend.setSelection(position, true);
			} else {
				select_flag = !select_flag;
			}
		}

		public void onNothingSelected(AdapterView<?> parent) {
		}
	}
}
