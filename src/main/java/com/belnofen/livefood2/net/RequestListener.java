package com.belnofen.livefood2.net;

/**
 * 服务器请求回调接口
 */
public interface RequestListener {
    /**
     * 请求成功返回时触发此回调
     * 
     * @param response 返回的内容
     */
	void onSuccess(String response);
}
