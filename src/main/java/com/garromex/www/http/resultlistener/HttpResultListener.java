/*
 * Callbacks a caller implements to hear that a request has started, has failed, or has delivered
 * its typed result.
 */
package com.garromex.www.http.resultlistener;

/**
 * 网络请求接口
 */
public interface HttpResultListener<T> {
    void onStart();

    void onError(Throwable e);

    void onSuccess(T responseData);
}
