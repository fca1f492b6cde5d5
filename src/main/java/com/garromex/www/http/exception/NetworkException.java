/*
 * Unchecked exception whose message is derived from a server result code rather than passed in by
 * the caller.
 */
package com.garromex.www.http.exception;

/**
 * 基础api异常
 */
public class NetworkException extends RuntimeException{

    /**
     * Constructing with this code still yields an exception, one whose message reads as a success.
     */
    public static final String REQUEST_OK = "200";
    public static final String REQUEST_FAIL = "202";

    public NetworkException(String resultCode){
        super(getNetworkExceptionMessage(resultCode));
    }

    /**
     * 由返回码得到错误信息
     */
    private static String getNetworkExceptionMessage(String resultCode){
        String resutlMessage;
        // A string switch compares with equals, so "202" selects the failure text and "500" or ""
        // fall to the unknown-error text. A null code throws NullPointerException inside the
        // constructor.
        switch (resultCode) {
            case REQUEST_OK:resutlMessage = "请求成功";break;
            case REQUEST_FAIL:resutlMessage = "请求失败";break;
            default:resutlMessage = "未知错误";
        }
        return resutlMessage;
    }

}
