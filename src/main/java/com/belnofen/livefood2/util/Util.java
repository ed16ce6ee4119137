/*
 * Static helpers for posting form data to the app's fixed API server, sending a POST to any https
 * URL, checking whether mobile or Wi-Fi networking is up, converting between dp and px, reading
 * screen size and truncating text. The class shares no mutable state; only the TIME_OUT constant
 * is reused. Each HTTP method builds its own client and shuts it down before returning, so no
 * connection survives between calls.
 */
package com.belnofen.livefood2.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.util.Log;

import com.belnofen.livefood2.net.HttpParam;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.SingleClientConnManager;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.util.EntityUtils;

/**
 * @ClassName: Util
 * @Description: 工具类
 */
public final class Util {
	
	// 请求超时时间（毫秒）
	public static final int TIME_OUT = 5000;
	
	/**
	 * @Title: request
	 * @Description: 请求方法
	 * @param api
	 * @param param
	 * @return String
	 */
	public static String request(String api, HttpParam param) throws ClientProtocolException, IOException
	{
		// Each call gets a fresh client; the finally block below shuts its connection manager
		// down, so nothing is pooled between requests.
		HttpClient httpclient = new DefaultHttpClient();  
		// With SDK "19" and release "4.4" the user agent becomes "LiveFood,Android_19,4.4". The
		// 5000 ms limit applies to waiting for a connection, connecting and each socket read.
		httpclient.getParams().setParameter(CoreProtocolPNames.USER_AGENT, "LiveFood,Android_" + getSDKInfo())
								.setParameter("http.connection-manager.timeout", TIME_OUT)
								.setParameter(CoreConnectionPNames.SO_TIMEOUT, TIME_OUT)
								.setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, TIME_OUT);
		// The URL is built again on the next line for the log, so both come from the same api
		// argument.
		HttpPost request = new HttpPost(getAPIURL(api));
		Log.i("Util.request--url: ", getAPIURL(api));
		request.setEntity(param.getHttpEntity());
		try {
			// The status code is not inspected; whatever body comes back is returned. Protocol and
			// I/O exceptions reach the caller after the finally block runs.
			HttpResponse response = httpclient.execute(request);

			// The whole body is read into memory, using the entity's declared charset or
			// ISO-8859-1 when none is given.
			String responseText = EntityUtils.toString(response.getEntity());
			Log.i("Util.request--result: ", responseText);
			return responseText;
		} finally {
			// Runs on success and on exception, releasing the connection either way.
			httpclient.getConnectionManager().shutdown();
		}
	}
	
	/**
	 * @Title: getAPIURL
	 * @Description: 获得API URL
	 * @param api
	 * @return String
	 */
	private static String getAPIURL(String api)
	{
		String url = "http://diet.example/index.php";
        // Only the first character is checked, so "/list" and "list" both give the base plus
        // "/list". An empty api makes substring throw StringIndexOutOfBoundsException.
        String firstChar = api.substring(0, 1);
        if(firstChar.equals("/")){
        	url += api;
        }else{
        	url += "/" + api;
        }
        
		return url;
	}
	
	/**
	 * @Title: getSDKInfo
	 * @Description: 获得SDK系统信息
	 * @return String
	 */
	private static String getSDKInfo()
	{
		StringBuilder sdkInfo = new StringBuilder();
		// Build.VERSION.SDK is the API level as a string.
		sdkInfo.append(Build.VERSION.SDK);
		sdkInfo.append(",");
		sdkInfo.append(Build.VERSION.RELEASE);
		return sdkInfo.toString();
	}

	/**
	 * @Title: isNetworkConnected
	 * @Description: 判断是否联网成功
	 * @param context
	 * @return boolean
	 */
	public static boolean isNetworkConnected(Context context) 
	{
		boolean result = false;
		
		// A null context returns false without touching system services.
		if (context != null) 
		{
			ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			// mobile 3G Data Network（无此网络类型的设备返回 null）
			NetworkInfo mobileInfo = connectivity.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			// getNetworkInfo returns null on devices lacking that network type, so a missing type
			// counts as disconnected.
			NetworkInfo.State mobile = mobileInfo != null ? mobileInfo.getState() : NetworkInfo.State.DISCONNECTED;
			// wifi
			NetworkInfo wifiInfo = connectivity.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			NetworkInfo.State wifi = wifiInfo != null ? wifiInfo.getState() : NetworkInfo.State.DISCONNECTED;
			// Any state other than DISCONNECTED counts, so CONNECTING or SUSPENDED also returns
			// true.
			if (mobile != NetworkInfo.State.DISCONNECTED || wifi != NetworkInfo.State.DISCONNECTED) 
			{
				result = true;
			}
		}

		return result;
	}
	
	/**
	 * @Title: dip2px
	 * @Description: dp与px转换
	 * @param context
	 * @param dpValue
	 * @return int
	 */
	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the cast rounds positive values to nearest: 11dp at density 1.5 gives
		// 16.5 + 0.5 = 17.
		return (int) (dpValue * scale + 0.5f);
	}
	
	/**
	 * @Title: px2dip
	 * @Description:  px与dp转换
	 * @param context
	 * @param pxValue
	 * @return int
	 */
	public static int px2dip(Context context, float pxValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// 480px at density 1.5 gives 320 + 0.5, truncated to 320dp.
		return (int) (pxValue / scale + 0.5f);
	}
	
	/**
	 * @Title: getScreenWidth
	 * @Description: 获得屏幕的宽度
	 * @param context
	 * @return int
	 */
	public static int getScreenWidth(Context context)
	{
		return context.getResources().getDisplayMetrics().widthPixels;
	}
	
	/**
	 * @Title: getScreenWidthInDip
	 * @Description: 获得屏幕的宽度（dip）
	 * @param context
	 * @return int
	 */
	public static int getScreenWidthInDip(Context context)
	{
		// A 720px-wide screen at density 2.0 reports 360.
		return px2dip(context, getScreenWidth(context));
	}
	
	/**
	 * @Title: getScreenHeight
	 * @Description: 获得屏幕的高度
	 * @param context
	 * @return int
	 */
	public static int getScreenHeight(Context context) 
	{
		return context.getResources().getDisplayMetrics().heightPixels;
	}
	
	/**
	 * @Title: searchPlace
	 * @Description: 通过https地址查询
	 * @param url
	 * @return String
	 */
	public static String searchPlace(String url)
	{
		String result = "";
		
		// Only https on port 443 is registered, so this client is built to reach https URLs.
		SchemeRegistry schemeRegistry = new SchemeRegistry();
		schemeRegistry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
		SingleClientConnManager manager = new SingleClientConnManager(null, schemeRegistry);
		HttpClient httpclient = new DefaultHttpClient(manager, null);
		HttpPost request = new HttpPost(url);
		try {
			HttpResponse response = httpclient.execute(request);
			// On either caught exception the stack trace is printed and the empty string set above
			// is returned.
			result = EntityUtils.toString(response.getEntity());
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		// Reached after success and after either caught exception, so the single connection is
		// released in both cases.
		httpclient.getConnectionManager().shutdown();
		
		return result;
	}
	
	/**
	 * @Title: getSubString
	 * @Description: 获得字符串的前几个字符
	 * @param result
	 * @param length
	 * @return String
	 */
	public static String getSubString(String result, int length)
	{
		// Null and strings no longer than length come back unchanged; "abcdef" with length 3 gives
		// "abc...", so the result can be three characters longer than length.
		if(result!=null && result.length() > length)
		{
			result = result.substring(0, length) + "...";
		}
		return result;
	}
}
