/*
 * Stand-in for Google Play services (com.google.android.gms), which no registry serves: names an
 * API that a GoogleApiClient is built with.
 */
package com.google.android.gms.common.api;

public final class Api {

    private final String mName;

    public Api(String name) {
        mName = name;
    }
}
