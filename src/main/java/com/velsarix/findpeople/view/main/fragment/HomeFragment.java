/*
 * Drives the home screen: it shows the signed-in user's phone number and latest recorded place,
 * and lists contacts under four group tabs (friends, family, partner, children). onCreateView
 * wires the click handlers and starts three server requests: the friend list, the user's own
 * position record and any pending in-app message. Their callbacks fill four shared lists, the
 * shared RecyclerView and the placeholder views, and buttontype records which tab is selected.
 * SharedUtil keys hold cross-screen state; a null "userID" means logged out throughout. The static
 * helpers take one location fix and either upload it at once or queue it in the local SQLite
 * cache, depending on when the last upload happened.
 */
package com.velsarix.findpeople.view.main.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.google.gson.Gson;
import com.velsarix.findpeople.AppContext;
import com.velsarix.findpeople.R;
import com.velsarix.findpeople.adapter.HomeListAdapter;
import com.velsarix.findpeople.entity.Codeentity;
import com.velsarix.findpeople.entity.FirstEvent;
import com.velsarix.findpeople.entity.FriendBean;
import com.velsarix.findpeople.entity.LocationBean;
import com.velsarix.findpeople.entity.Locationentity;
import com.velsarix.findpeople.entity.MessageNumBean;
import com.velsarix.findpeople.entity.RequestFriend;
import com.velsarix.findpeople.service.Datedbutil;
import com.velsarix.findpeople.utils.Getmtdate;
import com.velsarix.findpeople.utils.MyDataBase;
import com.velsarix.findpeople.utils.NetWorkUtils;
import com.velsarix.findpeople.utils.SharedUtil;
import com.velsarix.findpeople.utils.Showdiog;
import com.velsarix.findpeople.view.main.activity.MainActivity;
import com.velsarix.findpeople.view.sonview.home.AddFriendActivity;
import com.velsarix.findpeople.view.sonview.home.LocationActivity;
import com.velsarix.findpeople.view.sonview.my.MembersActivity;
import com.velsarix.findpeople.view.sonview.my.login.LoginActivity;
import com.velsarix.findpeople.view.sonview.my.login.OneKeyLoginActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @Desc 首页
 */
public class HomeFragment extends Fragment implements View.OnClickListener {
    //头部的4个button
    private int[] rids = {R.id.textbt1, R.id.textbt2, R.id.textbt3, R.id.textbt4};
    /**
     * One RecyclerView and one adapter serve all four tabs; switching tabs swaps the list handed
     * to adapter.setDatas rather than the view.
     */
    private RecyclerView recyclerView;
    private HomeListAdapter adapter;
    /**
     * Root view inflated in onCreateView; setview and the click wiring look up child views through
     * it, so it must be set before either runs.
     */
    private View mView;
    //没有好友的提示
    private ImageView icon_novisitor;
    private TextView tv_no_date;
    private TextView time, times;
    private TextView phonenumber;
    private TextView location;
    private TextView addbtntext;

    /**
     * The four group lists are refilled together by getfriendData and shown one at a time; a
     * contact whose group string holds several digits sits in several lists at once.
     */
    private List<FriendBean.DataBean> dataBeansfriend = new ArrayList<FriendBean.DataBean>();
    private List<FriendBean.DataBean> dataBeansfamily = new ArrayList<FriendBean.DataBean>();
    private List<FriendBean.DataBean> dataBeanslovers = new ArrayList<FriendBean.DataBean>();
    private List<FriendBean.DataBean> dataBeanschildren = new ArrayList<FriendBean.DataBean>();


    /**
     * These two areas switch against each other: the friend area becomes visible once a non-empty
     * friend list arrives, and the demo area shows when logged out or when the server returns no
     * contacts.
     */
    private LinearLayout myfriendly, yanshily;
    private SwipeRefreshLayout swipeRefreshLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        //没有好友的提示
        mView = inflater.inflate(R.layout.fragment_home, container, false);
        // The placeholder image and text replace the RecyclerView whenever the selected group is
        // empty, the user is logged out or the friend request fails.
        tv_no_date = mView.findViewById(R.id.tv_no_date);
        icon_novisitor = mView.findViewById(R.id.image_no_visitor);


        // The trial entry sends logged-out users to one-key login; otherwise the stored "appStore"
        // value picks between a server trial request and opening the demonstration map.
        LinearLayout ontrial = mView.findViewById(R.id.ontrial);
        ontrial.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A null "userID" is the logged-out test used by every handler in this class.
                if (SharedUtil.getString("userID") == null) {
                    startActivity(new Intent(getActivity(), OneKeyLoginActivity.class));
                } else {
                    // When "appStore" contains the checked channel text, the trial is requested
                    // from the server through trialnew instead of opening the map.
                    if (SharedUtil.getString("appStore").contains("华为")) {
                        showontrialDialog();
                    } else {
                        // The "yanshi" friend id with the fixed name and head-url extras opens
                        // LocationActivity in demonstration mode, the same extras the demo button
                        // below sends.
                        Intent intent = new Intent(getContext(), LocationActivity.class);
                        intent.putExtra("friendid", "yanshi");
                        intent.putExtra("name", "模拟");
                        intent.putExtra("heardurl", "yy");
                        startActivity(intent);
                    }

                }
            }
        });

        myfriendly = mView.findViewById(R.id.myfriendly);
        yanshily = mView.findViewById(R.id.yanshily);
        //跳转本人查岗
        mView.findViewById(R.id.mymap).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Own-location check: logged-out users go to login and stop here, before any
                // permission or membership test.
                if (SharedUtil.getString("userID") == null) {
                    startActivity(new Intent(getActivity(), OneKeyLoginActivity.class));
                    return;
                }
                // If location services are off, a "permissions" event is posted for another
                // subscriber to handle, and nothing is opened here.
                if (MainActivity.isLocServiceEnable(getActivity())) {
                    // Non-members are sent to the membership screen only when the network is
                    // available; offline they just get a toast, and in both cases the map is not
                    // opened.
                    if (SharedUtil.getBoolean("ismember") != true) {
                        if (NetWorkUtils.isNetworkAvailable(getContext()) == true) {
                            startActivity(new Intent(getContext(), MembersActivity.class));
                            Toast.makeText(getContext(), "请先开通会员", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(getContext(), "请检查网络", Toast.LENGTH_SHORT).show();
                        }
                        return;
                    }
                    // No "friendid" extra is put here, unlike the friend and demo paths, and the
                    // name is set to the self label.
                    Intent intent = new Intent(getContext(), LocationActivity.class);
                    intent.putExtra("name", "本人");
                    intent.putExtra("heardurl", SharedUtil.getString("headimgurl"));
                    startActivity(intent);
                } else {
                    EventBus.getDefault().post(new FirstEvent("permissions"));
                }
            }
        });

        //跳转演示查岗
        mView.findViewById(R.id.moniyianshi).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The demo map needs login and location services but no membership, unlike the
                // own-location button above.
                if (SharedUtil.getString("userID") == null) {
                    startActivity(new Intent(getActivity(), OneKeyLoginActivity.class));
                    return;
                }
                if (MainActivity.isLocServiceEnable(getActivity())) {
                    Intent intent = new Intent(getContext(), LocationActivity.class);
                    intent.putExtra("friendid", "yanshi");
                    intent.putExtra("name", "模拟");
                    intent.putExtra("heardurl", "yy");
                    startActivity(intent);
                } else {
                    EventBus.getDefault().post(new FirstEvent("permissions"));
                }

            }
        });


        //RecyclerView
        recyclerView = mView.findViewById(R.id.recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new HomeListAdapter(getContext());
        recyclerView.setAdapter(adapter);
        // Adapter callbacks: a row tap opens that friend's map, the add item opens
        // AddFriendActivity, and the gift, rename and delete actions each act on the tapped
        // friend's data.
        adapter.setOnItemClickListener(new HomeListAdapter.OnItemClickListener() {
            @Override
            public void onitemClick(View v, FriendBean.DataBean dataBean) {

            }

            @Override
            public void onClick(View v, FriendBean.DataBean dataBean) {

                // The friend's invited uid, nickname, head url and time value go to
                // LocationActivity so that screen can load this friend's track.
                Intent intent = new Intent(getContext(), LocationActivity.class);
                intent.putExtra("friendid", dataBean.getBeinvitedUid());
                intent.putExtra("name", dataBean.getNickname());
                intent.putExtra("heardurl", dataBean.getHeadUrl());
                intent.putExtra("startTiemLongs", dataBean.getTime());
                startActivity(intent);

            }

            @Override
            public void addonClick(View v) {

                // The add item repeats the add button's login check, so either path reaches
                // AddFriendActivity only when logged in.
                if (SharedUtil.getString("userID") == null) {
                    startActivity(new Intent(getActivity(), OneKeyLoginActivity.class));
                    Toast.makeText(getActivity(), "请登录后在进行操作", Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent intent = new Intent(getContext(), AddFriendActivity.class);
                // buttontype goes as a string such as "2", so a friend added from the family tab
                // is offered that tab's group.
                intent.putExtra("friendGroup", buttontype + "");
                startActivity(intent);

            }

            @Override
            public void giveonClick(View v, FriendBean.DataBean dataBean) {
                Intent intent = new Intent(getContext(), MembersActivity.class);
                // The gift action opens the membership screen with the friend's phone number as an
                // extra.
                intent.putExtra("phone", dataBean.getBeinvitedPhone());
                startActivity(intent);
            }

            @Override
            public void updatenameClick(View v, FriendBean.DataBean dataBean) {
                // Both dialogs are keyed by the friend's invited uid, which the server calls
                // expect as "beinvitedUid".
                showUpdateNameDialog(dataBean.getBeinvitedUid());
            }

            @Override
            public void deleteonClick(View v, FriendBean.DataBean dataBean) {
                showDeleteFriendDialog(dataBean.getBeinvitedUid());
            }
        });

        //添加好友
        LinearLayout addbtn = mView.findViewById(R.id.addbtn);
        addbtntext = mView.findViewById(R.id.addbtntext);
        // Same target and extras as the adapter's add callback, reached from the fixed button
        // instead of a list item.
        addbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (SharedUtil.getString("userID") == null) {
                    startActivity(new Intent(getActivity(), OneKeyLoginActivity.class));
                    Toast.makeText(getActivity(), "请登录后在进行操作", Toast.LENGTH_SHORT).show();
                    return;
                }

                Intent intent = new Intent(getContext(), AddFriendActivity.class);
                intent.putExtra("friendGroup", buttontype + "");
                startActivity(intent);
            }
        });

        //显示手机号码时间信息ui
        phonenumber = mView.findViewById(R.id.phonenumber);
        time = mView.findViewById(R.id.time);
        times = mView.findViewById(R.id.times);
        location = mView.findViewById(R.id.location);
        // All three requests clear this spinner in their onCompleted and onError callbacks, so the
        // first request to finish stops it.
        swipeRefreshLayout = mView.findViewById(R.id.sl2);
        swipeRefreshLayout.setProgressBackgroundColorSchemeColor(Color.WHITE);
        // The progress circle starts 50 px and comes to rest 150 px from the top of the layout.
        swipeRefreshLayout.setProgressViewOffset(false, 50, 150);
        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorapptheme));
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull-to-refresh first re-shows a stored pending message, then reissues the
                // same three requests as onCreateView.
                if (SharedUtil.getString("Messageid") != null) {
                    showdiogMessage(SharedUtil.getString("Messageid"), SharedUtil.getString("Content"));
                }
                getUserInfo();
                getfriendData();
                getMessage();
            }
        });

        // Every tab button routes to this fragment's onClick, which dispatches on the view id.
        for (int rid : rids) {
            mView.findViewById(rid).setOnClickListener(this);
        }
        // Tab 1 is selected before the first friend request returns, so the add buttons default to
        // group "1".
        buttontype = 1;
        setview(R.id.textbt1);

        //更新好友数据
        getfriendData();
        //更新自己信息
        getUserInfo();
        //获取站内信
        getMessage();

        //每5秒在主线程检查一次当前的fragment; onDestroyView stops it with its view
        checkThread = new Thread() {
            @Override
            public void run() {
                super.run();
                // The loop runs until the thread is interrupted; each pass waits five seconds and
                // then queues one check on the handler.
                while (true) {
                    try {
                        //循环间隔
                        sleep(5000);
                        Runnable runnable = new Runnable() {
                            @Override
                            public void run() {
                                //获取当前的fragment
                                if (SharedUtil.getInt("Fragmentid") == R.id.bottom_navigation_bar_1) {
                                    // The check only reads the visibility flag while the home tab
                                    // is the stored current fragment; nothing else is changed.
                                    boolean show = isshow;
                                }
                            }
                        };
                        // The Runnable goes through the handler rather than running on this
                        // background thread, so the check runs on the handler's thread.
                        handler.post(runnable);
                    } catch (InterruptedException e) {
                        return;
                    }
                }
            }
        };
        checkThread.start();

        TextView trialtext = mView.findViewById(R.id.trialtext);
        // Under the same channel test as the trial click, the trial label's text is replaced.
        if (SharedUtil.getString("appStore").contains("华为")) {
            trialtext.setText("免费试用");
        }
        return mView;
    }

    /**
     * Holds the entry count of the last friend response that had data; a response with no data
     * leaves it unchanged.
     */
    int size = 0;
    /**
     * Kept as a field so onDestroyView can interrupt the thread started in onCreateView.
     */
    private Thread checkThread;

    /**
     * Created when the fragment is constructed; the periodic check posts its Runnable through it.
     */
    Handler handler = new Handler();

    /**
     * Selected tab, 1 to 4, matching the group digits getfriendData splits on; it is sent as the
     * "friendGroup" extra when adding a friend.
     */
    int buttontype = 1;

    @Override
    public void onClick(View v) {
        // Each case selects its button, then shows the placeholder with a group-specific prompt if
        // that list is empty or hands the list to the adapter, and finally records the tab in
        // buttontype.
        switch (v.getId()) {
            case R.id.textbt1:
                setview(R.id.textbt1);
                if (dataBeansfriend.size() == 0) {
                    icon_novisitor.setImageResource(R.drawable.icon_novisitor);
                    icon_novisitor.setVisibility(View.VISIBLE);
                    tv_no_date.setText("邀请好友，守护安全");
                    tv_no_date.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                } else {
                    icon_novisitor.setVisibility(View.GONE);
                    tv_no_date.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                    adapter.setDatas(dataBeansfriend);
                }
                buttontype = 1;
                break;
            //亲属设定
            case R.id.textbt2:

                setview(R.id.textbt2);
                if (dataBeansfamily.size() == 0) {
                    icon_novisitor.setImageResource(R.drawable.icon_novisitor);
                    icon_novisitor.setVisibility(View.VISIBLE);
                    tv_no_date.setText("邀请家人，守护安全");
                    tv_no_date.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                } else {
                    icon_novisitor.setVisibility(View.GONE);
                    tv_no_date.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                    adapter.setDatas(dataBeansfamily);
                }
                buttontype = 2;
                break;
            //另一半设定
            case R.id.textbt3:
                setview(R.id.textbt3);
                if (dataBeanslovers.size() == 0) {
                    icon_novisitor.setImageResource(R.drawable.icon_novisitor);
                    icon_novisitor.setVisibility(View.VISIBLE);
                    tv_no_date.setText("邀请另一半，陪伴关心");
                    tv_no_date.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                } else {
                    adapter.refresh();
                    icon_novisitor.setVisibility(View.GONE);
                    tv_no_date.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                    adapter.setDatas(dataBeanslovers);
                }
                buttontype = 3;
                break;
            //子女设定
            case R.id.textbt4:
                setview(R.id.textbt4);
                if (dataBeanschildren.size() == 0) {

                    icon_novisitor.setImageResource(R.drawable.icon_novisitor);
                    icon_novisitor.setVisibility(View.VISIBLE);
                    tv_no_date.setText("邀请子女，时刻关心");
                    tv_no_date.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                } else {
                    adapter.refresh();
                    icon_novisitor.setVisibility(View.GONE);
                    tv_no_date.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                    adapter.setDatas(dataBeanschildren);
                }
                buttontype = 4;
                break;
        }
    }

    /**
     * Marks only the button whose id equals the argument as selected and clears the other three,
     * giving the tabs single-choice behavior.
     */
    public void setview(int id) {
        for (int rid : rids) {
            mView.findViewById(rid).setSelected(id == rid);
        }

    }


    /**
     * EventBus registration is paired with unregister in onPause, so this fragment receives events
     * only while resumed.
     */
    @Override
    public void onResume() {
        super.onResume();
        isshow = true;
        EventBus.getDefault().register(this);

        // The logged-out state is written straight to the location label and the phone number is
        // hidden.
        if (SharedUtil.getString("userID") == null) {
            location.setText("你当前暂未登录");
            phonenumber.setVisibility(View.GONE);
        } else {
            // The permission prompt is written first so the text test below sees it and asks for a
            // refresh.
            if (!MainActivity.isLocServiceEnable(getActivity())) {
                location.setText("请先授权位置权限");
            }
            //默认点击首页获取一次
            if (location.getText().toString().contains("请先授权位置权限")
                    || location.getText().toString().contains("你当前暂未登录")
                    || location.getText().toString().contains("暂无位置信息")) {
                // Registration happened just above, so this event comes back to this fragment's
                // own handler, which refreshes only if ten seconds have passed since the last
                // friend request.
                EventBus.getDefault().post(new FirstEvent("HomeFragment"));
            }
            phonenumber.setVisibility(View.VISIBLE);
            phonenumber.setText(SharedUtil.getString("phonenumber"));//显示名称
        }
        // Logged-out users get the demo area in place of the friend area on every resume.
        if (SharedUtil.getString("userID") == null) {
            myfriendly.setVisibility(View.INVISIBLE);
            yanshily.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Runs on the main thread, so the requests and view updates it starts can touch views
     * directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FirstEvent event) {
        Log.d("homeFragment", event.getMsg());
        if (event.getMsg().equals("HomeFragment")) {
            //距上次获取好友列表超过10秒才刷新
            if (Datedbutil.isexceedsecond("getfriendData", 10) == true) {
                Log.d("print", getClass().getSimpleName() + ">>>>----10秒一次--------->");
                getfriendData();
                getMessage();
                getUserInfo();
            }
        }
        // The "messagediolog" event re-shows a pending message kept in "Messageid" and "Content";
        // nothing appears if none is stored.
        if (event.getMsg().equals("messagediolog")) {
            //刷新弹出不同意的站内信
            if (SharedUtil.getString("Messageid") != null) {
                showdiogMessage(SharedUtil.getString("Messageid"), SharedUtil.getString("Content"));
            }
        }

        // Every event, whatever its text, reapplies the logged-out layout.
        if (SharedUtil.getString("userID") == null) {
            myfriendly.setVisibility(View.INVISIBLE);
            yanshily.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void onPause() {
        // Unregistering here matches the registration in onResume, so events posted while the
        // fragment is paused are not delivered here.
        super.onPause();
        EventBus.getDefault().unregister(this);
        isshow = false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Interrupting ends the five-second loop, so a recreated view does not leave an older
        // thread running.
        checkThread.interrupt();
    }

    private void getfriendDatasize() {
    }

    /**
     * Set true in onResume and false in onPause; the periodic check reads it.
     */
    boolean isshow = true;

    /*
     * 获取好友列表
     * */
    private void getfriendData() {
        //判断登录情况
        if (SharedUtil.getString("userID") != null) {
            // The timestamp is written before the request is sent, so the ten-second throttle
            // counts from the start of a request even when that request fails.
            SharedUtil.putString("getfriendData", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("userToken", SharedUtil.getString("userID"));
            Getmtdate.getmktdate("/Newtool/Positioning/friendTwoList", jsonObject.toString(), new Getmtdate.OndateListener() {
                @Override
                public void onNext(String s) {
                    FriendBean bean = new Gson().fromJson(s, FriendBean.class);

                    // The lists are cleared before the response code is checked, so any reply with
                    // a code other than 1 leaves all four empty while the screen keeps its old
                    // rows.
                    dataBeansfriend.clear();
                    dataBeansfamily.clear();
                    dataBeanslovers.clear();
                    dataBeanschildren.clear();
                    if (bean.getCode() == 1) {

                        if (bean.getData() != null && bean.getData().size() != 0) {
                            size = bean.getData().size();
                            for (FriendBean.DataBean dataBean : bean.getData()) {
                                // Matching uses contains, not equality: a group value of "1,3"
                                // adds the entry to both the friends list and the partner list.
                                if (dataBean.getFriendGroup().contains("1")) {
                                    dataBeansfriend.add(dataBean);
                                }
                                if (dataBean.getFriendGroup().contains("2")) {
                                    dataBeansfamily.add(dataBean);
                                }
                                if (dataBean.getFriendGroup().contains("3")) {
                                    dataBeanslovers.add(dataBean);
                                }
                                if (dataBean.getFriendGroup().contains("4")) {
                                    dataBeanschildren.add(dataBean);
                                }
                            }
                            // Any successful refresh jumps back to tab 1, even if another tab was
                            // selected.
                            buttontype = 1;
                            setview(R.id.textbt1);

                            if (dataBeansfriend.size() == 0) {
                                icon_novisitor.setImageResource(R.drawable.icon_novisitor);
                                icon_novisitor.setVisibility(View.VISIBLE);
                                tv_no_date.setText("邀请好友，守护安全");
                                tv_no_date.setVisibility(View.VISIBLE);
                                recyclerView.setVisibility(View.GONE);
                            } else {
                                icon_novisitor.setVisibility(View.GONE);
                                tv_no_date.setVisibility(View.GONE);
                                recyclerView.setVisibility(View.VISIBLE);
                                adapter.setDatas(dataBeansfriend);
                            }
                            // A non-empty response shows the friend area, even when the friends
                            // tab itself is empty and shows the placeholder.
                            myfriendly.setVisibility(View.VISIBLE);
                            yanshily.setVisibility(View.GONE);
                            // Returning here skips nothing else in onNext; the list has been fully
                            // applied.
                            return;

                        } else {
                            // Code 1 with no entries gets the same reset as logged out, including
                            // the demo area.
                            buttontype = 1;
                            setview(R.id.textbt1);
                            adapter.setDatas(dataBeansfriend);
                            icon_novisitor.setImageResource(R.drawable.icon_novisitor);
                            icon_novisitor.setVisibility(View.VISIBLE);
                            tv_no_date.setText("邀请好友，守护安全");
                            tv_no_date.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                            myfriendly.setVisibility(View.INVISIBLE);
                            yanshily.setVisibility(View.VISIBLE);
                        }
                    }
                }

                @Override
                public void onCompleted() {
                    // Each request stops the shared refresh spinner when it finishes.
                    swipeRefreshLayout.setRefreshing(false);
                }

                @Override
                public void onError(Throwable e) {
                    // On a request error the lists keep whatever they held and the placeholder
                    // shows the no-network text.
                    swipeRefreshLayout.setRefreshing(false);
                    icon_novisitor.setImageResource(R.drawable.icon_novisitor);
                    icon_novisitor.setVisibility(View.VISIBLE);
                    tv_no_date.setText("暂无网络");
                    tv_no_date.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                }
            });
        } else {
            // Logged out: the lists are emptied and handed to the adapter so earlier rows do not
            // stay on screen.
            dataBeansfriend.clear();
            dataBeansfamily.clear();
            dataBeanslovers.clear();
            dataBeanschildren.clear();
            buttontype = 1;
            setview(R.id.textbt1);
            icon_novisitor.setImageResource(R.drawable.icon_novisitor);
            icon_novisitor.setVisibility(View.VISIBLE);
            tv_no_date.setText("邀请好友，守护安全");
            tv_no_date.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            adapter.setDatas(dataBeansfriend);
            myfriendly.setVisibility(View.INVISIBLE);
            yanshily.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 获取自己条信息
     */
    private void getUserInfo() {
        // Fetches the user's position records and shows the place name of the last entry, or a
        // status text when there is none or location services are off.
        if (SharedUtil.getString("userID") != null) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("userToken", SharedUtil.getString("userID"));
            Getmtdate.getmktdate("/Newtool/Positioning/queryPositionRecord", jsonObject.toString(), new Getmtdate.OndateListener() {
                @Override
                public void onNext(String s) {
                    LocationBean bean = new Gson().fromJson(s, LocationBean.class);
                    if (bean.getCode() == 1) {
                        // A null data field returns before the phone number is shown, leaving the
                        // label as it was.
                        if (bean.getData() == null) {
                            return;
                        }
                        phonenumber.setVisibility(View.VISIBLE);
                        phonenumber.setText(SharedUtil.getString("phonenumber"));
                        if (bean.getData() != null && bean.getData().size() > 0) {
                            // The last element of the returned list supplies the place name shown.
                            LocationBean.DataBean userGPS = bean.getData().get(bean.getData().size() - 1);

                            // The place name is shown only while location services are on;
                            // otherwise the permission prompt replaces it.
                            if (MainActivity.isLocServiceEnable(getActivity())) {
                                location.setText(userGPS.getPlaceName());
                            } else {
                                location.setText("请先授权位置权限");
                            }

                            return;
                        } else {
                            if (MainActivity.isLocServiceEnable(getActivity())) {
                                // An empty record list with services on shows the no-position
                                // text, which onResume treats as a reason to ask for a refresh.
                                location.setText("暂无位置信息");
                            } else {
                                location.setText("请先授权位置权限");
                            }
                        }
                    }
                }

                @Override
                public void onCompleted() {
                    swipeRefreshLayout.setRefreshing(false);
                }

                @Override
                public void onError(Throwable e) {
                    swipeRefreshLayout.setRefreshing(false);
                }
            });
        } else {
            // Logged out, the request is skipped, but the spinner is still stopped and the label
            // shows the not-logged-in text.
            Toast.makeText(getContext(), "您当前暂未登录", Toast.LENGTH_SHORT).show();
            swipeRefreshLayout.setRefreshing(false);
            location.setText("你当前暂未登录");
            phonenumber.setVisibility(View.GONE);
        }
        //时间处理
        time.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        // Both time labels are set to the current local time right away, before any response
        // arrives and whether or not a request was sent.
        times.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
    }


    /**
     * Asks the server for the count of unread in-app messages; when at least one exists, the
     * message id and text are stored and shown as a dialog.
     */
    private void getMessage() {


        if (SharedUtil.getString("userID") != null) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("userToken", SharedUtil.getString("userID"));
            Getmtdate.getmktdate("/Newtool/Positioning/getMessageNumContent235", jsonObject.toString(), new Getmtdate.OndateListener() {
                @Override
                public void onNext(String s) {
                    MessageNumBean bean = new Gson().fromJson(s, MessageNumBean.class);
                    Log.d("MessageNumBean", bean.toString());
                    if (bean.getCode() == 1) {
                        if (bean.getCode() == 1) {
                            if (bean.getData().getNum() > 0) {
                                // Storing the id and content lets pull-to-refresh and the
                                // "messagediolog" event show the same message again until
                                // agreeApply clears them.
                                SharedUtil.putString("Messageid", bean.getData().getMessageInfo().getMessageid());
                                SharedUtil.putString("Content", bean.getData().getMessageInfo().getContent());
                                showdiogMessage(bean.getData().getMessageInfo().getMessageid(), bean.getData().getMessageInfo().getContent());
                            }
                        }
                    }
                }

                @Override
                public void onCompleted() {
                    swipeRefreshLayout.setRefreshing(false);
                }

                @Override
                public void onError(Throwable e) {
                    swipeRefreshLayout.setRefreshing(false);
                }
            });
        }
    }

    /**
     * 删除好友弹框
     */
    private void showDeleteFriendDialog(String id) {
        // Confirming sends the delete request for this uid; cancelling only closes the dialog.
        final Dialog dialog = new Dialog(getContext(), R.style.DialogTheme);
        View view = View.inflate(getContext(), R.layout.dialog_delete_friend, null);
        dialog.setContentView(view);
        dialog.show();
        // The width is taken as screen width divided by 5, then times 4, in integer math: a 1080
        // px screen gives 216 * 4 = 864 px.
        dialog.getWindow().setLayout(getContext().getResources().getDisplayMetrics().widthPixels / 5 * 4,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request body carries the user's token and the friend's uid under
                // "beinvitedUid".
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("userToken", SharedUtil.getString("userID"));
                jsonObject.put("beinvitedUid", id);
                Getmtdate.getmktdate("/Newtool/Positioning/deleteFriend", jsonObject.toString(), new Getmtdate.OndateListener() {
                    @Override
                    public void onNext(String s) {
                        RequestFriend requestFriends = new Gson().fromJson(s, RequestFriend.class);
                        Log.d("homeListAdapter", requestFriends.toString());
                        if (requestFriends.getCode() == 1) {
                            // Only a response code of 1 reloads the friend list and shows the
                            // server's message; other codes end silently.
                            getfriendData();
                            Toast.makeText(getContext(), requestFriends.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onCompleted() {
                        // The dialog closes when the request finishes or fails, whatever the
                        // response code was.
                        dialog.dismiss();
                    }

                    @Override
                    public void onError(Throwable e) {
                        dialog.dismiss();
                    }
                });
            }
        });
    }

    /**
     * 更改备注名称弹框
     */
    private void showUpdateNameDialog(String id) {
        // Same layout sizing and button handling as the delete dialog, plus a text field for the
        // new remark name.
        final Dialog dialog = new Dialog(getContext(), R.style.DialogTheme);
        View view = View.inflate(getContext(), R.layout.dialog_update_name, null);
        final EditText name = view.findViewById(R.id.name);
        dialog.setContentView(view);
        dialog.show();
        dialog.getWindow().setLayout(getContext().getResources().getDisplayMetrics().widthPixels / 5 * 4,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("userToken", SharedUtil.getString("userID"));
                jsonObject.put("beinvitedUid", id);
                // The text is read at the moment of confirming and sent as-is, empty or not.
                jsonObject.put("nickname", name.getText().toString());
                Getmtdate.getmktdate("/Newtool/Positioning/editFriendInfo", jsonObject.toString(), new Getmtdate.OndateListener() {
                    @Override
                    public void onNext(String s) {
                        RequestFriend requestFriends = new Gson().fromJson(s, RequestFriend.class);
                        Log.d("homeListAdapter", requestFriends.toString());
                        if (requestFriends.getCode() == 1) {
                            // A successful rename reloads the whole friend list, so the renamed
                            // entry shows its new name in every tab it belongs to.
                            getfriendData();
                            Toast.makeText(getContext(), requestFriends.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onCompleted() {
                        dialog.dismiss();
                    }

                    @Override
                    public void onError(Throwable e) {
                        dialog.dismiss();
                    }
                });
            }
        });
    }

    /**
     * 上传位置信息
     *
     * @param context
     */
    public static void updatelocation(final Context context) {
        try {
            // The client is a local variable captured by the listener, which destroys it once the
            // single result comes back.
            AMapLocationClient mLocationClient = new AMapLocationClient(context);
            //初始化定位参数
            AMapLocationClientOption mLocationOption = new AMapLocationClientOption();
            //设置定位模式为高精度模式
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            //设置定位监听

            mLocationClient.setLocationListener(new AMapLocationListener() {
                // Holds the label sent with the fix; the switch below overwrites it for every
                // successful result.
                String positionway = "WIFI";

                @Override
                public void onLocationChanged(AMapLocation amapLocation) {
                    // The client asks for a single fix, so it is released once that fix arrives.
                    mLocationClient.onDestroy();
                    // A null result or a non-zero error code stores nothing and uploads nothing;
                    // an error is only logged.
                    if (amapLocation != null) {
                        if (amapLocation.getErrorCode() == 0) {
                            //定位成功回调信息，设置相关消息
                            int type = amapLocation.getLocationType();//获取当前定位结果来源
                            // Type 1 and any unlisted type become "GPS", 5 becomes "WIFI" and 6
                            // becomes the base-station label.
                            switch (type) {
                                case 1:
                                    positionway = "GPS";
                                    break;
                                case 5:
                                    positionway = "WIFI";
                                    break;
                                case 6:
                                    positionway = "基站";
                                    break;
                                default:
                                    positionway = "GPS";
                                    break;
                            }

                            double lat = amapLocation.getLatitude();//获取纬度
                            double lon = amapLocation.getLongitude();//获取经度
                            String address = amapLocation.getAddress();
                            // Coordinates are stored as strings; appending "" means a null address
                            // is saved as the text "null".
                            SharedUtil.putString("latitude", lat + "");
                            SharedUtil.putString("longitude", lon + "");
                            SharedUtil.putString("address", address + "");
                            SharedUtil.putString("positionway", positionway);
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

                            Log.d("print", getClass().getSimpleName() + ">>>>---定位信息---单点--------->" + lat + "  " + lon + "  " + sdf.format(new Date()) + address);
                            //判断id及坐标是否可以进行上传操作，也就是过滤

                            if (lat != 0 && lon != 0 && SharedUtil.getString("userID") != null) {

                                // Upload needs non-zero latitude and longitude, a logged-in user
                                // and a non-empty address; a fix failing any test stays only in
                                // SharedUtil.
                                if (lat != 0) {
                                    if (!TextUtils.isEmpty(address)) {
                                        // The flag is cleared before the upload call; trialnew
                                        // sets it to true again before its own upload.
                                        SharedUtil.putBoolean("isaddlocation", false);
                                        putLocation(lon + "", lat + "", address, sdf.format(new Date()), positionway);

                                    }
                                }
                            }

                        } else {
                            //显示错误信息ErrCode是错误码，errInfo是错误信息
                            Log.e("AmapError", "location Error, ErrCode:"
                                    + amapLocation.getErrorCode() + ", errInfo:"
                                    + amapLocation.getErrorInfo());
                        }
                    }
                }
            });

            //设置单次定位
            mLocationOption.setOnceLocation(true);

            //单次定位时取最新的定位结果
            mLocationOption.setOnceLocationLatest(true);

            //给定位客户端对象设置定位参数
            mLocationClient.setLocationOption(mLocationOption);
            //启动定位
            mLocationClient.startLocation();

        } catch (Exception e) {
            // Any exception from creating or starting the client is printed and no location is
            // taken.
            e.printStackTrace();
        }


    }

    /*
        位置上传
     * */
    public static void putLocation(final String lon, final String lat, final String address, final String format, final String positionway) {
        // This method owns the database handle: the caching branch closes it at once, and the
        // upload branch closes it in the request's onCompleted or onError.
        final SQLiteDatabase readableDatabase = new MyDataBase(AppContext.getContext()).getReadableDatabase();
        //5分钟内没有上传过数据时直接上传
        if (Datedbutil.issuccessUpload(5) != true) {
            SharedUtil.putString("savedbtime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            // Both stamps are taken before the request is sent, so they move forward even if the
            // upload then fails.
            SharedUtil.putString("lastuploadtime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            // Cached points are read so that a point whose address matches a cached one can reuse
            // that cached point's coordinates.
            List<Locationentity> locationnew = Datedbutil.getdbcachelist("locationnew", readableDatabase);
            String latitude = lat;
            String longitude = lon;

            //地址与缓存记录一致时，用缓存中的经纬度覆盖
            for (int i = locationnew.size() - 1; i >= 0; i--) {
                // The scan runs from the end and stops at the first cached entry whose address is
                // contained in the new address; with entries A then B both matching, B's
                // coordinates are used.
                if (address.contains(locationnew.get(i).getAddress())) {
                    Log.d("print", ">>>>---------单点--查看缓存数据库查重覆盖经纬度-->" + locationnew.get(i));
                    latitude = locationnew.get(i).getLocationx() + "";
                    longitude = locationnew.get(i).getLocationy() + "";
                    break;
                }
            }

            // The cache entry is built from the possibly replaced coordinates, so what is cached
            // matches what is sent.
            final Locationentity entity = new Locationentity(Double.
                    parseDouble(latitude), Double.parseDouble(longitude), format, address, positionway, SharedUtil.getString("ip"));
            String url = "/Newtool/Positioning/addPositionInfo235";
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("userToken", SharedUtil.getString("userID"));
            jsonObject.put("longitude", longitude + "");
            jsonObject.put("latitude", latitude + "");
            jsonObject.put("placeName", address);
            jsonObject.put("addTime", format);
            // The device id from LoginActivity goes with each point, alongside the stored "ip"
            // value.
            jsonObject.put("equipNum", LoginActivity.getPesudoUniqueID());
            jsonObject.put("positionway", positionway);
            jsonObject.put("ip", SharedUtil.getString("ip"));
            Getmtdate.getmktdate(url, jsonObject.toString(), new Getmtdate.OndateListener() {
                @Override
                public void onNext(String s) {
                    Codeentity rsms = new Gson().fromJson(s, Codeentity.class);
                    // On code 1 two events go out; the "HomeFragment" one reaches this class's
                    // handler when a HomeFragment is resumed and triggers its throttled refresh.
                    if (rsms.getCode() == 1) {
                        Log.d("printlocation", "上传成功单点");
                        EventBus.getDefault().post(new FirstEvent("LocationFragmentshuaxin"));
                        EventBus.getDefault().post(new FirstEvent("HomeFragment"));
                        //上传成功后写入缓存
                        Datedbutil.addonecachedate(readableDatabase, entity);
                    }

                }

                @Override
                public void onCompleted() {
                    // The handle opened at the top of putLocation is closed here, after the
                    // success write above has had its chance to run.
                    readableDatabase.close();
                }

                @Override
                public void onError(Throwable e) {
                    readableDatabase.close();
                }
            });
        } else {
            //5分钟内上传过，先加到缓存中
            Log.d("print", ">>>>----5分钟内上传过数据--------->" + SharedUtil.getString("lastuploadtime"));
            // Within the upload window the raw coordinates are cached without the address-match
            // step used in the upload branch.
            Locationentity entity = new Locationentity(Double.
                    parseDouble(lat), Double.parseDouble(lon), format, address, positionway, SharedUtil.getString("ip"));
            Datedbutil.adddate(readableDatabase,
                    entity);
            readableDatabase.close();
        }
    }

    /*
        位置多条上传
     * */
    public static void putLocationlist(final String locationlist, final SQLiteDatabase sqLiteDatabase) {

        // Sends a list of points, already serialized by the caller, in one request; the caller
        // owns the database handle and this method never closes it.
        String url = "/Newtool/Positioning/moreNewPositionInfo235";
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("userToken", SharedUtil.getString("userID"));
        jsonObject.put("locationlist", locationlist + "");
        jsonObject.put("equipNum", LoginActivity.getPesudoUniqueID());
        Getmtdate.getmktdate(url, jsonObject.toString(), new Getmtdate.OndateListener() {
            @Override
            public void onNext(String s) {
                Codeentity rsms = new Gson().fromJson(s, Codeentity.class);
                if (rsms.getCode() == 1) {
                    Log.d("printlocation", getClass().getSimpleName() + ">>>>---定位信息--xxxx---上传成功--多条----->");
                    // Only a response code of 1 runs the cache update on the caller's database;
                    // failures leave the cache untouched.
                    Datedbutil.addcachedate(sqLiteDatabase);
                }

            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
            }
        });
    }

    /**
     * Only delegates to trialnew; no dialog is built here.
     */
    private void showontrialDialog() {
        trialnew();
    }


    /**
     * Requests a trial for the logged-in user, then posts a user-refresh event and reloads the
     * user's info; once that completes it uploads the last stored point, takes a new fix and shows
     * the trial message.
     */
    public void trialnew() {
        Log.d("print", getClass().getSimpleName() + ">>>>---xx---------->");
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("userToken", SharedUtil.getString("userID"));
        Getmtdate.getmktdate("/Publicapi/User/addUserShiyong", jsonObject.toString(), new Getmtdate.OndateListener() {
            @Override
            public void onNext(String s) {
                // The reply is handled whatever its code: the refresh event, user reload and
                // message dialog all follow.
                Codeentity rsms = new Gson().fromJson(s, Codeentity.class);
                Log.d("print", getClass().getSimpleName() + ">>>>---xx---------->" + rsms);

                //发起消息信息，因为用户信息变了
                EventBus.getDefault().post(new FirstEvent("shuaxinguser"));
                //获取用户信息
                MainActivity.getUserInfo(getString(R.string.joinType), new MainActivity.OnClickListeners() {
                    @Override
                    public void onOk() {
                        // Setting the flag before the upload reverses the false that
                        // updatelocation writes before its own uploads.
                        SharedUtil.putBoolean("isaddlocation", true);
                        //上传本地缓存的坐标
                        if (SharedUtil.getString("latitude") != null && SharedUtil.getString("longitude") != null && SharedUtil.getString("userID") != null) {
                            // Both stored coordinates are parsed, but only the latitude is checked
                            // against zero before putLocation is called.
                            Double x = Double.parseDouble(SharedUtil.getString("latitude"));
                            Double y = Double.parseDouble(SharedUtil.getString("longitude"));
                            if (x != 0) {
                                // The stored point is sent with the current time as its timestamp,
                                // not the time the fix was taken.
                                putLocation(SharedUtil.getString("longitude"), SharedUtil.getString("latitude")
                                        , SharedUtil.getString("address"), new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()), SharedUtil.getString("positionway"));

                            }
                        }
                        // A fresh one-shot fix is also requested; it goes through putLocation's
                        // five-minute rule like any other point.
                        updatelocation(getActivity());

                        //发起有效期提示
                        Showdiog showdiog = new Showdiog();
                        // The server's message text from the trial reply is shown in the trial
                        // message dialog.
                        showdiog.showontrialmess(getActivity(), rsms.getMsg());
                        if (SharedUtil.getBoolean("ismember") == true) {
                            SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            try {
                                // Milliseconds until the stored membership due time: due 10:00:00
                                // with now 09:59:00 gives 60000.
                                long time = sdf1.parse(SharedUtil.getString("membershipduetime")).getTime() - new Date().getTime();
                                //会员到期后再刷新一次用户信息
                                if (time > 0) {
                                    // A positive gap schedules one more user reload 5 s after
                                    // expiry, so the example above fires after 65000 ms; a due
                                    // time in the past schedules nothing.
                                    Handler handler = new Handler();
                                    handler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            //发起消息信息，因为用户信息变了
                                            EventBus.getDefault().post(new FirstEvent("shuaxinguser"));
                                            if (SharedUtil.getString("userID") != null) {
                                                MainActivity.getUserInfo(getString(R.string.joinType), new MainActivity.OnClickListeners() {
                                                    @Override
                                                    public void onOk() {

                                                    }
                                                });
                                            }
                                        }
                                    }, time + 5000);
                                }

                            } catch (ParseException e) {
                                // An unparsable due time skips the scheduled reload; the steps
                                // above it have already run.
                                e.printStackTrace();
                            }
                        }
                    }
                });

            }

            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {

            }
        });


    }

    /**
     * Requests a trial from a different endpoint; code 1 reloads the user's info, and the server's
     * message is shown as a toast for any reply code.
     */
    public void trial() {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("userToken", SharedUtil.getString("userID"));
        Getmtdate.getmktdate("/Newtool/Positioning/maketryOut", jsonObject.toString(), new Getmtdate.OndateListener() {
            @Override
            public void onNext(String s) {
                Codeentity codeentity = new Gson().fromJson(s, Codeentity.class);
                if (codeentity.getCode() == 1) {
                    MainActivity.getUserInfo(getString(R.string.joinType), new MainActivity.OnClickListeners() {
                        @Override
                        public void onOk() {

                        }
                    });
                }
                Toast.makeText(getContext(), codeentity.getMsg(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {

            }
        });

    }

    /**************************站内信****************************************/
    private AlertDialog alertDialog;

    /**
     * Each call builds a new dialog and replaces the alertDialog reference; its buttons close that
     * dialog itself.
     */
    public void showdiogMessage(final String messageid, String Content) {//创建一个View对象
        // Shows a pending message's text with agree and decline buttons; each button closes the
        // dialog and sends its answer for the same message id.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_friend_toast, null);
        //创建AlertDialog.Builder对象
        final AlertDialog dialog = new AlertDialog.Builder(getContext(), R.style.TransparentDialog).setView(view)
                .create();
        TextView textcont = view.findViewById(R.id.textcont);//找到布局中的textView控件
        textcont.setText(Content);// 设置内容区域
        // Agree sends state "1" and decline sends "2" to agreeApply.
        view.findViewById(R.id.agree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                agreeApply(messageid, "1");
            }
        });
        view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                agreeApply(messageid, "2");

            }
        });
        // The field keeps only the latest dialog; an earlier one still on screen is closed by its
        // own buttons.
        alertDialog = dialog;
        alertDialog.show();
    }

    //同意其它好友申请
    // 参数：		userToken 用户uid；
    //                   messageid 用于获取申请人的手机号码
    //		state	状态：1同意，2不同意

    private void agreeApply(String messageid, String state) {
        // Sends the user's answer to a friend request carried by the message id.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("userToken", SharedUtil.getString("userID"));
        jsonObject.put("messageid", messageid);
        jsonObject.put("state", state);
        Getmtdate.getmktdate("/Newtool/Positioning/agreeApply", jsonObject.toString(), new Getmtdate.OndateListener() {
            @Override
            public void onNext(String s) {
                RequestFriend requestFriends = new Gson().fromJson(s, RequestFriend.class);
                // The stored message is cleared on any reply, whatever its code, so refresh and
                // the "messagediolog" event stop showing it.
                SharedUtil.putString("Messageid", null);
                SharedUtil.putString("Content", null);
                // The spinner is started by hand here; the friend request's onCompleted or onError
                // turns it off again.
                swipeRefreshLayout.setRefreshing(true);
                getfriendData();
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
