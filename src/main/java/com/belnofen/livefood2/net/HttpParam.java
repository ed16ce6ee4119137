/*
 * Collects request parameters through chained put calls and turns them into an HTTP body in
 * getHttpEntity: a multipart body when any file was added, otherwise a UTF-8 URL-encoded form.
 */
package com.belnofen.livefood2.net;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;

public class HttpParam {

	private Map<String, String> mKeyMap = new HashMap<String, String>();
	private Map<String, File> mFileMap = new HashMap<String, File>();
	
	public HttpEntity getHttpEntity() throws UnsupportedEncodingException {
		HttpEntity result;
		
		// One file is enough to switch to multipart. Every file is then sent as an image/jpeg part
		// and every string as a UTF-8 text part, with part order following HashMap iteration
		// rather than the order of put calls.
		if (mFileMap.size() > 0) {
			MultipartEntity multipartEntity = new MultipartEntity();
			result = multipartEntity;
			for (Entry<String, File> entry : mFileMap.entrySet()) {
				multipartEntity.addPart(entry.getKey(), new FileBody(entry.getValue(), "image/jpeg"));
            }
			
			for (Entry<String, String> entry : mKeyMap.entrySet()) {
				multipartEntity.addPart(entry.getKey(), new StringBody(entry.getValue(), Charset.forName("UTF-8")));
            }
			
		} else {			
	        List<NameValuePair> pairList = new ArrayList<NameValuePair>();
	        
			for (Entry<String, String> entry : mKeyMap.entrySet()) {
				pairList.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
            }
			result = new UrlEncodedFormEntity(pairList, HTTP.UTF_8);
		}

		return result;
		
	}
	
	public HttpParam put(String key, Object value) {
		// The value is stored as its toString(), so a null value throws NullPointerException, and
		// a repeated key replaces the earlier value.
		mKeyMap.put(key, value.toString());
		return this;
	}
	
	/**
	 * Chosen only when the argument's static type is File; a File passed as Object goes to the
	 * other overload and is sent as its path text.
	 */
	public HttpParam put(String key, File value) {
		mFileMap.put(key, value);
		return this;
	}
}
