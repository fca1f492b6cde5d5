/*
 * Stand-in for Google Play services App Indexing (com.google.android.gms.appindexing), which no
 * registry serves: the thing an Action is about, a name and an address.
 */
package com.google.android.gms.appindexing;

import android.net.Uri;

public final class Thing {

    private final String mName;
    private final Uri mUrl;

    private Thing(String name, Uri url) {
        mName = name;
        mUrl = url;
    }

    String describe() {
        return mName + " <" + mUrl + ">";
    }

    public static final class Builder {

        private String mName;
        private Uri mUrl;

        public Builder setName(String name) {
            mName = name;
            return this;
        }

        public Builder setUrl(Uri url) {
            mUrl = url;
            return this;
        }

        public Thing build() {
            return new Thing(mName, mUrl);
        }
    }
}
