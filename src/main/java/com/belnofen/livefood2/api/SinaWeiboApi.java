/*
 * Posts a status text with a PNG image to the Weibo upload endpoint on a new background thread,
 * using the access token from the injected SinaWeiboAuth. Nothing is sent when the auth reports
 * empty. The outcome is reported only as a success or failure text, passed to the optional
 * RequestListener through onSuccess in both cases.
 */
package com.belnofen.livefood2.api;

import com.belnofen.livefood2.domain.auth.SinaWeiboAuth;
import com.belnofen.livefood2.net.RequestListener;
import com.google.inject.Inject;

import java.io.File;
import java.nio.charset.Charset;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;

public class SinaWeiboApi {

	private static final String KEY = "YOUR_APP_KEY";
	private static final String SECRET = "YOUR_APP_SECRET";

	@Inject
	private SinaWeiboAuth mSinaWeiboAuth;

	public void share(String content, String filename) {
		// Without a listener the upload still runs, but its result text is discarded.
		share(content, filename, null);
	}

	public void share(final String content, final String filename,
			final RequestListener requestListener) {

		// When the auth is empty no thread starts and the listener is never called.
		if (!mSinaWeiboAuth.empty()) {
			new Thread() {
				@Override
				public void run() {
					// Starts as the success text and switches to the failure text on any
					// exception or error status.
					String result = "分享成功";
					// The multipart body carries three parts: the status text, the access token
					// (both UTF-8) and the image file at the given path, sent as image/png.
					MultipartEntity multipartEntity = new MultipartEntity();
					DefaultHttpClient httpClient = new DefaultHttpClient();
					try {
						multipartEntity.addPart("status", new StringBody(
								content, Charset.forName("UTF-8")));
						multipartEntity.addPart("access_token", new StringBody(
								mSinaWeiboAuth.getAccessToken(), Charset
										.forName("UTF-8")));
						multipartEntity.addPart("pic", new FileBody(new File(
								filename), "image/png"));
						HttpPost httpPost = new HttpPost(
								"https://upload.api.weibo.com/2/statuses/upload.json");
						httpPost.setEntity(multipartEntity);
						// Turning off Expect: 100-continue sends the body at once instead of
						// waiting for an interim server reply.
						httpPost.getParams().setBooleanParameter(
								"http.protocol.expect-continue", false);
						// -- send request
						HttpResponse response = httpClient.execute(httpPost);
						// Any status other than 200 counts as a failure, even though the request
						// itself completed.
						if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
							result = "分享失败";
						}
					} catch (Exception e) {
						result = "分享失败";
						e.printStackTrace();
					}
					// Runs after both the success path and the exception path, releasing the
					// client's connections.
					httpClient.getConnectionManager().shutdown();

					// onSuccess receives the failure text as well, so a listener has to inspect
					// the string to tell the outcomes apart.
					if (requestListener != null)
						requestListener.onSuccess(result);
					super.run();
				}

			}.start();

		}
	}
}
