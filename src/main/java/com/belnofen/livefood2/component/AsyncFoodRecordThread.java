/*
 * Guice-singleton worker thread that loops forever, pushing locally stored food records and their
 * images to the server. Each pass first checks for a network connection and a logged-in identity;
 * if either is missing it waits an hour. Otherwise it asks the local DAO for pending records and
 * sends each through the server DAO. Every record the server returns is written back through the
 * local DAO, so the upload flags persist. After a pass or a failure it sleeps an hour, and an
 * interrupt cuts any wait short and starts the next pass.
 */
package com.belnofen.livefood2.component;

import android.content.Context;
import android.util.Log;

import com.belnofen.livefood2.domain.FoodRecord;
import com.belnofen.livefood2.domain.IdentityInfo;
import com.belnofen.livefood2.domain.dao.IFoodRecordDAO;
import com.belnofen.livefood2.util.Util;
import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.google.inject.name.Named;

import java.util.ArrayList;
import java.util.List;

@Singleton
public class AsyncFoodRecordThread extends Thread {
    public static final String TAG = "AsyncFoodRecordThread";

    @Inject
    private Context mContext;

    @Inject
    @Named("LocalFoodRecordDAO")
    private IFoodRecordDAO mLocalFoodRecordDAO;

    @Inject
    @Named("ServerFoodRecordDAO")
    private IFoodRecordDAO mServerFoodRecordDAO;

    @Inject
    private IdentityInfo mIdentityInfo;

    @Override
    public void run() {
        // Names the worker after TAG so it can be picked out in thread listings.
        Thread.currentThread().setName(TAG);

        // Reassigned by every DAO query and cleared after a pass, so one pass's records never
        // carry into the next.
        List<FoodRecord> list = new ArrayList<FoodRecord>();
        try {
            while (true) {
                // With no network or no logged-in identity, waits one hour (3,600,000 ms) or until
                // woken, then checks again before any upload.
                if (!Util.isNetworkConnected(mContext) || mIdentityInfo.empty()) {
                     if (mIdentityInfo.empty()) Log.i(TAG, "user dosen't login!");
                    else Log.i(TAG, "net work is unable!");

                    try {
                        Thread.sleep(1 * 60 * 60 * 1000);
                    } catch (InterruptedException e) {
                        Log.i(TAG, "InterrupterException catched thread return");
                        continue;
                    }
                    continue;
                }
                try {
                    // 找出所有没上传或图片没有上传的饮食记录
                    list = mLocalFoodRecordDAO.findUnUploadedRecord();

                    // Any other exception is caught below; the thread waits and tries again.
                    Log.i(AsyncFoodRecordThread.class.getName(), "list.size(): " + list.size());
                    // 没有需要上传的food_record->thread_sleep();
                    if (list.size() == 0) {
                        Log.i(TAG, "AsyncFoodRecordThread begin sleep....");
                        Thread.sleep(1 * 60 * 60 * 1000);
                        continue;
                    }
                    for (FoodRecord foodRecord : list) {
                        Log.i(AsyncFoodRecordThread.class.getName(),"是否有图片:foodRecord.hasImage();" + foodRecord.hasImage());
                        // ---------------------按照记录进行上传(没有图片时记录的保存)---------------------
                        if (!foodRecord.hasImage()) {//没图片,未上传,上传所有字段
                            // No image and not yet on the server. The record the server DAO
                            // returns replaces the local one, and the image flag is set true
                            // because there is no image to send.
                            if (!foodRecord.getIsUploaded()) {
                                Log.i(AsyncFoodRecordThread.class.getName(),"开始上传无图片记录...LocalId:"+foodRecord.getLocalId());
                                foodRecord = mServerFoodRecordDAO.add(foodRecord);
                                Log.i(AsyncFoodRecordThread.class.getName(),"开始更新本地数据...foodRecord.getIsUploaded():"+foodRecord.getIsUploaded());
                                foodRecord.setIsImageUploaded(true);
                                mLocalFoodRecordDAO.update(foodRecord);
                            } else {//记录已上传,更新本地的图片上传标志
                                foodRecord.setIsImageUploaded(true);
                                mLocalFoodRecordDAO.update(foodRecord);
                            }
                        } else {//有图片,图片未上传
                            // Records already on the server skip the add and go straight to the
                            // image upload.
                            if (!foodRecord.getIsUploaded()) {//上传整条记录不含图片
                            	Log.i(AsyncFoodRecordThread.class.getName(),"开始上传有图片记录...LocalId:"+foodRecord.getLocalId());
                                foodRecord = mServerFoodRecordDAO.add(foodRecord);
                                mLocalFoodRecordDAO.update(foodRecord);
                            }
                            Log.i(AsyncFoodRecordThread.class.getName(), "开始上传图片...foodRecord id: " + foodRecord.getId());
                            // The record's upload is stored above, so a failure here leaves only
                            // the image to be picked up on the next pass.
                            foodRecord = mServerFoodRecordDAO.saveFoodRecordImage(foodRecord);
                            Log.i("开始更新本地数据...foodRecord.getIsUploaded():",String.valueOf(foodRecord.getIsUploaded()));
                            // Stores locally the flags set by the image upload.
                            mLocalFoodRecordDAO.update(foodRecord);
                        }

                    }
                    list.clear();
                    // After a full pass, waits an hour, or until interrupted, before scanning
                    // again.
                    Thread.sleep(1 * 60 * 60 * 1000);
                } catch (InterruptedException e) {
                    // The loop is not left here, so the next pass starts at once.
                    Log.i(TAG, "InterrupterException catched thread return");
                } catch (RuntimeException e) {
                    // 上传失败不结束线程：等一小时或下次唤醒后重试
                    e.printStackTrace();
                    // Waiting after a failure keeps a failing server call from repeating in a
                    // tight loop.
                    try {
                        Thread.sleep(1 * 60 * 60 * 1000);
                    } catch (InterruptedException ie) {
                        Log.i(TAG, "InterrupterException catched thread return");
                    }
                }
            }
        } catch (Exception e) {
            // Reached only if an exception escapes the inner handlers; run then returns and
            // uploads stop.
            e.printStackTrace();
        }
    }
}
