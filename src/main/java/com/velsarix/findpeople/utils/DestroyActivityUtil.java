package com.velsarix.findpeople.utils;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps activities by name so that another screen can close them later.
 */
public class DestroyActivityUtil {
    private static Map<String, Activity> destoryMap = new HashMap<>();

    /**
     * Keeps the activity under its name, replacing an earlier one of the same name.
     */
    public static void addDestoryActivityToMap(Activity activity, String activityName) {
        destoryMap.put(activityName, activity);
    }
}
