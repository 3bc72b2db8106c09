// Stand-in for the screen-recording SDK: this device has no screen recorder, so no recording is ever made.
package com.zoho.quartz;

import android.app.Activity;

import androidx.activity.ComponentActivity;

import com.zoho.quartz.ui.helper.QuartzVideoHelper;

public final class Quartz {
    private Quartz() {
    }

    public static QuartzVideoHelper getQuartzVideoHelper(ComponentActivity activity, Object listener) {
        return new QuartzVideoHelper();
    }

    public static void navigateToQuartzActivity(Activity activity) {
    }

    public static void clearQuartzSession() {
    }
}
