/*
 * Stand-in for the Sina Weibo OAuth 2 SDK, a sign-in service, which cannot be reached here. The
 * authorization shows no Weibo page: it completes at once for the local test account below.
 */
package com.belnofen.weibo.oauth2.sdk;

import android.content.Context;
import android.os.Bundle;

public class Weibo {
	public static final String TEST_UID = "1000001";
	public static final String TEST_ACCESS_TOKEN = "local-test-access-token";

	public void authorize(Context context, AuthorizeListener listener) {
		Bundle values = new Bundle();
		values.putString("access_token", TEST_ACCESS_TOKEN);
		values.putString("uid", TEST_UID);
		values.putString("expires_in", "86400");
		listener.onComplete(values);
	}
}
