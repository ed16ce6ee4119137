/*
 * Represents one notification item parsed from server JSON. It carries a title, content, photo,
 * rating, sender id and a referenced object given by id and numeric type. The constructor feeds
 * each JSON key through a fluent setter, and those setters parse rating, sender and object type
 * into ints and creation time into a Date.
 */
package com.belnofen.livefood2.domain;

import com.belnofen.livefood2.util.ReadableDateFormat;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class News {
    private String mTitle;
    private String mContent;
    private Date mCreatedAt;
    private String mPhoto;
    /**
     * Starts at 0 but is always overwritten by the constructor, because "rating" is required.
     */
    private int mRating = 0;
    private int mUserId;
    private String mObjectId;
    private int mObjectType;

    /**
     * Any missing key throws JSONException, and non-numeric rating, obj_ty or from_user_id throws
     * NumberFormatException. A bad created_at only prints a trace, because setCreatedAt catches
     * ParseException itself.
     */
    public News(JSONObject json) throws JSONException {
        this.setPhoto(json.getString("photo"))
            .setTitle(json.getString("title"))
            .setContent(json.getString("content"))
            .setRating(json.getString("rating"))
            .setObjectId(json.getString("obj_id"))
            .setObjectType(json.getString("obj_ty"))
            .setCreatedAt(json.getString("created_at"))
            .setUserId(json.getString("from_user_id"));
    }
    
    public News setTitle(String title) {
        mTitle = title;
        return this;
    }

    public String getTitle() {
        return mTitle;
    }
    
    /**
     * Same truncation as the name helpers: "abcdefgh" with maxLength 5 becomes "abcd...".
     * maxLength must be at least 1 when the title is longer.
     */
    public String getTitle(int maxLength) {
    	return (mTitle == null || (mTitle.length() <= maxLength)) ? mTitle : mTitle.substring(0, maxLength - 1) + "...";
    }

    public News setContent(String content) {
        mContent = content;
        return this;
    }

    public String getContent() {
        return mContent;
    }

    /**
     * Builds its own formatter per call; on failure mCreatedAt keeps its earlier value, which is
     * null on a fresh object.
     */
    public News setCreatedAt(String createdAt) {
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        try {
            mCreatedAt = df.parse(createdAt);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return this;
    }

    /**
     * Display text comes from ReadableDateFormat on each call.
     */
    public String getCreatedAt() {
        return new ReadableDateFormat(mCreatedAt).toString();
    }

    public String getPhoto() {
        return mPhoto;
    }

    public News setPhoto(String photo) {
        mPhoto = photo;
        return this;
    }

    public int getRating() {
        return mRating;
    }

    public News setRating(String rating) {
        mRating = Integer.valueOf(rating);
        return this;
    }

    public int getUserId() {
        return mUserId;
    }

    public News setUserId(String userId) {
        mUserId = Integer.valueOf(userId);
        return this;
    }

    public String getObjectId() {
        return mObjectId;
    }

    public News setObjectId(String objectId) {
        mObjectId = objectId;
        return this;
    }

    public int getObjectType() {
        return mObjectType;
    }

    /**
     * obj_ty arrives as text and is stored as an int type code.
     */
    public News setObjectType(String objectType) {
        mObjectType = Integer.valueOf(objectType);
        return this;
    }

    @Override
    public String toString() {
        return "News "
                + "[" 
                + "mTitle=" + mTitle 
                + ", mContent=" + mContent 
                + ", mCreatedAt=" + mCreatedAt 
                + ", mPhoto=" + mPhoto 
                + ", mRating=" + mRating
                + ", mUserId=" + mUserId 
                + ", mObjectId=" + mObjectId 
                + ", mObjectType=" + mObjectType 
                + "]";
    }



}
