/*
 * Stand-in for the Sina Weibo OAuth 2 SDK, a sign-in service: an error answered by Weibo.
 */
package com.belnofen.weibo.oauth2.sdk;

public class WeiboError extends Exception {
	public WeiboError(String message) {
		super(message);
	}
}
