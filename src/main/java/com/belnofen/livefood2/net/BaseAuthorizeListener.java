/*
 * Gives empty implementations of the Weibo error, authorization error and cancel callbacks. A
 * concrete subclass then only has to supply the remaining AuthorizeListener methods, and it
 * ignores those three events unless it overrides them.
 */
package com.belnofen.livefood2.net;

import com.belnofen.weibo.oauth2.sdk.AuthorizeError;
import com.belnofen.weibo.oauth2.sdk.AuthorizeListener;
import com.belnofen.weibo.oauth2.sdk.WeiboError;

public abstract class BaseAuthorizeListener implements AuthorizeListener {
    private static final String TAG = "BaseAuthorizeListener";

    @Override
    public void onWeiboError(WeiboError e) {
    }

    @Override
    public void onAuthorizeError(AuthorizeError e) {

    }

    @Override
    public void onCancel() {
    }

}
