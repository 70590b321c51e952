/*
 * Runs a self-repeating check on the main thread. onCreate opens the writable database and posts
 * the check; after each run the check posts itself again one minute later, until onDestroy removes
 * it. Each check reads SharedUtil state and the locationcache table, then hands the work to static
 * HomeFragment methods together with the shared database. The binder only controls the ongoing
 * notification.
 */
package com.velsarix.findpeople.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.google.gson.Gson;
import com.velsarix.findpeople.R;
import com.velsarix.findpeople.entity.Locationentity;
import com.velsarix.findpeople.utils.MyDataBase;
import com.velsarix.findpeople.utils.SharedUtil;
import com.velsarix.findpeople.view.main.activity.MainActivity;
import com.velsarix.findpeople.view.main.fragment.HomeFragment;

import java.util.List;

/**
 * 位置服务: while a user is logged in it checks about once a minute whether a new fix is wanted
 * (isaddlocation) and whether queued fixes can be sent; its binder shows or removes the
 * notification that location sharing goes on in the background.
 */
public class LocationService extends Service {
    /**
     * 60,000 ms; onCreate waits one full interval before the first check.
     */
    private static final long INTERVAL = 60 * 1000;
    private static final int NOTIFICATION_ID = 1001;
    private static final String CHANNEL_ID = "location_share";

    /**
     * Bound to the main looper, so each check, including its database query, runs on the UI
     * thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final MyBinder binder = new MyBinder();
    private SQLiteDatabase database;

    private final Runnable check = new Runnable() {
        @Override
        public void run() {
            checkLocation();
            // Posting again after each run keeps a single pending callback, which removeCallbacks
            // in onDestroy can stop.
            handler.postDelayed(this, INTERVAL);
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        database = new MyDataBase(getApplicationContext()).getWritableDatabase();
        handler.postDelayed(check, INTERVAL);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after killing it; the intent is not
        // used here.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        // Stops the loop first; passing false cancels the notification whether or not a user is
        // logged in.
        handler.removeCallbacks(check);
        binder.showHideNotification(false);
        super.onDestroy();
    }

    private void checkLocation() {
        // With no logged-in user both steps are skipped, but the loop keeps running.
        if (SharedUtil.getString("userID") == null) {
            return;
        }
        //需要重新定位
        if (SharedUtil.getBoolean("isaddlocation")) {
            // This method never clears the flag, so the call repeats every minute while the flag
            // stays true.
            HomeFragment.updatelocation(this);
        }
        //5分钟内没有上传过时，上传缓存的位置
        List<Locationentity> cache = Datedbutil.getdbcachelist("locationcache", database);
        // Example: a last upload 3 minutes ago makes issuccessUpload(5) true and the upload is
        // skipped. A last upload 7 minutes ago, or no readable lastuploadtime (elapsed -1), makes
        // it false and the cache is uploaded.
        if (cache.size() > 0 && !Datedbutil.issuccessUpload(5)) {
            Log.d("print", "LocationService>>>>---上传缓存位置--->" + cache.size());
            // The whole cached list goes as one Gson JSON array of Locationentity objects.
            HomeFragment.putLocationlist(new Gson().toJson(cache), database);
        }
    }

    public class MyBinder extends Binder {

        /**
         * Shows (true) or removes (false) the notification that location sharing goes on while the
         * app is in the background. Shown only while a user is logged in.
         */
        public void showHideNotification(boolean show) {
            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            if (manager == null) {
                return;
            }
            // When removing, or when no user is logged in, this cancels any shown notification and
            // returns.
            if (!show || SharedUtil.getString("userID") == null) {
                manager.cancel(NOTIFICATION_ID);
                return;
            }
            // Android 8.0 and later need a channel; creating an existing channel again keeps its
            // settings.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel channel = new NotificationChannel(CHANNEL_ID, "位置共享", NotificationManager.IMPORTANCE_LOW);
                manager.createNotificationChannel(channel);
            }
            Intent intent = new Intent(LocationService.this, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            int flags = PendingIntent.FLAG_UPDATE_CURRENT;
            // FLAG_IMMUTABLE exists from API 23 and is required for PendingIntents on Android 12
            // and later.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                flags |= PendingIntent.FLAG_IMMUTABLE;
            }
            PendingIntent pendingIntent = PendingIntent.getActivity(LocationService.this, 0, intent, flags);
            NotificationCompat.Builder builder = new NotificationCompat.Builder(LocationService.this, CHANNEL_ID)
                    .setSmallIcon(android.R.drawable.ic_menu_mylocation)
                    .setContentTitle(getString(R.string.app_name))
                    .setContentText("位置共享中，应用在后台运行")
                    .setContentIntent(pendingIntent)
                    .setOngoing(true);
            // The fixed ID replaces an existing notification, so repeated calls show only one.
            manager.notify(NOTIFICATION_ID, builder.build());
        }
    }
}
