/*
 * Builds the account ("my") screen: it shows the cached phone number, avatar and membership
 * banner, and refreshes them from the server with getUserInfo. Login state is read from
 * SharedUtil, where a non-null "userID" means the user is logged in. Nearly every row click checks
 * that key and sends logged-out users to a login activity. getUserInfo stores the server's answer
 * back into SharedUtil and redraws the banner. It runs on pull-to-refresh, on the first onResume
 * after the view is created, and on FirstEvent messages, which are only received while the
 * fragment is resumed. A WeChat authorization request and an account-deletion dialog also end up
 * writing or clearing the same SharedUtil keys.
 */
package com.velsarix.findpeople.view.main.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.velsarix.findpeople.R;
import com.velsarix.findpeople.entity.Codeentity;
import com.velsarix.findpeople.entity.FirstEvent;
import com.velsarix.findpeople.entity.UserInfoentity;
import com.velsarix.findpeople.service.Datedbutil;
import com.velsarix.findpeople.utils.Getmtdate;
import com.velsarix.findpeople.utils.NetWorkUtils;
import com.velsarix.findpeople.utils.ShareArticle;
import com.velsarix.findpeople.utils.SharedUtil;
import com.velsarix.findpeople.utils.Showbuffer;
import com.velsarix.findpeople.utils.Showdiog;
import com.velsarix.findpeople.utils.Versionname;
import com.velsarix.findpeople.view.main.activity.WebViewActivity;
import com.velsarix.findpeople.view.sonview.my.ContactmeActivity;
import com.velsarix.findpeople.view.sonview.my.FeedbackActivity;
import com.velsarix.findpeople.view.sonview.my.MembersActivity;
import com.velsarix.findpeople.view.sonview.my.SetcentreActivity;
import com.velsarix.findpeople.view.sonview.my.login.LoginActivity;
import com.velsarix.findpeople.view.sonview.my.login.OneKeyLoginActivity;
import com.velsarix.findpeople.view.sonview.my.question.QuestionActivity;
import com.velsarix.findpeople.view.sonview.my.refund.RefundListActivity;
import com.velsarix.findpeople.wxapi.WXEntryActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * All view fields are assigned in onCreateView, so onResume, logout and the network callbacks
 * assume the view has been inflated before they touch them.
 */
public class MyFragment extends Fragment {
    private SwipeRefreshLayout swipeRefreshLayout;
    private View mView;
    private TextView memberdatenumber, membertext, memberdatenumbers, myphone, signoutid;
    private ImageView openmember;
    private RelativeLayout memberid;
    private ImageView imagemyheard;
    /**
     * Progress dialog opened by wxLogin when the authorization request is sent; onResume closes it
     * once a "userID" is present.
     */
    private Showbuffer showbuffer;
    /**
     * Created and registered anew on each wxLogin call, using the app id held by WXEntryActivity.
     */
    private IWXAPI api;
    /**
     * Inflates the layout, binds the views and wires every click handler, then sets the
     * "updateuserinfo" flag so the following onResume fetches fresh user info.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_my, container, false);
        memberdatenumbers = mView.findViewById(R.id.memberdatenumbers);
        memberdatenumber = mView.findViewById(R.id.memberdatenumber);
        membertext = mView.findViewById(R.id.membertext);
        openmember = mView.findViewById(R.id.oppenmember);
        openmember.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Login gate used throughout: a null "userID" counts as logged out, and any
                // non-null value, even an empty string, counts as logged in.
                if (SharedUtil.getString("userID") != null) {
                    Intent intent = new Intent(getActivity(), MembersActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getActivity(), OneKeyLoginActivity.class);
                    startActivity(intent);
                    // The toast follows startActivity, so the login screen opens and the message
                    // still appears over it.
                    Toast.makeText(getActivity(), "请登录后在进行操作", Toast.LENGTH_SHORT).show();
                }
            }
        });
        memberid = mView.findViewById(R.id.memberid);
        memberid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Delegates to the open-member button so the banner and the button share one login
                // check and one destination.
                openmember.performClick();
            }
        });
        imagemyheard = mView.findViewById(R.id.imagemyheard);
        imagemyheard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SharedUtil.getString("userID") == null) {
                    Intent intent = new Intent(getActivity(), OneKeyLoginActivity.class);
                    startActivity(intent);
                } else {
                    // getUserInfo stores this placeholder nickname when the server reports a
                    // default nickname, so tapping the avatar starts WeChat authorization only for
                    // such accounts; a user with a real nickname gets no reaction.
                    if (SharedUtil.getString("username") != null&&SharedUtil.getString("username").contains("绑定微信")) {//检测微信登录
                        wxLogin();
                    }
                }
            }
        });
        myphone = mView.findViewById(R.id.myphone);
        // Shows the cached number at once; getUserInfo overwrites it with the decoded server value
        // when the request succeeds.
        if (SharedUtil.getString("phonenumber") != null) {
            myphone.setText(SharedUtil.getString("phonenumber"));
        }
        // Same behaviour as the avatar click, attached to the surrounding header area.
        mView.findViewById(R.id.userheard).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SharedUtil.getString("userID") == null) {
                    Intent intent = new Intent(getActivity(), OneKeyLoginActivity.class);
                    startActivity(intent);
                } else {
                    if (SharedUtil.getString("username") != null&&SharedUtil.getString("username").contains("绑定微信")) {//检测微信登录
                        wxLogin();
                    }
                }
            }
        });
        swipeRefreshLayout = mView.findViewById(R.id.srl);
        swipeRefreshLayout.setProgressBackgroundColorSchemeColor(Color.WHITE);
        // 设置刷新动画的位移
        swipeRefreshLayout.setProgressViewOffset(false, 50, 150);
        // 设置刷新动画的颜色
        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorapptheme));
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // getUserInfo returns early without a callback when logged out, so the spinner is
                // stopped here; otherwise it would keep spinning, since only onCompleted or
                // onError clear it.
                if (SharedUtil.getString("userID") != null) {
                    getUserInfo();
                } else {
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        });
        mView.findViewById(R.id.rl1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SharedUtil.getString("userID") != null) {
                    // The share dialog is built fresh on every click.
                    ShareArticle shareArticle = new ShareArticle();
                    shareArticle.showDialog(getActivity());
                } else {
                    Intent intent = new Intent(getActivity(), OneKeyLoginActivity.class);
                    startActivity(intent);
                    Toast.makeText(getActivity(), "请登录后在进行操作", Toast.LENGTH_SHORT).show();
                }
            }
        });
        mView.findViewById(R.id.rl2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SharedUtil.getString("userID") != null) {
                    Intent intent = new Intent(getActivity(), FeedbackActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getActivity(), OneKeyLoginActivity.class);
                    startActivity(intent);
                    Toast.makeText(getActivity(), "请登录后在进行操作", Toast.LENGTH_SHORT).show();
                }
            }
        });
        mView.findViewById(R.id.rl3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SharedUtil.getString("userID") != null) {
                    // The contact screen opens only when the device reports an available network;
                    // otherwise the user gets a check-network toast.
                    if (NetWorkUtils.isNetworkAvailable(getContext())) {
                        Intent intent = new Intent(getContext(), ContactmeActivity.class);
                        startActivity(intent);
                    } else {
                        Toast.makeText(getContext(), "请检查网络", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Intent intent = new Intent(getActivity(), OneKeyLoginActivity.class);
                    startActivity(intent);
                    Toast.makeText(getActivity(), "请登录后在进行操作", Toast.LENGTH_SHORT).show();
                }
            }
        });
        mView.findViewById(R.id.rl5).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For logged-in users this row only reports that the app is up to date; no version
                // check is made here.
                if (SharedUtil.getString("userID") != null) {
                    Toast.makeText(getContext(), "已经是最新版本", Toast.LENGTH_SHORT).show();
                } else {
                    // Unlike the other rows, a logged-out tap posts a "Login" FirstEvent instead
                    // of starting a login activity, leaving the navigation to whichever subscriber
                    // handles that message.
                    EventBus.getDefault().post(new FirstEvent("Login"));
                    Toast.makeText(getActivity(), "请登录后在进行操作", Toast.LENGTH_SHORT).show();
                }
            }
        });
        mView.findViewById(R.id.rl4).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SharedUtil.getString("userID") != null) {
                    Intent intent = new Intent(getActivity(), SetcentreActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getActivity(), OneKeyLoginActivity.class);
                    startActivity(intent);
                    Toast.makeText(getActivity(), "请登录后在进行操作", Toast.LENGTH_SHORT).show();
                }
            }
        });
        mView.findViewById(R.id.rl7).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SharedUtil.getString("userID") != null) {
                    // WebViewActivity receives the page title and address as the "title" and "url"
                    // extras.
                    Intent intent = new Intent(getActivity(), WebViewActivity.class);
                    intent.putExtra("title", "常见问题");
                    intent.putExtra("url", "http://share.example/MicroRabbit/faq/faqzhdw.html");
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getActivity(), OneKeyLoginActivity.class);
                    startActivity(intent);
                    Toast.makeText(getActivity(), "请登录后在进行操作", Toast.LENGTH_SHORT).show();
                }
            }
        });
        mView.findViewById(R.id.rl8).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SharedUtil.getString("userID") != null) {
                    Intent intent = new Intent(getActivity(), QuestionActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getActivity(), OneKeyLoginActivity.class);
                    startActivity(intent);
                    Toast.makeText(getActivity(), "请登录后在进行操作", Toast.LENGTH_SHORT).show();
                }
            }
        });
        mView.findViewById(R.id.rl12).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SharedUtil.getString("userID") != null) {
                    Intent intent = new Intent(getActivity(), WebViewActivity.class);
                    intent.putExtra("title", "优化");
                    intent.putExtra("url", "https://wj.qq.com/s2/11470843/7ce1");
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getActivity(), OneKeyLoginActivity.class);
                    startActivity(intent);
                    Toast.makeText(getActivity(), "请登录后在进行操作", Toast.LENGTH_SHORT).show();
                }
            }
        });
        mView.findViewById(R.id.rl9).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SharedUtil.getString("userID") != null) {
                    // Test accounts are refused before membership is checked, so a test account
                    // with an unexpired membership still gets the non-member dialog; both flags
                    // are written by getUserInfo.
                    if (SharedUtil.getBoolean("test")) {//测试账号不能进入退款
                        Showdiog showdiog = new Showdiog();
                        showdiog.shownovip(getContext());
                    } else {
                        // "ismember" holds the last result computed from the due time in
                        // getUserInfo, so it can lag behind until the next refresh.
                        if (SharedUtil.getBoolean("ismember")) {
                            Intent intent = new Intent(getContext(), RefundListActivity.class);
                            startActivity(intent);
                        } else {
                            Showdiog showdiog = new Showdiog();
                            showdiog.shownovip(getContext());
                        }
                    }
                } else {
                    Intent intent = new Intent(getActivity(), OneKeyLoginActivity.class);
                    startActivity(intent);
                }
            }
        });

        //注销账号
        mView.findViewById(R.id.cancellation).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The deletion dialog is offered only to logged-in users.
                if (SharedUtil.getString("userID") != null) {
                    showcancellation();
                } else {
                    startActivity(new Intent(getActivity(), OneKeyLoginActivity.class));
                }
            }
        });
        signoutid = mView.findViewById(R.id.signoutid);
        signoutid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SharedUtil.getString("userID") != null) {
                    // Logout clears only these four keys; cached values such as "ismember", "test"
                    // and "membershipduetime" stay until the next getUserInfo overwrites them.
                    SharedUtil.putString("userID", null);
                    SharedUtil.putString("headimgurl", null);
                    SharedUtil.putString("username", null);
                    SharedUtil.putString("phonenumber", null);
                    // Resets the header and banner to the same logged-out look that onResume
                    // applies, but keeps the button visible and relabels it, so the next click
                    // takes the else branch to LoginActivity.
                    Glide.with(getContext()).load(R.drawable.icon_headimg).into(imagemyheard);
                    myphone.setText("点击登录");
                    memberdatenumber.setText("他在哪里？经过哪些地方？");
                    membertext.setText("开通会员，解锁位置守护等功能");
                    memberdatenumbers.setText("您还不是尊贵会员");
                    openmember.setImageResource(R.drawable.icon_member_open);
                    memberid.setBackgroundResource(R.drawable.icon_memberbc2);
                    signoutid.setText("立即登录");
                } else {
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent);
                }
            }
        });
        TextView contentversionnametext = mView.findViewById(R.id.versionnametext);
        // The version label depends on the stored "appStore" value as well as the activity.
        contentversionnametext.setText(Versionname.getviersion(SharedUtil.getString("appStore"), getActivity()));
        // Consumed by onResume, which clears it before calling getUserInfo, so the flag causes one
        // fetch per created view.
        SharedUtil.putBoolean("updateuserinfo", true);
        return mView;
    }

    //微信登录
    public void wxLogin() {
        // The API object is recreated and re-registered each time, so repeated taps do not depend
        // on earlier state.
        api = WXAPIFactory.createWXAPI(getContext(), WXEntryActivity.WX_APP_ID, true);
        api.registerApp(WXEntryActivity.WX_APP_ID);
        // The request asks for the user-info scope with a fixed state string. The progress dialog
        // is shown only after the request is sent, and a toast is shown instead when WeChat is not
        // installed.
        if (api != null && api.isWXAppInstalled()) {
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = "diandi_wx_login";
            api.sendReq(req);
            showbuffer = new Showbuffer().showdialog(getContext());
        } else {
            Toast.makeText(getContext(), "用户未安装微信", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (SharedUtil.getString("userID") != null) {
            if (showbuffer != null) {
                showbuffer.closedialog();
            }
            // Clearing the flag before fetching means later resumes skip the request until
            // onCreateView sets the flag again.
            if (SharedUtil.getBoolean("updateuserinfo")) {
                SharedUtil.putBoolean("updateuserinfo", false);
                getUserInfo();
            }
        } else {
            Glide.with(getContext()).load(R.drawable.icon_headimg).into(imagemyheard);
            myphone.setText("点击登录");
            memberdatenumber.setText("他在哪里？经过哪些地方？");
            membertext.setText("开通会员，解锁位置守护等功能");
            memberdatenumbers.setText("您还不是尊贵会员");
            openmember.setImageResource(R.drawable.icon_member_open);
            memberid.setBackgroundResource(R.drawable.icon_memberbc2);
            signoutid.setVisibility(View.GONE);
            signoutid.setText("立即登录");
        }
        // Registering here and unregistering in onPause keeps the subscription limited to the
        // resumed period, so events posted while paused are not delivered to this fragment.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FirstEvent event) {
        // "MyFragment" messages are throttled against the timestamp that getUserInfo stores under
        // the "getUserInfo" key: members go through Datedbutil.isexceed with 60, non-members
        // through isexceedsecond with 10, which the log line describes as once every 10 seconds.
        if (event.getMsg().equals("MyFragment")) {
            if (SharedUtil.getBoolean("ismember")) {
                if (Datedbutil.isexceed("getUserInfo", 60)) {
                    getUserInfo();
                }
            } else {
                if (Datedbutil.isexceedsecond("getUserInfo", 10)) {
                    Log.d("print", getClass().getSimpleName() + ">>>>----10秒一次-----个人信息---->");
                    getUserInfo();
                }
            }
        }
        // "shuaxinguser" forces a fetch with no throttle check.
        if (event.getMsg().equals("shuaxinguser")) {//刷新用户信息
            getUserInfo();
        }
    }

    //获得个人信息
    public void getUserInfo() {
        // Does nothing when logged out, which also means no callback clears the refresh spinner.
        if (SharedUtil.getString("userID") == null) {
            return;
        }
        // The timestamp is written before the request is made, so the throttle in
        // onEventMainThread counts from the last attempt, whether or not it succeeded.
        SharedUtil.putString("getUserInfo", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        JSONObject jsonObjectt = new JSONObject();
        jsonObjectt.put("userToken", SharedUtil.getString("userID"));
        // The body carries the stored user token and the joinType string resource.
        jsonObjectt.put("joinType", getString(R.string.joinType));
        Getmtdate.getmktdate("/Newtool/Wtypro/obtainUserInfo235", jsonObjectt.toString(), new Getmtdate.OndateListener() {
            @Override
            public void onNext(String date) {
                Gson gson = new Gson();
                // The whole response is parsed into UserInfoentity; getInfo() is dereferenced
                // throughout the success branch without a null check.
                final UserInfoentity userInfoentity = gson.fromJson(date, UserInfoentity.class);
                Log.d("printw", getClass().getSimpleName() + ">>>>---个人信息---我的页面--查询余额----->" + userInfoentity.toString());
                // Code 1 is success; -2 and -1 both log the user out, and any other code leaves
                // the view and cached state untouched.
                if (userInfoentity.getCode() == 1) {
                    signoutid.setVisibility(View.VISIBLE);
                    signoutid.setText("退出登录");
                    if (!TextUtils.isEmpty(userInfoentity.getInfo().getNickname())) {
                        // A nickname containing the default-user text is replaced by the
                        // placeholder that the avatar click handlers test for. An empty nickname
                        // leaves the cached name unchanged.
                        if (!userInfoentity.getInfo().getNickname().contains("普通用户")) {
                            SharedUtil.putString("username", userInfoentity.getInfo().getNickname());
                        }else {
                            SharedUtil.putString("username","绑定微信");
                        }
                    }
                    if (!TextUtils.isEmpty(userInfoentity.getInfo().getHeadTmg())) {
                        SharedUtil.putString("headimgurl", userInfoentity.getInfo().getHeadTmg());
                        // The URL is always cached, but it is only loaded into the avatar when it
                        // is not the default group-send head icon, so the current image stays in
                        // that case.
                        if (!userInfoentity.getInfo().getHeadTmg().contains("icon_groupsendheard")) {
                            Glide.with(getContext()).load(userInfoentity.getInfo().getHeadTmg()).into(imagemyheard);
                        }
                    }
                    if (!TextUtils.isEmpty(userInfoentity.getInfo().getTesting())) {//是否测试账号
                        // Any "testing" value containing "1" marks a test account, for example "1"
                        // or "10"; an empty value resets the flag to false.
                        if (userInfoentity.getInfo().getTesting().contains("1")) {
                            SharedUtil.putBoolean("test", true);
                        } else {
                            SharedUtil.putBoolean("test", false);
                        }
                    } else {
                        SharedUtil.putBoolean("test", false);
                    }
                    if (!TextUtils.isEmpty(userInfoentity.getInfo().getInvitationUrl())) {
                        SharedUtil.putString("InvitationUrl", userInfoentity.getInfo().getInvitationUrl());
                    }
                    if (!TextUtils.isEmpty(userInfoentity.getInfo().getPhone())) {
                        // The phone field arrives Base64-encoded and is decoded with the platform
                        // default charset before caching and display; for example "MTIz" becomes
                        // "123".
                        String phone = new String(Base64.decode(userInfoentity.getInfo().getPhone().getBytes(), Base64.DEFAULT));
                        SharedUtil.putString("phonenumber", phone);
                        myphone.setText(phone);
                    }

                    if (!TextUtils.isEmpty(userInfoentity.getInfo().getId())) {
                        SharedUtil.putString("userIDS", userInfoentity.getInfo().getId());
                    }
                    SharedUtil.putInt("memberstate", userInfoentity.getInfo().getVtype());

                    // "ismember" is true only while the due time lies in the future: if the due
                    // time is one hour ahead, the difference is 3,600,000 ms, which is greater
                    // than zero, so it is true. An unparseable due time leaves the previous flag
                    // in place.
                    if (!TextUtils.isEmpty(userInfoentity.getInfo().getDueTime())) {//成员状态改变
                        SharedUtil.putString("membershipduetime", userInfoentity.getInfo().getDueTime());
                        try {
                            Date members = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(SharedUtil.getString("membershipduetime"));
                            long diffs = members.getTime() - new Date().getTime();
                            if (diffs > 0) {
                                SharedUtil.putBoolean("ismember", true);
                            } else {
                                SharedUtil.putBoolean("ismember", false);
                            }
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
                    if (!TextUtils.isEmpty(userInfoentity.getInfo().getRegTime())) {//注册24小时内享受优惠
                        SharedUtil.putString("registertime", userInfoentity.getInfo().getRegTime());
                        try {
                            Date regis = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(SharedUtil.getString("registertime"));
                            // The discount window lasts 24 hours from registration: registering at
                            // 10:00 and checking at 09:00 the next day gives 86,400,000 −
                            // 82,800,000 = 3,600,000 ms remaining, so "Discount" is true; one hour
                            // later it turns false.
                            long regdiffs = regis.getTime() + 24 * 60 * 60 * 1000 - new Date().getTime();
                            if (regdiffs > 0) {
                                SharedUtil.putBoolean("Discount", true);
                            } else {
                                SharedUtil.putBoolean("Discount", false);
                            }
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
                    // Renders the membership banner from the same due time parsed again.
                    if (!TextUtils.isEmpty(userInfoentity.getInfo().getDueTime())) {
                        SharedUtil.putString("membershipduetime", userInfoentity.getInfo().getDueTime());
                        try {
                            Date members = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(SharedUtil.getString("membershipduetime"));
                            long diffs = members.getTime() - new Date().getTime();
                            if (diffs > 0) {
                                long diffDay = diffs / 1000 / 60 / 60 / 24;
                                // The stored due time is reparsed and reformatted to keep only its
                                // year-month-day part, followed by the expiry suffix.
                                String memberdate = new SimpleDateFormat("yyyy-MM-dd").format(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(SharedUtil.getString("membershipduetime")));
                                memberdatenumber.setText(memberdate + "到期");
                                membertext.setText("全部功能无限制使用");
                                memberdatenumbers.setText("尊贵会员");
                                openmember.setImageResource(R.drawable.icon_member_open1);
                                memberid.setBackgroundResource(R.drawable.icon_memberbc1);
                            } else {
                                // An expired due time shows the non-member banner whatever
                                // "memberstate" holds.
                                if (SharedUtil.getInt("memberstate") == 0) {//非会员
                                    memberdatenumber.setText("您还不是尊贵会员");
                                    membertext.setText("开通会员，解锁位置守护等功能");
                                    memberdatenumbers.setText("您还不是尊贵会员");
                                    openmember.setImageResource(R.drawable.icon_member_open);
                                    memberid.setBackgroundResource(R.drawable.icon_memberbc2);
                                } else {
                                    memberdatenumber.setText("您还不是尊贵会员");
                                    membertext.setText("开通会员，解锁位置守护等功能");
                                    memberdatenumbers.setText("您还不是尊贵会员");
                                    openmember.setImageResource(R.drawable.icon_member_open);
                                    memberid.setBackgroundResource(R.drawable.icon_memberbc2);
                                }
                            }
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    } else {
                        // With no due time at all, the banner falls back to the default
                        // promotional text, the same as the logged-out look.
                        memberdatenumber.setText("他在哪里？经过哪些地方？");
                        membertext.setText("开通会员，解锁位置守护等功能");
                        memberdatenumbers.setText("您还不是尊贵会员");
                        openmember.setImageResource(R.drawable.icon_member_open);
                        memberid.setBackgroundResource(R.drawable.icon_memberbc2);
                    }

                } else if (userInfoentity.getCode() == -2) {
                    // Clears the same four keys as logout and sends the user to one-key login.
                    SharedUtil.putString("userID", null);
                    SharedUtil.putString("headimgurl", null);
                    SharedUtil.putString("username", null);
                    SharedUtil.putString("phonenumber", null);
                    Intent intent = new Intent(getActivity(), OneKeyLoginActivity.class);
                    startActivity(intent);
                } else if (userInfoentity.getCode() == -1) {
                    // Handled the same way as -2.
                    SharedUtil.putString("userID", null);
                    SharedUtil.putString("headimgurl", null);
                    SharedUtil.putString("username", null);
                    SharedUtil.putString("phonenumber", null);
                    Intent intent = new Intent(getActivity(), OneKeyLoginActivity.class);
                    startActivity(intent);
                }
            }

            @Override
            public void onCompleted() {
                // Stops the pull-to-refresh spinner after a response; onError does the same after
                // a failure.
                swipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onError(Throwable e) {
                System.out.println(e);
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    private void showcancellation() {
        // Confirmation dialog for deleting the account.
        final Dialog dialog = new Dialog(getContext(), R.style.DialogTheme);
        View inflate = View.inflate(getContext(), R.layout.dialog_cancellation, null);
        TextView textcontent = inflate.findViewById(R.id.textcontent);
        dialog.setContentView(inflate);
        dialog.show();
        int windowWidth = getResources().getDisplayMetrics().widthPixels;
        // The dialog width is four fifths of the screen, computed with integer division first:
        // 1080 px gives 1080 / 5 * 4 = 864 px.
        dialog.getWindow().setLayout(windowWidth / 5 * 4, LinearLayout.LayoutParams.WRAP_CONTENT);
        dialog.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.agree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request is sent before the dialog closes; the result arrives later in
                // dingweiCancellation's callback.
                dingweiCancellation();
                dialog.dismiss();
            }
        });
    }

    /**
     * Sends the stored user token to the cancellation endpoint; the failure callbacks are empty,
     * so errors show nothing.
     */
    public void dingweiCancellation() {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("userToken", SharedUtil.getString("userID"));
        Getmtdate.getmktdate("/Newtool/Positioning/dingweiCancellation", jsonObject.toString(), new Getmtdate.OndateListener() {
            @Override
            public void onNext(String date) {
                Gson gson = new Gson();
                final Codeentity codeEntity = gson.fromJson(date, Codeentity.class);
                // Reuses the logout handler; "userID" is still set at this point, so the click
                // clears the session keys and resets the view rather than opening LoginActivity.
                signoutid.performClick();
                Toast.makeText(getContext(), "注销成功", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }
        });
    }
}
