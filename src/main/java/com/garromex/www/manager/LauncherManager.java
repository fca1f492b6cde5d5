/*
 * Static helpers that start a fixed set of screens from any Context, using an explicit Intent that
 * carries no extras. Each named helper picks one activity class and delegates to one of two
 * toCommon overloads. The three-argument overload can also close the calling screen after the
 * launch.
 */
package com.garromex.www.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.garromex.www.activity.PostTopicActivity;
import com.garromex.www.activity.SMSProvingActivity;
import com.garromex.www.activity.ThemeDetailActivity;
import com.garromex.www.activity.TopicDetailActivity;

public class LauncherManager {

    public static void toThemeDetail(Context curContext) {
        toCommon(curContext, ThemeDetailActivity.class);
    }

    public static void toSMSProving(Context curContext) {
        toCommon(curContext, SMSProvingActivity.class);
    }

    public static void toTopicDetail(Context curContext) {
        toCommon(curContext, TopicDetailActivity.class);
    }

    public static void toPostTopic(Context context, boolean isFinish) {
        toCommon(context, PostTopicActivity.class, isFinish);
    }

    /**
     * Builds an explicit Intent for clazz and starts it from context. The calling screen stays
     * open.
     */
    public static void toCommon(Context context, Class clazz) {
        Intent intent = new Intent();
        intent.setClass(context, clazz);
        context.startActivity(intent);
    }

    /**
     * Same launch as the two-argument overload, then optionally finishes the caller once the new
     * screen has been requested.
     */
    public static void toCommon(Context context, Class clazz, boolean isFinish) {
        Intent intent = new Intent();
        intent.setClass(context, clazz);
        context.startActivity(intent);
        // Only an Activity can be finished. With any other Context the flag is ignored and only
        // the launch happens.
        if (isFinish && context instanceof Activity) {
            ((Activity) context).finish();
        }
    }
}
