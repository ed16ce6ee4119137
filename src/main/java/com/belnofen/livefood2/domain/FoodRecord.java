/*
 * Maps one eaten-food entry to the ORMLite table food_records and also builds it from a server
 * JSON object or from explicit values. The server id, user, food, amount, time and image columns
 * are all stored as text. The generated local_id keys the row on the device, and the two upload
 * flags record what has reached the server so far. The flags and local id are never set by either
 * parsing constructor, so a record built from JSON starts with local id 0 and both flags false
 * until a caller or the database fills them. mIsFirst and mUserProfile carry no column and are
 * never persisted.
 */
package com.belnofen.livefood2.domain;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

@DatabaseTable(tableName = "food_records")
public class FoodRecord implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * In-memory marker with no database column, set only through the twelve-argument constructor
     * or setIsFirst.
     */
    private boolean mIsFirst = false;
    
    /**
     * ORMLite assigns this key on insert, so it stays 0 on records that were never stored locally.
     */
    @DatabaseField(columnName = "local_id", generatedId=true)
    private int mLocalId;
    
    public int getLocalId() {
    	return mLocalId;
    }
    
    public FoodRecord setLocalId(int id) {
    	mLocalId = id;
    	return this;
    }
    
    // 服务器上的记录id 
    @DatabaseField(columnName = "server_id")
    private String mId;

    @DatabaseField(columnName = "user_id")
    private String mUserId;

    @DatabaseField(columnName = "name")
    private String mName;

    @DatabaseField(columnName = "calorie")
    private String mCalorie;

    @DatabaseField(columnName = "unit")
    private String mUnit;
    
    @DatabaseField(columnName = "numbers")
    private String mNumbers;

    @DatabaseField(columnName = "eat_time")
    private String mEatTime;

    // ref of the image
    @DatabaseField(columnName = "image")
    private String mImage;

    @DatabaseField(columnName = "comment_rating")
    private String mCommentRating;

    @DatabaseField(columnName = "created_at")
    private String mCreatedAt;

    @DatabaseField(columnName = "updated_at")
    private String mUpdatedAt;

    @DatabaseField(columnName = "comment_count")
    private String mCommentCount;
    
    // 表示此条对象是否已经在服务器上创建了
    @DatabaseField(columnName = "is_uploaded", dataType = DataType.BOOLEAN, defaultValue = "false")
    private boolean mIsUploaded;
    
    // 表示此对象的图片是否已经在服务器上更新
    @DatabaseField(columnName = "is_image_uploaded", dataType = DataType.BOOLEAN, defaultValue = "false")
    private boolean mIsImageUploaded;
    
    /**
     * Attached by callers through setUserProfile and never filled by the constructors here.
     */
    private UserProfile mUserProfile;
    
    /**
     * Meal-period labels held as shared constants; none of this class's methods read them.
     */
    public static final String BREAKFAST = "早餐";
    public static final String LUNCH = "午餐";
    public static final String DINNER = "晚餐";
    public static final String OTHER = "其他";

    /**
     * No-argument constructor, needed for ORMLite to instantiate rows when loading them.
     */
    public FoodRecord() {

    }

    /**
     * Each getString throws JSONException when its key is missing, so the server object must carry
     * all twelve keys. The fluent setters return this, which lets the whole parse run as one
     * chain.
     */
    public FoodRecord(JSONObject json) throws JSONException {
        this.setId(json.getString("id")).setUserId(json.getString("user_id"))
                .setName(json.getString("name"))
                .setCalorie(json.getString("calorie"))
                .setUnit(json.getString("unit"))
                .setNumbers(json.getString("numbers"))
                .setImage(json.getString("image"))
                .setEatTime(json.getString("eat_time"))
                .setCommentRating(json.getString("comment_rating"))
                .setCommentCount(json.getString("comment_count"))
                .setCreatedAt(json.getString("created_at"))
                .setUpdatedAt(json.getString("updated_at"));
    }

    /**
     * Fills the same text fields as the JSON path plus the first-item marker. Comment count, local
     * id and the upload flags keep their defaults.
     */
    public FoodRecord(boolean isFirst, String id, String userId,
            String name, String calorie, String unit, String numbers,
            String time, String image, String commentRating, String createdAt,
            String updatedAt) {
        mIsFirst = isFirst;
        mId = id;
        mUserId = userId;
        mName = name;
        mCalorie = calorie;
        mUnit = unit;
        mNumbers = numbers;
        mEatTime = time;
        mImage = image;
        mCommentRating = commentRating;
        mCreatedAt = createdAt;
        mUpdatedAt = updatedAt;
    }

    public String getId() {
        return mId;
    }

    public FoodRecord setId(String id) {
        mId = id;
        return this;
    }

    public String getName() {
        return mName;
    }

    public FoodRecord setName(String name) {
        mName = name;
        return this;
    }

    public String getCalorie() {
        return mCalorie;
    }

    public FoodRecord setCalorie(String calorie) {
        mCalorie = calorie;
        return this;
    }

    public String getUnit() {
        return mUnit;
    }

    public FoodRecord setUnit(String unit) {
        mUnit = unit;
        return this;
    }

    public String getNumbers() {
        return mNumbers;
    }

    public FoodRecord setNumbers(String numbers) {
        mNumbers = numbers;
        return this;
    }

    public String getCreatedAt() {
        return mCreatedAt;
    }

    public FoodRecord setCreatedAt(String createdAt) {
        mCreatedAt = createdAt;
        return this;
    }

    public String getEatTime() {
        return mEatTime;
    }

    public FoodRecord setEatTime(String eatTime) {
        mEatTime = eatTime;
        return this;
    }

    public String getImage() {
        return mImage;
    }
    
    /**
     * Treats null, blank and the literal text null as no image. For example, " null " trims to
     * "null" and yields false, while "a.jpg" yields true.
     */
    public boolean hasImage() {
    	return (mImage != null) && (!mImage.trim().equals("null")) && (!mImage.trim().equals(""));
    }

    public FoodRecord setImage(String image) {
        mImage = image;
        return this;
    }

    public String getUserId() {
        return mUserId;
    }

    public FoodRecord setUserId(String userId) {
        mUserId = userId;
        return this;
    }

    public String getUpdatedAt() {
        return mUpdatedAt;
    }

    public FoodRecord setUpdatedAt(String updatedAt) {
        mUpdatedAt = updatedAt;
        return this;
    }

    public String getCommentRating() {
        return mCommentRating;
    }

    public FoodRecord setCommentRating(String commentRating) {
        mCommentRating = commentRating;
        return this;
    }

    public String getCommentCount() {
        return mCommentCount;
    }

    public FoodRecord setCommentCount(String commentCount) {
        mCommentCount = commentCount;
        return this;
    }

    public FoodRecord setIsFirst(boolean isFirst) {
        mIsFirst = isFirst;
        return this;
    }

    public boolean getisFirst() {
        return mIsFirst;
    }
    
    /**
     * Joins the amount and unit with no space, and falls back to the serving unit 份 when the unit
     * is null. For example, numbers "2" with unit "碗" gives "2碗", and with a null unit gives "2份".
     */
    public String getNumbersWithUnit() {
    	return mNumbers + (mUnit == null ? "份" : mUnit);
    }
    
    /**
     * Appends the kilocalorie label after a space, so calorie "350" gives "350 大卡". A null calorie
     * gives "null 大卡".
     */
    public String getCalorieWithUnit() {
    	return mCalorie + " 大卡";
    }

    @Override
    public String toString() {
        // Debug text only, covering identity, food and time fields but not the comment or upload
        // fields.
        return 
        		"id=" + mId +
        		"localId=" + mLocalId +
        		"\nname=" + mName + 
        		"\ncalorie=" + mCalorie +
        		"\nunit=" + mUnit + 
        		"\nnumbers=" + mNumbers +
        		"\ncreateAt=" + mCreatedAt + 
        		"\neatTime=" + mEatTime + 
        		"\nimage=" + mImage;
    }

	public UserProfile getUserProfile() {
		return mUserProfile;
	}

	public FoodRecord setUserProfile(UserProfile userProfile) {
		mUserProfile = userProfile;
		return this;
	}

	/**
	 * Reflects the is_uploaded column, which defaults to false for new rows.
	 */
	public boolean getIsUploaded() {
		return mIsUploaded;
	}

	public FoodRecord setIsUploaded(boolean uploaded) {
		mIsUploaded = uploaded;
		return this;
	}

	/**
	 * Reflects the is_image_uploaded column, tracked separately from the record's own upload flag.
	 */
	public boolean isIsImageUploaded() {
		return mIsImageUploaded;
	}

	public FoodRecord setIsImageUploaded(boolean imageUploaded) {
		mIsImageUploaded = imageUploaded;
		return this;
	}
}
