/*
 * Runs a one-key phone-number login through the verification SDK, and switches to LoginActivity
 * when that path is unavailable, when the custom text link on the auth page is tapped, or when the
 * result is neither success nor cancel. onCreate calls loginAuth, which checks the SDK, shows a
 * spinner, installs the auth-page look from getPortraitConfig and then requests a token. On
 * success putphonetoken sends that token with device and install details to the quickLogin
 * endpoint. A code 1 reply stores the user token and flags in SharedUtil, posts a sticky event and
 * pushes any saved location, and the activity finishes only after MainActivity.getUserInfo reports
 * back. The progress dialog and the Showbuffer instance are the state shared between these steps.
 */
package com.velsarix.findpeople.view.sonview.my.login;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import cn.jiguang.verifysdk.api.AuthPageEventListener;
import cn.jiguang.verifysdk.api.JVerificationInterface;
import cn.jiguang.verifysdk.api.JVerifyUIClickCallback;
import cn.jiguang.verifysdk.api.JVerifyUIConfig;
import cn.jiguang.verifysdk.api.LoginSettings;
import cn.jiguang.verifysdk.api.PrivacyBean;
import cn.jiguang.verifysdk.api.VerifyListener;

import com.google.gson.Gson;
import com.velsarix.findpeople.R;
import com.velsarix.findpeople.entity.FirstsEvent;
import com.velsarix.findpeople.entity.Loginentity;
import com.velsarix.findpeople.utils.AppUtils;
import com.velsarix.findpeople.utils.Getmtdate;
import com.velsarix.findpeople.utils.SharedUtil;
import com.velsarix.findpeople.utils.Showbuffer;
import com.velsarix.findpeople.view.main.activity.MainActivity;
import com.velsarix.findpeople.view.main.fragment.HomeFragment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class OneKeyLoginActivity extends AppCompatActivity {
    private static final String TAG = "print";
    /**
     * Created lazily by showLoadingDialog and reused afterwards, so repeated calls show one dialog
     * instead of stacking new ones.
     */
    private ProgressDialog mProgressDialog;
    /**
     * Set only when the SDK returns 6000, just before putphonetoken runs; the network callbacks in
     * putphonetoken close it.
     */
    private Showbuffer showbuffer;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_logins);
        findViewById(R.id.imgclose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Authorization starts at once, so the auth page comes up as soon as this activity is
        // created.
        loginAuth(false);
    }

    private void loginAuth(final boolean isSdkLogo) {
        // When the device or network cannot do one-key verification, no spinner is shown and
        // LoginActivity replaces this screen; the return keeps the SDK call below from running
        // after finish.
        if (!JVerificationInterface.checkVerifyEnable(this)) {
            startActivity(new Intent(this, LoginActivity.class));
            finish();
            return;
        }

        // The spinner is shown before the auth page opens and is hidden in the result callback
        // whatever the code.
        showLoadingDialog("正在唤起授权页");
        // The UI config is set before loginAuth so that the auth page opened below uses it.
        setUIConfig(isSdkLogo);

        LoginSettings settings = new LoginSettings();
        settings.setAutoFinish(true);
        // Timeout in milliseconds: 15 * 1000 = 15000, that is 15 seconds.
        settings.setTimeout(15 * 1000);
        // Auth page events are received here but nothing is done with them.
        settings.setAuthPageEventListener(new AuthPageEventListener() {
            @Override
            public void onEvent(int cmd, String msg) {
            }
        });

        JVerificationInterface.loginAuth(this, settings, new VerifyListener() {
            @Override
            public void onResult(final int code, final String content, final String operator, JSONObject jsonObject) {
                // Dialog and activity work is posted to the UI thread instead of running inside
                // the listener.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideLoadingDialog();
                        if (6000 == code) {
                            //一键登录 拿到错误码  6000 联网成功通过sdk  直接联网服务器 拿数据
                            showbuffer= new Showbuffer().  showdialog(OneKeyLoginActivity.this);
                            // On this code, content holds the token from the SDK, and it is sent
                            // as access_token.
                            putphonetoken(content);

                        } else if (6002 == code) {
                            //点击取消
                            finish();
                        } else {
                            //其他情况跳转短信登录
                            Intent intent = new Intent(OneKeyLoginActivity.this, LoginActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    }
                });
            }
        });
    }

    private void setUIConfig(boolean isSdkLogo) {
        JVerificationInterface.setCustomUIWithConfig(getPortraitConfig(isSdkLogo));
    }

    private JVerifyUIConfig getPortraitConfig(boolean isSdkLogo) {
        // These are drawable names given as strings rather than R ids, so the compiler will not
        // flag a renamed resource.
        String logoImgPath = "logo_cm";
        String logBtn = "umcsdk_login_btn_bg";
        //5.隐私界面Protocol方式3设置
        List<PrivacyBean> privacyBeanList = new ArrayList<>();
        // One custom privacy entry: the display name, its URL from string resources, and the
        // joining word placed before it.
        privacyBeanList.add(new PrivacyBean("隐私协议",getString(R.string.privacyPolicy),"和"));

        //6.添加自定义控件
        //6.1创建控件
        TextView mTextView = new TextView(this);

        //6.2控件大小等设置
        RelativeLayout.LayoutParams layoutParam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, AppUtils.dp2px(this, 50));
        // The view is 50 dp tall with a 400 dp top margin, both converted to pixels for this
        // screen's density, and it is centered horizontally by the next rule.
        layoutParam.setMargins(0, AppUtils.dp2px(this,400), 0, 0);
        layoutParam.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        mTextView.setText("短信登录");
        mTextView.setTextColor(Color.BLACK);
        mTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        mTextView.setLayoutParams(layoutParam);
        //7.自定义授权Activity View点击事件
        JVerifyUIClickCallback clickCallback = new JVerifyUIClickCallback() {
            /**
             *
             * @param context 当前View的context，传入的是当前页面的activity
             * @param view    被点击的View
             */
            @Override
            public void onClicked(Context context, View view) {
                //在这里处理自定义控件的点击事件
                //比如点击自定义控件后dismiss授权页
                JVerificationInterface.dismissLoginAuthActivity();
                // Dismissing the SDK page before starting LoginActivity and finishing here means
                // neither the auth page nor this activity stays behind it.
                Intent intent = new Intent(OneKeyLoginActivity.this, LoginActivity.class);
                startActivity(intent);
                finish();
            }
        };

        // The vertical offsets run 170 for the number, 230 for the slogan and 254 for the button,
        // so keep that order if one of them changes. The privacy box starts unchecked, and the
        // hint toast appears when login is tapped without checking it.
        JVerifyUIConfig.Builder uiConfigBuilder = new JVerifyUIConfig.Builder()
                .setStatusBarColorWithNav(true)//是否延伸到状态栏，如果为true  状态栏设置透明
                .setStatusBarHidden(false)
                .setNavColor(0xff2E83EF)
                .setNavText("登录")
                .setNavTextColor(0xffffffff)
                .setNavReturnImgPath("umcsdk_return_bg")
                .setLogoWidth(70)
                .setLogoHeight(70)
                .setLogoHidden(false)
                .setLogoOffsetY(50)
                .setLogoImgPath(logoImgPath)
                .setNumberColor(0xff333333)
                .setLogBtnImgPath(logBtn)
                .setLogBtnText("本机号码一键登录")
                .setLogBtnTextColor(0xffffffff)

                .setNeedCloseAnim(false)//是否需要授权页关闭动画
                .setNeedStartAnim(false)//是否需要授权页拉起动画
                //隐私界面Protocol方式3设置
                .setPrivacyNameAndUrlBeanList(privacyBeanList)
                //隐私条款
                .setPrivacyWithBookTitleMark(true)//协议是否带书名号

                .setPrivacyUnderlineText(false)//设置隐私条款运营商和自定义文案下划线是否显示

                .setPrivacyText("我已阅读并同意"," ")
                .setPrivacyNavColor(0xff2E83EF)//导航栏背景色
                .setPrivacyVirtualButtonTransparent(true)//虚拟按键透明处理

                .setPrivacyStatusBarColorWithNav(true)//导航栏背景色和状态栏保持一致

                .setAppPrivacyColor(0xff666666, 0xff0085D0)//元素颜色设置

                .setUncheckedImgPath("icon_uncheck")//隐私协议未选中时icon
                .setCheckedImgPath("icon_check")//隐私协议选中时icon

                .setPrivacyCheckboxSize(25)
                .enableHintToast(true, Toast.makeText(this, "请勾选后登录", Toast.LENGTH_SHORT))
                .setPrivacyOffsetX(30)
                .setPrivacyOffsetY(30)

                .setSloganTextColor(0xff999999)//元素颜色设置


                .setNumFieldOffsetY(170)
                .setSloganOffsetY(230)
                .setLogBtnOffsetY(254)

                .setNumberSize(18)//号码大小
                .setPrivacyState(false)//协议是否默认选中
                .setNavTransparent(false)//导航栏是否透明
                .addCustomView(mTextView, true, clickCallback);

        return uiConfigBuilder.build();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 显示加载中进度框
     *
     * @param message 提示语
     */
    public void showLoadingDialog(String message) {
        if (null == mProgressDialog) {
            mProgressDialog = new ProgressDialog(this);
            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        }
        mProgressDialog.setMessage(message);
        // Because the dialog is cancelable, a back press can dismiss the spinner without stopping
        // the SDK request.
        mProgressDialog.setCancelable(true);
        mProgressDialog.show();
    }

    /**
     * 隐藏加载中进度框
     */
    public void hideLoadingDialog() {
        // The null check makes this do nothing if the dialog was never created.
        if (null != mProgressDialog) {
            mProgressDialog.dismiss();
        }
    }


    private void putphonetoken(String token) {
        // This is a fastjson object, separate from the org.json JSONObject used in the SDK
        // callback, and its toString becomes the request body.
        com.alibaba.fastjson.JSONObject object = new com.alibaba.fastjson.JSONObject();
        object.put("access_token", token);
        object.put("appStore", SharedUtil.getString("appStore"));
        // Brand, model and pseudo-unique ID are joined with no separator; brand X, model Y and ID
        // Z give "XYZ".
        object.put("facilityNum", android.os.Build.BRAND + android.os.Build.MODEL + LoginActivity.getPesudoUniqueID());
        object.put("joinType", getString(R.string.joinType));
        object.put("operatingSystem", "Android 版本:" + android.os.Build.VERSION.RELEASE);
        // The network type comes first, followed directly by the saved city.
        object.put("networkingWay", LoginActivity.getnetwork(this) + SharedUtil.getString("city"));
        object.put("resolutionRatio", SharedUtil.getString("widthheight"));
        object.put("appversionNum", LoginActivity.getPackageInfo(this).versionName);
        object.put("laiyuan", SharedUtil.getString("appStore"));
        object.put("facilityName", LoginActivity.getPesudoUniqueID());
        object.put("downloadSource", SharedUtil.getString("appStore"));
        object.put("OAID", SharedUtil.getString("OAID"));
        object.put("serial", SharedUtil.getString( "android_id"));
        object.put("type", "jiguang");
        // callBackData is sent only when a saved callback string exists; otherwise the key is left
        // out rather than sent empty.
        if(!TextUtils.isEmpty(SharedUtil.getString("callback"))){
            object.put("callBackData", SharedUtil.getString("callback"));
        }

        // The request is asynchronous, and onCompleted and onError both close showbuffer.
        Getmtdate.getmktdate("/Newtool/Loginchange/quickLogin", object.toString(), new Getmtdate.OndateListener() {
            @Override
            public void onCompleted() {
                showbuffer.closedialog();
            }

            @Override
            public void onError(Throwable e) {
                showbuffer.closedialog();
                System.out.println(e);
                Toast.makeText(OneKeyLoginActivity.this, "网络故障", Toast.LENGTH_SHORT).show();
                Log.d("printl", getClass().getSimpleName() + ">>>>------一键登录------->" + e);
            }

            @Override
            public void onNext(String o) {
                Gson gson = new Gson();
                // The reply is parsed into Loginentity: code 1 is success, -2 shows nothing and
                // leaves this screen open, and any other code shows the server message.
                Loginentity mLoginentity = gson.fromJson(o, Loginentity.class);
                Log.d("printl", getClass().getSimpleName() + ">>>>-----一键登录-------->" + mLoginentity.toString());
                System.out.println(mLoginentity);
                if (mLoginentity.getCode() == 1) {
                    // The returned user token is stored under userID, which the location check
                    // below reads back.
                    SharedUtil.putString("userID", mLoginentity.getInfo().getUserToken());
                    // The event is posted sticky, so a subscriber that registers later still
                    // receives it.
                    EventBus.getDefault().postSticky(new FirstsEvent("permissions"));
                    SharedUtil.putBoolean("showOnekeylook", true);
                    // 是否需要检查更新
                    SharedUtil.putBoolean("updateapk", true);
                    //是否需要自动定位
                    SharedUtil.putBoolean("isaddlocation", true);
                    // The location is pushed only when coordinates were saved earlier, and a
                    // latitude of exactly 0 is treated as no fix and skipped.
                    if (SharedUtil.getString("latitude") != null && SharedUtil.getString("longitude") != null
                            && SharedUtil.getString("userID") != null) {
                        Double latitude = Double.parseDouble(SharedUtil.getString("latitude"));
                        Double longitude = Double.parseDouble(SharedUtil.getString("longitude"));
                        if (latitude != 0) {
                            HomeFragment.putLocation(SharedUtil.getString("longitude"), SharedUtil.getString("latitude"),
                                    SharedUtil.getString("address"), new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()), SharedUtil.getString("positionway"));
                        }
                    }
                    //===============================调用更新数据的方法

                    HomeFragment.updatelocation(OneKeyLoginActivity.this);
                    SharedUtil.putBoolean("updateuserinfo", true);
                   // finish waits for getUserInfo's onOk, so this activity stays open until the
                   // user info request reports back.
                   MainActivity.getUserInfo(getString(R.string.joinType), new MainActivity.OnClickListeners() {
                        @Override
                        public void onOk() {
                            finish();
                        }
                    });
                } else if (mLoginentity.getCode() == -2) {

                } else {
                    // A failure reply shows the server's own message as a short toast.
                    Toast.makeText(OneKeyLoginActivity.this, mLoginentity.getMsg(), Toast.LENGTH_SHORT).show();

                }
            }
        });

    }
}
