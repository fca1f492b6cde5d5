/*
 * Stand-in for the SMSSDK library (cn.smssdk), which no registry serves. SMS verification is a
 * sign-in service, so this is a plain stand-in: getVerificationCode makes a random 4-digit code for
 * the phone number and "sends" it by writing it to the log (tag "SMSSDK", message
 * "verification code for +<country> <phone>: <code>"); submitVerificationCode checks it. Every
 * registered EventHandler hears the result at once, on the calling thread.
 */
package cn.smssdk;

import android.util.Log;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public final class SMSSDK {

    public static final int EVENT_GET_VERIFICATION_CODE = 2;
    public static final int EVENT_SUBMIT_VERIFICATION_CODE = 3;
    public static final int RESULT_COMPLETE = -1;
    public static final int RESULT_ERROR = 0;

    private static final String TAG = "SMSSDK";
    private static final List<EventHandler> sHandlers = new ArrayList<>();
    /** The code last sent to each "country phone". */
    private static final Map<String, String> sCodes = new HashMap<>();
    private static final Random sRandom = new SecureRandom();

    private SMSSDK() {
    }

    public static void registerEventHandler(EventHandler handler) {
        synchronized (sHandlers) {
            if (handler != null && !sHandlers.contains(handler)) {
                sHandlers.add(handler);
            }
        }
    }

    public static void unregisterEventHandler(EventHandler handler) {
        synchronized (sHandlers) {
            sHandlers.remove(handler);
        }
    }

    public static void unregisterAllEventHandler() {
        synchronized (sHandlers) {
            sHandlers.clear();
        }
    }

    public static void getVerificationCode(String country, String phone) {
        if (!isDigits(country) || !isDigits(phone)) {
            dispatch(EVENT_GET_VERIFICATION_CODE, RESULT_ERROR,
                    new Throwable("invalid phone number: +" + country + " " + phone));
            return;
        }
        String code = String.valueOf(1000 + sRandom.nextInt(9000));
        synchronized (sCodes) {
            sCodes.put(country + " " + phone, code);
        }
        Log.i(TAG, "verification code for +" + country + " " + phone + ": " + code);
        dispatch(EVENT_GET_VERIFICATION_CODE, RESULT_COMPLETE, null);
    }

    /** A right code is used up; a wrong one leaves the sent code valid. */
    public static void submitVerificationCode(String country, String phone, String code) {
        String key = country + " " + phone;
        boolean right;
        synchronized (sCodes) {
            String sent = sCodes.get(key);
            right = sent != null && sent.equals(code);
            if (right) {
                sCodes.remove(key);
            }
        }
        if (right) {
            HashMap<String, Object> data = new HashMap<>();
            data.put("country", country);
            data.put("phone", phone);
            dispatch(EVENT_SUBMIT_VERIFICATION_CODE, RESULT_COMPLETE, data);
        } else {
            dispatch(EVENT_SUBMIT_VERIFICATION_CODE, RESULT_ERROR,
                    new Throwable("wrong verification code for +" + country + " " + phone));
        }
    }

    private static boolean isDigits(String s) {
        return s != null && s.length() > 0 && s.matches("[0-9]+");
    }

    private static void dispatch(int event, int result, Object data) {
        List<EventHandler> handlers;
        synchronized (sHandlers) {
            handlers = new ArrayList<>(sHandlers);
        }
        for (EventHandler handler : handlers) {
            handler.afterEvent(event, result, data);
        }
    }
}
