/*
 * Runs the splash screen: it styles the status bar, stores the screen size, and on first launch
 * shows a consent dialog with tappable agreement and policy links, otherwise marks map SDK consent
 * directly. Either path posts the shared runnable on the main-thread handler, which checks the
 * network, starts an IP lookup, waits for Yunminselecor.getyuing and then calls isshowad. isshowad
 * copies remote switches into SharedUtil, loads ad ids through getadid when switch "201" is on,
 * and then startmain opens MainActivity and finishes, while getadsys fetches ad limits in
 * parallel. A detected proxy or VPN cancels the pending runnable and closes the screen.
 */
package com.velsarix.findpeople.view.main.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;

import com.alibaba.fastjson.JSONObject;
import com.amap.api.maps.MapsInitializer;
import com.google.gson.Gson;
import com.velsarix.findpeople.R;
import com.velsarix.findpeople.entity.AbStatusVestentity;
import com.velsarix.findpeople.entity.Adidentity;
import com.velsarix.findpeople.entity.Adsystiementity;
import com.velsarix.findpeople.entity.Cityentity;
import com.velsarix.findpeople.entity.Timeentity;
import com.velsarix.findpeople.utils.Getmtdate;
import com.velsarix.findpeople.utils.NetWorkUtils;
import com.velsarix.findpeople.utils.SharedUtil;
import com.velsarix.findpeople.utils.Showdiog;
import com.velsarix.findpeople.utils.SignUtil;
import com.velsarix.findpeople.utils.Versionname;
import com.velsarix.findpeople.view.sonview.my.login.LoginActivity;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class WelcomeActivity extends BaseActivity {

    /**
     * Reset to false at the start of each getadid response and set when an entry matches the
     * stored "appStore" value, which decides whether the "OSS" fallback pass runs; it has no
     * meaning outside that callback.
     */
    boolean ishava;


    /**
     * Created only on the first-run consent path, so it stays null when consent was already
     * stored; the proxy/VPN exit in onCreate null-checks it for that reason.
     */
    private AlertDialog privacyDialog;
    /**
     * Request code matched in onRequestPermissionsResult; any other code is ignored there.
     */
    private static final int LOCATION_PERMISSIONS_CODE = 100;
    /**
     * Fine and coarse location, in that order; onRequestPermissionsResult reads grantResults[0]
     * and grantResults[1] as these two.
     */
    private final String[] permissions = new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
    /**
     * Constructed with the field initialisers on the thread that creates the activity, which is
     * the main thread, so the runnable and everything it starts run on the UI thread.
     */
    private Handler handler = new Handler();
    /**
     * The single startup step shared by every path: posted after 2000 ms once consent is given,
     * after 200 ms when consent was stored, and after 2000 ms from the permission result; onCreate
     * removes it again when a proxy or VPN is found.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // 需要延迟执行的代码放在这里
            if (!NetWorkUtils.isNetworkAvailable(WelcomeActivity.this)) {
                // Without a network the chain stops here, so isshowad and startmain are never
                // reached and the user stays on this screen with the dialog.
                new Showdiog().shownowifitime(WelcomeActivity.this, "尊敬的用户，由于您当前拒绝或禁止软件的联网控制权限，请修改权限后，再次重启APP谢谢您的理解与配合。如有疑问请联系客服邮箱解决您的问题。邮箱：support@mail.example");
                return;
            }

            // Asynchronous and not awaited; the stored IP may arrive before or after the steps
            // below.
            getip();
            // Only the success callback continues startup; onerror shows the same network dialog
            // and stops.
            Yunminselecor.getInstance().getyuing(new Yunminselecor.OnClickListeners() {
                @Override
                public void onsuccess(String s) {
                    // Logs whether the callback came back on the main thread together with the
                    // returned value.
                    Log.d("print", getClass().getSimpleName() + ">>>>-线程--域名---------->" + Yunminselecor.isMainThread() + s);
                    isshowad();
                }

                @Override
                public void onerror() {
                    new Showdiog().shownowifitime(WelcomeActivity.this, "尊敬的用户，由于您当前拒绝或禁止软件的联网控制权限，请修改权限后，再次重启APP谢谢您的理解与配合。如有疑问请联系客服邮箱解决您的问题。邮箱：support@mail.example");

                }
            });

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setContentView(R.layout.activity_welcome);
        //透明状态栏
        Window window = getWindow();
        // From Lollipop the layout extends under a transparent status bar; from M the
        // light-status-bar flag is added so icons are dark on the light splash background. KitKat
        // falls back to a translucent status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                window.getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Stored as "width*height", for example "1080*2340" on a 1080 x 2340 pixel display.
        SharedUtil.putString("widthheight", dm.widthPixels + "*" + dm.heightPixels);
        // When this activity is not the task root but was started by a launcher MAIN intent, the
        // app's task already exists, so this copy finishes and the existing task is shown instead
        // of running the startup chain a second time.
        if (!isTaskRoot()) {
            Intent intent = getIntent();
            String action = intent.getAction();
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && action.equals(Intent.ACTION_MAIN)) {
                finish();
                return;
            }
        }

        // First run: consent not yet stored, so the dialog must be answered before the runnable is
        // posted.
        if (SharedUtil.getBoolean("privacy") == false) {
            // Tells the map SDK the privacy notice is being shown; agreement is reported
            // separately by the buttons below.
            MapsInitializer.updatePrivacyShow(WelcomeActivity.this,true,true);
            int num = getString(R.string.app_name).length();
            View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_privacy, null);
            TextView textservice = (TextView) dialogView.findViewById(R.id.textservice);
            SpannableStringBuilder spannedString = new SpannableStringBuilder();
            spannedString.append("尊敬的用户，感谢您使用我们的产品。本软件非常重视您的隐私和个人信息保护，在您使用我们产品前，请您务必审慎阅读并充分充分理解“用户协议”和“隐私政策”各条款。特向您说明如下：\n" +
                    "1、为了向您提供基本功能服务，我们会遵循正当、合法、必要的原则收集和使用必要信息。\n" +
                    "2、基于您的明示授权，我们可能会获取您的位置（向您提供位置和轨迹等功能服务）、 读取AndroidID、读取DEVICEID 、设备信息（数据统计、bug统计）等信息，友盟sdk、极光一键登录、百度移动统计会在静默状态下或在后台运行时收集个人信息的情况，您可以拒绝或取消授权。\n" +
                    "3、未经您授权同意，我们不会将您的信息共享给第三方或用于您未授权的其他用途。\n" +
                    "4、基于您的明示授权，我们才会向您所指定的好友提供位置和轨迹信息，守护您的安全。\n" +
                    "5、根据相关隐私保护的规定，本产品功能需双方下载并授权同意后在线使用，不得在未经过对方同意和授权的情况下使用，仅限家庭/亲人/朋友/情侣等熟人间使用，禁止非法使用。\n" +
                    "6、我们会采取业界先进的安全措施来保护您的信息安全，也会为您提供删除您个人信息及注销账号的渠道。\n" +
                    "\t\t\t\t请您知悉，您登录/注册成功后将开通一个手机账号，该手机账号即为您的用户账号，请您自行负责保管。本产品服务需要结合手机设备使用，您保证您为所使用手机设备和用户账号的合法拥有者，否则请您立即停止并将手机设备归还给设备所有人。\n" +
                    "\t\t\t\t请您审慎阅读以上协议，点击同意或继续注册或使用本产品服务，即表示您已充分阅读并同意协议的所有条款。\n");
            spannedString.setSpan(new ClickableSpan() {

                @Override
                public void onClick(View widget) {
                    //打开用户协议
                    Intent intent = new Intent(WelcomeActivity.this, WebViewActivity.class);
                    intent.putExtra("title", getString(R.string.app_name) + "用户协议");
                    intent.putExtra("url", getString(R.string.userPolicy));
                    startActivity(intent);

                }
            }, 62, 66, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            textservice.setText(spannedString);
            spannedString.setSpan(new ClickableSpan() {

                @Override
                public void onClick(View widget) {
                    //打开隐私政策
                    Intent intent = new Intent(WelcomeActivity.this, WebViewActivity.class);
                    intent.putExtra("title", getString(R.string.app_name) + "隐私政策");
                    intent.putExtra("url", getString(R.string.privacyPolicy));
                    startActivity(intent);

                }
            }, 69, 73, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            textservice.setText(spannedString);
            // Colours the same 62..66 range as the first link so the tappable text stands out; the
            // ranges must stay in step with the click spans.
            spannedString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorapptheme)), 62, 66, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // LinkMovementMethod is what makes the ClickableSpans respond to taps; without it the
            // text is only coloured.
            textservice.setMovementMethod(LinkMovementMethod.getInstance());
            textservice.setText(spannedString);


            spannedString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorapptheme)), 69, 73, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            textservice.setMovementMethod(LinkMovementMethod.getInstance());
            textservice.setText(spannedString);
            // A fully transparent highlight hides the tap flash over the links.
            textservice.setHighlightColor(Color.parseColor("#00000000"));
            //不同意
            dialogView.findViewById(R.id.disagree).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Declining reports no consent to the map SDK and closes the screen without
                    // storing "privacy", so the dialog appears again on next launch.
                    MapsInitializer.updatePrivacyAgree(WelcomeActivity.this, false);
                    finish();
                }
            });
            //同意
            dialogView.findViewById(R.id.agree).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MapsInitializer.updatePrivacyAgree(WelcomeActivity.this, true);
                    privacyDialog.dismiss();
                    // Stored only on agreement; later launches take the else branch and skip the
                    // dialog.
                    SharedUtil.putBoolean("privacy", true);
                    handler.postDelayed(runnable, 2000);

                }
            });


            privacyDialog = new AlertDialog.Builder(this, R.style.DialogTheme)
                    .setView(dialogView)
                    .create();
            // Not cancelable, so back or outside taps cannot dismiss it; only the two buttons
            // leave it.
            privacyDialog.setCancelable(false);
            privacyDialog.show();
            // Width is four fifths of the screen, computed with integer division first: 1080 px
            // gives 1080 / 5 = 216, times 4 = 864 px.
            privacyDialog.getWindow().setLayout((getResources().getDisplayMetrics().widthPixels / 5) * 4, ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            MapsInitializer.updatePrivacyShow(WelcomeActivity.this,true,true);
            MapsInitializer.updatePrivacyAgree(WelcomeActivity.this, true);
            // Returning user: posts the runnable after 200 ms; the permissions array is passed but
            // not read by that method.
            checkDangerousPermissions(permissions);

        }


        TextView textView = findViewById(R.id.sourceid);
        // The version label is filled only when the signing certificate MD5 equals this fixed
        // value; otherwise the view keeps its layout text.
        if (SignUtil.getAppSignatureMD5(WelcomeActivity.this, getApplicationContext().getPackageName()).equals("76273b2dca2dde030a9fd016e32ffe82")) {
            textView.setText(Versionname.getviersion(SharedUtil.getString("appStore"), this));
        }
        SharedUtil.putBoolean("showOnekeylook", true);

        // If a VPN or proxy is detected, the activity closes. The dialog or delayed start set up
        // above is taken back first, so nothing opens after this screen has closed.
        if (isWifiProxy(WelcomeActivity.this) || checkVPN(WelcomeActivity.this)) {
            Toast.makeText(WelcomeActivity.this, "检测到手机开启vpn或者代理", Toast.LENGTH_SHORT).show();
            handler.removeCallbacks(runnable);
            if (privacyDialog != null) {
                privacyDialog.dismiss();
            }
            finish();
            return;
        }
        SharedUtil.putBoolean("updateapk", true);
        Getcallback.getTrackId(getApplicationContext().getPackageName(), this);
    }


    /**
     * Fire-and-forget lookup of the device's public IP from a public echo service; the callbacks
     * run on an OkHttp worker thread.
     */
    public static void getip() {
        String url = "https://httpbin.org/ip";
        OkHttpClient okHttpClient = new OkHttpClient();
        Request request = new Request.Builder()
                .url(url)
                .build();
        final Call call = okHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) {
                // Any parse or body error is swallowed. On success "city" is always overwritten
                // with "-" and "ip" with the echoed origin field.
                try {
                    String json = response.body().string();
                    Gson gson = new Gson();

                    Cityentity cityentity = gson.fromJson(json, Cityentity.class);
                    SharedUtil.putString("city", "-");
                    SharedUtil.putString("ip", cityentity.getOrigin());
                }catch (Exception e){

                }

            }
        });
    }

    private boolean isRoot() {

        try {
            File file = new File("/system/bin/su");
            if(file.exists()){
                return true;
            }
            file = new File("/system/xbin/su");
            if(file.exists()){
                return true;
            }
        } catch (Exception e) {
        }

        return false;
    }

    /**
     * 判断手机是否设置了代理
     */
    public static boolean isWifiProxy(Context context) {
        final boolean IS_ICS_OR_LATER = Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
        String proxyAddress;
        int proxyPort;
        if (IS_ICS_OR_LATER) {
            proxyAddress = System.getProperty("http.proxyHost");
            String portStr = System.getProperty("http.proxyPort");
            proxyPort = Integer.parseInt((portStr != null ? portStr : "-1"));
        } else {
            // Before ICS the older android.net.Proxy getters read the system proxy settings
            // instead.
            proxyAddress = android.net.Proxy.getHost(context);
            proxyPort = android.net.Proxy.getPort(context);
        }
        return (!TextUtils.isEmpty(proxyAddress)) && (proxyPort != -1);

    }

    /**
     * Returns false when the system reports no VPN network info at all; otherwise whether the VPN
     * network is connected.
     */
    public static boolean checkVPN(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo vpnInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_VPN);
        if (vpnInfo == null) {
            return false;
        }
        return vpnInfo.isConnected();
    }


    /**
     * Returns null if the lookup throws; the stack trace is printed and the exception is not
     * rethrown.
     */
    public static PackageInfo getPackageInfo(Context context) {
        PackageInfo pi = null;
        try {
            PackageManager pm = context.getPackageManager();
            pi = pm.getPackageInfo(context.getPackageName(),
                    PackageManager.GET_CONFIGURATIONS);
            return pi;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return pi;
    }

    @Override
    protected void onResume() {

        super.onResume();

    }


    /**
     * Only schedules the startup runnable 200 ms later; the permissions argument is not read here.
     */
    public void checkDangerousPermissions(String[] permissions) {

        handler.postDelayed(runnable, 200);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        if (requestCode == LOCATION_PERMISSIONS_CODE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                handler.postDelayed(runnable, 2000);
            } else if (ActivityCompat.shouldShowRequestPermissionRationale(WelcomeActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) && ActivityCompat.shouldShowRequestPermissionRationale(WelcomeActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION)) {
                Toast.makeText(WelcomeActivity.this, "应用需要定位权限，否则部分功能可能无法正常运行", Toast.LENGTH_SHORT).show();
                handler.postDelayed(runnable, 2000);


            } else {
                Toast.makeText(WelcomeActivity.this, "应用需要定位权限，否则部分功能可能无法正常运行，清打开设置页面授予", Toast.LENGTH_SHORT).show();

                handler.postDelayed(runnable, 2000);
            }
        }
    }

    /**
     * Posts joinType, the installed version name and the stored store/channel value, and on reply
     * writes every switch into SharedUtil before deciding how to continue. Nothing is written on
     * error, where the user only sees a network dialog and stays on this screen.
     */
    public void isshowad() {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("joinType", getString(R.string.joinType));
        jsonObject.put("version", getPackageInfo(WelcomeActivity.this).versionName);
        jsonObject.put("downloadSource", SharedUtil.getString("appStore"));
        Getmtdate.getmktdate("/Newtool/Onoff/getOnAbStatus", jsonObject.toString(), new Getmtdate.OndateListener() {

            @Override
            public void onCompleted() {
                System.out.println("xx");
            }

            @Override
            public void onError(Throwable e) {
                System.out.println(e);
                new Showdiog().shownowifitime(WelcomeActivity.this, "非常抱歉，您当前设备网络异常，请检查您的网络状态后重试，或联系邮箱客服(service@mail.example)");
            }

            @Override
            public void onNext(String s) {


                Gson gson = new Gson();
                AbStatusVestentity abStatusVestentity = gson.fromJson(s, AbStatusVestentity.class);
                AbStatusVestentity.InfoBean info = abStatusVestentity.getInfo();

                // When the global flag is on, each switch copies its server value and "showad"
                // becomes true; when it is off, every switch is forced to false but the
                // instruction strings are still stored, so code reading "109str", "318str",
                // "319str" or "123str" gets text either way.
                if (info.isQuanju()) {
                    SharedUtil.putBoolean("109", info.getC109().isStatus());
                    // Unescapes the server text: "&quot;" becomes a double quote, the literal two
                    // characters "/n" become a newline, and "&lt;"/"&gt;" become angle brackets.
                    // "/n" has no regex meaning, so replaceAll treats it literally.
                    SharedUtil.putString("109str", info.getC109().getInstructions().replace("&quot;", "\"").replaceAll("/n", "\n").replaceAll("&lt;", "<").replaceAll("&gt;", ">"));
                    SharedUtil.putBoolean("120", info.isC120());
                    SharedUtil.putBoolean("131", info.isC131());

                    SharedUtil.putBoolean("201", info.isC201());
                    SharedUtil.putBoolean("202", info.isC202());
                    SharedUtil.putBoolean("203", info.isC203());
                    SharedUtil.putBoolean("204", info.isC204());
                    SharedUtil.putBoolean("205", info.isC205());
                    SharedUtil.putBoolean("206", info.isC206());
                    SharedUtil.putBoolean("207", info.isC207());
                    SharedUtil.putBoolean("208", info.isC208());
                    SharedUtil.putBoolean("319", info.getC319().isStatus());
                    SharedUtil.putString("319str", info.getC319().getInstructions());
                    // The 319 instructions are read as whole seconds and stored in milliseconds,
                    // for example "5" gives 5000; a non-numeric value makes parseInt throw inside
                    // this callback.
                    SharedUtil.putLong("lookadtime", (long) (Integer.parseInt(info.getC319().getInstructions()) * 1000));
                    SharedUtil.putBoolean("318", info.getC318().isStatus());
                    SharedUtil.putString("318str", info.getC318().getInstructions().replace("&quot;", "\"").replaceAll("/n", "\n").replaceAll("&lt;", "<").replaceAll("&gt;", ">"));

                    SharedUtil.putString("123str", info.getC123().getInstructions().replace("&quot;", "\"").replaceAll("/n", "\n").replaceAll("&lt;", "<").replaceAll("&gt;", ">"));


                    SharedUtil.putBoolean("showad", true);

                } else {

                    SharedUtil.putBoolean("109", false);
                    SharedUtil.putString("109str", info.getC109().getInstructions().replace("&quot;", "\"").replaceAll("/n", "\n").replaceAll("&lt;", "<").replaceAll("&gt;", ">"));
                    SharedUtil.putBoolean("120", false);
                    SharedUtil.putBoolean("131", false);
                    SharedUtil.putBoolean("201", false);
                    SharedUtil.putBoolean("202", false);
                    SharedUtil.putBoolean("203", false);
                    SharedUtil.putBoolean("204", false);
                    SharedUtil.putBoolean("205", false);
                    SharedUtil.putBoolean("206", false);

                    SharedUtil.putBoolean("207", false);
                    SharedUtil.putBoolean("208", false);

                    SharedUtil.putBoolean("319", false);
                    SharedUtil.putString("319str", info.getC319().getInstructions());
                    SharedUtil.putLong("lookadtime", (long) (Integer.parseInt(info.getC319().getInstructions()) * 1000));

                    SharedUtil.putBoolean("318", false);
                    SharedUtil.putString("318str", info.getC318().getInstructions().replace("&quot;", "\"").replaceAll("/n", "\n").replaceAll("&lt;", "<").replaceAll("&gt;", ">"));


                    SharedUtil.putString("123str", info.getC123().getInstructions().replace("&quot;", "\"").replaceAll("/n", "\n").replaceAll("&lt;", "<").replaceAll("&gt;", ">"));


                    SharedUtil.putBoolean("showad", false);

                }


                // Switch "201" was just written above, so ad ids are fetched first and startmain
                // waits for getadid's callback; otherwise MainActivity opens at once.
                if (SharedUtil.getBoolean("201")) {
                    getadid(new OnClickusersListeners() {
                        @Override
                        public void onOk() {
                            startmain();
                        }
                    });
                } else {
                    startmain();
                }
                // Started after getadid's request is issued and not awaited, so the ad limits may
                // be stored after this activity has already finished.
                getadsys();
            }
        });
    }


    /**
     * Decides from stored switches whether something may show now; returns true whenever switch
     * "318" is off. Calendar numbers Sunday as 1 through Saturday as 7, and the shift below maps
     * this to Monday 1 through Sunday 7: Sunday 1 becomes 0 and then 7, Monday 2 becomes 1.
     */
    public static boolean gettimeisshow() {

        Calendar ca = Calendar.getInstance();
        int  dayOfWeek = ca.get(Calendar.DAY_OF_WEEK);
        dayOfWeek = dayOfWeek - 1;//星期日defult=1
        //判断是否为周日
        if (dayOfWeek == 0){
            dayOfWeek = 7;
        }
        boolean show = true;
        if (!SharedUtil.getBoolean("318")){
            return  show;
        }
        // The stored 318 text, already unescaped in isshowad, is parsed as a JSON list of weekday
        // entries with start and end values.
        String timeinfo = SharedUtil.getString("318str");
        Gson gson = new Gson();
        Timeentity timeentity = gson.fromJson(timeinfo, Timeentity.class);
        List<Timeentity.JzdateBean> jzdate = timeentity.getJzdate();
        // Only the first entry for today that parses decides the result; an entry that fails to
        // parse sets the fallback to false and moves on, so if no later entry for today parses the
        // method returns false.
        for (Timeentity.JzdateBean jzdateBean : jzdate) {
            if (jzdateBean.getXq() == dayOfWeek) {
                long timeStamp = ca.getTimeInMillis();
                long starttime;
                long endtime;
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                SimpleDateFormat format2 = new SimpleDateFormat("yyyy-MM-dd");

                try {
                    // Builds today's date plus the start value and ":00" in the "yyyy-MM-dd HH:mm"
                    // pattern, so a start value of 9 becomes "<today> 9:00". With start 9 and end
                    // 18, 12:30 is inside the window and returns false, while 20:00 returns true.
                    Date d1 = format.parse(format2.format(new Date()) + " " + jzdateBean.getKs() + ":00");
                    starttime = d1.getTime();
                    Date d2 = format.parse(format2.format(new Date()) + " " + jzdateBean.getJs() + ":00");
                     endtime = d2.getTime();
                } catch (ParseException e) {
                    e.printStackTrace();
                    show = false;
                    continue;
                }
                // 只在当天时间段之外显示
                return timeStamp > endtime || timeStamp < starttime;


            }
        }

        return show;
    }



    /**
     * One-method callback that getadid invokes once ad ids are handled, on success or on error, so
     * startup can continue.
     */
    interface OnClickusersListeners {
        void onOk();

    }

    /**
     * Records the launch through LoginActivity.addOpenAPP, opens MainActivity and finishes this
     * screen so back does not return to the splash.
     */
    private void startmain() {


        LoginActivity.addOpenAPP("启动APP", WelcomeActivity.this);
        startActivity(new Intent(WelcomeActivity.this, MainActivity.class));
        finish();
    }


    /**
     * Stores the raw reply under "getAdsetData70" first and then parses it back from SharedUtil,
     * so the stored copy and the limits read from it always match. The total and daily limits are
     * parsed with parseInt; a non-numeric value throws inside this callback after the raw text is
     * saved.
     */
    private void getadsys() {


        JSONObject jsonObject = new JSONObject();
        jsonObject.put("joinType", getString(R.string.joinType));
        jsonObject.put("qudao", SharedUtil.getString("appStore"));
        Getmtdate.getmktdate("/Publicapi/User/getAdsetData70", jsonObject.toString(), new Getmtdate.OndateListener() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                System.out.println(e);
            }

            @Override
            public void onNext(String s) {


                SharedUtil.putString("getAdsetData70", s);


                Adsystiementity adsystiementity = new Gson().fromJson(SharedUtil.getString("getAdsetData70"), Adsystiementity.class);
                SharedUtil.putInt("advodie", Integer.parseInt(adsystiementity.getInfo().getSumLimitNum()));
                SharedUtil.putInt("advodiemax", Integer.parseInt(adsystiementity.getInfo().getDayLimit()));
                // The month-day string of today is compared with the last stored one; on the first
                // run of a new day both usage counters drop to 0 and the new day is stored, so
                // they count per calendar day.
                String format = new SimpleDateFormat("MMdd").format(new Date());
                if (!format.equals(SharedUtil.getString("newdates"))) {
                    SharedUtil.putString("newdates", format);
                    SharedUtil.putInt("advodieuse", 0);
                    SharedUtil.putInt("advodieusesun", 0);
                }


            }


        });

    }

    /**
     * Picks the three ad ids for this install's store/channel and always calls back, on error too,
     * so a failed request still lets startmain run.
     */
    private void getadid(OnClickusersListeners onClickusersListeners) {

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("joinType", getString(R.string.joinType));
        Getmtdate.getmktdate("/Publicapi/User/getAdidData", jsonObject.toString(), new Getmtdate.OndateListener() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                onClickusersListeners.onOk();
                System.out.println(e);
            }

            @Override
            public void onNext(String s) {

                ishava = false;
                Adidentity adidentity = new Gson().fromJson(s, Adidentity.class);

                // Every entry whose qudao contains the stored store value overwrites the ids, so
                // with several matches the last one wins.
                for (Adidentity.InfoBean infoBean : adidentity.getInfo()) {

                    if (infoBean.getQudao().contains(SharedUtil.getString("appStore"))) {
                        SharedUtil.putString("KaipingId", infoBean.getKaipingId());
                        SharedUtil.putString("JiliId", infoBean.getJiliId());
                        SharedUtil.putString("ChapingId", infoBean.getChapingId());
                        ishava = true;
                    }
                }

                // Fallback when no entry matched: entries containing "OSS" are applied the same
                // way, again with the last match winning; if none match, previously stored ids are
                // left as they were.
                if (!ishava) {
                    for (Adidentity.InfoBean infoBean : adidentity.getInfo()) {

                        if (infoBean.getQudao().contains("OSS")) {
                            SharedUtil.putString("KaipingId", infoBean.getKaipingId());
                            SharedUtil.putString("JiliId", infoBean.getJiliId());
                            SharedUtil.putString("ChapingId", infoBean.getChapingId());


                        }
                    }

                }
                onClickusersListeners.onOk();
            }


        });

    }




}
