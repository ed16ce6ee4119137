/*
 * Application object that builds the app's RoboGuice injector from MyModule, runs server calls on
 * a fresh thread and delivers their results back through a Handler, and keeps a registry of live
 * activities. Activities register themselves under their hashCode and report when they finish;
 * finishAllLiveFoodActivity drops the reported keys and finishes the rest. processExit builds on
 * that: it finishes every activity, interrupts the injected search thread and then kills the
 * process. The injected record-sync thread is started on its first notification and, later, woken
 * from a timed wait by interrupting it.
 */
package com.belnofen.livefood2.app;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;

import com.belnofen.livefood2.net.HttpParam;
import com.belnofen.livefood2.net.RequestListener;
import com.belnofen.livefood2.util.Toaster;
import com.belnofen.livefood2.util.Util;
import com.google.inject.Inject;
import com.google.inject.Module;
import com.google.inject.name.Named;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

import roboguice.application.RoboInjectableApplication;

public class LiveFood2Application extends RoboInjectableApplication {
    /**
     * Keyed by Activity.hashCode; soft references let a collected activity leave a null referent,
     * which finishAllLiveFoodActivity skips.
     */
    private Map<Integer, SoftReference<Activity>> mLivefoodActivityCollection = new HashMap<Integer, SoftReference<Activity>>();
    /**
     * Keys reported finished are queued here and removed from the map in one batch, never while
     * the map is being iterated.
     */
    private List<Integer> mFinishedKeys = new ArrayList<Integer>();
    @Inject
    private Toaster mToaster;
    @Inject
    @Named("SearchFoodThread")
    private Thread mSearchFoodThread;
    @Inject
    @Named("AsyncFoodRecordThread")
    private Thread mAsyncFoodRecordThread;

    /**
     * A quarter of the maximum heap, capped at 16 MiB: a 48 MiB heap gives 12 MiB, and a 128 MiB
     * heap gives 32 MiB, which is capped to 16 MiB.
     */
    public static final long DEFAULT_CACHE_SIZE =
            Math.min(Runtime.getRuntime().maxMemory() / 4, 16 * 1024 * 1024); // 16M

    public void request(String apiName, JSONObject params, RequestListener listener) {
        HttpParam httpParam = new HttpParam();
        Log.i("Post json: ", params.toString());
        httpParam.put("params", params);
        request(apiName, httpParam, listener);
    }
    
    /**
     * The handler is created on the calling thread and binds to its Looper, so this must be called
     * from a Looper thread such as the main thread, and the listener and toast run there.
     */
    public void request(final String apiName, final HttpParam httpParam, RequestListener listener) {        
        final RequestHandler handler = new RequestHandler();
        handler.setRequestListener(listener);
        
        new Thread() {
            public void run() {
                Message m = Message.obtain();
                Bundle b = new Bundle();
                try {
                    // A network error, unparsable JSON or a missing "code" or "msg" lands in the
                    // catch with a generic message; with code 200, "params" present and "msg"
                    // missing, "response" is already set, so onSuccess still runs.
                    String response = Util.request(apiName, httpParam);
                    JSONObject obj = new JSONObject(response);
                    // Only code 200 yields a "response" entry; the handler calls onSuccess only
                    // when that entry exists, and otherwise shows the message.
                    if (obj.getInt("code") == 200) {
                        b.putString("response", obj.getString("params"));
                    }
                    b.putString("msg", obj.getString("msg"));
                } catch (Exception e) {
                    b.putString("msg", "网络异常");
                }
                
                m.setData(b);
                handler.sendMessage(m);
                super.run();
            }
            
        }.start();
    }
        
    private class RequestHandler extends Handler {        
        private RequestListener mRequestListener;
        
        public void setRequestListener(RequestListener listener) {
            mRequestListener = listener;
        }
        
        public void handleMessage(Message msg) {
            Bundle b = msg.getData();
            String response = b.getString("response");
            if (response != null) {
                mRequestListener.onSuccess(response);
            } else {
                mToaster.show(b.getString("msg"));
            }

            super.handleMessage(msg);
        }
    }

    /**
     * Comma-joined app and device summary with a trailing comma, e.g. "name,1.0,3,id,8,2.2,";
     * every field stays empty if the package is not found in the installed list.
     */
    class AppAndSysInfo {
        public String appName = "";
        public String versionName = "";
        public String versionCode = "";
        public String androidId = "";
        public String androidSDKVersion = "";
        public String androidSDKRelease = "";
        public String selfString = "";
        
        public AppAndSysInfo() {
            List<PackageInfo> pinfo = getPackageManager().getInstalledPackages(0);  
            for(int i=0;i<pinfo.size();i++) {
                PackageInfo pi = pinfo.get(i);
                if (pi.packageName.equals("com.belnofen.livefood2")) {
                    appName = pi.applicationInfo.loadLabel(getPackageManager()).toString();
                    versionName = pi.versionName;
                    versionCode = String.valueOf(pi.versionCode);
                    androidId = Settings.Secure.getString(
                            LiveFood2Application.this.getContentResolver(), Settings.Secure.ANDROID_ID);
                    androidSDKVersion = Build.VERSION.SDK;
                    androidSDKRelease = Build.VERSION.RELEASE;
                }
            }
            
            StringBuilder sb = new StringBuilder();
            sb.append(appName).append(",").append(versionName).append(",").append(versionCode).append(",");
            sb.append(androidId).append(",").append(androidSDKVersion).append(",").append(androidSDKRelease).append(",");
            selfString = sb.toString();
        }
        
        public String toString() {
            return selfString;
        }
    }

    @Override
    protected void addApplicationModules(final List<Module> modules) {
        modules.add(new MyModule());
    }
    
    /**
     * Registering the same activity again replaces its entry, since the key is its hashCode.
     */
    public void addToLivefoodActivityCollection(Activity livefoodActivity) {
        Log.i("LiveFoodApplication--addToLivefoodActivityCollection---", String.valueOf(livefoodActivity.hashCode()));
        mLivefoodActivityCollection.put(livefoodActivity.hashCode(), new SoftReference<Activity> (livefoodActivity));
    }
    
    /**
     * Activities are finished before the process is killed, so each still gets its finish call.
     */
    public void processExit() {
        finishAllLiveFoodActivity();
        mSearchFoodThread.interrupt();
        android.os.Process.killProcess(android.os.Process.myPid());        
    }
    
    public void notifyLiveFoodActivityFinish(Integer hasCode) {
        mFinishedKeys.add(hasCode);
    }
    
    private void cleanLiveFoodActivityCollection() {
        for(Integer key : mFinishedKeys) {
            mLivefoodActivityCollection.remove(key);
        }
        mFinishedKeys.clear();
    }
    
    /**
     * Cleaning first keeps already finished activities from being finished again; cleaning
     * afterwards drops keys reported while the loop ran.
     */
    public void finishAllLiveFoodActivity() {
        cleanLiveFoodActivityCollection();
        Set<Integer> keySet = mLivefoodActivityCollection.keySet();
        for(Integer key : keySet) {
            if(mLivefoodActivityCollection.get(key) == null) {
                continue;
            }
            if(mLivefoodActivityCollection.get(key).get() == null) {
                continue;
            }
            mLivefoodActivityCollection.get(key).get().finish();
        }
        cleanLiveFoodActivityCollection();
    }
    
    /**
     * TIMED_WAITING means the thread is sleeping, so interrupting wakes it; NEW means it was never
     * started; in any other state, including TERMINATED, nothing happens.
     */
    public void nofityAsyncFoodRecordThread() {
        if(mAsyncFoodRecordThread.getState().equals(Thread.State.TIMED_WAITING)) {
            mAsyncFoodRecordThread.interrupt();
        }
        if(mAsyncFoodRecordThread.getState().equals(Thread.State.NEW)) {
            mAsyncFoodRecordThread.start();
        }
    }
}
