/*
 * Base activity that tracks whether the app has moved to the background. onStop checks the process
 * state at once and again one second later, setting isBackground when the app is not in the
 * foreground, and onResume clears the flag. isOnForground decides this by scanning the running app
 * processes.
 */
package com.velsarix.findpeople.view.main.activity;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;

import java.util.List;

public class BaseActivity extends AppCompatActivity {
    private boolean isBackground = false;

    @Override
    protected void onResume() {
        super.onResume();
        if (isBackground) {
            isBackground = false;
        }
    }

    /**
     * Returns true only when a running process whose name equals this package name has
     * IMPORTANCE_FOREGROUND. A null process list, or no matching process, gives false.
     */
    public boolean isOnForground(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();

        if (appProcesses == null) {
            return false;
        }
        String packageName = context.getPackageName();
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            if (appProcess.processName.equals(packageName)) {
                if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    return true;
                }
            }
        }
        return false;
    }

    Handler handler = new Handler();

    @Override
    protected void onStop() {
        super.onStop();
        if (!isOnForground(this)) {
            isBackground = true;
        }

        // The same check is repeated 1000 ms later on the handler, so a state that settles shortly
        // after onStop is also caught.
        handler.postDelayed(new Runnable() {//延迟判断
            @Override
            public void run() {
                if (!isOnForground(BaseActivity.this)) {

                    isBackground = true;
                }
            }
        }, 1000);

    }
}
