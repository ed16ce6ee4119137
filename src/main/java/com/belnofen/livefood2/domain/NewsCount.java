/*
 * Persists three integer counters as strings in the SharedPreferences file news_count, so every
 * instance sees the same values. Each getter maps an empty stored string to 0 before parsing, and
 * each setter writes the decimal text back.
 */
package com.belnofen.livefood2.domain;

import android.content.Context;

import com.belnofen.livefood2.util.SharedPreferencesHelper;
import com.google.inject.Inject;
import com.google.inject.Provider;
import com.google.inject.Singleton;

@Singleton
public class NewsCount {
    private SharedPreferencesHelper mSpHelper;

    private static final String NEWS_COUNT = "news_count";

    private static final String HISTORY_COUNT = "history_count";

    private static final String LATEST_COUNT = "latest_count";
    
    private static final String TEMP_HISTORY_COUNT = "temp_latest_count";

    @Inject
    private static Provider<Context> mContextProvider;

    public NewsCount() {
        mSpHelper = new SharedPreferencesHelper(mContextProvider.get(),
                NEWS_COUNT);
    }

    /**
     * An empty string becomes 0, but any other non-numeric text makes parseInt throw
     * NumberFormatException.
     */
    public int getHistoryCount() {
        String s = mSpHelper.getValue(HISTORY_COUNT);
        if ("".equals(s)) {
        	s = "0";
        }

        return Integer.parseInt(s);
    }

    public NewsCount setHistoryCount(int newsCount) {
        mSpHelper.putValue(HISTORY_COUNT, String.valueOf(newsCount));
        return this;
    }

    public int getLatestCount() {
        String s = mSpHelper.getValue(LATEST_COUNT);
        // Prints the raw stored text to standard output on every read.
        System.out.println("getLatestCount: " + s);
        if ("".equals(s)) {
        	s = "0";
        }
        
        return Integer.parseInt(s);
    }

    public NewsCount setLastestCount(int latestCount) {
        mSpHelper.putValue(LATEST_COUNT, String.valueOf(latestCount));
        return this;
    }
    
    /**
     * Reads and writes under the key held in TEMP_HISTORY_COUNT, which is separate from both the
     * history key and the latest key.
     */
    public int getTempHistoryCount() {
        String s = mSpHelper.getValue(TEMP_HISTORY_COUNT);
        if ("".equals(s)) {
        	s = "0";
        }
        
        return Integer.parseInt(s);
    }

    public NewsCount setTempHistoryCount(int tempHistoryCount) {
        mSpHelper.putValue(TEMP_HISTORY_COUNT, String.valueOf(tempHistoryCount));
        return this;
    }
}
