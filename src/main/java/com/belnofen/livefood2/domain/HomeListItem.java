/*
 * Holds one entry of the home feed, parsed from a JSON object that nests its author's details
 * under "user". The constructor pulls every field through the fluent setters. Those setters
 * convert the id, user id, calorie and comment fields to int, and parse the creation time into a
 * Date. Getters return the stored values, and the creation time is turned into display text by
 * ReadableDateFormat.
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

public class HomeListItem {
    private int mId;
    private Date mCreatedAt;
    private int mCommentRating;
    private int mCommentCount;
    private int mUserId;
    private String mUserScreenname;
    private int mCalorie;
    private String mName;
    private String mUserPhoto;
    private String mLocation;
    private String mPhoto;
    
    public String getLocation() {
    	return mLocation;
    }
    
    public HomeListItem setLocation(String location) {
    	mLocation = location;
    	return this;
    }
    
    public int getUserId() {
        return mUserId;
    }
    
    public String getUserScreenname() {
        return mUserScreenname;
    }

    public int getCommentCount() {
        return mCommentCount;
    }

    public int getCommentRating() {
        return mCommentRating;
    }

    /**
     * The Date is formatted on each call. It stays null if setCreatedAt's parse failed on a fresh
     * item.
     */
    public String getCreatedAt() {
        return new ReadableDateFormat(mCreatedAt).toString();
    }

    public int getId() {
        return mId;
    }

    public String getName() {
        return mName;
    }
    
    /**
     * Shortens over-long names to maxLength-1 characters plus "...". For example, "abcdefgh" with
     * maxLength 5 becomes "abcd...", which is 7 characters. maxLength must be at least 1 when the
     * name is longer, or substring throws.
     */
    public String getName(int maxLength) {
    	return (mName == null || (mName.length() <= maxLength)) ? mName : mName.substring(0, maxLength - 1) + "...";
    }

    public int getCalorie() {
        return mCalorie;
    }
    
    public String getUserPhoto() {
        return mUserPhoto;
    }
    
    public String getPhoto() {
        return mPhoto;
    }
    
    /**
     * Integer.valueOf throws NumberFormatException on null or non-numeric text. The same holds for
     * every numeric setter here.
     */
    public HomeListItem setUserId(String userId) {
        mUserId = Integer.valueOf(userId);
        return this;
    }
    
    public HomeListItem setUserScreenname(String userScreenname) {
        mUserScreenname = userScreenname;
        return this;
    }
    
    public HomeListItem setCommentCount(String commentCount) {
        mCommentCount = Integer.valueOf(commentCount);
        return this;
    }

    public HomeListItem setCommentRating(String commentRating) {
        mCommentRating = Integer.valueOf(commentRating);
        return this;
    }

    /**
     * A fresh SimpleDateFormat per call avoids sharing that non-thread-safe class. On a
     * ParseException the trace is printed and mCreatedAt keeps its previous value.
     */
    public HomeListItem setCreatedAt(String createdAt) {
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        try {
            mCreatedAt = df.parse(createdAt);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return this;
    }

    public HomeListItem setId(String id) {
        mId = Integer.valueOf(id);
        return this;
    }
    
    public HomeListItem setName(String name) {
        mName = name;
        return this;
    }

    public HomeListItem setCalorie(String calorie) {
        mCalorie = Integer.valueOf(calorie);
        return this;
    }
    
    public HomeListItem setUserPhoto(String userPhoto) {
        mUserPhoto = userPhoto;
        return this;
    }
    
    public HomeListItem setPhoto(String photo) {
        mPhoto = photo;
        return this;
    }
    

    public HomeListItem(JSONObject json) throws JSONException {
    	// Fetched first, so a missing "user" object fails before any field is set.
    	JSONObject userJSON = json.getJSONObject("user");
    	
        // A missing key or a non-numeric count throws partway through the chain, and the object is
        // then never returned.
        setUserId(json.getString("user_id"))
        .setUserScreenname(userJSON.getString("info_nick_name"))
        .setCommentCount(json.getString("comment_count"))
        .setCommentRating(json.getString("comment_rating"))
        .setCreatedAt(json.getString("created_at"))
        .setId(json.getString("id"))
        .setName(json.getString("name"))
        .setCalorie(json.getString("calorie"))
        .setUserPhoto(userJSON.getString("info_photo"))
        .setLocation(json.getString("location"))
        .setPhoto(json.getString("image"));
    }
}
