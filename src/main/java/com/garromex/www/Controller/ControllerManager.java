package com.garromex.www.Controller;

import com.garromex.www.http.resultlistener.SMSProvingEventHandler;

/**
 * Hands the registration callback from the login screen to SMSProvingActivity. Held in memory
 * only, so it is null again after the process restarts.
 */
public class ControllerManager {

    private static SMSProvingEventHandler mSmsHandler;

    public static void setsmsHandler(SMSProvingEventHandler handler) {
        mSmsHandler = handler;
    }

    public static SMSProvingEventHandler getsmsHandler() {
        return mSmsHandler;
    }
}
