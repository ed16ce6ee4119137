/*
 * Disk cache that stores each value as a UTF-8 file inside the cache directory, named by its key.
 * A key list, seeded from the directory listing at construction and grown by put, is the only
 * index that get and containsKey use. get returns "" both on a miss and on a read failure.
 */
package com.belnofen.livefood2.cache;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

public class DiskLocalCache implements LocalCache {

    private String mCacheDir;
    /**
     * Files added or removed by anything else after construction are not reflected here.
     */
    private List<String> mKeys;

    /**
     * The directory must exist before initKeys lists it, hence the mkdirs step in between.
     */
    public DiskLocalCache(final String cacheDir) {

        mKeys = new ArrayList<String>();
        setCacheDir(cacheDir);

        File cacheDirGuard = new File(getCacheDir());
        if (!cacheDirGuard.exists()) {
            cacheDirGuard.mkdirs();
        }

        initKeys();
    }

    public String get(final String key) {
        String result = "";
        if (!containsKey(key)) {
            return result;
        }

        File file = getFile(key);
        BufferedReader reader = null;
        StringBuilder builder = null;

        try {
            reader = new BufferedReader(new InputStreamReader(new FileInputStream(file),
                    Charset.forName("UTF-8")));
            builder = new StringBuilder();

            char[] tmp = new char[1024];
            int length;
            // Read as characters, so line breaks come back as they were stored.
            while ((length = reader.read(tmp)) != -1) {
                builder.append(tmp, 0, length);
            }
            result = builder.toString();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (null != reader) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return result;
    }

    /**
     * Overwrites an existing file; the key is used directly as a file name, so it must be a valid
     * name within the directory.
     */
    public boolean put(final String key, final String content) {
        File file = getFile(key);
        boolean result = false;
        OutputStreamWriter writer = null;
        try {
            writer = new OutputStreamWriter(new FileOutputStream(file), "UTF-8");
            writer.write(content);
            // Closing before recording the key means a failed flush on close counts as a failed
            // put.
            writer.close();
            // A repeated put appends the key again; containsKey is still correct, but the list
            // holds duplicates.
            mKeys.add(key);
            result = true;
        } catch (IOException e) {
            if (null != writer) {
                try {
                    writer.close();
                } catch (IOException closeException) {
                    closeException.printStackTrace();
                }
            }
        }

        return result;
    }

    protected File getFile(String key) {
        return new File(getCacheDir(), key);
    }

    protected DiskLocalCache setCacheDir(String cacheDir) {
        this.mCacheDir = cacheDir;
        return this;
    }

    protected String getCacheDir() {
        return mCacheDir;
    }

    /**
     * Every entry in the directory becomes a key, including subdirectories.
     */
    private void initKeys() {
        File folder = new File(getCacheDir());
        File[] listOfFiles = folder.listFiles();

        for (int i = 0; i < listOfFiles.length; i++) {
            mKeys.add(listOfFiles[i].getName());
        }
    }

    @Override
    public boolean containsKey(final String key) {
        return mKeys.contains(key);
    }

}
