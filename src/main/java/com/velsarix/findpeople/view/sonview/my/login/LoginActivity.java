package com.velsarix.findpeople.view.sonview.my.login;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.velsarix.findpeople.R;
import com.velsarix.findpeople.entity.Codeentity;
import com.velsarix.findpeople.entity.FirstsEvent;
import com.velsarix.findpeople.entity.Loginentity;
import com.velsarix.findpeople.utils.Getmtdate;
import com.velsarix.findpeople.utils.SharedUtil;
import com.velsarix.findpeople.utils.Showbuffer;
import com.velsarix.findpeople.view.main.activity.MainActivity;
import com.velsarix.findpeople.view.main.activity.WelcomeActivity;
import com.velsarix.findpeople.view.main.fragment.HomeFragment;

import org.greenrobot.eventbus.EventBus;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;

/**
 * SMS login, the fallback of the one-key login: a code is sent to the number, and the number with
 * that code signs in through the same quickLogin path (type "sms"). A successful login does what
 * OneKeyLoginActivity does. Also holds the device helpers the login requests use.
 */
public class LoginActivity extends AppCompatActivity {
    private EditText loginphone;
    private EditText logincode;
    private Button getcode;
    private CountDownTimer countDownTimer;
    private Showbuffer showbuffer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_smslogin);
        findViewById(R.id.imgclose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        loginphone = findViewById(R.id.loginphone);
        logincode = findViewById(R.id.logincode);
        getcode = findViewById(R.id.getcode);
        getcode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendcode();
            }
        });
        findViewById(R.id.loginbtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });
    }

    /**
     * Asks the server to send a code to the number. The button stays disabled while the request
     * runs and, once the code is sent, for the 60 s countdown.
     */
    private void sendcode() {
        String phone = loginphone.getText().toString().trim();
        if (!isChinaMobile(phone)) {
            Toast.makeText(this, "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
            return;
        }
        getcode.setEnabled(false);
        JSONObject object = new JSONObject();
        object.put("phone", phone);
        object.put("joinType", getString(R.string.joinType));
        Getmtdate.getmktdate("/Newtool/Loginchange/sendCode", object.toString(), new Getmtdate.OndateListener() {
            @Override
            public void onNext(String s) {
                Codeentity codeentity = new Gson().fromJson(s, Codeentity.class);
                if (codeentity.getCode() == 1) {
                    startcountdown();
                    logincode.requestFocus();
                } else {
                    getcode.setEnabled(true);
                }
                Toast.makeText(LoginActivity.this, codeentity.getMsg(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCompleted() {
                Log.d("print", getClass().getSimpleName() + ">>>>-----验证码请求完成-------->");
            }

            @Override
            public void onError(Throwable e) {
                getcode.setEnabled(true);
                Log.d("print", getClass().getSimpleName() + ">>>>-----验证码-------->" + e);
                Toast.makeText(LoginActivity.this, "网络故障", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void startcountdown() {
        countDownTimer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                getcode.setText((millisUntilFinished + 999) / 1000 + "秒后重新获取");
            }

            @Override
            public void onFinish() {
                getcode.setText("获取验证码");
                getcode.setEnabled(true);
            }
        };
        countDownTimer.start();
    }

    /**
     * Signs in with the number and the code.
     */
    private void login() {
        String phone = loginphone.getText().toString().trim();
        String code = logincode.getText().toString().trim();
        if (!isChinaMobile(phone)) {
            Toast.makeText(this, "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(code)) {
            Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show();
            return;
        }
        showbuffer = new Showbuffer().showdialog(this);
        JSONObject object = new JSONObject();
        object.put("type", "sms");
        object.put("phone", phone);
        object.put("code", code);
        object.put("joinType", getString(R.string.joinType));
        Getmtdate.getmktdate("/Newtool/Loginchange/quickLogin", object.toString(), new Getmtdate.OndateListener() {
            @Override
            public void onCompleted() {
                showbuffer.closedialog();
            }

            @Override
            public void onError(Throwable e) {
                showbuffer.closedialog();
                Log.d("print", getClass().getSimpleName() + ">>>>-----短信登录-------->" + e);
                Toast.makeText(LoginActivity.this, "网络故障", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNext(String s) {
                Loginentity mLoginentity = new Gson().fromJson(s, Loginentity.class);
                Log.d("print", getClass().getSimpleName() + ">>>>-----短信登录-------->" + mLoginentity);
                if (mLoginentity.getCode() == 1) {
                    onlogin(mLoginentity.getInfo().getUserToken());
                } else {
                    Toast.makeText(LoginActivity.this, mLoginentity.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * The same steps as a successful one-key login: store the token, tell the main screen to ask
     * for permissions, set the flags, upload the stored fix, refresh the user and close once that
     * is done.
     */
    private void onlogin(String userToken) {
        SharedUtil.putString("userID", userToken);
        EventBus.getDefault().postSticky(new FirstsEvent("permissions"));
        SharedUtil.putBoolean("showOnekeylook", true);
        SharedUtil.putBoolean("updateapk", true);
        SharedUtil.putBoolean("isaddlocation", true);
        if (SharedUtil.getString("latitude") != null && SharedUtil.getString("longitude") != null
                && SharedUtil.getString("userID") != null) {
            double latitude = Double.parseDouble(SharedUtil.getString("latitude"));
            if (latitude != 0) {
                HomeFragment.putLocation(SharedUtil.getString("longitude"), SharedUtil.getString("latitude"),
                        SharedUtil.getString("address"), new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()), SharedUtil.getString("positionway"));
            }
        }
        HomeFragment.updatelocation(LoginActivity.this);
        SharedUtil.putBoolean("updateuserinfo", true);
        MainActivity.getUserInfo(getString(R.string.joinType), new MainActivity.OnClickListeners() {
            @Override
            public void onOk() {
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    /**
     * Reports an app event (for example the first start) once per install: on code 1 the SP key
     * "jihuo" is set, and the callers stop sending it.
     */
    public static void addOpenAPP(String event, Context context) {
        JSONObject object = new JSONObject();
        object.put("joinType", context.getString(R.string.joinType));
        object.put("appStore", SharedUtil.getString("appStore"));
        object.put("equipNum", getPesudoUniqueID());
        object.put("event", event);
        Getmtdate.getmktdate("/Publicapi/User/addOpenApp", object.toString(), new Getmtdate.OndateListener() {
            @Override
            public void onNext(String s) {
                Codeentity codeentity = new Gson().fromJson(s, Codeentity.class);
                if (codeentity.getCode() == 1) {
                    SharedUtil.putBoolean("jihuo", true);
                }
            }

            @Override
            public void onCompleted() {
                Log.d("print", "LoginActivity>>>>-----激活上报完成-------->");
            }

            @Override
            public void onError(Throwable e) {
                Log.d("print", "LoginActivity>>>>-----激活上报失败-------->" + e);
            }
        });
    }

    /**
     * True for an 11-digit mainland mobile number: 1, then 3 to 9, then nine digits.
     */
    public static boolean isChinaMobile(String phone) {
        return phone != null && phone.matches("1[3-9]\\d{9}");
    }

    /**
     * A device id built from the Build fields only, so it needs no permission and stays the same
     * across reinstalls of the same device model and system build.
     */
    public static String getPesudoUniqueID() {
        String fields = Build.BOARD + Build.BRAND + Build.DEVICE + Build.HARDWARE + Build.MANUFACTURER
                + Build.MODEL + Build.PRODUCT + Build.FINGERPRINT;
        return UUID.nameUUIDFromBytes(fields.getBytes(StandardCharsets.UTF_8)).toString();
    }

    /**
     * The kind of network in use: "无网络", "WIFI", or the system's name for it.
     */
    public static String getnetwork(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "无网络";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "WIFI";
        }
        return TextUtils.isEmpty(info.getSubtypeName()) ? info.getTypeName() : info.getSubtypeName();
    }

    /**
     * The app's own package info.
     */
    public static PackageInfo getPackageInfo(Context context) {
        return WelcomeActivity.getPackageInfo(context);
    }
}
