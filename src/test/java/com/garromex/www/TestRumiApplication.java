package com.garromex.www;

import com.facebook.soloader.SoLoader;

/**
 * Robolectric's application: SoLoader finds no native library folder on this host, so it is put in
 * test mode before RumiApplication initialises Fresco. The backend stand-in is started first, so no
 * test can reach the code's fixed server address.
 */
public class TestRumiApplication extends RumiApplication {

    @Override
    public void onCreate() {
        Backend.start();
        SoLoader.setInTestMode();
        super.onCreate();
    }
}
