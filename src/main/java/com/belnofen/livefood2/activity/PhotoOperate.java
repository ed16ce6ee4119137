/*
 * Shows a photo read from the SD card under the name in the photo_name extra, lets the user pick a
 * place, and hands both names to ManualRecord. The place picker is SearchPlace, started for a
 * result with PICK_UP_PLACE. The returned name is kept in mPlaceName and shown on the next
 * onResume, which Android runs after onActivityResult. The Next button forwards the photo name,
 * the place name and a photo record type, then finishes this screen.
 */
package com.belnofen.livefood2.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belnofen.livefood2.R;
import com.belnofen.livefood2.image.IPhoto2SDCard;
import com.belnofen.livefood2.util.Util;
import com.google.inject.Inject;

import roboguice.inject.InjectExtra;
import roboguice.inject.InjectView;

public class PhotoOperate extends LiveFoodBaseActivity {

	private static final int PICK_UP_PLACE = 1000;
	
	@Inject private IPhoto2SDCard mPhoto2SDCard;
	
	@InjectView(R.id.photoOperateNextButton) private TextView mPhotoOperateNextButton;
	
	@InjectView(R.id.photoFromCamera) private ImageView mPhotoFromCameraImageView;
	
	@InjectView(R.id.to_search_place) private RelativeLayout mToSearchPlace;
	
	@InjectView(R.id.place_name) private TextView mPlaceNameTextView;
	
	@InjectExtra("photo_name") private String mPhotoName;
	
	private Bitmap mBitmap;
	
	/**
	 * An empty string means no place has been chosen yet, and onResume then leaves the place label
	 * as laid out.
	 */
	private String mPlaceName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.photo_operate);
        doInit();
    }
    
    @Override
    protected void onResume() {
    	loadImageFromSDCard();
    	if(!mPlaceName.equals("")){
    		mPlaceNameTextView.setText(Util.getSubString(mPlaceName, 8));
    	}
    	super.onResume();
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	if(resultCode == RESULT_OK && requestCode==PICK_UP_PLACE){
    		// A missing place_name extra becomes an empty string, so the equals check in onResume
    		// and the extra passed to ManualRecord never get null.
    		mPlaceName = data.getStringExtra("place_name")==null?"":data.getStringExtra("place_name");
    	}
    	super.onActivityResult(requestCode, resultCode, data);
    }
    
    private void doInit(){
    	mPhotoOperateNextButton.setOnClickListener(new ToManualRecordListener());
    	mToSearchPlace.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivityForResult(new Intent(PhotoOperate.this,SearchPlace.class),PICK_UP_PLACE);
			}
    	});
    }
    
    private void loadImageFromSDCard(){
    	// The bitmap is read once per activity instance; later resumes, such as returning from the
    	// place picker, reuse it.
    	if(mBitmap==null){
	    	mBitmap = mPhoto2SDCard.readScaledBitmap(mPhotoName, Util.dip2px(this, -2), Util.dip2px(this, -1));
	    	mPhotoFromCameraImageView.setImageBitmap(mBitmap);
    	}
    }
    
    class ToManualRecordListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(PhotoOperate.this,ManualRecord.class);
			intent.putExtra("record_type", "photo_record_type");
			intent.putExtra("photo_name", mPhotoName);
			intent.putExtra("place_name", mPlaceName);
			PhotoOperate.this.startActivity(intent);
			// Finished so that going back from ManualRecord does not return here.
			PhotoOperate.this.finish();
		}
    	
    }
}
