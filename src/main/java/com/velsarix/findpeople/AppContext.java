package com.velsarix.findpeople;

import android.app.Application;
import android.content.Context;

import com.velsarix.findpeople.utils.SharedUtil;

/**
 * The application. It keeps the application context for code that has no Activity at hand
 * (static helpers, SharedUtil) and stores the build's channel under "appStore", which many
 * screens read and call contains() on.
 */
public class AppContext extends Application {
    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        //渠道
        SharedUtil.putString("appStore", getString(R.string.app_store));
    }

    /**
     * The application context; set in onCreate, before any activity, service or receiver runs.
     */
    public static Context getContext() {
        return context;
    }
}
