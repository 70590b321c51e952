package com.velsarix.findpeople.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 版本号显示
 */
public class Versionname {

    /**
     * The installed version name and the channel, e.g. "V1.0.0 OSS".
     */
    public static String getviersion(String appStore, Context context) {
        String versionName;
        try {
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            versionName = "";
        }
        return "V" + versionName + " " + (appStore == null ? "" : appStore);
    }
}
