/*
 * Stand-in for the Sina Weibo OAuth 2 SDK, a sign-in service: the listener of an authorization.
 */
package com.belnofen.weibo.oauth2.sdk;

import android.os.Bundle;

public interface AuthorizeListener {
	void onComplete(Bundle values);

	void onWeiboError(WeiboError e);

	void onAuthorizeError(AuthorizeError e);

	void onCancel();
}
