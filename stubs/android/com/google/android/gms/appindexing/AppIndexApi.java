/*
 * Stand-in for Google Play services App Indexing (com.google.android.gms.appindexing), which no
 * registry serves: records which actions are under way. start() counts only on a connected client;
 * end() removes an equal action. Nothing is reported anywhere.
 */
package com.google.android.gms.appindexing;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.ArrayList;
import java.util.List;

public final class AppIndexApi {

    private final List<Action> mStarted = new ArrayList<>();

    AppIndexApi() {
    }

    public synchronized void start(GoogleApiClient client, Action action) {
        if (client != null && client.isConnected() && action != null) {
            mStarted.add(action);
        }
    }

    public synchronized void end(GoogleApiClient client, Action action) {
        mStarted.remove(action);
    }
}
