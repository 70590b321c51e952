/*
 * Shows the contact screen. Its buttons copy fixed contact numbers to the clipboard, open the user
 * agreement and privacy pages in WebViewActivity, and lead to EmailActivity or an online-service
 * web page. onCreate starts two asynchronous requests: getContactCode fills emilstr and
 * getcontctme fills response. The click handlers read those fields only when tapped, so a tap
 * before a reply arrives sees null. The online-service button combines response, checktime's
 * working-hours test and the stored membership due time to choose the regular or the VIP channel.
 * statlinkweb then builds the web page's extras from the downloaded settings.
 */
package com.velsarix.findpeople.view.sonview.my;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.velsarix.findpeople.R;
import com.velsarix.findpeople.entity.Contactentity;
import com.velsarix.findpeople.entity.Linkentity;
import com.velsarix.findpeople.utils.DestroyActivityUtil;
import com.velsarix.findpeople.utils.Getmtdate;
import com.velsarix.findpeople.utils.SharedUtil;
import com.velsarix.findpeople.utils.Showdiog;
import com.velsarix.findpeople.utils.sin.Des3;
import com.velsarix.findpeople.view.main.activity.BaseActivity;
import com.velsarix.findpeople.view.main.activity.WebViewActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Random;

public class ContactmeActivity extends BaseActivity {
    /**
     * Link from the getkefuWx reply, set only when that reply's code is 1. It is passed to
     * EmailActivity as the emailnumber extra and stays null until then, and EmailActivity does not
     * show its email row for a null value.
     */
    private String emilstr;
    private TextView wechatnumber;
    /**
     * Online-service settings parsed from getZixunSettingsData. It stays null until onNext runs,
     * and also after a failed request, and while null the online-service button opens the no-data
     * page.
     */
    private Linkentity response;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contactme);
        Window window = getWindow();
        // From Lollipop on, the status bar becomes transparent and the layout is drawn beneath it;
        // older versions use the translucent status flag instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);//设置状态栏颜色
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        findViewById(R.id.imgclose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                finish();
            }
        });
        wechatnumber = findViewById(R.id.wechatnumber);
        wechatnumber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                copyToClipboard(ContactmeActivity.this, "123456789");
                Toast.makeText(ContactmeActivity.this, "客服QQ复制成功", Toast.LENGTH_SHORT).show();
            }
        });
        findViewById(R.id.phone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                copyToClipboard(ContactmeActivity.this, "01000000000");
                Toast.makeText(ContactmeActivity.this, "客服电话复制成功", Toast.LENGTH_SHORT).show();
            }
        });
        findViewById(R.id.policy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                Intent intent = new Intent(ContactmeActivity.this, WebViewActivity.class);
                intent.putExtra("title", getString(R.string.app_name) + "用户协议");
                intent.putExtra("url", getString(R.string.userPolicy));
                startActivity(intent);
            }
        });
        findViewById(R.id.privacyPolicy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                Intent intent = new Intent(ContactmeActivity.this, WebViewActivity.class);
                intent.putExtra("title", getString(R.string.app_name) + "隐私政策");
                intent.putExtra("url", getString(R.string.privacyPolicy));
                startActivity(intent);
            }
        });
        // Both requests run asynchronously and only assign fields, so their order does not matter;
        // the handlers below read the fields at click time.
        getContactCode();
        //联系链接
        getcontctme();
        findViewById(R.id.emailcopy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                Intent intent = new Intent(ContactmeActivity.this, EmailActivity.class);
                intent.putExtra("emailnumber", emilstr);
                startActivity(intent);
                // This screen finishes once EmailActivity starts, so pressing back from the email
                // screen does not return here.
                ContactmeActivity.this.finish();
            }
        });
        //在线客服
        findViewById(R.id.onlineservicebtton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                if (response == null) {
                    Intent intent = new Intent(ContactmeActivity.this, WebViewActivity.class);
                    intent.putExtra("title", "在线客服");
                    intent.putExtra("nadate", true);
                    startActivity(intent);
                    return;
                }
                // The service is open on working days from 10:00 to 12:00 or from 14:00 to 17:00,
                // both ends inclusive. For example, 11:30 on a Tuesday enters this branch, while
                // 12:30 goes to the off-hours dialog.
                if (checktime("10:00", "12:00") || checktime("14:00", "17:00")) {
                    // A stored test flag skips the membership check and always takes the regular
                    // channel.
                    if (SharedUtil.getBoolean("test")) {
                        statlinkweb("在线客服", false);
                    } else {
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        Date date = null;
                        try {
                            date = simpleDateFormat.parse(SharedUtil.getString("membershipduetime"));
                            long diffMillis = date.getTime() - new Date().getTime();
                            // Whole days remaining, truncated toward zero. A due time 36 hours
                            // ahead gives 1 and the VIP channel; 20 hours ahead gives 0, and a
                            // past time gives a negative value, both leading to the regular
                            // channel.
                            int days = (int) (diffMillis / (1000 * 60 * 60 * 24));
                            if (days > 0) {//VIP通道
                                statlinkweb("VIP客服通道", true);
                            } else {
                                statlinkweb("在线客服", false);
                            }
                        } catch (ParseException e) {
                            // A due time that cannot be parsed ends the tap here with only a stack
                            // trace, and no channel opens.
                            e.printStackTrace();
                        }
                    }

                } else {
                    // Outside the hours, a dialog offers the email screen through its onCancel
                    // callback, and determine does nothing.
                    new Showdiog().showloadlinknoworktime(ContactmeActivity.this, new Showdiog.OnClickListeners() {
                        @Override
                        public void onCancel() {
                            Intent intent = new Intent(ContactmeActivity.this, EmailActivity.class);
                            intent.putExtra("emailnumber", emilstr);
                            startActivity(intent);
                            ContactmeActivity.this.finish();
                        }

                        @Override
                        public void determine() {

                        }
                    });
                }
            }
        });
        LinearLayout onlineservicely = findViewById(R.id.onlineservicely);
        // The online-service row is made visible only when the stored appStore value contains one
        // particular store name; otherwise it keeps the visibility the layout gives it.
        if (SharedUtil.getString("appStore").contains("vivo")) {
            onlineservicely.setVisibility(View.VISIBLE);
        }
        DestroyActivityUtil.addDestoryActivityToMap(this, "ContactmeActivity");
    }

    /**
     * Shows a loading dialog with the given title, and the web page opens only from that dialog's
     * onCancel callback. paidui is forwarded as an extra and is true only for the VIP channel.
     */
    public void statlinkweb(String title, boolean paidui) {
        Log.d("print", getClass().getSimpleName() + ">>>>------------->" + title + paidui);
        new Showdiog().showloadlink(ContactmeActivity.this, title, new Showdiog.OnClickListeners() {
            @Override
            public void onCancel() {
                try {
                    Intent intent = new Intent(ContactmeActivity.this, WebViewActivity.class);
                    intent.putExtra("title", "在线客服");
                    // If the service URL already contains phone, the DES3-encoded stored phone
                    // number is appended directly; otherwise it is added as a new &phone=
                    // parameter. The second URL follows whichever form the first URL's test chose.
                    if (response.getInfo().getZixunUrl().contains("phone")){
                        intent.putExtra("url", response.getInfo().getZixunUrl() + Des3.des3EncodeCBC(SharedUtil.getString("phonenumber")));
                        intent.putExtra("url2", response.getInfo().getZixunUrl2() + Des3.des3EncodeCBC(SharedUtil.getString("phonenumber")));
                    }else {
                        intent.putExtra("url", response.getInfo().getZixunUrl() + "&phone=" + Des3.des3EncodeCBC(SharedUtil.getString("phonenumber")));
                        intent.putExtra("url2", response.getInfo().getZixunUrl2() + "&phone=" + Des3.des3EncodeCBC(SharedUtil.getString("phonenumber")));
                    }
                    // nextInt(max - min + 1) yields min to max, e.g. min 3 and max 8 give 3 to 8,
                    // and equal bounds give that one value.
                    int peopleCount = response.getInfo().getPaiduiNummin() +
                            new Random().nextInt(response.getInfo().getPaiduiNummax() - response.getInfo().getPaiduiNummin() + 1);
                    // The waiting time uses the same inclusive range formula. If a maximum is
                    // below its minimum, nextInt receives a bound of zero or less and throws
                    // IllegalArgumentException, and the catch below then opens the no-data page.
                    int timeNumber = response.getInfo().getPaidiuiTimemin() +
                            new Random().nextInt(response.getInfo().getPaidiuiTimemax() - response.getInfo().getPaidiuiTimemin() + 1);
                    intent.putExtra("emailnumber", emilstr);
                    intent.putExtra("people", peopleCount);
                    intent.putExtra("timenumber", timeNumber);
                    intent.putExtra("paidui", paidui);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                    // Settings without the service address open the page's empty state, as no
                    // settings at all do.
                    Intent intent = new Intent(ContactmeActivity.this, WebViewActivity.class);
                    intent.putExtra("title", "在线客服");
                    intent.putExtra("nadate", true);
                    startActivity(intent);
                }
            }

            @Override
            public void determine() {

            }
        });
    }


    /**
     * Tells whether the current moment lies between today's start and end, given as HH:mm and
     * inclusive at both ends. Saturday and Sunday return false, except on a fixed list of dates
     * treated as working days. A bound that fails to parse also returns false.
     */
    public boolean checktime(String start, String end) {
        Calendar calendar = Calendar.getInstance();
        // The current time is captured once, so the final comparison uses this instant and not a
        // later one.
        long timeInMillis = calendar.getTimeInMillis();
        int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        if (simpleDateFormat.format(new Date()).contains("2024-02-17") ||
                simpleDateFormat.format(new Date()).contains("2024-04-07") ||
                simpleDateFormat.format(new Date()).contains("2024-04-27") ||
                simpleDateFormat.format(new Date()).contains("2024-04-28")||
                simpleDateFormat.format(new Date()).contains("2024-09-28")||
                simpleDateFormat.format(new Date()).contains("2024-09-29")){
            //调休上班日

        }else {
            //排除周六周日
            if (dayOfWeek == Calendar.SUNDAY || dayOfWeek == Calendar.SATURDAY) {
                return false;
            }
        }
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd");
        long time1 = 0;
        long time2 = 0;
        try {
            // Today's date is prefixed to each bound, so 10:00 becomes today at 10:00 in the
            // default time zone. The bounds carry no seconds, so at 12:00:30 an end of 12:00 has
            // already passed.
            time1 = sdf.parse(sdf1.format(new Date()) + " " + start).getTime();
            time2 = sdf.parse(sdf1.format(new Date()) + " " + end).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            return false;
        }
        return timeInMillis <= time2 && timeInMillis >= time1;
    }

    /**
     * Requests the online-service settings for the stored user token. Errors are ignored, which
     * leaves response unchanged.
     */
    public void getcontctme() {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("userToken", SharedUtil.getString("userID"));
        Getmtdate.getmktdate("/Publicapi/User/getZixunSettingsData", jsonObject.toString(), new Getmtdate.OndateListener() {

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(final String s) {
                // Each reply replaces response, even one without info; the catch in statlinkweb
                // handles any missing fields when the link is built.
                response = new Gson().fromJson(s, Linkentity.class);
                Log.d("print", getClass().getSimpleName() + ">>>>----数据--------->" + response);
            }
        });
    }

    /**
     * Static so that EmailActivity can reuse it. It puts the text on the system clipboard with the
     * label text, replacing whatever was there before.
     */
    public static void copyToClipboard(Context context, String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("text", text);
        clipboard.setPrimaryClip(clip);
    }

    /**
     * 二维码获取
     */
    private void getContactCode() {
        // Requests the customer-service link for this build's joinType resource. Only a reply with
        // code 1 sets emilstr; any other code leaves it as it was.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("joinType", getString(R.string.joinType));
        Getmtdate.getmktdate("/Exampleco/Salewxcode/getkefuWx", jsonObject.toString(), new Getmtdate.OndateListener() {
            @Override
            public void onError(Throwable e) {
                System.out.println(e);
            }

            @Override
            public void onNext(String s) {
                Contactentity contactentity = new Gson().fromJson(s, Contactentity.class);
                System.out.println(contactentity);
                Log.d("print", getClass().getSimpleName() + ">>>>---xx---------->" + contactentity);
                if (contactentity.getCode() == 1) {
                    emilstr = contactentity.getInfo().getWxcodeUrl();
                }
            }

            @Override
            public void onCompleted() {

            }
        });
    }
}
