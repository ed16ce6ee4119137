/*
 * Represents one user entry in a list, built from JSON that may arrive in either of two key
 * layouts. For introduction, photo and screen name, the constructor prefers the short key and
 * falls back to the info_-prefixed key. It leaves the field null when both keys are absent. Only
 * user_id is required.
 */
package com.belnofen.livefood2.domain;

import org.json.JSONException;
import org.json.JSONObject;

public class UserListItem {
    private int mId;
    private String mScreenname;
    private String mIntroduction;
    /**
     * Defaults to "" so getDistance returns empty text when the JSON has no "coord".
     */
    private String mDistance = "";
    private String mPhoto;

    public int getId() {
        return mId;
    }
    
    public String getScreenname() {
        return mScreenname;
    }
    
    public String getIntroduction() {
        return mIntroduction;
    }
    
    public String getDistance() {
    	return mDistance;
    }
    
    /**
     * Truncates like the other list helpers, for example "abcdefgh" with maxLength 5 gives
     * "abcd...". The argument must be at least 1 when the text is longer.
     */
    public String getIntroduction(int maxLength) {
    	return (mIntroduction == null || (mIntroduction.length() <= maxLength)) ? mIntroduction : mIntroduction.substring(0, maxLength - 1) + "...";
    }

    public String getPhoto() {
        return mPhoto;
    }

    /**
     * Non-numeric or null id text throws NumberFormatException.
     */
    public UserListItem setId(String id) {
        mId = Integer.valueOf(id);
        return this;
    }
    public UserListItem setScreenname(String screenname) {
        mScreenname = screenname;
        return this;
    }
    
    public UserListItem setIntroduction(String introduction) {
        mIntroduction = introduction;
        return this;
    }
    
    public UserListItem setDistance(String distance) {
    	mDistance = distance;
    	return this;
    }

    public UserListItem setPhoto(String photo) {
        mPhoto = photo;
        return this;
    }
    
    @Override
    public String toString() {
        return "UserListItem [mId=" + mId + ", mScreenname=" + mScreenname
                + ", mIntroduction=" + mIntroduction + ", mPhoto=" + mPhoto
                + "]";
    }

    /**
     * A missing user_id throws JSONException before any optional field is read.
     */
    public UserListItem(JSONObject json) throws JSONException {
        setId(json.getString("user_id"));
        
        // "description" wins over "info_introduction" when both are present.
        if (json.has("description")) {
        	setIntroduction(json.getString("description"));
        } else if (json.has("info_introduction")) {
        	setIntroduction(json.getString("info_introduction"));
        }
        
        if (json.has("photo")) {
        	setPhoto(json.getString("photo"));
        } else if (json.has("info_photo")) {
        	setPhoto(json.getString("info_photo"));
        }
        
        // The coord value is stored unchanged as the distance text.
        if (json.has("coord")) {
        	setDistance(json.getString("coord"));
        }
        
        if (json.has("nickname")) {
        	setScreenname(json.getString("nickname"));
        } else if (json.has("info_nick_name")) {
        	setScreenname(json.getString("info_nick_name"));
        }
    }
    
}
