/*
 * Both register callbacks have empty bodies, so calling either does nothing unless overridden.
 */
package com.garromex.www.http.resultlistener;

/** 事件处理回调 */
public class SMSProvingEventHandler  {

	public void onRegisterSuccess(String userName,String password) {
	}


	public void onRegisterError() {
	}
}
