/*
 * Builds the row views of a food-record list. inflate picks one of two layouts, depending on
 * whether the record has an image. Both layouts get a meal icon, name, amount and calorie text,
 * and a delete button whose listener holds the record, local DAO, photo store and adapter. The
 * image row also loads a scaled bitmap from the photo store and gets a share-to-Sina-Weibo button.
 * Every call inflates a fresh view from XML.
 */
package com.belnofen.livefood2.component;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.belnofen.livefood2.R;
import com.belnofen.livefood2.adapter.IFoodRecordListAdapter;
import com.belnofen.livefood2.api.SinaWeiboApi;
import com.belnofen.livefood2.domain.FoodRecord;
import com.belnofen.livefood2.domain.dao.IFoodRecordDAO;
import com.belnofen.livefood2.image.IPhoto2SDCard;
import com.belnofen.livefood2.listener.DeleteLogItemListener;
import com.belnofen.livefood2.listener.SendToSinaListener;
import com.belnofen.livefood2.util.Util;
import com.google.inject.Inject;
import com.google.inject.name.Named;

public class LogItemInflater implements IFoodRecordItemInflater {

    @Inject
    private Context mContext;

    @Inject
    private LayoutInflater mInflater;

    @Inject
    private Resources mResources;

    @Inject
    @Named("LocalFoodRecordDAO")
    private IFoodRecordDAO mLocalFoodRecordDAO;

    @Inject
    private IPhoto2SDCard mPhoto2SDCard;
    
    @Inject
    private SinaWeiboApi mSinaWeiboApi;
    /**
     * 用于设置item布局
     */
    @Override
    public View inflate(final FoodRecord foodRecord, int position, View convertView,
            ViewGroup parent, IFoodRecordListAdapter adapter) {

        if (foodRecord.hasImage()) {
            return inflateImageItem(foodRecord, convertView, adapter);
        }
        return inflateNoImageItem(foodRecord, convertView, adapter);
    }

    /**
     * 包含图片LogItem布局与事件
     * 
     * @param foodRecord
     *            原始类
     * @param convertView
     *            可复用的view
     * @param adapter
     *            列表适配器
     * @return item's view.
     */
    public View inflateImageItem(FoodRecord foodRecord, View convertView, IFoodRecordListAdapter adapter) {
        View v = mInflater.inflate(R.layout.log_item, null);

        setMealIcon(foodRecord, v);
        // A missing image name or a bitmap that fails to load leaves this view as the layout
        // defines it.
        setImageViewSrc(v, R.id.ivRecordItemFoodimage, foodRecord.getImage());
        setTextToView(v, R.id.tvRecordItemFoodName, foodRecord.getName());
        setTextToView(v, R.id.recordNumTextView, foodRecord.getNumbersWithUnit());
        setTextToView(v, R.id.recordCalorieTextView, foodRecord.getCalorieWithUnit());

        Button sendToSinaButton = (Button) v.findViewById(R.id.sendToSinaButton);
        Button deleteLogItemButton = (Button) v.findViewById(R.id.deleteLogItemButton);
        // Each listener captures this row's own record, so the buttons act on the record the row
        // shows.
        sendToSinaButton.setOnClickListener(new SendToSinaListener(foodRecord, mContext, mSinaWeiboApi));
        deleteLogItemButton.setOnClickListener(new DeleteLogItemListener(foodRecord, mContext, mLocalFoodRecordDAO, mPhoto2SDCard, adapter));

        return v;
    }

    /**
     * 不含图片LogItem布局与事件
     * 
     * @param foodRecord
     *            原始类
     * @param convertView
     *            可复用的view
     * @param adapter
     *            列表适配器
     * @return item's view.
     */
    private View inflateNoImageItem(FoodRecord foodRecord, View convertView, IFoodRecordListAdapter adapter) {
        // 不显示图像,请求一个布局对象
        View v = mInflater.inflate(R.layout.log_item_no_image, null);

        setMealIcon(foodRecord, v);
        setTextToView(v, R.id.tvRecordItemFoodName, foodRecord.getName());
        setTextToView(v, R.id.recordNumTextView, foodRecord.getNumbersWithUnit());
        setTextToView(v, R.id.recordCalorieTextView, foodRecord.getCalorieWithUnit());
        
        // The no-image layout gets only a delete button, with no share button.
        Button deleteLogItemButton = (Button) v.findViewById(R.id.deleteLogItemButton);
        deleteLogItemButton.setOnClickListener(new DeleteLogItemListener(foodRecord, mContext, mLocalFoodRecordDAO, mPhoto2SDCard, adapter));


        return v;
    }

    /**
     * 设置图标
     * 
     * @param foodRecord
     *            饮食记录,仅当是该餐第一条时设置图标
     * @param v
     *            view
     */
    private void setMealIcon(FoodRecord foodRecord, View v) {
        // Only the first record of a meal gets an icon. Eat time must equal one of four exact
        // labels (breakfast, lunch, dinner, other). Any other value, or a record that isn't first,
        // keeps the layout's default icon.
        if (foodRecord.getisFirst()) {
            ImageView mealIcon = (ImageView) v.findViewById(R.id.ivRecordItemMealIcon);

            if ("早餐".equals(foodRecord.getEatTime()))
                mealIcon.setImageDrawable(mResources.getDrawable(R.drawable.icon_meal_breakfast));

            if ("午餐".equals(foodRecord.getEatTime()))
                mealIcon.setImageDrawable(mResources.getDrawable(R.drawable.icon_meal_lunch));

            if ("晚餐".equals(foodRecord.getEatTime()))
                mealIcon.setImageDrawable(mResources.getDrawable(R.drawable.icon_meal_dinner));

            if ("其他".equals(foodRecord.getEatTime()))
                mealIcon.setImageDrawable(mResources.getDrawable(R.drawable.icon_meal_other));
        }
    }

    // 设置文本
    private void setTextToView(View v, int id, String text) {
        // 根据ID取到该View
        TextView tv = (TextView) v.findViewById(id);
        tv.setText(text);
        tv.invalidate();
    }

    // 设置图片
    private void setImageViewSrc(View v, int targetViewId, String imageName) {
        // 根据ID取到该View
        if (imageName != null && !"".equals(imageName)) {
            ImageView iv = (ImageView) v.findViewById(targetViewId);
            // The scaling targets come from Util.dip2px applied to the given constants.
            // readScaledBitmap may return null, which the check below handles.
            Bitmap bitmap = mPhoto2SDCard.readScaledBitmap(imageName, Util.dip2px(mContext, -2), Util.dip2px(mContext, -1));
            if (bitmap != null) {
                iv.setImageBitmap(bitmap);
            }
        }
    }

}
