package com.garromex.www;

import com.facebook.soloader.SoLoader;

/**
 * Robolectric's application: SoLoader finds no native library folder on this host, so it is put in
 * test mode before RumiApplication initialises Fresco.
 */
public class TestRumiApplication extends RumiApplication {

    @Override
    public void onCreate() {
        SoLoader.setInTestMode();
        super.onCreate();
    }
}
