/*
 * Shows toast messages from any thread by posting the work to the main thread, where one shared
 * Toast is created on first use and then reused with new text and duration.
 */
package com.garromex.www.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.garromex.www.RumiApplication;

public class ToastUtil {

	/**
	 * Bound to the main looper, so posted toasts run on the UI thread whichever thread calls
	 * showMessage.
	 */
	private static Handler handler = new Handler(Looper.getMainLooper());

	/**
	 * One Toast is reused for every message, so a new message replaces the visible text instead of
	 * queueing behind it.
	 */
	private static Toast toast = null;
	private static Object synObj = new Object();
	private static boolean DEBUG = true;

	/**
	 * 弹出短时间Toast消息，如果要长时间显示，则调用{@link #showMessage(CharSequence, int, Context)}
	 */
	public static void showMessage(String msg) {
		showMessage(msg, Toast.LENGTH_SHORT, RumiApplication.getInstance());
	}

	public static void showMessage(int msg, Context context) {
		showMessage(msg, Toast.LENGTH_SHORT, context);
	}

	public static void showMessage(final CharSequence msg, final int len,  final Context context) {
		// Null and empty messages post nothing.
		if (DEBUG && msg != null && !msg.equals("")) {
			handler.post(new Runnable() {
				public void run() {
					synchronized (synObj) {
						if (toast != null) {
							toast.setText(msg);
							toast.setDuration(len);
						} else {
							toast = Toast.makeText(context, msg, len);
						}
						toast.show();
					}
				}
			});
		}
	}
	
	public static void showMessage(final int msg, final int len, final Context context) {
		if (DEBUG) {
			handler.post(new Runnable() {
				public void run() {
					synchronized (synObj) {
						if (toast != null) {
							toast.setText(msg);
							toast.setDuration(len);
						} else {
							toast = Toast.makeText(context, msg, len);
						}
						toast.show();
					}
				}
			});
		}
	}

	/**
	 * 隐藏消息提示
	 */
	public static void cancel() {
		if (toast != null) {
			toast.cancel();
		}
	}
}
