/*
 * Stand-in for Google Play services App Indexing (com.google.android.gms.appindexing), which no
 * registry serves: a user action on a Thing. Two actions with the same type, thing and status are
 * equal, so an action built again for end() matches the one given to start().
 */
package com.google.android.gms.appindexing;

public final class Action {

    public static final String TYPE_VIEW = "http://schema.org/ViewAction";
    public static final String STATUS_TYPE_COMPLETED = "http://schema.org/CompletedActionStatus";

    private final String mDescription;

    private Action(String type, Thing object, String status) {
        mDescription = type + " " + (object == null ? "null" : object.describe()) + " " + status;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof Action && ((Action) other).mDescription.equals(mDescription);
    }

    @Override
    public int hashCode() {
        return mDescription.hashCode();
    }

    @Override
    public String toString() {
        return mDescription;
    }

    public static final class Builder {

        private final String mType;
        private Thing mObject;
        private String mStatus;

        public Builder(String type) {
            mType = type;
        }

        public Builder setObject(Thing object) {
            mObject = object;
            return this;
        }

        public Builder setActionStatus(String status) {
            mStatus = status;
            return this;
        }

        public Action build() {
            return new Action(mType, mObject, mStatus);
        }
    }
}
