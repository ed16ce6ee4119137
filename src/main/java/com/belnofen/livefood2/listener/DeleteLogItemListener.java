/*
 * Handles a click on a food log entry by asking for confirmation and, on confirm, deleting the
 * record. The deletion goes to CommitAsyncTask as three runnables, in this order. The first shows
 * a progress dialog. The second deletes the record through the DAO and, if the record has an
 * image, its photo file. The third dismisses the dialog and removes the entry from the list
 * adapter. All the collaborators come from the constructor and are shared by these steps.
 */
package com.belnofen.livefood2.listener;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.belnofen.livefood2.R;
import com.belnofen.livefood2.adapter.IFoodRecordListAdapter;
import com.belnofen.livefood2.common.CommitAsyncTask;
import com.belnofen.livefood2.domain.FoodRecord;
import com.belnofen.livefood2.domain.dao.IFoodRecordDAO;
import com.belnofen.livefood2.image.IPhoto2SDCard;

public class DeleteLogItemListener implements View.OnClickListener {
	
	FoodRecord mFoodRecord;
	Context mContext;
	IFoodRecordDAO mFoodRecordDAO;
	IPhoto2SDCard mPhoto2SDCard;
	IFoodRecordListAdapter mAdapter;
	public ProgressDialog mProgressDialog;

	public DeleteLogItemListener(FoodRecord foodRecord, Context context, IFoodRecordDAO foodRecordDAO, IPhoto2SDCard photo2SDCard, IFoodRecordListAdapter adapter) {
		mFoodRecord = foodRecord;
		mContext = context;
		mFoodRecordDAO = foodRecordDAO;
		mPhoto2SDCard = photo2SDCard;
		mAdapter = adapter;
		// A spinner dialog is prepared here, but operate() replaces this field with the dialog it
		// shows, and the last step dismisses whichever dialog the field holds at that point.
		mProgressDialog = new ProgressDialog(context);
		mProgressDialog.setMessage("正在删除，请稍等...");
    	mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
	}

	@Override
	public void onClick(View view) {
		new AlertDialog.Builder(mContext)
        .setIcon(R.drawable.ic_launcher)
        .setTitle(R.string.app_name)
        .setMessage("删除此条记录？")
        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            	// Only the positive button leads to deletion; the negative one just closes the
            	// dialog.
            	operate();
            }

        })
        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
            }
        }).show();
	}
	
	private void operate() {
				     
    	new CommitAsyncTask().execute(new Runnable() {
    		@Override
    		public void run() {
    			mProgressDialog = ProgressDialog.show(mContext, "", "正在删除，请稍等...", true);
    		}
        }, new Runnable() {
            @Override
            public void run() {
            	mFoodRecordDAO.delete(mFoodRecord);

            	if(mFoodRecord.hasImage()) {
            		System.out.println("mFoodRecord.getImage(): " + mFoodRecord.getImage());
            		mPhoto2SDCard.removeBitmap(mFoodRecord.getImage());
            	}
            }
        }, new Runnable() {
            @Override
            public void run() {
            	if (mProgressDialog != null) {
					mProgressDialog.dismiss();
					// Removal from the adapter shares the dismissal's null check, so the entry
					// leaves the list only when a dialog is held in the field.
					mAdapter.removeItem(mFoodRecord);
				}
            }
        });

	}
	
}
