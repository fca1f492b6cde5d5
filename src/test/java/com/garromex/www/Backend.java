package com.garromex.www;

import android.os.Looper;

import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;

import backend.BackendStandIn;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the backend stand-in once per test run and points the app at it through the kqkq.baseUrl setting,
 * before anything builds the Retrofit client. The picture addresses the code names (Fresco's downloads) go to
 * it too, as an HTTP proxy on this machine, which serves any path ending in /images/<name>.
 */
public final class Backend {
    private static BackendStandIn server;

    private Backend() {
    }

    public static synchronized String start() {
        String url = System.getProperty("kqkq.baseUrl");
        if (url == null) {
            server = BackendStandIn.start(0);
            url = server.getBaseUrl();
            System.setProperty("kqkq.baseUrl", url);
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
            System.setProperty("http.nonProxyHosts", "localhost|127.*|[::1]");
        }
        return url;
    }

    /** Runs the main looper until the condition holds: network answers arrive on it from OkHttp's threads. */
    public static void await(Callable<Boolean> condition) {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        long end = System.currentTimeMillis() + 10000;
        try {
            while (true) {
                looper.idle();
                if (condition.call()) {
                    return;
                }
                if (System.currentTimeMillis() > end) {
                    fail("timed out waiting for the backend");
                }
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
