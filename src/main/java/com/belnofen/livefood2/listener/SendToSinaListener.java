/*
 * Shares a food record to Sina Weibo after the user confirms in a dialog. On confirm, three
 * runnables go through CommitAsyncTask. The first shows a progress dialog. The second composes a
 * text from the record's eat time, calorie amount with unit and name, and sends it with the
 * record's photo through SinaWeiboApi. The third dismisses the dialog, which is the field shared
 * between the first and last steps.
 */
package com.belnofen.livefood2.listener;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Environment;
import android.view.View;

import com.belnofen.livefood2.R;
import com.belnofen.livefood2.api.SinaWeiboApi;
import com.belnofen.livefood2.common.CommitAsyncTask;
import com.belnofen.livefood2.domain.FoodRecord;

import java.io.File;

public class SendToSinaListener implements View.OnClickListener {
	
	FoodRecord mFoodRecord;
	Context mContext;
	private SinaWeiboApi mSinaWeiboApi;
	public ProgressDialog mProgressDialog;

	public SendToSinaListener(FoodRecord foodRecord, Context context, SinaWeiboApi sinaWeiboApi) {
		mFoodRecord = foodRecord;
		mContext = context;
		mSinaWeiboApi = sinaWeiboApi;
		mProgressDialog = new ProgressDialog(context);
		mProgressDialog.setMessage("正在发送，请稍等...");
    	mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
	}

	@Override
	public void onClick(View view) {
		new AlertDialog.Builder(mContext)
        .setIcon(R.drawable.ic_launcher)
        .setTitle(R.string.app_name)
        .setMessage("将此食物分享到新浪微博？")
        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            	send();
            }

        })
        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
            }
        }).show();
	}
	
	private void send() {
				     
    	new CommitAsyncTask().execute(new Runnable() {
    		@Override
    		public void run() {
    			// Reassigns the field, so the final step dismisses this shown dialog rather than
    			// the one built in the constructor.
    			mProgressDialog = ProgressDialog.show(mContext, "", "正在发送，请稍等...", true);
    		}
        }, new Runnable() {
            @Override
            public void run() {
            	
            	StringBuilder content = new StringBuilder("我今天").append(mFoodRecord.getEatTime()).append("吃了").append(mFoodRecord.getCalorieWithUnit()).append("的").append(mFoodRecord.getName());
            	
            	String fileName = mFoodRecord.getImage();			
				File sdCardDir = Environment.getExternalStorageDirectory();
				// The photo path is the external storage root, then a FoodImages folder, then the
				// stored image name, so getImage() must hold a bare file name rather than a full
				// path.
				String SDCardFilePath = sdCardDir.getAbsoluteFile() + "/FoodImages/";
								
				fileName = SDCardFilePath + fileName;
            	            	
                try {
                	mSinaWeiboApi.share(content.toString(), fileName);
				} catch (Exception e) {
					e.printStackTrace();
				}
            }
        }, new Runnable() {
            @Override
            public void run() {
            	if (mProgressDialog != null) {
					mProgressDialog.dismiss();
				}
            }
        });

	}
	
}
