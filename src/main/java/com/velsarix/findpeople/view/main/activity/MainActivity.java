/*
 * Runs the app's main screen: five bottom tabs that swap fragments inside R.id.frameLayout, plus
 * location permission prompts, binding to LocationService, and refreshing the user's profile from
 * the server. onCreate sends the very first launch to the splash screen; otherwise it shows the
 * location tab, restores the tab highlight and, for a logged-in user, starts a permission check
 * and a profile refresh. showFragment hides the current fragment and shows or adds the chosen one,
 * keyed by class name. onResume binds the service, registers with EventBus and runs one-shot
 * dialogs and timed refreshes driven by SharedUtil flags; onPause unregisters. getUserInfo writes
 * server fields into SharedUtil keys such as "ismember" and "membershipduetime", and onResume and
 * the dialogs read those keys.
 */
package com.velsarix.findpeople.view.main.activity;

import android.Manifest;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.PersistableBundle;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.velsarix.findpeople.R;
import com.velsarix.findpeople.entity.FirstEvent;
import com.velsarix.findpeople.entity.FirstsEvent;
import com.velsarix.findpeople.entity.UserInfoentity;
import com.velsarix.findpeople.service.LocationService;
import com.velsarix.findpeople.utils.Getmtdate;
import com.velsarix.findpeople.utils.NetWorkUtils;
import com.velsarix.findpeople.utils.SharedUtil;
import com.velsarix.findpeople.utils.Showdiog;
import com.velsarix.findpeople.utils.VersionUtil;
import com.velsarix.findpeople.view.main.fragment.HomeFragment;
import com.velsarix.findpeople.view.main.fragment.LocationFragment;
import com.velsarix.findpeople.view.main.fragment.MessageFragment;
import com.velsarix.findpeople.view.main.fragment.MyFragment;
import com.velsarix.findpeople.view.main.fragment.ToolFragment;
import com.velsarix.findpeople.view.sonview.home.AddFriendActivity;
import com.velsarix.findpeople.view.sonview.my.MembersActivity;
import com.velsarix.findpeople.view.sonview.my.login.OneKeyLoginActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Fragment now visible in R.id.frameLayout; showFragment hides it before showing the next one,
     * so it must always point at what the container shows.
     */
    private Fragment showFragment;

    private FragmentManager fragmentManager;
    //定位权限相关   开始
    private static String[] permissionsnew = {Manifest.permission.ACCESS_BACKGROUND_LOCATION,};
    /**
     * Request code that onRequestPermissionsResult matches to pick out the location request.
     */
    private static final int LOCATION_PERMISSIONS_CODE = 100;
    /**
     * Fine then coarse, in that order: onRequestPermissionsResult reads grantResults[0] and [1] in
     * this order, and the static isLocServiceEnable also checks this array.
     */
    public static String[] permissions = new String[]{
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
    };

    //定位权限相关   结束
    //定位后台服务绑定
    private LocationService.MyBinder binder;
    /**
     * Non-null once a bind has been issued; it stops repeat binds on later resumes and tells
     * onDestroy whether to unbind.
     */
    private MyConn myConn;
    private Intent serviceIntent;
    /**
     * Holds the most recently created dialog; each dialog method assigns it before showing, and
     * the button handlers dismiss through it.
     */
    private AlertDialog alertDialog;
    /**
     * Banner shown when location is not fully usable; while it is visible,
     * checkDangerousPermissions returns early and does not prompt again.
     */
    private RelativeLayout toastly;

    /**
     * The five bottom-bar ids in bar order; used to attach click listeners and to mark exactly one
     * tab as selected.
     */
    private int[] rids = {R.id.bottom_navigation_bar_1, R.id.bottom_navigation_bar_2, R.id.bottom_navigation_bar_3, R.id.bottom_navigation_bar_4, R.id.bottom_navigation_bar_5};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Window window = getWindow();
        // From Lollipop on, content is drawn behind a transparent status bar; on M and above the
        // flags are set again with dark status-bar icons added.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN//防止系统栏隐藏时内容区域大小发生变化
            );
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            }
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else {
            // Versions before Lollipop fall back to a translucent status bar.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        // On the first launch the flag is saved before leaving, so the next launch gets past this
        // check; return skips all setup, because finish() has already closed this activity.
        if (!SharedUtil.getBoolean("first")) {
            SharedUtil.putBoolean("first", true);
            startActivity(new Intent(this, SplashActivity.class));
            finish();
            return;
        }
        WelcomeActivity.gettimeisshow();//判断日期
        // initView must run first: it sets fragmentManager and shows the location tab, and
        // showFragment relies on both.
        initView();
        bindEvent();
        // Only the tab highlight is restored from the saved "fragments" value, and 0 means nothing
        // was saved; the fragment shown stays the one chosen in initView.
        if (savedInstanceState != null) {
            Log.d("print", "打印>>>-资源回收-----onCreate------->" + SharedUtil.getInt("Fragmentid"));
            int savedTabId = savedInstanceState.getInt("fragments");
            Log.d("print", "打印>>>-资源回收-----onCreate------->savedTabId" + savedTabId);
            if (savedTabId != 0) {
                for (int rid : rids) {
                    findViewById(rid).setSelected(savedTabId == rid);
                }
            }
        }

        // Tapping the banner simply hides it.
        toastly = findViewById(R.id.toastly);
        //关闭提示
        findViewById(R.id.toastly).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toastly.setVisibility(View.GONE);
            }
        });
        //非华为渠道时申请定位权限
        if (SharedUtil.getString("userID") != null) {
            if (!SharedUtil.getString("appStore").contains("华为")) {
                //动态权限申请
                checkDangerousPermissions(permissions);
            }
        }

        //添加定位-自动-记录位置功能
        SharedUtil.putBoolean("isaddlocation", true);

        //刷新个人信息-根据APP启动-服务器返回什么值，以什么值为主
        if (SharedUtil.getString("userID") != null) {
            // The callback does nothing here; the refresh only updates SharedUtil values that
            // later screens read.
            getUserInfo(getString(R.string.joinType), new OnClickListeners() {
                @Override
                public void onOk() {
                }
            });
        }

    }

    private void initView() {
        // Must be set before the loop below and before showFragment, which builds its transaction
        // from it.
        fragmentManager = getSupportFragmentManager();
        // After a recreation the tab that was shown comes back visible; it becomes the current one,
        // so showing the location tab below hides it.
        for (Fragment fragment : fragmentManager.getFragments()) {
            if (fragment.getId() == R.id.frameLayout && !fragment.isHidden()) {
                showFragment = fragment;
            }
        }
        /*****默认选中定位tab*****/
        showFragment(R.id.bottom_navigation_bar_3, new LocationFragment());
    }

    private void bindEvent() {
        // The activity itself handles clicks for all five tabs; see onClick.
        for (int arid : rids) {
            findViewById(arid).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View view) {
        // Each case builds a new fragment, but showFragment reuses one already added with the same
        // class-name tag and drops the new instance. It then posts the fragment's simple name as a
        // FirstEvent for any subscribers.
        switch (view.getId()) {
            case R.id.bottom_navigation_bar_1:
                showFragment(R.id.bottom_navigation_bar_1, new HomeFragment());
                EventBus.getDefault().post(new FirstEvent("HomeFragment"));
                break;
            case R.id.bottom_navigation_bar_2:
                showFragment(R.id.bottom_navigation_bar_2, new MessageFragment());
                EventBus.getDefault().post(new FirstEvent("MessageFragment"));
                break;
            case R.id.bottom_navigation_bar_3:
                showFragment(R.id.bottom_navigation_bar_3, new LocationFragment());
                EventBus.getDefault().post(new FirstEvent("LocationFragment"));
                break;
            case R.id.bottom_navigation_bar_4:
                showFragment(R.id.bottom_navigation_bar_4, new ToolFragment());
                EventBus.getDefault().post(new FirstEvent("ToolFragment"));
                break;
            case R.id.bottom_navigation_bar_5:
                showFragment(R.id.bottom_navigation_bar_5, new MyFragment());
                EventBus.getDefault().post(new FirstEvent("MyFragment"));
                break;
        }
    }

    /**
     * Hides the current fragment and then shows an existing fragment tagged with the argument's
     * class name, or adds the argument if none exists. For example, the first tap on bar 2 adds a
     * MessageFragment; a later tap on bar 3 finds the LocationFragment added at startup and shows
     * it again.
     */
    protected void showFragment(int rid, Fragment showFragment) {
        // Posted before every switch, including the first one from initView, so subscribers hear
        // of every tab change.
        EventBus.getDefault().post(new FirstEvent("messagediolog"));
        SharedUtil.putBoolean("isaddlocation", true);
        // Records the selected tab; onSaveInstanceState and the sticky FirstsEvent handler read it
        // back.
        SharedUtil.putInt("Fragmentid", rid);
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        if (this.showFragment != null) {
            transaction.hide(this.showFragment);
        }

        // The fully qualified class name is the tag, so the container holds at most one fragment
        // per class and keeps its state between switches.
        Fragment fragment = fragmentManager.findFragmentByTag(showFragment.getClass().getName());
        if (fragment != null) {
            transaction.show(fragment);
            this.showFragment = fragment;
        } else {
            transaction.add(R.id.frameLayout, showFragment, showFragment.getClass().getName());
            this.showFragment = showFragment;
        }
        // commit() is asynchronous; the fragment is attached when the main thread runs the
        // transaction, not on return.
        transaction.commit();

        for (int orid : rids) {
            // Marks the chosen bar as selected and clears the other four.
            findViewById(orid).setSelected(rid == orid);
        }

        // Every caller shown passes one of the five tab ids, so the first branch runs: on M and
        // above only LAYOUT_FULLSCREEN remains, which drops the light-status-bar flag set in
        // onCreate.
        if (rid == R.id.bottom_navigation_bar_1 || rid == R.id.bottom_navigation_bar_2 || rid == R.id.bottom_navigation_bar_3 || rid == R.id.bottom_navigation_bar_4 || rid == R.id.bottom_navigation_bar_5) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            }
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            }
        }
    }

    /**
     * Runs on the main thread, and only while registered between onResume and onPause. The
     * "Resources" branch takes no action; any message containing "permissions" reruns the
     * permission check.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMsgEvent(FirstEvent event) {
        if (event.getMsg().equals("Resources")) {
            //取消
        }
        if (event.getMsg().contains("permissions")) {//定位权限等接受事件
            //定位权限
            checkDangerousPermissions(permissions);
        }
    }

    //只要发消息就 就是LocationFragment
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMsgEvent(FirstsEvent event) {
        // 做完操作之后把sticky的消息清理掉
        EventBus.getDefault().removeStickyEvent(event);//移除粘性事件
        if (event.getMsg().contains("permissions")) {//定位权限等接受事件
            if (SharedUtil.getInt("Fragmentid") != R.id.bottom_navigation_bar_3) {
                showFragment(R.id.bottom_navigation_bar_3, new LocationFragment());
            }
            if (!SharedUtil.getString("appStore").contains("华为")) {
                //动态权限申请
                checkDangerousPermissions(permissions);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Logged-in users only. bindLocationService calls startService on every resume but binds
        // only once.
        if (SharedUtil.getString("userID") != null) {
            bindLocationService();
            getversionnew();//弹出版本更新提示
        }
        // On the first resume the binder is still null because binding is asynchronous. Later
        // resumes hide the notification while the screen is in front, and onStop shows it again.
        if (binder != null) {
            binder.showHideNotification(false);//取消一键上报通知
        }
        // Paired with unregister in onPause, so each register is matched once per resume/pause
        // cycle.
        EventBus.getDefault().register(this);
        // One-shot flag: it is cleared before the dialog opens, so the dialog shows once each time
        // some other screen sets the flag.
        if (SharedUtil.getBoolean("showjurisdiction")) {//等会弹窗-[弹窗逻辑前置]
            SharedUtil.putBoolean("showjurisdiction", false);
            showjurisdiction();
        }
        //弹窗-一键上报提示
        if (SharedUtil.getBoolean("showOnekeylook")) { //减少逻辑
            SharedUtil.putBoolean("showOnekeylook", false);
            // For members this returns from onResume altogether, skipping the timed refresh and
            // the due-time check below.
            if (SharedUtil.getBoolean("ismember")) return;

            showdioglook();
        }

        //[个人信息主动从服务器获取数据]-依次等待5秒、10秒、30秒、1分钟、2分钟后刷新。
        if (SharedUtil.getBoolean("timelistgetuserinfo")) {
            SharedUtil.putBoolean("timelistgetuserinfo", false);
            int[] getusertime = new int[]{5, 10, 30, 60, 120};
            Thread mThread = new Thread() {
                @Override
                public void run() {
                    super.run();
                    for (int i = 0; i < getusertime.length; i++) {
                        try {
                            if (!SharedUtil.getBoolean("ismember")) { //已是会员则不再等待
                                sleep(getusertime[i] * 1000);
                                if (!SharedUtil.getBoolean("ismember")) { //仍不是会员时刷新个人信息
                                    Log.d("printw", getClass().getSimpleName() + ">>>>-定时器--个人信息-------->");
                                    // The Handler belongs to the main thread, so EventBus posts
                                    // and getUserInfo run there instead of on the worker thread.
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            //刷新虚拟位置值
                                            EventBus.getDefault().post(new FirstEvent("shuaxinguser"));
                                            //刷新个人信息
                                            if (SharedUtil.getString("userID") != null) {
                                                getUserInfo(getString(R.string.joinType), new OnClickListeners() {
                                                    @Override
                                                    public void onOk() {

                                                    }
                                                });
                                            }
                                        }
                                    });
                                }
                            }
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                    // After all steps, a user who has become a member gets a location upload.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            Log.d("printw", getClass().getSimpleName() + ">>>>-定时器--会员中心返回检测会员状态个人信息---上传定位点----->");
                            //上传虚拟定位点-刷新虚拟定位点
                            if (SharedUtil.getBoolean("ismember")) {
                                HomeFragment.updatelocation(MainActivity.this);
                            }
                        }
                    });
                }
            };
            mThread.start();
        }

        //[如果获取到会员时间快要到期-2分钟-马上调用一次 个人信息接口]
        if (SharedUtil.getBoolean("ismember")) {
            try {
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                long timestampdue = formatter.parse(SharedUtil.getString("membershipduetime")).getTime();
                long timestampnow = new Date().getTime();
                if (timestampdue - timestampnow < 120000) {
                    //刷新虚拟位置值
                    EventBus.getDefault().post(new FirstEvent("shuaxinguser"));
                    //刷新个人信息
                    if (SharedUtil.getString("userID") != null) {
                        getUserInfo(getString(R.string.joinType), new OnClickListeners() {
                            @Override
                            public void onOk() {

                            }
                        });
                    }
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Created while the activity is built on the main thread, so the timer thread above uses it to
     * post work back to that thread.
     */
    Handler handler = new Handler();

    /**
     * Non-cancellable dialog: only its confirm button closes it. That button opens the member
     * centre when a network is available and shows a toast otherwise.
     */
    public void showjurisdiction() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.DialogTheme);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_jurisdiction, null);
        view.findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                if (NetWorkUtils.isNetworkAvailable(MainActivity.this)) {
                    startActivity(new Intent(MainActivity.this, MembersActivity.class));//会员中心
                } else {
                    Toast.makeText(MainActivity.this, "请检查网络", Toast.LENGTH_SHORT).show();
                }
            }
        });

        alertDialog = builder.setView(view).create();
        alertDialog.setCancelable(false);
        alertDialog.show();
    }

    //保存现场数据
    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
        // Saves the recorded tab id under "fragments", which onCreate reads back to restore the
        // tab highlight.
        outState.putInt("fragments", SharedUtil.getInt("Fragmentid"));
        Log.d("print", getClass().getSimpleName() + ">>>>--资源回收----保存数据------->");
    }

    /**
     * Starting the service before binding keeps it running after the binding goes away. The first
     * call binds; later resumes keep that one connection, which onDestroy releases.
     */
    private void bindLocationService() {
        serviceIntent = new Intent(MainActivity.this, LocationService.class);
        startService(serviceIntent);
        if (myConn != null) {
            return;
        }
        myConn = new MyConn();
        bindService(serviceIntent, myConn, Context.BIND_AUTO_CREATE);
    }

    /**
     * Keeps the service's binder for notification control; a disconnect leaves the stored binder
     * unchanged.
     */
    private class MyConn implements ServiceConnection {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            binder = (LocationService.MyBinder) service;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }
    }


    //eventbus解除绑定
    @Override
    protected void onPause() {
        super.onPause();
        // Matches the register in onResume; events posted while paused reach this activity only if
        // they are sticky.
        EventBus.getDefault().unregister(this);//取消绑定
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (binder != null) {
            // Shows the service notification once the screen is no longer visible; onResume hides
            // it again.
            binder.showHideNotification(true);//显示通知
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unbinds only if a bind was issued. Because the service was also started, it keeps
        // running after this.
        if (myConn != null) {
            unbindService(myConn);
        }
    }

    public void getversionnew() {
        // One-shot flag: cleared before the check runs, so each time the flag is set, the update
        // check happens at most once.
        if (SharedUtil.getBoolean("updateapk")) {//判断弹不弹更新
            SharedUtil.putBoolean("updateapk", false);
            new VersionUtil().getversions(this);
        }
    }


    //动态申请权限
    public void checkDangerousPermissions(String[] permissions) {
        if (SharedUtil.getString("userID") == null) { //没登录直接不弹
            return;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        //华为渠道
        if (SharedUtil.getString("appStore").contains("华为")) {
            // This flag is written in onCancel below on any channel, but it is read only on the
            // marker-channel path.
            if (SharedUtil.getBoolean("xiaomipermission3")) {  //用户曾拒绝过
                if (!checkDangerousPermission(this, permissions)) { //没开权限-就跳无权限弹窗
                    showdioggotoset();
                }
                return; //不判断 定位 不管是否开启
            }
        }
        if (toastly.getVisibility() == View.VISIBLE) return; //提示已显示时不再重复申请
        if (!isLocServiceEnable(this)) { //GPS、网络定位或定位权限未全部开启
            toastly.setVisibility(View.VISIBLE);
        }
        if (!checkDangerousPermission(this, permissions)) {
            new Showdiog().showpermissionlocation(this, new Showdiog.OnClickListeners() {
                @Override
                public void onCancel() {
                    //保存值-no
                    SharedUtil.putBoolean("xiaomipermission3", true);
                    toastly.setVisibility(View.GONE);
                }

                @Override
                public void determine() {
                    // For each permission still missing, the full array is requested under
                    // LOCATION_PERMISSIONS_CODE, so the result arrives in
                    // onRequestPermissionsResult.
                    for (String permission : permissions) {
                        if (ContextCompat.checkSelfPermission(MainActivity.this, permission) != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(MainActivity.this, permissions, LOCATION_PERMISSIONS_CODE);
                        }
                    }
                }
            });
        }

        // Looks only at the GPS and network providers, so the toast appears only when both are
        // turned off.
        if (!isLocServiceEnables(this)) { //其实这个只能判断是否打开GPS和网络-但是无权限还是跟没有打开一样
            Toast.makeText(this, "请打开手机的“定位服务”", Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Hides the banner. When both permissions are granted, it re-enables recording, notifies
        // both fragments and uploads the location. On Android 11 and above without background
        // access, it offers app settings and returns; every other path falls through to the
        // rationale check below.
        if (requestCode == LOCATION_PERMISSIONS_CODE) {//定位请求
            toastly.setVisibility(View.GONE);
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED
                    && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                SharedUtil.putBoolean("isaddlocation", true);
                EventBus.getDefault().post(new FirstEvent("LocationFragment"));
                EventBus.getDefault().post(new FirstEvent("HomeFragment"));
                HomeFragment.updatelocation(this);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R
                        && !checkDangerousPermission(this, permissionsnew)) {//Android 11 及以上提示去设置开启后台定位权限
                    new Showdiog().showpermissionopen(this, new Showdiog.OnClickListeners() {
                        @Override
                        public void determine() {
                            Intent intent = new Intent();
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            // From Gingerbread on, this opens the app's details page in system
                            // settings; the else branch applies only to Froyo and earlier.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                                intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                                intent.setData(Uri.fromParts("package", getPackageName(), null));
                            } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
                                intent.setAction(Intent.ACTION_VIEW);
                                intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
                                intent.putExtra("com.android.settings.ApplicationPkgName", getPackageName());
                            }
                            startActivityForResult(intent, 502);
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                    return;
                }
            }
        }
        /**
         * 判断是否勾选禁止后不再询问
         * shouldShowRequestPermissionRationale:
         * 第一次申请权限时，返回false；
         * 第一次申请权限被拒绝时，下次申请权限时，返回true；
         * 被拒绝并勾选禁止后不再询问时，还是申请权限，返回false
         */
        if (grantResults.length > 0) {
            // The rationale is true after a plain denial but false once "don't ask again" was
            // chosen, so the settings dialog appears only after a plain denial with permissions
            // still missing.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION)
                    || ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_COARSE_LOCATION)) {
                if (!checkDangerousPermission(this, permissions)) {
                    showdioggotoset();
                }
            }
        }

    }


    /**
     * 检查权限
     *
     * @param context     context
     * @param permissions 待检查的权限
     * @return true-已授予所有权限  false-没有全部授予权限
     */
    public static boolean checkDangerousPermission(Context context, String[] permissions) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }


    /**
     * Cancelable dialog. Its agree button opens this app's details page in system settings in a
     * new task, where the user can grant location by hand.
     */
    public void showdioggotoset() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.TransparentDialog);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_gotoset, null);
        view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        view.findViewById(R.id.agree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                //去设置定位权限
                Intent intent = new Intent();
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                    intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                    intent.setData(Uri.fromParts("package", getPackageName(), null));
                } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
                    intent.putExtra("com.android.settings.ApplicationPkgName", getPackageName());
                }
                startActivity(intent);
            }
        });

        alertDialog = builder.setView(view).create();
        alertDialog.show();

    }


    /**
     * True only when the GPS and network providers are both enabled and both permissions in the
     * static array are granted. For example, GPS on with network off gives false, so the banner is
     * shown.
     */
    public static boolean isLocServiceEnable(Context context) {
        if (context == null)
            return false;
        LocationManager locationManager
                = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        boolean gps = locationManager.isProviderEnabled
                (LocationManager.GPS_PROVIDER);
        boolean network = locationManager.isProviderEnabled
                (LocationManager.NETWORK_PROVIDER);
        boolean permi = true;
        for (String p : permissions) {
            if (ContextCompat.checkSelfPermission(context, p) != PackageManager.PERMISSION_GRANTED) {
                permi = false;
            }
        }
        if (gps && network && permi) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Unlike isLocServiceEnable, either provider is enough and permissions are not considered.
     */
    public static boolean isLocServiceEnables(Context context) {
        if (context == null)
            return false;
        LocationManager locationManager
                = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        boolean gps = locationManager.isProviderEnabled
                (LocationManager.GPS_PROVIDER);
        boolean network = locationManager.isProviderEnabled
                (LocationManager.NETWORK_PROVIDER);
        Log.d("print", ">>>>-------permifalse------>" + gps + network);
        if (gps || network) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Static, so it can be called without an activity. It sends the stored token and joinType as a
     * JSON body. onNext parses the reply with Gson and writes the fields into SharedUtil when code
     * is 1, or clears the login keys when code is -2. onOk runs after any parsed reply and after
     * an error, but not from onCompleted.
     */
    public static void getUserInfo(String joinType, OnClickListeners onClickListeners) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("userToken", SharedUtil.getString("userID"));
        jsonObject.put("joinType", joinType); //接入类型
        Getmtdate.getmktdate("/Newtool/Wtypro/obtainUserInfo235", jsonObject.toString(), new Getmtdate.OndateListener() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                System.out.println(e);
                onClickListeners.onOk();
            }

            @Override
            public void onNext(String s) {
                Gson gson = new Gson();
                UserInfoentity userInfoentity = gson.fromJson(s, UserInfoentity.class);
                Log.d("printw", getClass().getSimpleName() + ">>>>---个人信息---我的页面--查询余额----->" + userInfoentity.toString());
                if (userInfoentity.getCode() == 1) {
                    if (!TextUtils.isEmpty(userInfoentity.getInfo().getInvitationUrl())) {
                        SharedUtil.putString("InvitationUrl", userInfoentity.getInfo().getInvitationUrl());//邀请链接
                    }
                    if (!TextUtils.isEmpty(userInfoentity.getInfo().getPhone())) {
                        // The phone number arrives Base64-encoded and is stored decoded, using the
                        // platform's default charset.
                        SharedUtil.putString("phonenumber", new String(Base64.decode(userInfoentity.getInfo().getPhone().getBytes(), Base64.DEFAULT)));//手机号
                    }
                    if (!TextUtils.isEmpty(userInfoentity.getInfo().getId())) {
                        SharedUtil.putString("userIDS", userInfoentity.getInfo().getId());//用户id
                    }

                    // Stored on every code-1 reply, unlike the fields above, which are written
                    // only when non-empty.
                    SharedUtil.putInt("memberstate", userInfoentity.getInfo().getVtype());

                    // "ismember" is true only while the due time is later than now. If the date
                    // cannot be parsed, the previous "ismember" value is kept.
                    if (!TextUtils.isEmpty(userInfoentity.getInfo().getDueTime())) {//会员到期时间
                        SharedUtil.putString("membershipduetime", userInfoentity.getInfo().getDueTime());
                        try {
                            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");   //设置时间格式
                            Date date = formatter.parse(SharedUtil.getString("membershipduetime")); //将字符串转换成日期
                            long timestampdue = date.getTime();
                            long timestampnow = new Date().getTime();
                            if (timestampdue - timestampnow > 0) {//没有过期
                                SharedUtil.putBoolean("ismember", true);
                            } else {//已过期
                                SharedUtil.putBoolean("ismember", false);
                            }
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }

                    if (!TextUtils.isEmpty(userInfoentity.getInfo().getRegTime())) {//注册时间
                        SharedUtil.putString("registertime", userInfoentity.getInfo().getRegTime());
                        try {
                            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");   //设置时间格式
                            Date date = formatter.parse(SharedUtil.getString("registertime")); //将字符串转换成日期
                            // "Discount" stays true for 86400000 ms (24 hours) after registration.
                            // For example, a user registered two hours ago has 22 hours left, so
                            // it is true.
                            long timestampdue = date.getTime() + 86400000;//后一天
                            long timestampnow = new Date().getTime();
                            if (timestampdue - timestampnow > 0) {//没有过期
                                SharedUtil.putBoolean("Discount", true);
                            } else {
                                SharedUtil.putBoolean("Discount", false);
                            }
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }

                    }

                    if (!TextUtils.isEmpty(userInfoentity.getInfo().getDueTime())) {
                        SharedUtil.putString("membershipduetime", userInfoentity.getInfo().getDueTime());//会员过期时间
                    }
                } else if (userInfoentity.getCode() == -2) {//清除本地登录信息
                    // Clearing userID makes every userID != null check in this class treat the
                    // user as logged out from now on.
                    SharedUtil.putString("userID", null);
                    SharedUtil.putString("headimgurl", null);
                    SharedUtil.putString("username", null);
                    SharedUtil.putString("phonenumber", null);//手机号
                }
                // Also reached for codes other than 1 and -2, which change nothing in SharedUtil.
                onClickListeners.onOk();
            }
        });
    }

    //个人信息请求结束回调
    public interface OnClickListeners {
        /**
         * Called once the profile request ends, whether it succeeded or failed.
         */
        void onOk();
    }

    //弹窗 一键搜索
    public void showdioglook() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.TransparentDialog);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_look, null);
        view.findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                if (SharedUtil.getString("userID") != null) {//检查登录
                    startActivity(new Intent(MainActivity.this, AddFriendActivity.class));
                } else {
                    startActivity(new Intent(MainActivity.this, OneKeyLoginActivity.class));
                    Toast.makeText(MainActivity.this, "请登录后在进行操作", Toast.LENGTH_SHORT).show();
                }
            }
        });
        alertDialog = builder.setView(view).create();
        alertDialog.show();
        alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });
    }


}
