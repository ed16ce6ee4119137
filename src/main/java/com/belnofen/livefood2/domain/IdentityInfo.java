/*
 * Keeps the logged-in user's id and token in the SharedPreferences file identity_info rather than
 * in fields. Every instance therefore reads and writes the same stored values, and each getter
 * reads through on every call. The JSON constructor stores the server's "userid" and "token", and
 * delete blanks both.
 */
package com.belnofen.livefood2.domain;

import android.content.Context;

import com.belnofen.livefood2.util.SharedPreferencesHelper;
import com.google.inject.Inject;
import com.google.inject.Provider;
import com.google.inject.Singleton;

import org.json.JSONException;
import org.json.JSONObject;

@Singleton
public class IdentityInfo {
    private SharedPreferencesHelper mSpHelper;
    
    private static final String ID = "id";
    private static final String TOKEN = "token";

    /**
     * Static injection must have happened before any constructor runs, or mContextProvider is null
     * and get() throws NullPointerException.
     */
    @Inject
    private static Provider<Context> mContextProvider;

    public IdentityInfo() {
        mSpHelper = new SharedPreferencesHelper(mContextProvider.get(),
                "identity_info");
    }

    /**
     * Calls this() first so that mSpHelper exists before the setters write through it.
     */
    public IdentityInfo(JSONObject json) throws JSONException {
        this();
        this.setId(json.getString("userid"))
            .setToken(json.getString("token"));
    }

    public String getId() {
        return mSpHelper.getValue(ID);
    }

    public String getToken() {
        return mSpHelper.getValue(TOKEN);
    }

    public IdentityInfo setId(String id) {
        mSpHelper.putValue(ID, id);
        return this;
    }

    public IdentityInfo setToken(String token) {
        mSpHelper.putValue(TOKEN, token);
        return this;
    }

    @Override
    public String toString() {
        return "IdentityInfo [mId=" + getId() + ", mToken=" + getToken() + "]";
    }
    
    public JSONObject toJSON() {
    	JSONObject json = new JSONObject();
    	
    	try {
	    	json.put("userid", getId())
	    	    .put("token", getToken());
    	} catch (JSONException e) {
    		e.printStackTrace();
    	}
    	
    	return json;
    }
    
    /**
     * Compares with equals on the returned values, so getValue must not return null here. Returns
     * true after delete, since both values are then "".
     */
    public boolean empty() {
    	return getId().equals("") || getToken().equals("");
    }
    
    public void delete() {
    	this.setId("").setToken("");
    }
}
