/*
 * Sells membership plans and takes payment for them. On creation it requests the goods list from
 * the server, groups the offers by goods name and fills three plan cards; for each plan it keeps
 * the entry that the price comparison favours. The user picks a card, which sets viptype, and the
 * open button hands that plan to a payment dialog. The dialog routes to one of three order flows:
 * WeChat, Alipay SDK, or an Alipay QR hand-off. Completion arrives through the SDK result handler,
 * a sticky FirstEvent, or a membership check in onResume after the QR flow, and each leads to a
 * user-info refresh before finishing. The field info stays null until prices load, and it gates
 * both card selection and purchase.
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
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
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
import com.velsarix.findpeople.entity.Adsystiementity;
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
 * 开通会员的页面
 */
public class MembersnewActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Card ids in display order; onClick maps them to viptype 0, 1 and 2, so reordering this array
     * would change which plan entry is charged.
     */
    private int[] rids = new int[]{R.id.purchase1, R.id.purchase2, R.id.purchase3};
    /**
     * Shows a countdown whose end time is set once in onCreate, so it restarts each time the
     * screen is created.
     */
    private CountdownView countdownView;
    /**
     * Index into info.getPersonalvip(). It starts at 1 to match the settype(R.id.purchase2) call
     * in onCreate, so the middle card is both highlighted and charged by default.
     */
    int viptype = 1;
    private CheckBox protocol;
    /**
     * Built only in getprice when the server answers with code 1. It stays null on error or on any
     * other code, which makes onClick and the open button show a toast instead of proceeding.
     */
    private MemberPricesBean info;
    /**
     * Optional inviter phone from the launching intent. It is sent as beinvitedPhone by the WeChat
     * and Alipay SDK orders but not by the QR order in alipays.
     */
    private String phone;
    private TextView pricetext1;
    private TextView pricetext2;
    private TextView pricetext3;
    private TextView datetiem1;
    private TextView datetiem2;
    private TextView datetiem3;
    private TextView pricedatetext1;
    private TextView pricedatetext2;
    private TextView pricedatetext3;
    private ConvenientBanner convenientBanner;
    private List<Integer> localImages;
    private TextView textxts;
    private TextView description1;
    private TextView description2;
    private TextView description3;
    private TextView timetext1;
    private TextView timetext2;
    private TextView timetext3;
    private ImageView imagevipheard1;
    private ImageView imagevipheard2;
    private ImageView imagevipheard3;
    private TextView numbervip;
    private IWXAPI api;
    /**
     * Shared by showdiogback and showdiogPrice; each call replaces the reference, so a dismiss
     * always targets the most recently created dialog.
     */
    private AlertDialog alertDialog;
    /**
     * Re-parsed from the stored JSON string on every open-button click while the ad mode flag is
     * set.
     */
    private Adsystiementity adsystiementity;

    /**
     * Wires the whole screen in a fixed order: layout, status bar, listeners, view lookups,
     * countdown, EventBus registration, banner and trial button, and finally getprice. The price
     * request goes last because its callback writes into the price TextViews, which must already
     * be found.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_membersnew);
        Window window = getWindow();
        // From Lollipop on, the layout is drawn behind a transparent status bar; KitKat has no
        // setStatusBarColor, so it uses the translucent-status flag instead, and older versions
        // keep the default bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        // The close icon goes through the same showdiogback path as the back key, so non-members
        // see the retention dialog either way.
        findViewById(R.id.imgclose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showdiogback();
            }
        });
        bindEvent();
        pricetext1 = findViewById(R.id.pricetext1);
        pricedatetext1 = findViewById(R.id.pricedatetext1);
        // Strikes through the original-price labels, which getprice later fills with
        // getOriginalPrice.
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
        countdownView = findViewById(R.id.datetimeid);
        // The end time is now plus 1000*60*3 = 180,000 ms, which is three minutes from when the
        // screen opens.
        countdownView.setlongtime(System.currentTimeMillis() + (1000 * 60 * 3));
        settype(R.id.purchase2);
        protocol = findViewById(R.id.protocol);
        imagevipheard1 = findViewById(R.id.imagevipheard1);
        imagevipheard2 = findViewById(R.id.imagevipheard2);
        imagevipheard3 = findViewById(R.id.imagevipheard3);
        numbervip = findViewById(R.id.numbervip);
        // Registered here and unregistered in onDestroy. Because onMsgEvent is sticky, a
        // FirstEvent posted before this activity existed is delivered as soon as registration
        // happens.
        EventBus.getDefault().register(this);
        phone = getIntent().getStringExtra("phone");
        findViewById(R.id.vipPolicy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MembersnewActivity.this, WebViewActivity.class);
                intent.putExtra("title", "会员服务协议");
                intent.putExtra("url", getString(R.string.vipPolicy));
                startActivity(intent);
            }
        });
        ((Button) findViewById(R.id.openmember)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SharedUtil.getBoolean("131")) {
                    Gson gson = new Gson();
                    String ss = SharedUtil.getString("getAdsetData70");
                    adsystiementity = gson.fromJson(ss, Adsystiementity.class);
                    if (adsystiementity.getInfo().getIsGuankan().contains("1")) {
                        // When the stored use count has reached the stored maximum, only the
                        // daily-limit message is shown. Otherwise a prompt shows the current count
                        // as "advodieuse/advodie", and both of its callbacks do nothing.
                        if (SharedUtil.getInt("advodieusesun") >= SharedUtil.getInt("advodiemax")) {
                            new Showdiog().showgetreward(MembersnewActivity.this, adsystiementity.getInfo().getAdDayLimit());
                        } else {
                            new Showdiog().showadtishi(MembersnewActivity.this, adsystiementity.getInfo().getTanChuang() + "\n当前观看次数（" + SharedUtil.getInt("advodieuse") + "/" + SharedUtil.getInt("advodie") + "）", "立即领取", new Showdiog.OnClickListeners() {
                                @Override
                                public void onCancel() {
                                }

                                @Override
                                public void determine() {

                                }
                            });
                        }
                    } else {
                        addAdView();
                    }
                } else {
                    // A null info means the price request has not finished, failed, or returned a
                    // code other than 1.
                    if (info == null) {
                        Toast.makeText(MembersnewActivity.this, "系统维护中", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Uses the entry built by getprice at position viptype, so the cards and list
                    // entries must stay in the same order.
                    payment(info.getPersonalvip().get(viptype));
                }
            }
        });
        ImageView vipimagebanner = findViewById(R.id.vipimagebanner);
        convenientBanner = (ConvenientBanner) findViewById(R.id.convenientBanner);
        //本地图片集合
        localImages = new ArrayList<>();
        localImages.add(R.drawable.icon_vipbanner);
        localImages.add(R.drawable.icon_vipbanner3);
        localImages.add(R.drawable.icon_vipbanner2);
        convenientBanner.setPages(new CBViewHolderCreator<NetworkImageHolderView>() {
            @Override
            public NetworkImageHolderView createHolder() {
                return new NetworkImageHolderView();
            }
        }, localImages).startTurning(6000).setPageIndicator(new int[]{R.drawable.page_now, R.drawable.page})
                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL).setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {

            }
        });
        textxts = findViewById(R.id.textxts);
        TextView ontrial = findViewById(R.id.ontrial);
        // The trial label colour depends on the boolean "002" only when the stored appStore value
        // contains that store string; for other stores the layout's colour is kept.
        if (SharedUtil.getString("appStore").contains("华为")) {
            if (SharedUtil.getBoolean("002")) {
                ontrial.setTextColor(Color.parseColor("#666666"));
            } else {
                ontrial.setTextColor(Color.parseColor("#CCCCCC"));
            }
        }
        // A missing userID sends the user to login first. For the matching store, the demo
        // LocationActivity opens only when "003" is set; otherwise the server trial request runs.
        // Every other store always gets the demo screen with the fixed extras.
        ontrial.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SharedUtil.getString("userID") == null) {
                    startActivity(new Intent(MembersnewActivity.this, OneKeyLoginActivity.class));
                    return;
                }
                if (SharedUtil.getString("appStore").contains("华为")) {
                    if (SharedUtil.getBoolean("003")) {
                        Intent intent = new Intent(MembersnewActivity.this, LocationActivity.class);
                        intent.putExtra("friendid", "yanshi");
                        intent.putExtra("name", "模拟");
                        intent.putExtra("heardurl", "yy");
                        startActivity(intent);
                    } else {
                        showontrialDialog();
                    }
                } else {
                    Intent intent = new Intent(MembersnewActivity.this, LocationActivity.class);
                    intent.putExtra("friendid", "yanshi");
                    intent.putExtra("name", "模拟");
                    intent.putExtra("heardurl", "yy");
                    startActivity(intent);
                }
            }
        });
        // Last step of onCreate, so the price views above are already assigned before the response
        // can arrive.
        getprice();
    }

    /**
     * Saves the plan's vtype and raises the two refresh flags before any check, so they are set
     * even if no payment starts. It then requires network access and at least one enabled payment
     * type, and the dialog routes WeChat to addPreTradingRecord, Alipay to alipay and the QR
     * option to alipays.
     */
    public void payment(MemberPricesBean.PersonalvipBean infoBean) {
        SharedUtil.putString("vtype", infoBean.getVtype() + "");
        SharedUtil.putBoolean("updateuserinfo", true);
        SharedUtil.putBoolean("timelistgetuserinfo", true);
        if (NetWorkUtils.isNetworkAvailable(MembersnewActivity.this)) {
            if (!infoBean.isWxStatus() && !infoBean.isZfbStatus() && !infoBean.isHfStatus()) {
                Toast.makeText(MembersnewActivity.this, "支付系统在维护", Toast.LENGTH_SHORT).show();
                return;
            }
            new Sharepayment().showDialog(MembersnewActivity.this, infoBean, new Sharepayment.OnClicklistener() {
                @Override
                public void onClickwx() {
                    addPreTradingRecord(infoBean);
                }

                @Override
                public void onClickzfb() {
                    alipay(infoBean);
                }

                @Override
                public void onClickhfzfb() {
                    alipays(infoBean);
                }

                @Override
                public void onCancel() {

                }
            });
        } else {
            Toast.makeText(MembersnewActivity.this, "请检查网络", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Attaches this activity as the click handler for every card in rids, which is why onClick
     * switches on the view id.
     */
    private void bindEvent() {
        for (int i = 0; i < rids.length; i++) {
            findViewById(rids[i]).setOnClickListener(this);
        }
    }

    /**
     * Selection is refused until info exists. Each card sets the viptype index used later by the
     * open button and moves the highlight with settype.
     */
    @Override
    public void onClick(View v) {
        if (info == null) {
            Toast.makeText(MembersnewActivity.this, "正在请求数据", Toast.LENGTH_SHORT).show();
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
        }
    }

    /**
     * Marks exactly one card as selected and clears the others, so the selected state always
     * matches the last id passed in.
     */
    public void settype(int id) {
        for (int i = 0; i < rids.length; i++) {
            findViewById(rids[i]).setSelected(id == rids[i]);
        }
    }

    /**
     * playinfo is set only by the QR flow in alipays. After returning from the Alipay app, a
     * non-member triggers a user-info fetch, and the screen closes once the refreshed ismember
     * flag is true. The textxts label is refreshed from "123str" on every resume whenever that
     * value is non-empty.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (playinfo != null) {
            if (!SharedUtil.getBoolean("ismember")) {
                MainActivity.getUserInfo(getString(R.string.joinType), new MainActivity.OnClickListeners() {
                    @Override
                    public void onOk() {
                        if (SharedUtil.getBoolean("ismember")) {
                            Toast.makeText(MembersnewActivity.this, "会员开通成功", Toast.LENGTH_SHORT).show();
                            finish();
                        }
                    }
                });
            }
        }
        if (!TextUtils.isEmpty(SharedUtil.getString("123str"))) {
            textxts.setText(SharedUtil.getString("123str"));
        }
    }

    /**
     * Gathers the non-null offers in the order wx, zfb, hfzfb, then keeps one based on
     * VersionUtil.comparename: when it returns true for (a, b), b is kept. With three offers it
     * compares the first two, then compares the survivor with the third. For example, with wx and
     * hfzfb present and comparename(wx, hfzfb) true, hfzfb is returned. With no offers it returns
     * null.
     */
    public MemberPricessBean.InfoBean getminpice(MemberPricessBean.InfoBean wx, MemberPricessBean.InfoBean zfb, MemberPricessBean.InfoBean hfzfb) {
        List<MemberPricessBean.InfoBean> newlist = new ArrayList<>();
        if (wx != null) {
            newlist.add(wx);
        }
        if (zfb != null) {
            newlist.add(zfb);
        }
        if (hfzfb != null) {
            newlist.add(hfzfb);
        }
        MemberPricessBean.InfoBean infobean = null;
        if (newlist.size() == 1) {
            infobean = newlist.get(0);
        }
        if (newlist.size() == 2) {
            if (VersionUtil.comparename(newlist.get(0).getPrice(), newlist.get(1).getPrice())) {
                infobean = newlist.get(1);
            } else {
                infobean = newlist.get(0);
            }
        }
        if (newlist.size() == 3) {
            if (VersionUtil.comparename(newlist.get(0).getPrice(), newlist.get(1).getPrice())) {
                if (VersionUtil.comparename(newlist.get(1).getPrice(), newlist.get(2).getPrice())) {
                    infobean = newlist.get(2);
                } else {
                    infobean = newlist.get(1);
                }
            } else {
                if (VersionUtil.comparename(newlist.get(0).getPrice(), newlist.get(2).getPrice())) {
                    infobean = newlist.get(2);
                } else {
                    infobean = newlist.get(0);
                }
            }
        }
        return infobean;
    }

    /**
     * Shows a loading dialog and posts the user token, store and joinType. The dialog is closed in
     * onCompleted or onError, and the response is only used when its code is 1.
     */
    private void getprice() {
        Showbuffer showbuffer = new Showbuffer().showdialoggolden(MembersnewActivity.this);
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
            public void onNext(String str) {
                MemberPricessBean memberPricessBean = new Gson().fromJson(str, MemberPricessBean.class);
                if (memberPricessBean.getCode() == 1) {
                    List<String> strarraylist = new ArrayList<>();
                    List<MemberPricessBean.InfoBean> infoBeanList = memberPricessBean.getInfo();
                    for (MemberPricessBean.InfoBean offer : memberPricessBean.getInfo()) {
                        Log.d("print", getClass().getSimpleName() + ">>>>------------->" + offer.toString());
                    }
                    // Sorts ascending by quanZhong parsed as an int; for example, weights "1" and
                    // "3" compare as 1 - 3 = -2, so the "1" entry comes first. A non-numeric
                    // weight makes parseInt throw.
                    Collections.sort(infoBeanList, new Comparator<MemberPricessBean.InfoBean>() {
                        @Override
                        public int compare(MemberPricessBean.InfoBean o1, MemberPricessBean.InfoBean o2) {
                            return Integer.parseInt(o1.getQuanZhong()) - Integer.parseInt(o2.getQuanZhong());
                        }
                    });
                    // Collects distinct goods names in sorted order; for example, offers A/wx(1),
                    // A/zfb(1), B/wx(2) give [A, B]. One plan entry is built per name.
                    for (MemberPricessBean.InfoBean offer : infoBeanList) {
                        if (!strarraylist.contains(offer.getGoodsName())) {
                            strarraylist.add(offer.getGoodsName());
                        }
                    }
                    List<MemberPricesBean.PersonalvipBean> list = new ArrayList<>();
                    for (String goodsname : strarraylist) {
                        // Looks up the first offer of each payment type for this name; a missing
                        // type stays null and is reported as disabled in the plan entry.
                        MemberPricessBean.InfoBean wx = getinfobean(goodsname, "wx", memberPricessBean);
                        MemberPricessBean.InfoBean zfb = getinfobean(goodsname, "zfb", memberPricessBean);
                        MemberPricessBean.InfoBean hfzfb = getinfobean(goodsname, "hfzfb", memberPricessBean);
                        MemberPricessBean.InfoBean minpriceInfobean = getminpice(wx, zfb, hfzfb);
                        // Payment flags come from which offers exist, and each per-type price
                        // falls back to "0" when absent. The id, original price, days, name,
                        // description and displayed price all come from the entry chosen by
                        // getminpice, so every payment type orders the same goodsId.
                        MemberPricesBean.PersonalvipBean personalvipBean = new MemberPricesBean.PersonalvipBean(zfb != null, wx != null, hfzfb != null, minpriceInfobean.getId(), zfb != null ? zfb.getPrice() : "0", wx != null ? wx.getPrice() : "0", hfzfb != null ? hfzfb.getPrice() : "0", minpriceInfobean.getYuanPrice(), minpriceInfobean.getHuiyuanDays(), getdatepice(minpriceInfobean.getPrice(), minpriceInfobean.getHuiyuanDays()), minpriceInfobean.getGoodsName(), minpriceInfobean.getDescription(), minpriceInfobean.getPrice());
                        list.add(personalvipBean);
                    }
                    info = new MemberPricesBean(list);
                    Log.d("print", getClass().getSimpleName() + ">>>>----查看--------->" + info.toString());
                    // The cards read entries 0, 1 and 2, so the response needs at least three
                    // distinct goods names. The middle card's per-day text is a fixed string
                    // rather than that entry's mean.
                    pricetext1.setText("￥" + list.get(0).getMinprice());
                    pricetext2.setText("￥" + list.get(1).getMinprice());
                    pricetext3.setText("￥" + list.get(2).getMinprice());
                    timetext1.setText(list.get(0).getDaytitle() + "");
                    timetext2.setText(list.get(1).getDaytitle() + "");
                    timetext3.setText(list.get(2).getDaytitle() + "");
                    datetiem1.setText("￥" + list.get(0).getMean());
                    datetiem2.setText("￥0.001元/天");
                    datetiem3.setText("￥" + list.get(2).getMean());
                    pricedatetext1.setText("￥" + list.get(0).getOriginalPrice());
                    pricedatetext2.setText("￥" + list.get(1).getOriginalPrice());
                    pricedatetext3.setText("￥" + list.get(2).getOriginalPrice());
                    description1.setText(list.get(0).getDescription());
                    description2.setText(list.get(1).getDescription());
                    description3.setText(list.get(2).getDescription());
                }
            }
        });
    }

    /**
     * Setting HOUR_OF_DAY to 24 on the default lenient Calendar rolls into the next day. With
     * minutes, seconds and millis zeroed, a call at 15:30 returns the coming midnight.
     */
    public static long gettimelong() {//得到次日凌晨
        Calendar todayEnd = Calendar.getInstance();
        todayEnd.set(Calendar.HOUR_OF_DAY, 24);
        todayEnd.set(Calendar.SECOND, 0);
        todayEnd.set(Calendar.MINUTE, 0);
        todayEnd.set(Calendar.MILLISECOND, 0);
        return todayEnd.getTimeInMillis();
    }

    /**
     * The message "what" that the Alipay worker thread uses to post its result to mHandler.
     */
    private static final int SDK_PAY_FLAG = 1;

    /**
     * Requires a stored userID, then asks the server for an Alipay order, charging the plan's
     * chosen price and not the zfb-specific price. On code 1, PayTask.payV2 runs on a new thread
     * because it blocks until the Alipay flow ends, and its result map is passed to mHandler to be
     * handled on the main thread.
     */
    public void alipay(MemberPricesBean.PersonalvipBean infoBean) {
        if (SharedUtil.getString("userID") == null) {
            Toast.makeText(MembersnewActivity.this, "请登录后在进行操作", Toast.LENGTH_SHORT).show();
            return;
        }
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("userToken", SharedUtil.getString("userID"));
        jsonObject.put("goodsId", infoBean.getId());//商品ID
        jsonObject.put("joinType", getString(R.string.joinType));
        jsonObject.put("total_amount", infoBean.getPrice());//优惠后金额
        jsonObject.put("dayNum", infoBean.getDay());//天数
        if (phone != null) {
            jsonObject.put("beinvitedPhone", phone);//邀请人手机号
        }
        Getmtdate.getmktdate("/Publicapi/Payzfb/createOrder", jsonObject.toString(), new Getmtdate.OndateListener() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                System.out.println(e);
                Toast.makeText(MembersnewActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNext(String str) {
                Log.d("print", getClass().getSimpleName() + ">>>>---支付宝订单---------->" + str);
                Alipayentity response = new Gson().fromJson(str, Alipayentity.class);
                System.out.println(response.toString());
                if (response.getCode() == 1) {
                    Log.d("print", getClass().getSimpleName() + ">>>>---支付宝订单---------->" + response.toString());
                    Runnable payRunnable = new Runnable() {
                        @Override
                        public void run() {
                            PayTask alipay = new PayTask(MembersnewActivity.this);
                            Map<String, String> result = alipay.payV2(response.getOrderString(), true);
                            Log.i("msp", result.toString());
                            Message msg = new Message();
                            msg.what = SDK_PAY_FLAG;
                            msg.obj = result;
                            mHandler.sendMessage(msg);
                        }
                    };
                    // 必须异步调用
                    new Thread(payRunnable).start();
                } else {
                    Toast.makeText(MembersnewActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Requires login and an installed Alipay app. It then creates an order priced with the hfzfb
     * value, which unlike the other orders sends no inviter phone. The response is not checked for
     * a code; its info string is parsed into playinfo and the QR URL is opened through an alipays
     * URI, so the result is only checked later in onResume.
     */
    public void alipays(MemberPricesBean.PersonalvipBean infoBean) {
        if (SharedUtil.getString("userID") == null) {
            Toast.makeText(MembersnewActivity.this, "请登录后在进行操作", Toast.LENGTH_SHORT).show();
            return;
        }
        boolean iszfb = checkAliPayInstalled(MembersnewActivity.this);
        if (!iszfb) {
            Toast.makeText(MembersnewActivity.this, "需要安装支付宝才能支付", Toast.LENGTH_SHORT).show();
            return;
        }
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("userToken", SharedUtil.getString("userID"));
        jsonObject.put("goodsId", infoBean.getId());//商品ID
        jsonObject.put("joinType", getString(R.string.joinType));
        jsonObject.put("total_amount", infoBean.getHfzfbprice());//优惠后金额
        jsonObject.put("dayNum", infoBean.getDay());//天数
        Getmtdate.getmktdate("/Publicapi/Payada/createOrder", jsonObject.toString(), new Getmtdate.OndateListener() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                System.out.println(e);
                Toast.makeText(MembersnewActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNext(String s) {
                Log.d("print", getClass().getSimpleName() + ">>>>------------->" + s);
                Alipayentity alipayentity = new Gson().fromJson(s, Alipayentity.class);
                // Setting playinfo here is what makes onResume check membership when the user
                // comes back from Alipay.
                playinfo = new Gson().fromJson(alipayentity.getInfo(), Playentity.Playinfo.class);
                Log.d("print", getClass().getSimpleName() + ">>>>------------->" + playinfo.toString());
                String url = "alipays://platformapi/startapp?saId=10000007" + "&qrcode=" + playinfo.getExpend().getQrcode_url();
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                startActivity(intent);
            }
        });
    }

    /**
     * Stays null until alipays parses a QR order; onResume uses its non-null state as the sign
     * that a QR payment may have happened.
     */
    private Playentity.Playinfo playinfo;

    /**
     * WeChat flow. A missing login opens the login screen and stops. Otherwise an order is posted
     * with the wx price under a loading dialog, which closes in onCompleted or onError. On a
     * "success" errorMsg it builds a PayReq from the returned app_response fields and sends it.
     * This method does not wait for the payment result.
     */
    public void addPreTradingRecord(MemberPricesBean.PersonalvipBean infoBean) {
        if (SharedUtil.getString("userID") == null) {
            startActivity(new Intent(MembersnewActivity.this, OneKeyLoginActivity.class));
            Toast.makeText(MembersnewActivity.this, "请登录后在进行操作", Toast.LENGTH_SHORT).show();
            return;
        }
        Showbuffer showbuffer = new Showbuffer().showdialog(MembersnewActivity.this);
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("userToken", SharedUtil.getString("userID"));
        jsonObject.put("goodsId", infoBean.getId());//商品ID
        jsonObject.put("joinType", getString(R.string.joinType));
        jsonObject.put("total_amount", infoBean.getWxprice());//优惠后金额
        jsonObject.put("dayNum", infoBean.getDay());//天数
        if (phone != null) {
            jsonObject.put("beinvitedPhone", phone);//邀请人手机号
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
                Toast.makeText(MembersnewActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNext(String str) {
                Wxplyentity wxplyentity = new Gson().fromJson(str, Wxplyentity.class);
                System.out.println(wxplyentity);
                if (wxplyentity.getInfo().getErrorMsg().equals("success")) {
                    // A new IWXAPI is created and the app id registered on each successful order,
                    // before the install check, so the api field always holds the latest instance.
                    api = WXAPIFactory.createWXAPI(MembersnewActivity.this, WXEntryActivity.WX_APP_ID, true);
                    // 将appid 注册到微信
                    api.registerApp(WXEntryActivity.WX_APP_ID);
                    if (!api.isWXAppInstalled()) {
                        Toast.makeText(MembersnewActivity.this, "您还未安装微信客户端", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    PayReq request = new PayReq();
                    request.appId = wxplyentity.getInfo().getResponseData().getApp_response().getAppid();
                    request.partnerId = wxplyentity.getInfo().getResponseData().getApp_response().getPartnerid();
                    request.prepayId = wxplyentity.getInfo().getResponseData().getApp_response().getPrepayid();
                    request.nonceStr = wxplyentity.getInfo().getResponseData().getApp_response().getNoncestr();
                    // PayReq expects a string timestamp, so the numeric value is concatenated with
                    // an empty string.
                    request.timeStamp = wxplyentity.getInfo().getResponseData().getApp_response().getTimestamp() + "";
                    request.packageValue = "Sign=WXPay";
                    request.sign = wxplyentity.getInfo().getResponseData().getApp_response().getSign();
                    api.sendReq(request);
                } else {
                    Toast.makeText(MembersnewActivity.this, wxplyentity.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Runs on the main thread. Removing the sticky event first keeps it from being delivered again
     * to a later registration, and only a message containing "success" triggers the success
     * sequence.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMsgEvent(FirstEvent event) {
        EventBus.getDefault().removeStickyEvent(event);//移除sticky事件
        if (event.getMsg().contains("success")) {
            showdiogsuccess();
        }
    }

    /**
     * For the back key, super is not called and false is returned, so showdiogback replaces the
     * default back handling; other keys keep the normal behaviour.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showdiogback();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Refreshes user info first and does the rest in its callback. It sets isaddlocation, and if
     * latitude, longitude and userID are all stored and the latitude parses to non-zero, it
     * uploads that stored position with the current time. It then updates the location, shows the
     * success toast and closes the screen. Non-numeric stored coordinates would make parseDouble
     * throw.
     */
    public void showdiogsuccess() {
        MainActivity.getUserInfo(getString(R.string.joinType), new MainActivity.OnClickListeners() {
            @Override
            public void onOk() {
                SharedUtil.putBoolean("isaddlocation", true);
                if (SharedUtil.getString("latitude") != null && SharedUtil.getString("longitude") != null && SharedUtil.getString("userID") != null) {
                    Double lat = Double.parseDouble(SharedUtil.getString("latitude"));
                    Double lon = Double.parseDouble(SharedUtil.getString("longitude"));
                    if (lat != 0) {
                        HomeFragment.putLocation(SharedUtil.getString("longitude"), SharedUtil.getString("latitude"), SharedUtil.getString("address"), new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()), SharedUtil.getString("positionway"));
                    }
                }
                HomeFragment.updatelocation(MembersnewActivity.this);
                Toast.makeText(MembersnewActivity.this, "会员开通成功", Toast.LENGTH_SHORT).show();
                finish();
            }
        });
    }

    /**
     * Members leave immediately. Everyone else gets a non-cancelable dialog in which the close
     * image dismisses it and finishes the screen, while confirm only dismisses it so the user
     * stays here.
     */
    public void showdiogback() {
        if (SharedUtil.getBoolean("ismember")) {
            finish();
        } else {
            View view = LayoutInflater.from(this).inflate(R.layout.dialog_memberback, null);
            view.findViewById(R.id.closeimage).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.dismiss();
                    finish();
                }
            });
            view.findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.dismiss();
                }
            });
            alertDialog = new AlertDialog.Builder(this, R.style.TransparentDialog).setView(view).create();
            alertDialog.setCancelable(false);
            alertDialog.show();
        }
    }

    /**
     * Pairs with the registration in onCreate so the bus holds no reference to a destroyed
     * activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /*
     * 列表轮播图
     */
    public static class NetworkImageHolderView implements Holder<Integer> {
        /**
         * Set in createView and reused by UpdateUI, so each holder draws into the view it inflated
         * itself.
         */
        private ImageView imageView;

        @Override
        public View createView(Context context) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_vipbanner, null, false);
            imageView = (ImageView) view.findViewById(R.id.imagebaner);
            return view;
        }

        /**
         * Loads the drawable resource id through Glide with a 40-pixel rounded-corner transform
         * and automatic disk caching. Both listener methods return false, so Glide still does its
         * normal error and success handling.
         */
        @Override
        public void UpdateUI(Context context, final int position, Integer data) {
            RequestOptions defaultOptions = new RequestOptions()
                    .centerCrop()
                    .error(android.R.drawable.stat_notify_error)
                    .priority(Priority.HIGH);
            RequestOptions options = RequestOptions.bitmapTransform(new CenterCropRoundCornerTransform(40)).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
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
     * Plain Java entry point, independent of the activity lifecycle. It prints the date one month
     * ahead as yyyy.MM.dd; Calendar clamps a day-of-month that would overflow to the last day of
     * the next month.
     */
    public static void main(String[] args) {
        Calendar nextMonth = Calendar.getInstance();
        nextMonth.add(Calendar.MONTH, 1);
        String summary = new SimpleDateFormat("yyyy.MM.dd").format(nextMonth.getTimeInMillis());
        System.out.println(summary);
    }

    /**
     * Unlike the back dialog, this one keeps the default cancelable behaviour, so it can also be
     * closed by back or an outside tap as well as by the close view.
     */
    public void showdiogPrice() {
        View view = LayoutInflater.from(MembersnewActivity.this).inflate(R.layout.dialog_price, null);
        view.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        alertDialog = new AlertDialog.Builder(MembersnewActivity.this, R.style.TransparentDialog).setView(view).create();
        alertDialog.show();
    }

    /**
     * Routes the trial button's server path to trial; no dialog is shown first.
     */
    private void showontrialDialog() {
        trial();
    }

    /**
     * Posts the user token to the trial endpoint and ignores errors. The reply's code is not
     * checked: it sets updateuserinfo, refreshes user info and then repeats the location upload
     * from showdiogsuccess. It then shows the server message and, if the user is now a member,
     * schedules another refresh for just after membership expires.
     */
    public void trial() {
        Log.d("print", getClass().getSimpleName() + ">>>>---xx---------->" + SharedUtil.getString("userID"));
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
            public void onNext(String str) {
                Codeentity rsms = new Gson().fromJson(str, Codeentity.class);
                Log.d("print", getClass().getSimpleName() + ">>>>---xx---------->" + rsms);
                SharedUtil.putBoolean("updateuserinfo", true);
                MainActivity.getUserInfo(MembersnewActivity.this.getString(R.string.joinType), new MainActivity.OnClickListeners() {
                    @Override
                    public void onOk() {
                        SharedUtil.putBoolean("isaddlocation", true);
                        if (SharedUtil.getString("latitude") != null && SharedUtil.getString("longitude") != null && SharedUtil.getString("userID") != null) {
                            Double lat = Double.parseDouble(SharedUtil.getString("latitude"));
                            Double lon = Double.parseDouble(SharedUtil.getString("longitude"));
                            if (lat != 0) {
                                HomeFragment.putLocation(SharedUtil.getString("longitude"), SharedUtil.getString("latitude"), SharedUtil.getString("address"), new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()), SharedUtil.getString("positionway"));
                            }
                        }
                        HomeFragment.updatelocation(MembersnewActivity.this);
                        new Showdiog().showontrialmess(MembersnewActivity.this, rsms.getMsg());
                        if (SharedUtil.getBoolean("ismember")) {
                            try {
                                // Remaining membership time in ms; for example, a due time ten
                                // minutes away gives 600,000, and the refresh then fires after
                                // 605,000 ms because of the extra 5000. A due time already past
                                // schedules nothing.
                                long miao = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(SharedUtil.getString("membershipduetime")).getTime() - new Date().getTime();
                                if (miao > 0) {
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            SharedUtil.putBoolean("updateuserinfo", true);
                                            if (SharedUtil.getString("userID") != null) {
                                                MainActivity.getUserInfo(MembersnewActivity.this.getString(R.string.joinType), new MainActivity.OnClickListeners() {
                                                    @Override
                                                    public void onOk() {

                                                    }
                                                });
                                            }
                                        }
                                    }, miao + 5000);
                                }
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * Divides the price by the number of days to two decimals, rounding toward zero, and appends
     * the unit text; for example, "30" over "7" gives 4.28 rather than 4.29. A zero day count
     * throws ArithmeticException, and non-numeric text throws NumberFormatException.
     */
    public String getdatepice(String price, String huiyuanDays) {
        return new BigDecimal(price).divide(new BigDecimal(huiyuanDays), 2, BigDecimal.ROUND_DOWN) + "元/天";
    }

    /**
     * Linear scan that returns the first offer matching both the goods name and the payment type
     * ("wx", "zfb" or "hfzfb" in getprice), or null when there is none; later duplicates are
     * ignored.
     */
    public MemberPricessBean.InfoBean getinfobean(String goodsname, String payType, MemberPricessBean memberPricessBean) {
        for (MemberPricessBean.InfoBean offer : memberPricessBean.getInfo()) {
            if (offer.getGoodsName().equals(goodsname) && offer.getPayType().equals(payType)) {
                return offer;
            }
        }
        return null;
    }

    /**
     * 判断支付宝客户端是否已安装
     *
     * @param context context上下文
     * @return true：已安装支付宝客户端  false：未安装支付宝客户端
     */
    public static boolean checkAliPayInstalled(Context context) {
        Uri uri = Uri.parse("alipays://platformapi/startApp");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // resolveActivity returns null when no installed activity handles the alipays scheme,
        // which is taken to mean Alipay is missing.
        ComponentName componentName = intent.resolveActivity(context.getPackageManager());
        return componentName != null;
    }

    /**
     * Logs an ad view for the user and channel under a loading dialog. Code 2 raises the refresh
     * flags, shows the server message and refreshes user info; code -1 only shows the message; any
     * other code shows nothing.
     */
    private void addAdView() {
        Showbuffer showbuffer = new Showbuffer().showdialog(MembersnewActivity.this);
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("userToken", SharedUtil.getString("userID"));
        jsonObject.put("qudao", SharedUtil.getString("appStore"));
        Getmtdate.getmktdate("/Publicapi/User/addAdViewLog70", jsonObject.toString(), new Getmtdate.OndateListener() {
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
            public void onNext(String str) {
                Codeentity codeentity = new Gson().fromJson(str, Codeentity.class);
                if (codeentity.getCode() == 2) {//成功领取金币
                    SharedUtil.putBoolean("updateuserinfo", true);
                    SharedUtil.putBoolean("timelistgetuserinfo", true);
                    new Showdiog().showgetreward(MembersnewActivity.this, codeentity.getMsg());
                    MainActivity.getUserInfo(getString(R.string.joinType), new MainActivity.OnClickListeners() {
                        @Override
                        public void onOk() {

                        }
                    });
                } else if (codeentity.getCode() == -1) {
                    new Showdiog().showgetreward(MembersnewActivity.this, codeentity.getMsg());
                }
            }
        });
    }

    /**
     * Created during field initialisation on the main thread, so messages posted from the Alipay
     * worker thread are handled on the UI thread. Only SDK_PAY_FLAG is handled; its map is wrapped
     * in PayResult, and any status other than "9000" ends silently without feedback.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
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
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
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
