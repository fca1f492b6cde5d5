/*
 * Stand-in for the MobTools library (com.mob.tools) that SMSSDK ships with, which no registry
 * serves: looks a string resource up by name among the app's own strings.
 */
package com.mob.tools.utils;

import android.content.Context;

public final class R {

    private R() {
    }

    /** The id of the app's string resource with that name, or 0 when there is none. */
    public static int getStringRes(Context ctx, String name) {
        if (ctx == null || name == null || name.isEmpty()) {
            return 0;
        }
        return ctx.getResources().getIdentifier(name, "string", ctx.getPackageName());
    }
}
