package com.velsarix.findpeople.utils;

import android.content.Context;

import com.velsarix.findpeople.view.main.activity.WelcomeActivity;

/**
 * 版本号显示
 */
public class Versionname {

    /**
     * The installed version name and the channel, e.g. "V1.0.0 OSS".
     */
    public static String getviersion(String appStore, Context context) {
        return "V" + WelcomeActivity.getPackageInfo(context).versionName + " " + (appStore == null ? "" : appStore);
    }
}
