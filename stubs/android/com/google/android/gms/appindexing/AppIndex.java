/*
 * Stand-in for Google Play services App Indexing (com.google.android.gms.appindexing), which no
 * registry serves: the API to build a GoogleApiClient with, and the AppIndexApi entry points.
 */
package com.google.android.gms.appindexing;

import com.google.android.gms.common.api.Api;

public final class AppIndex {

    public static final Api API = new Api("AppIndex.API");
    public static final AppIndexApi AppIndexApi = new AppIndexApi();

    private AppIndex() {
    }
}
