/*
 * Sells membership plans: on creation it fetches goods from the server, merges the per-pay-type
 * entries into plan columns, and lets the user pick one and pay through WeChat, an Alipay SDK
 * order, or an Alipay app link ("hfzfb"). The merged plans land in the info field, and until then
 * both the plan buttons and the open-member button refuse to act. A finished payment is noticed in
 * one of three ways: the Alipay SDK result posted to mHandler, a sticky FirstEvent from EventBus,
 * or onResume re-checking membership after an hfzfb order. Each of these refreshes user info
 * through MainActivity.getUserInfo before the screen closes. Back and the close icon go through
 * showdiogback, which keeps non-members on the page with a dialog, and a trial button either opens
 * a demo location screen or requests a trial membership.
 */
package com.velsarix.findpeople.view.sonview.my;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.velsarix.findpeople.R;
import com.velsarix.findpeople.entity.Alipayentity;
import com.velsarix.findpeople.entity.Codeentity;
import com.velsarix.findpeople.entity.FirstEvent;
import com.velsarix.findpeople.entity.MemberPricesBean;
import com.velsarix.findpeople.entity.MemberPricessBean;
import com.velsarix.findpeople.entity.Playentity;
import com.velsarix.findpeople.entity.Wxplyentity;
import com.velsarix.findpeople.utils.Getmtdate;
import com.velsarix.findpeople.utils.NetWorkUtils;
import com.velsarix.findpeople.utils.PayResult;
import com.velsarix.findpeople.utils.SharedUtil;
import com.velsarix.findpeople.utils.Sharepayment;
import com.velsarix.findpeople.utils.Showbuffer;
import com.velsarix.findpeople.utils.Showdiog;
import com.velsarix.findpeople.utils.VersionUtil;
import com.velsarix.findpeople.view.main.activity.BaseActivity;
import com.velsarix.findpeople.view.main.activity.MainActivity;
import com.velsarix.findpeople.view.main.activity.WebViewActivity;
import com.velsarix.findpeople.view.main.fragment.HomeFragment;
import com.velsarix.findpeople.view.sonview.home.LocationActivity;
import com.velsarix.findpeople.view.sonview.my.login.OneKeyLoginActivity;
import com.velsarix.findpeople.weight.CenterCropRoundCornerTransform;
import com.velsarix.findpeople.weight.CountdownView;
import com.velsarix.findpeople.wxapi.WXEntryActivity;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @Description: 购买会员
 */

public class MembersActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Current price of each of the three plan columns, filled in getprice from the merged plans at
     * index 0, 1 and 2.
     */
    private TextView pricetext1;
    private TextView pricetext2;
    private TextView pricetext3;
    /**
     * Original price of each column, drawn with a strike-through paint flag set in onCreate.
     */
    private TextView pricedatetext1;
    private TextView pricedatetext2;
    private TextView pricedatetext3;
    /**
     * Day-title text of each plan column, taken from the merged plan.
     */
    private TextView timetext1;
    private TextView timetext2;
    private TextView timetext3;
    /**
     * Per-day price text; columns 1 and 3 show the value computed by getdatepice, column 2 a fixed
     * string.
     */
    private TextView datetiem1;
    private TextView datetiem2;
    private TextView datetiem3;
    private TextView description1;
    private TextView description2;
    private TextView description3;
    /**
     * Created only after a WeChat order succeeds, then registered with WXEntryActivity.WX_APP_ID
     * before the PayReq is sent.
     */
    private IWXAPI api;
    /**
     * Index into the merged plan list used by the open-member button; 0, 1 and 2 follow purchase1,
     * purchase2 and purchase3, and the default of 1 matches the purchase2 selection made in
     * onCreate.
     */
    int viptype = 1;
    private CountdownView countdownView;
    private CheckBox protocol;
    private ImageView imagevipheard1;
    private ImageView imagevipheard2;
    private ImageView imagevipheard3;
    private TextView numbervip;
    /**
     * Null until getprice parses a response with code 1; onClick and the open-member button treat
     * null as data not yet loaded.
     */
    private MemberPricesBean info;
    /**
     * Optional phone from the launching intent; when present it is sent as beinvitedPhone with
     * WeChat and SDK Alipay orders, but not with hfzfb orders.
     */
    private String phone;
    /**
     * Shared by showdiogback and showdiogPrice; each call replaces it, so the button listeners
     * dismiss whichever dialog was created last.
     */
    private AlertDialog alertDialog;
    private ConvenientBanner convenientBanner;
    private List<Integer> localImages;
    /**
     * Message.what value the Alipay pay thread uses so mHandler can recognise the pay result.
     */
    private static final int SDK_PAY_FLAG = 1;
    /**
     * Set only by alipays once an hfzfb order is created; from then on onResume treats coming back
     * to this screen as a possible end of payment and re-checks membership.
     */
    private Playentity.Playinfo playinfo;
    /**
     * Shows the text stored under 123str whenever onResume finds that value non-empty.
     */
    private TextView textxts;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_members);
        Window window = getWindow();
        // On Lollipop and later the status bar becomes transparent and the layout extends beneath
        // it; on KitKat only the translucent-status flag is available, and older versions keep the
        // default bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
        }
        findViewById(R.id.imgclose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showdiogback();
            }
        });

        // When stored flag 131 is true this screen hands over to MembersnewActivity and returns
        // before any view lookup, EventBus registration or price request, so none of the fields
        // below are set in that case.
        if (SharedUtil.getBoolean("131")) {
            startActivity(new Intent(this, MembersnewActivity.class));
            finish();
            return;
        }

        // rids is a field initialiser, which runs before onCreate, so the array is ready when the
        // three plan buttons are wired to onClick here.
        bindEvent();
        pricetext1 = findViewById(R.id.pricetext1);
        pricedatetext1 = findViewById(R.id.pricedatetext1);
        pricedatetext1.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        timetext1 = findViewById(R.id.timetext1);

        pricetext2 = findViewById(R.id.pricetext2);
        pricedatetext2 = findViewById(R.id.pricedatetext2);
        pricedatetext2.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        timetext2 = findViewById(R.id.timetext2);

        pricetext3 = findViewById(R.id.pricetext3);
        pricedatetext3 = findViewById(R.id.pricedatetext3);
        pricedatetext3.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        timetext3 = findViewById(R.id.timetext3);

        datetiem1 = findViewById(R.id.datetiem1);
        datetiem2 = findViewById(R.id.datetiem2);
        datetiem3 = findViewById(R.id.datetiem3);


        description1 = findViewById(R.id.description1);
        description2 = findViewById(R.id.description2);
        description3 = findViewById(R.id.description3);

        countdownView = (CountdownView) findViewById(R.id.datetimeid);
        // The countdown targets three minutes after creation, so opening the screen at 12:00:00
        // makes it run down to 12:03:00; it is recomputed every time the activity is created.
        long timelong = System.currentTimeMillis() + 3 * 60 * 1000;
        countdownView.setlongtime(timelong);

        // Highlights the middle plan to match the default viptype of 1.
        settype(R.id.purchase2);
        protocol = (CheckBox) findViewById(R.id.protocol);
        imagevipheard1 = (ImageView) findViewById(R.id.imagevipheard1);
        imagevipheard2 = (ImageView) findViewById(R.id.imagevipheard2);
        imagevipheard3 = (ImageView) findViewById(R.id.imagevipheard3);
        numbervip = (TextView) findViewById(R.id.numbervip);

        // Paired with the unregister in onDestroy; because onMsgEvent is sticky, an event posted
        // before this line is still delivered once registration happens.
        EventBus.getDefault().register(this);
        phone = getIntent().getStringExtra("phone");
        //会员服务协议
        findViewById(R.id.vipPolicy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MembersActivity.this, WebViewActivity.class);
                intent.putExtra("title", "会员服务协议");
                intent.putExtra("url", getString(R.string.vipPolicy));
                startActivity(intent);
            }
        });


        findViewById(R.id.openmember).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Paying needs loaded plans and the ticked protocol checkbox, checked in that
                // order, so an unloaded page reports maintenance even if the box is unticked.
                if (info == null) {
                    Toast.makeText(MembersActivity.this, "系统维护中", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (!protocol.isChecked()) {
                    Toast.makeText(MembersActivity.this, "请先勾选服务条例", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Uses the merged plan at the selected index, which depends on getprice having
                // produced at least viptype + 1 plans.
                payment(info.getPersonalvip().get(viptype));
            }
        });
        ImageView vipimagebanner = (ImageView) findViewById(R.id.vipimagebanner);
        convenientBanner = (ConvenientBanner) findViewById(R.id.convenientBanner);
        // The three local drawable ids become the banner pages; each id is handed to
        // NetworkImageHolderView.UpdateUI for its page.
        localImages = new ArrayList<>();
        localImages.add(R.drawable.icon_vipbanner);
        localImages.add(R.drawable.icon_vipbanner3);
        // The banner below turns every 6000 ms with a centred two-state page indicator, and item
        // clicks do nothing.
        localImages.add(R.drawable.icon_vipbanner2);

        //本地图片例子
        convenientBanner.setPages(
                new CBViewHolderCreator<NetworkImageHolderView>() {
                    @Override
                    public NetworkImageHolderView createHolder() {
                        return new NetworkImageHolderView();
                    }
                }, localImages)
                .startTurning(6000)
                .setPageIndicator(new int[]{R.drawable.page_now, R.drawable.page})
                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL)
                .setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {

                    }
                });


        textxts = findViewById(R.id.textxts);
        TextView ontrial = findViewById(R.id.ontrial);
        // Only when the stored appStore value contains the fixed store name is the trial label
        // recoloured: darker grey when flag 002 is set, lighter grey otherwise.
        if (SharedUtil.getString("appStore").contains("华为")) {
            if (SharedUtil.getBoolean("002")) {
                ontrial.setTextColor(Color.parseColor("#666666"));
            } else {
                ontrial.setTextColor(Color.parseColor("#CCCCCC"));
            }
        }
        ontrial.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A missing userID sends the user to one-key login instead of starting any trial.
                if (SharedUtil.getString("userID") == null) {
                    startActivity(new Intent(MembersActivity.this, OneKeyLoginActivity.class));
                    return;
                } else {
                    // For that same store, flag 003 opens the demo location screen with fixed
                    // extras and otherwise requests a real trial through showontrialDialog; every
                    // other store always gets the demo.
                    if (SharedUtil.getString("appStore").contains("华为")) {
                        if (SharedUtil.getBoolean("003")) {
                            Intent intent = new Intent(MembersActivity.this, LocationActivity.class);
                            intent.putExtra("friendid", "yanshi");
                            intent.putExtra("name", "模拟");
                            intent.putExtra("heardurl", "yy");
                            startActivity(intent);
                        } else {
                            showontrialDialog();
                        }
                    } else {
                        Intent intent = new Intent(MembersActivity.this, LocationActivity.class);
                        intent.putExtra("friendid", "yanshi");
                        intent.putExtra("name", "模拟");
                        intent.putExtra("heardurl", "yy");
                        startActivity(intent);
                    }


                }
            }
        });
        // Called last, after every view lookup, because the response callback writes straight into
        // the price, time and description views.
        getprice();
    }

    public void payment(MemberPricesBean.PersonalvipBean personalvipBean) {
        // The chosen vtype and the two refresh flags are stored before the network and pay-type
        // checks, so they are written even when the payment dialog never opens.
        SharedUtil.putString("vtype", "" + personalvipBean.getVtype());
        SharedUtil.putBoolean("updateuserinfo", true);
        SharedUtil.putBoolean("timelistgetuserinfo", true);
        if (NetWorkUtils.isNetworkAvailable(this)) {
            // The dialog is refused when none of the three pay types exists for this plan;
            // getprice sets these flags from which pay-type entries it found for the goods name.
            if (!(personalvipBean.isWxStatus() || personalvipBean.isZfbStatus() || personalvipBean.isHfStatus())) {
                Toast.makeText(this, "支付系统在维护", Toast.LENGTH_SHORT).show();
                return;
            }
            // Sharepayment shows the method choice: WeChat goes to addPreTradingRecord, SDK Alipay
            // to alipay and the app-link Alipay to alipays, while cancelling does nothing.
            new Sharepayment().showDialog(this, personalvipBean, new Sharepayment.OnClicklistener() {
                @Override
                public void onClickwx() {
                    addPreTradingRecord(personalvipBean);
                }

                @Override
                public void onClickzfb() {
                    alipay(personalvipBean);
                }

                @Override
                public void onClickhfzfb() {
                    alipays(personalvipBean);
                }

                @Override
                public void onCancel() {

                }
            });
        } else {
            Toast.makeText(this, "请检查网络", Toast.LENGTH_SHORT).show();
        }

    }

    private void bindEvent() {
        for (int i = 0; i < rids.length; i++) {
            findViewById(rids[i]).setOnClickListener(this);
        }
    }

    /**
     * The three plan buttons; settype walks them in this order to select one and clear the rest.
     */
    private int[] rids = new int[]{R.id.purchase1, R.id.purchase2, R.id.purchase3};

    @Override
    public void onClick(View v) {
        // Taps are answered with a toast until getprice has filled info, so viptype can only
        // change once plans exist.
        if (info == null) {
            Toast.makeText(this, "正在请求数据", Toast.LENGTH_SHORT).show();
            return;
        }
        switch (v.getId()) {
            case R.id.purchase1:
                viptype = 0;
                settype(R.id.purchase1);
                break;
            case R.id.purchase2:
                viptype = 1;
                settype(R.id.purchase2);
                break;
            case R.id.purchase3:
                viptype = 2;
                settype(R.id.purchase3);

                break;
            default:

                break;
        }

    }

    public void settype(int ids) {
        // Selects exactly the view whose id equals ids and clears the other two; an id not in rids
        // clears all three.
        for (int i = 0; i < rids.length; i++) {
            if (ids == rids[i]) {
                findViewById(rids[i]).setSelected(true);
            } else {
                findViewById(rids[i]).setSelected(false);
            }

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs only after an hfzfb order was created and while the stored member flag is still
        // false; user info is refetched and, if the flag has turned true, the purchase is treated
        // as done and the screen closes.
        if (playinfo != null && !SharedUtil.getBoolean("ismember")) {
            MainActivity.getUserInfo(getString(R.string.joinType), new MainActivity.OnClickListeners() {
                @Override
                public void onOk() {
                    if (SharedUtil.getBoolean("ismember")) {
                        Toast.makeText(MembersActivity.this, "会员开通成功", Toast.LENGTH_SHORT).show();
                        finish();
                    }
                }
            });
        }
        String str123 = SharedUtil.getString("123str");
        if (!TextUtils.isEmpty(str123)) {

            textxts.setText(str123);
        }
    }


    /**
     * Chooses one entry among the up to three pay-type entries of a plan, skipping nulls, by
     * comparing their price strings with VersionUtil.comparename. With two entries, a true result
     * for (first, second) keeps the second and false keeps the first. With three, the winner of
     * the first pair is compared against the third in the same way. With no entries the result is
     * null.
     */
    public MemberPricessBean.InfoBean getminpice(MemberPricessBean.InfoBean wxinfo, MemberPricessBean.InfoBean zfbinfo, MemberPricessBean.InfoBean hfinfo) {
        List<MemberPricessBean.InfoBean> list = new ArrayList<>();
        if (wxinfo != null) {
            list.add(wxinfo);
        }
        if (zfbinfo != null) {
            list.add(zfbinfo);
        }
        if (hfinfo != null) {
            list.add(hfinfo);
        }
        MemberPricessBean.InfoBean one = null;
        MemberPricessBean.InfoBean two = null;
        MemberPricessBean.InfoBean three = null;
        if (list.size() == 1) {
            one = list.get(0);
        }
        if (list.size() == 2) {
            boolean ismore = VersionUtil.comparename(list.get(0).getPrice(), list.get(1).getPrice());
            if (ismore) {
                two = list.get(1);
            } else {
                two = list.get(0);
            }
        }
        if (list.size() == 3) {
            boolean ismore1 = VersionUtil.comparename(list.get(0).getPrice(), list.get(1).getPrice());
            if (ismore1) {
                boolean ismore3 = VersionUtil.comparename(list.get(1).getPrice(), list.get(2).getPrice());
                if (ismore3) {
                    three = list.get(2);
                } else {
                    three = list.get(1);
                }
            } else {
                boolean ismore2 = VersionUtil.comparename(list.get(0).getPrice(), list.get(2).getPrice());
                if (ismore2) {
                    three = list.get(2);
                } else {
                    three = list.get(0);
                }
            }
        }


        // Only the variable matching the list size is ever assigned, and this picks that one; a
        // size of 0 falls through to one, which is still null.
        return list.size() == 3 ? three : list.size() == 2 ? two : one;
    }


    /**
     * Requests the goods list with the user token, app store and join type, then turns the flat
     * list of (goods name, pay type) entries into one merged plan per goods name. The golden
     * loading dialog closes on completion or error. A response code other than 1 leaves info null,
     * so the plan and open-member buttons stay locked.
     */
    private void getprice() {
        Showbuffer showbuffer = new Showbuffer().showdialoggolden(this);
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("userToken", SharedUtil.getString("userID"));
        jsonObject.put("appStore", SharedUtil.getString("appStore"));
        jsonObject.put("joinType", getString(R.string.joinType));
        Getmtdate.getmktdate("/Publicapi/Goods/getGoosInfo", jsonObject.toString(), new Getmtdate.OndateListener() {
            @Override
            public void onCompleted() {
                showbuffer.closedialog();
            }

            @Override
            public void onError(Throwable e) {
                System.out.println(e);
                showbuffer.closedialog();
            }

            @Override
            public void onNext(String s) {
                MemberPricessBean memberPricessBean = new Gson().fromJson(s, MemberPricessBean.class);
                if (memberPricessBean.getCode() == 1) {
                    List<String> goodsnames = new ArrayList<>();
                    List<MemberPricessBean.InfoBean> info = memberPricessBean.getInfo();
                    for (MemberPricessBean.InfoBean infor : memberPricessBean.getInfo()) {
                        Log.d("print", getClass().getSimpleName() + ">>>>------------->" + infor.toString());
                    }

                    // Sorting by QuanZhong parsed as an integer fixes column order, lowest first;
                    // a non-numeric weight throws NumberFormatException inside the callback.
                    Collections.sort(info, new Comparator<MemberPricessBean.InfoBean>() {
                        @Override
                        public int compare(MemberPricessBean.InfoBean p1, MemberPricessBean.InfoBean p2) {
                            return Integer.parseInt(p1.getQuanZhong()) - Integer.parseInt(p2.getQuanZhong());
                        }
                    });
                    // Distinct goods names are kept in first-seen order after the sort, so weights
                    // 3, 1 and 2 for names C, A and B give columns A, B and C.
                    for (MemberPricessBean.InfoBean f : info) {
                        if (!goodsnames.contains(f.getGoodsName())) {
                            goodsnames.add(f.getGoodsName());
                        }
                    }

                    List<MemberPricesBean.PersonalvipBean> personalvips = new ArrayList<>();
                    // For each name the wx, zfb and hfzfb entries are looked up, and the one
                    // picked by getminpice supplies the id, original price, days, name,
                    // description and the displayed price, while each pay type keeps its own price
                    // or "0" when absent.
                    for (String goodsname : goodsnames) {
                        MemberPricessBean.InfoBean wxinfo = getinfobean(goodsname, "wx", memberPricessBean);
                        MemberPricessBean.InfoBean zfbinfo = getinfobean(goodsname, "zfb", memberPricessBean);
                        MemberPricessBean.InfoBean hfinfo = getinfobean(goodsname, "hfzfb", memberPricessBean);
                        MemberPricessBean.InfoBean infoBean = getminpice(wxinfo, zfbinfo, hfinfo);
                        // Arguments begin with the zfb, wx and hfzfb availability flags, in that
                        // order, and the per-day text comes from getdatepice on the picked entry's
                        // price and HuiyuanDays.
                        MemberPricesBean.PersonalvipBean personalvipBean = new MemberPricesBean.PersonalvipBean(zfbinfo != null, wxinfo != null, hfinfo != null, infoBean.getId(), zfbinfo != null ? zfbinfo.getPrice() : "0", wxinfo != null ? wxinfo.getPrice() : "0", hfinfo != null ? hfinfo.getPrice() : "0", infoBean.getYuanPrice(), infoBean.getHuiyuanDays(), getdatepice(infoBean.getPrice(), infoBean.getHuiyuanDays()), infoBean.getGoodsName(), infoBean.getDescription(), infoBean.getPrice());
                        personalvips.add(personalvipBean);

                    }

                    // Assigning info here is what unlocks the plan buttons and the open-member
                    // button.
                    MembersActivity.this.info = new MemberPricesBean(personalvips);
                    Log.d("print", getClass().getSimpleName() + ">>>>----查看--------->" + MembersActivity.this.info.toString());
                    // The columns read indexes 0 to 2, so the response must yield at least three
                    // distinct goods names; extra plans are neither shown nor reachable, since
                    // viptype only takes 0, 1 or 2.
                    pricetext1.setText("￥" + personalvips.get(0).getMinprice());
                    pricetext2.setText("￥" + personalvips.get(1).getMinprice());
                    pricetext3.setText("￥" + personalvips.get(2).getMinprice());
                    timetext1.setText(personalvips.get(0).getDaytitle() + "");
                    timetext2.setText(personalvips.get(1).getDaytitle() + "");
                    timetext3.setText(personalvips.get(2).getDaytitle() + "");
                    datetiem1.setText("￥" + personalvips.get(0).getMean());
                    datetiem2.setText("￥0.001元/天");
                    datetiem3.setText("￥" + personalvips.get(2).getMean());
                    pricedatetext1.setText("￥" + personalvips.get(0).getOriginalPrice());
                    pricedatetext2.setText("￥" + personalvips.get(1).getOriginalPrice());
                    pricedatetext3.setText("￥" + personalvips.get(2).getOriginalPrice());
                    description1.setText(personalvips.get(0).getDescription());
                    description2.setText(personalvips.get(1).getDescription());
                    description3.setText(personalvips.get(2).getDescription());
                }
            }
        });
    }

    /**
     * Returns the start of the next day in local time, because Calendar is lenient by default and
     * HOUR_OF_DAY 24 rolls over: a call at 15:20 returns 00:00:00.000 of the following day.
     */
    public static long gettimelong() {
        Calendar instance = Calendar.getInstance(); // 获取当前时间
        instance.set(Calendar.HOUR_OF_DAY, 24);
        instance.set(Calendar.SECOND, 0);
        instance.set(Calendar.MINUTE, 0);
        instance.set(Calendar.MILLISECOND, 0);
        return instance.getTimeInMillis();
    }

    /**
     * Creates an SDK Alipay order on the server for the plan's price and days, then passes the
     * returned order string to PayTask on a new thread. payV2 blocks until the Alipay flow ends,
     * so it must stay off the main thread, and the result map travels back to mHandler as
     * SDK_PAY_FLAG. Without a userID it stops with a toast and does not open login.
     */
    public void alipay(MemberPricesBean.PersonalvipBean bean) {
        if (SharedUtil.getString("userID") == null) {
            Toast.makeText(MembersActivity.this, "请登录后在进行操作", Toast.LENGTH_SHORT).show();
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("price", "" + bean.getPrice());
        bundle.putString("type", "zfb");
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("userToken", SharedUtil.getString("userID"));
        jsonObject.put("goodsId", bean.getId());
        jsonObject.put("joinType", getString(R.string.joinType));
        jsonObject.put("total_amount", bean.getPrice());
        jsonObject.put("dayNum", bean.getDay());
        if (phone != null) {
            jsonObject.put("beinvitedPhone", phone);
        }
        Getmtdate.getmktdate("/Publicapi/Payzfb/createOrder", jsonObject.toString(), new Getmtdate.OndateListener() {

            @Override
            public void onError(Throwable e) {
                System.out.println(e);
                Toast.makeText(MembersActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNext(String s) {
                Log.d("print", getClass().getSimpleName() + ">>>>---支付宝订单---------->" + s);
                Alipayentity alipayentity = new Gson().fromJson(s, Alipayentity.class);
                System.out.println(alipayentity.toString());
                // Only code 1 starts payment; other codes and network errors both end in the
                // failure toast.
                if (alipayentity.getCode() == 1) {
                    Log.d("print", getClass().getSimpleName() + ">>>>---支付宝订单---------->" + alipayentity.toString());
                    Runnable payRunnable = new Runnable() {
                        @Override
                        public void run() {
                            PayTask alipay = new PayTask(MembersActivity.this);
                            // The true argument asks the SDK to show its own loading indicator
                            // while the order runs.
                            Map<String, String> result = alipay.payV2(alipayentity.getOrderString(), true);
                            Log.i("msp", result.toString());
                            Message msg = new Message();
                            msg.what = SDK_PAY_FLAG;
                            msg.obj = result;
                            mHandler.sendMessage(msg);
                        }
                    };
                    Thread payThread = new Thread(payRunnable);
                    payThread.start();


                } else {
                    Toast.makeText(MembersActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onCompleted() {

            }
        });
    }


    /**
     * Pays the hfzfb price by opening the Alipay app directly. The app must resolve the alipays
     * scheme, then the server creates an order whose info JSON is parsed into playinfo, and its
     * qrcode URL is appended to an Alipay start link. No result callback follows, so completion is
     * detected in onResume, which is why playinfo is kept as a field.
     */
    public void alipays(MemberPricesBean.PersonalvipBean bean) {
        if (SharedUtil.getString("userID") == null) {
            Toast.makeText(MembersActivity.this, "请登录后在进行操作", Toast.LENGTH_SHORT).show();
            return;
        }
        boolean isinstall = checkAliPayInstalled(MembersActivity.this);
        if (!isinstall) {
            Toast.makeText(MembersActivity.this, "需要安装支付宝才能支付", Toast.LENGTH_SHORT).show();
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("price", "" + bean.getHfzfbprice());
        bundle.putString("type", "hfzfb");
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("userToken", SharedUtil.getString("userID"));
        jsonObject.put("goodsId", bean.getId());
        jsonObject.put("joinType", getString(R.string.joinType));
        jsonObject.put("total_amount", bean.getHfzfbprice());
        jsonObject.put("dayNum", bean.getDay());
        Getmtdate.getmktdate("/Publicapi/Payada/createOrder", jsonObject.toString(), new Getmtdate.OndateListener() {

            @Override
            public void onError(Throwable e) {
                System.out.println(e);
                Toast.makeText(MembersActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNext(String s) {
                Log.d("print", getClass().getSimpleName() + ">>>>------------->" + s);
                Alipayentity alipayentity = new Gson().fromJson(s, Alipayentity.class);
                // info is a JSON string nested inside the response, so it needs a second Gson
                // parse into Playinfo.
                playinfo = new Gson().fromJson(alipayentity.getInfo(), Playentity.Playinfo.class);
                Log.d("print", getClass().getSimpleName() + ">>>>------------->" + playinfo.toString());
                String url = "alipays://platformapi/startapp?saId=10000007&qrcode=" + playinfo.getExpend().getQrcode_url();
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                Uri content_url = Uri.parse(url);
                intent.setData(content_url);
                startActivity(intent);
            }

            @Override
            public void onCompleted() {

            }
        });
    }


    /**
     * Creates a WeChat order and sends the returned app_response fields to the WeChat app as a
     * PayReq. Without a userID it opens one-key login and stops. The loading dialog is closed in
     * both onCompleted and onError, so either ending clears it.
     */
    public void addPreTradingRecord(MemberPricesBean.PersonalvipBean bean) {

        if (SharedUtil.getString("userID") == null) {
            startActivity(new Intent(this, OneKeyLoginActivity.class));
            Toast.makeText(MembersActivity.this, "请登录后在进行操作", Toast.LENGTH_SHORT).show();
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("price", "" + bean.getWxprice());
        bundle.putString("type", "wx");


        Showbuffer showbuffer = new Showbuffer().showdialog(this);
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("userToken", SharedUtil.getString("userID"));
        jsonObject.put("goodsId", bean.getId());
        jsonObject.put("joinType", getString(R.string.joinType));
        jsonObject.put("total_amount", bean.getWxprice());
        jsonObject.put("dayNum", bean.getDay());
        if (phone != null) {
            jsonObject.put("beinvitedPhone", phone);
        }
        Getmtdate.getmktdate("/Publicapi/Paywx/createOrder", jsonObject.toString(), new Getmtdate.OndateListener() {
            @Override
            public void onCompleted() {
                showbuffer.closedialog();
            }

            @Override
            public void onError(Throwable e) {
                showbuffer.closedialog();
                System.out.println(e);
                Toast.makeText(MembersActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNext(String s) {
                Wxplyentity wxplyentity = new Gson().fromJson(s, Wxplyentity.class);
                System.out.println(wxplyentity);
                // Success is judged by info.errorMsg equal to "success"; otherwise the top-level
                // msg is shown as the toast.
                if (wxplyentity.getInfo().getErrorMsg().equals("success")) {
                    api = WXAPIFactory.createWXAPI(MembersActivity.this, WXEntryActivity.WX_APP_ID, true);
                    api.registerApp(WXEntryActivity.WX_APP_ID);
                    // The install check runs only after the server has created the order; when
                    // WeChat is missing the call ends with a toast.
                    if (!api.isWXAppInstalled()) {
                        Toast.makeText(MembersActivity.this, "您还未安装微信客户端", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    PayReq request = new PayReq();
                    request.appId = wxplyentity.getInfo().getResponseData().getApp_response().getAppid();
                    request.partnerId = wxplyentity.getInfo().getResponseData().getApp_response().getPartnerid();
                    request.prepayId = wxplyentity.getInfo().getResponseData().getApp_response().getPrepayid();
                    request.nonceStr = wxplyentity.getInfo().getResponseData().getApp_response().getNoncestr();
                    // PayReq.timeStamp is a String, hence the concatenation with an empty string.
                    request.timeStamp = wxplyentity.getInfo().getResponseData().getApp_response().getTimestamp() + "";
                    // Fixed package value that WeChat app payments expect in the request.
                    request.packageValue = "Sign=WXPay";
                    request.sign = wxplyentity.getInfo().getResponseData().getApp_response().getSign();
                    api.sendReq(request);
                } else {
                    Toast.makeText(MembersActivity.this, wxplyentity.getMsg(), Toast.LENGTH_SHORT).show();
                }

            }
        });
    }

    /**
     * Delivered on the main thread, and being sticky it also receives an event posted before
     * registration. Removing it at once keeps the same event from reaching a later registration.
     * Only messages containing success start the success flow.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onMsgEvent(FirstEvent firstEvent) {
        EventBus.getDefault().removeStickyEvent(firstEvent);
        if (firstEvent.getMsg().contains("success")) {
            showdiogsuccess();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is swallowed and routed to showdiogback; super is skipped, so the default back
        // handling never starts and the screen closes only through that dialog or the member
        // shortcut.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showdiogback();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Banner page holder: createView inflates one page and keeps its ImageView, and UpdateUI loads
     * that page's drawable id into it, so each holder serves a single page view.
     */
    public static class NetworkImageHolderView implements com.bigkoo.convenientbanner.holder.Holder<Integer> {
        private ImageView imageView;

        @Override
        public View createView(Context context) {
            View inflate = LayoutInflater.from(context).inflate(R.layout.item_vipbanner, null, false);
            imageView = (ImageView) inflate.findViewById(R.id.imagebaner);
            return inflate;
        }

        @Override
        public void UpdateUI(Context context, int position, Integer data) {
            RequestOptions defaultOptions = new RequestOptions()
                    .centerCrop()
                    .error(android.R.drawable.stat_notify_error)
                    .priority(Priority.HIGH);

            // Corners are rounded with radius 40 after a centre crop, and automatic disk caching
            // leaves the choice of what to store to Glide.
            RequestOptions options = RequestOptions.bitmapTransform(new CenterCropRoundCornerTransform(40)).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
            // Both listener methods return false, so Glide still applies the image or the error to
            // the target itself.
            Glide.with(context).load(data).listener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    return false;
                }
            }).apply(options).into(imageView);

        }
    }

    /**
     * Refetches user info and, only after it returns, uploads the stored location stamped with the
     * current time when latitude, longitude and userID are all present and latitude is non-zero.
     * It then refreshes location, confirms and closes. The isaddlocation flag is set first,
     * whether or not an upload happens.
     */
    public void showdiogsuccess() {
        Bundle bundle = new Bundle();
        MainActivity.getUserInfo(getString(R.string.joinType), new MainActivity.OnClickListeners() {
            @Override
            public void onOk() {
                SharedUtil.putBoolean("isaddlocation", true);
                if (SharedUtil.getString("latitude") != null && SharedUtil.getString("longitude") != null && SharedUtil.getString("userID") != null) {
                    // Stored coordinates are strings, so a non-numeric value throws
                    // NumberFormatException here.
                    Double latitude = Double.parseDouble(SharedUtil.getString("latitude"));
                    Double longitude = Double.parseDouble(SharedUtil.getString("longitude"));
                    if (latitude != 0) {
                        HomeFragment.putLocation(SharedUtil.getString("longitude"), SharedUtil.getString("latitude"), SharedUtil.getString("address"), new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()), SharedUtil.getString("positionway"));
                    }
                }
                HomeFragment.updatelocation(MembersActivity.this);
                Toast.makeText(MembersActivity.this, "会员开通成功", Toast.LENGTH_SHORT).show();
                finish();
            }
        });
    }

    /**
     * Members leave at once. Others get a dialog that can't be cancelled, so back or outside taps
     * don't close it: the close image dismisses it and finishes, while confirm only dismisses it,
     * keeping the user on the purchase page.
     */
    public void showdiogback() {
        if (SharedUtil.getBoolean("ismember")) {
            finish();
            return;
        }
        View inflate = LayoutInflater.from(this).inflate(R.layout.dialog_memberback, null);
        inflate.findViewById(R.id.closeimage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
                finish();
            }
        });
        inflate.findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
        alertDialog = new AlertDialog.Builder(this, R.style.TransparentDialog).setView(inflate).create();
        alertDialog.setCancelable(false);
        alertDialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Standalone entry point that prints the date one month ahead as yyyy.MM.dd; a day of month
     * past the next month's length is clamped to that month's last day by Calendar.add.
     */
    public static void main(String[] args) {
        Calendar instance = Calendar.getInstance(); // 获取当前时间
        instance.add(Calendar.MONTH, 1);

        String format = new SimpleDateFormat("yyyy.MM.dd").format(instance.getTimeInMillis());
        System.out.println(format);
    }

    /**
     * Shows a price dialog whose close button dismisses it; unlike showdiogback it stays
     * cancelable, and it replaces the shared alertDialog field.
     */
    public void showdiogPrice() {
        View inflate = LayoutInflater.from(this).inflate(R.layout.dialog_price, null);
        inflate.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
        alertDialog = new AlertDialog.Builder(this, R.style.TransparentDialog).setView(inflate).create();
        alertDialog.show();
    }

    /**
     * Only forwards to trial.
     */
    private void showontrialDialog() {

        trial();
    }

    /**
     * Asks the server to add a trial for the current user. On any parsed response it marks user
     * info for refresh, refetches it, uploads location as showdiogsuccess does, and shows the
     * server message. Network errors are ignored without feedback.
     */
    public void trial() {
        Log.d("print", getClass().getSimpleName() + ">>>>---xx---------->");
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("userToken", SharedUtil.getString("userID"));
        Getmtdate.getmktdate("/Publicapi/User/addUserShiyong", jsonObject.toString(), new Getmtdate.OndateListener() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(String s) {
                Codeentity rsms = new Gson().fromJson(s, Codeentity.class);
                Log.d("print", getClass().getSimpleName() + ">>>>---xx---------->" + rsms);
                SharedUtil.putBoolean("updateuserinfo", true);

                MainActivity.getUserInfo(getString(R.string.joinType), new MainActivity.OnClickListeners() {
                    @Override
                    public void onOk() {

                        SharedUtil.putBoolean("isaddlocation", true);
                        if (SharedUtil.getString("latitude") != null && SharedUtil.getString("longitude") != null && SharedUtil.getString("userID") != null) {
                            Double latitude = Double.parseDouble(SharedUtil.getString("latitude"));
                            Double longitude = Double.parseDouble(SharedUtil.getString("longitude"));
                            if (latitude != 0) {
                                HomeFragment.putLocation(SharedUtil.getString("longitude"), SharedUtil.getString("latitude"), SharedUtil.getString("address"), new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()), SharedUtil.getString("positionway"));
                            }
                        }
                        HomeFragment.updatelocation(MembersActivity.this);

                        new Showdiog().showontrialmess(MembersActivity.this, rsms.getMsg());
                        // Scheduling happens only when the refreshed info reports membership, and
                        // it is timed against the stored due time.
                        if (SharedUtil.getBoolean("ismember")) {
                            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            try {
                                Date parse = format.parse(SharedUtil.getString("membershipduetime"));
                                // miao is the number of milliseconds until the due time: a trial
                                // ending in 10 minutes gives 600000 and a delay of 605000 ms, five
                                // seconds after expiry; a due time already past schedules nothing.
                                long miao = parse.getTime() - (new Date().getTime());
                                if (miao > 0) {
                                    // refresh user info shortly after the trial membership expires
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            SharedUtil.putBoolean("updateuserinfo", true);
                                            if (SharedUtil.getString("userID") != null) {
                                                MainActivity.getUserInfo(getString(R.string.joinType), new MainActivity.OnClickListeners() {
                                                    @Override
                                                    public void onOk() {
                                                    }
                                                });
                                            }
                                        }
                                    }, miao + 5000);
                                }
                            } catch (ParseException e) {
                                // An unparseable due time only prints the stack trace, and no
                                // refresh is scheduled.
                                e.printStackTrace();
                            }

                        }


                    }
                });

            }
        });
    }

    public String getdatepice(String price, String day) {
        // Rounded down at scale 2, so 98 over 365 days (0.2684...) gives "0.26元/天". A day of
        // "0" throws ArithmeticException, and a non-numeric string throws NumberFormatException.
        return new BigDecimal(price).divide(new BigDecimal(day), 2, BigDecimal.ROUND_DOWN) + "元/天";
    }

    /**
     * Returns the first entry matching both the goods name and the pay type, or null when none
     * does; later duplicates are never seen.
     */
    public MemberPricessBean.InfoBean getinfobean(String name, String type, MemberPricessBean memberPricessBean) {
        for (MemberPricessBean.InfoBean f : memberPricessBean.getInfo()) {
            if (f.getGoodsName().equals(name) && f.getPayType().equals(type)) {
                return f;
            }
        }
        return null;
    }

    /**
     * Treats Alipay as installed when some activity resolves a VIEW intent for the alipays scheme;
     * it only resolves and launches nothing.
     */
    public static boolean checkAliPayInstalled(Context context) {
        Uri uri = Uri.parse("alipays://platformapi/startApp");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        ComponentName componentName = intent.resolveActivity(context.getPackageManager());
        return componentName != null;
    }

    /**
     * Created during field initialisation on the main thread, so handleMessage runs there and may
     * show dialogs; its only sender is the pay thread started in alipay.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    /**
                     对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    // Any status other than the success value leaves the screen as it is, with no
                    // message.
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        showdiogsuccess();
                    }
                    break;
                }

                default:
                    break;
            }
        }
    };
}
