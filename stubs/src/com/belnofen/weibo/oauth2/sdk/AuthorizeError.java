/*
 * Stand-in for the Sina Weibo OAuth 2 SDK, a sign-in service: an authorization that failed.
 */
package com.belnofen.weibo.oauth2.sdk;

public class AuthorizeError extends Exception {
	public AuthorizeError(String message) {
		super(message);
	}
}
