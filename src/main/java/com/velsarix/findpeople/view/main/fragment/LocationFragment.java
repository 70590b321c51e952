/*
 * Home screen fragment that shows the user's own last known position on an AMap map and lets a
 * logged-in member open a dialog listing friends' positions by group. onCreateView builds or
 * reuses the view, wires the buttons and calls initMap then initData, which asks the server for
 * the user's position records. While resumed, the fragment is registered on the default EventBus,
 * and "LocationFragment" events redraw the avatar and a marker at the coordinates saved in
 * SharedUtil. getfriendlist fetches friends' places, sorts them into four lists and hands them to
 * showdialogfriend, whose four tabs switch between those lists through onClick and setview.
 */
package com.velsarix.findpeople.view.main.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.util.DensityUtil;
import com.velsarix.findpeople.R;
import com.velsarix.findpeople.adapter.DialogAdapter;
import com.velsarix.findpeople.adapter.MyInfoWindowAdapter;
import com.velsarix.findpeople.entity.FirstEvent;
import com.velsarix.findpeople.entity.Friendlocationentity;
import com.velsarix.findpeople.entity.LocationBean;
import com.velsarix.findpeople.utils.Getmtdate;
import com.velsarix.findpeople.utils.NetWorkUtils;
import com.velsarix.findpeople.utils.SharedUtil;
import com.velsarix.findpeople.utils.Showbuffer;
import com.velsarix.findpeople.view.main.activity.MainActivity;
import com.velsarix.findpeople.view.sonview.home.AddFriendActivity;
import com.velsarix.findpeople.view.sonview.home.LocationActivity;
import com.velsarix.findpeople.view.sonview.my.MembersActivity;
import com.velsarix.findpeople.view.sonview.my.login.OneKeyLoginActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Desc:首页面
 */
@SuppressLint("SimpleDateFormat")
public class LocationFragment extends Fragment implements AMap.OnMapClickListener, View.OnClickListener {
    /**
     * Root view kept across onCreateView calls so the map and its state are built only once per
     * fragment instance.
     */
    private View mView;
    private AMap aMap;
    private MapView mMapView;
    private ImageView headimg;
    private TextView time;
    private TextView locationInfo;
    /**
     * Set while a friend-list request is in flight so repeated taps start no second request;
     * cleared in onCompleted and onError.
     */
    boolean fals = false;
    private TextView tv_no_date;
    private RecyclerView recycler;
    private DialogAdapter adapter;
    private TextView addbtntext;
    private View view;
    private AlertDialog alertDialogs;
    /**
     * Ids of the four group tabs in the friend dialog, in the order friends, family, partner,
     * children, matching the four lists below and the cases in onClick.
     */
    private int[] rids = new int[]{R.id.textbt1,R.id.textbt2,R.id.textbt3,R.id.textbt4,};
    Showbuffer showbuffer;


    /**
     * Friend places grouped by friendGroup; filled by getfriendlist and shown by the dialog tabs.
     * Each response clears all four lists first.
     */
    private List<Friendlocationentity.DataBean> dataBeansfriend = new ArrayList<>();
    private List<Friendlocationentity.DataBean> dataBeansfamily = new ArrayList<>();
    private List<Friendlocationentity.DataBean> dataBeanslovers = new ArrayList<>();//恋人
    private List<Friendlocationentity.DataBean> dataBeanschildren = new ArrayList<>();//子女

    /**
     * Inflates the layout and creates the MapView only on the first call; later calls reuse mView,
     * so mMapView.onCreate runs once. The click listeners, initMap and initData still run on every
     * call.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (mView == null) {
            mView = inflater.inflate(R.layout.fragment_location, container, false);
            mMapView = (MapView) mView.findViewById(R.id.map);
            mMapView.onCreate(savedInstanceState);
            if (aMap == null) {
                aMap = mMapView.getMap();
            }
        } else {
            // A reused view may still be attached to the container from the previous call, and
            // Android refuses to add a child that already has a parent, so it is detached first.
            if (mView.getParent() != null)
                ((ViewGroup) mView.getParent()).removeView(mView);
        }
        headimg = mView.findViewById(R.id.headimg);
        mView.findViewById(R.id.mymap).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //点击我的位置
                if (SharedUtil.getString("userID") != null) {
                    // Own-position tap is gated in order: logged in (userID present), location
                    // service on, member flag set; each failing check sends the user to login, to
                    // the permission flow via a "permissions" event, or to the membership screen.
                    if (MainActivity.isLocServiceEnable(getActivity())) {//是否打开定位
                        if (SharedUtil.getBoolean("ismember")) {//是否为会员
                            Intent intent = new Intent(getContext(), LocationActivity.class);
                            intent.putExtra("name", "我");
                            startActivity(intent);
                        } else {
                            // A non-member goes to the membership screen only when the network is
                            // reachable; otherwise only a network toast is shown.
                            if (NetWorkUtils.isNetworkAvailable(getContext())) {
                                startActivity(new Intent(getContext(), MembersActivity.class));
                                Toast.makeText(getContext(), "请先开通会员", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(getContext(), "请检查网络", Toast.LENGTH_SHORT).show();
                            }
                        }
                    } else {
                        EventBus.getDefault().post(new FirstEvent("permissions"));
                    }
                } else {
                    startActivity(new Intent(getActivity(), OneKeyLoginActivity.class));
                }
            }
        });
        time = mView.findViewById(R.id.timeCurrent);//位置时间
        locationInfo = mView.findViewById(R.id.locationInfo);//位置信息

        LinearLayout addbtn = mView.findViewById(R.id.addbtn);
        addbtntext = mView.findViewById(R.id.addbtntext);
        addbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (SharedUtil.getString("userID") != null) {//判断是否登录
                    Intent intent = new Intent(getContext(), AddFriendActivity.class);
                    // The add-friend screen is opened with group "1", the value getfriendlist also
                    // files under the friends list.
                    intent.putExtra("friendGroup", "1");
                    startActivity(intent);
                } else {
                    startActivity(new Intent(getActivity(), OneKeyLoginActivity.class));
                    Toast.makeText(getActivity(), "请登录后在进行操作", Toast.LENGTH_SHORT).show();
                }
            }
        });
        initMap();
        initData();
        //好友定位弹框
        LinearLayout friend_location = mView.findViewById(R.id.friend_location);
        friend_location.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (SharedUtil.getString("userID") != null) {//判断是否登录
                    if (MainActivity.isLocServiceEnable(getActivity())) {
                        if (SharedUtil.getBoolean("ismember")) {//是否为会员
                            getfriendlist();
                        } else {
                            startActivity(new Intent(getContext(), MembersActivity.class));
                            Toast.makeText(getContext(), "请先开通会员", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        //去授权定位权限
                        EventBus.getDefault().post(new FirstEvent("permissions"));
                    }

                } else {
                    startActivity(new Intent(getActivity(), OneKeyLoginActivity.class));
                    Toast.makeText(getActivity(), "请登录后在进行操作", Toast.LENGTH_SHORT).show();
                }
            }
        });

        TextView tname = mView.findViewById(R.id.textname);
        TextView tnumber = mView.findViewById(R.id.textnumber);
        // The name and number views are only touched when the stored appStore string contains the
        // marker checked here; then the "001" flag decides whether they are hidden or shown. For
        // any other store their layout visibility is left as is.
        if (SharedUtil.getString("appStore").contains("华为")) {
            if (SharedUtil.getBoolean("001")) {
                tname.setVisibility(View.GONE);
                tnumber.setVisibility(View.GONE);
            } else {
                tname.setVisibility(View.VISIBLE);
                tnumber.setVisibility(View.VISIBLE);
            }
        }
        return mView;
    }

    private void initMap() {
        // Zoom level 17 is applied before any position is known; later camera moves change only
        // the centre, so this zoom is kept.
        aMap.moveCamera(CameraUpdateFactory.zoomTo(17));
        aMap.getUiSettings().setMyLocationButtonEnabled(false);//是否显示定位按钮
        aMap.getUiSettings().setZoomControlsEnabled(false);//去掉缩放按钮
        aMap.setMyLocationEnabled(false);
        // dp2px turns 52 dp into pixels for the current screen density, keeping the map logo above
        // whatever sits at the bottom of the layout.
        aMap.getUiSettings().setLogoBottomMargin(DensityUtil.dp2px(52));//logo底部边距
        aMap.setMapType(AMap.MAP_TYPE_NIGHT);//地图形式
        aMap.setOnMapClickListener(this);//地图点击监听
    }

    /**
     * desc:准备数据
     */
    private void initData() {
        // Without a userID no request is made; the time label shows the current clock as
        // yyyy-MM-dd HH:mm:ss and the info label shows the not-logged-in text.
        if (SharedUtil.getString("userID") != null) {
            JSONObject object = new JSONObject();
            object.put("userToken", SharedUtil.getString("userID"));
            // The callbacks for completion and error are empty, so a failed request leaves the
            // labels as they were in the layout.
            Getmtdate.getmktdate("/Newtool/Positioning/queryPositionRecord", object.toString(), new Getmtdate.OndateListener() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onNext(String string) {
                    LocationBean locations = new Gson().fromJson(string, LocationBean.class);
                    // Only code 1 is handled; any other code changes nothing on screen.
                    if (locations.getCode() == 1) {
                        if (locations.getData() != null && locations.getData().size() > 0) {
                            //有位置信息
                            LocationBean.DataBean dataBean = locations.getData().get(locations.getData().size() - 1);
                            time.setText(dataBean.getAddTime());
                            // The place name is only shown when location service is on; otherwise
                            // the label asks for the permission, and the time and camera centre
                            // are still set from the record.
                            if (MainActivity.isLocServiceEnable(getActivity())) {
                                locationInfo.setText(dataBean.getPlaceName());
                            } else {
                                locationInfo.setText("请先授权位置权限");
                            }
                            // Latitude and longitude arrive as strings and are parsed here, so a
                            // non-numeric value throws NumberFormatException inside the callback.
                            LatLng latLng = new LatLng(Double.parseDouble(dataBean.getLatitude()), Double.parseDouble(dataBean.getLongitude()));
                            //设置地图显示在这个点
                            aMap.moveCamera(CameraUpdateFactory.changeLatLng(latLng));
                        } else {
                            //无位置信息
                            if (MainActivity.isLocServiceEnable(getActivity())) {
                                locationInfo.setText("暂无位置信息");
                            } else {
                                locationInfo.setText("请先授权位置权限");
                            }
                        }
                    }
                }
            });
        } else {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            time.setText(format.format(new Date()));
            locationInfo.setText("您当前暂未登录");
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Forwarding the lifecycle to MapView is required by the AMap SDK for rendering to resume.
        mMapView.onResume();
        // Registration here is paired with unregister in onPause; EventBus throws if the same
        // subscriber registers twice, so the two must stay balanced, and events arrive only while
        // the fragment is resumed.
        EventBus.getDefault().register(this);
        //加载头像
        if (SharedUtil.getString("headimgurl") != null && !SharedUtil.getString("headimgurl").contains("icon_groupsendheard")) {
            Glide.with(getContext()).load(SharedUtil.getString("headimgurl")).into(headimg);
        }

        if (SharedUtil.getString("userID") == null) {
            //未登录时清空地图
            locationInfo.setText("你当前暂未登录");
            // Removing all markers on logout keeps the previous user's position off the map.
            aMap.clear();
        } else {
            // This label overwrite is what the "LocationFragmentshuaxin" handler later looks for
            // to decide on a redraw.
            if (!MainActivity.isLocServiceEnable(getActivity())) {
                locationInfo.setText("请先授权位置权限");
            }
            if (!(locationInfo.getText().toString().contains("请先授权位置权限") || locationInfo.getText().toString().contains("你当前暂未登录") || locationInfo.getText().toString().contains("暂无位置信息"))) {

            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        mMapView.onPause();
        // Unregistering on pause stops events from reaching views that are no longer on screen.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // mMapView is only set inside onCreateView, so the null check covers a fragment destroyed
        // before its view was ever created.
        if (mMapView != null) {
            mMapView.onDestroy();
        }

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The map view keeps its own state in the same bundle so it can be restored when onCreate
        // is called on it.
        mMapView.onSaveInstanceState(outState);
    }

    @Override
    public void onMapClick(LatLng latLng) {
    }

    /**
     * Runs on the main thread because it touches views and the map. Two messages are handled:
     * "LocationFragment" redraws the avatar and own-position marker, and "LocationFragmentshuaxin"
     * triggers that redraw only when the label shows a missing-permission or no-data text.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FirstEvent firstEvent) {
        if (firstEvent.getMsg().equals("LocationFragment")) {
            Log.d("print", "LocationFragment");
            if (SharedUtil.getString("headimgurl") != null && !SharedUtil.getString("headimgurl").contains("icon_groupsendheard")) {
                Glide.with(getContext()).load(SharedUtil.getString("headimgurl")).into(headimg);
            } else {
                // Unlike onResume, an empty or skipped avatar URL here resets the image to the
                // default drawable.
                Glide.with(getContext()).load(R.drawable.icon_headimg).into(headimg);
            }
            if (SharedUtil.getString("userID") == null) {
                //未登录时清空地图并提示登录
                aMap.clear();
                Toast.makeText(getActivity(), "请登录后在进行操作", Toast.LENGTH_SHORT).show();
            } else {
                //刷新fragment
                if (!MainActivity.isLocServiceEnable(getActivity())) {
                    // When location service is off, the permission flow is requested except for
                    // the store marker checked here; either way the method returns early, so
                    // isaddlocation is not set on this path.
                    boolean isahuwei = SharedUtil.getString("appStore").contains("华为");//是否为华为应用商店
                    if (!isahuwei) {
                        //去授权定位权限
                        EventBus.getDefault().post(new FirstEvent("permissions"));
                    }
                    return;
                }

                // Coordinates come from values saved in SharedUtil; a missing latitude shows a
                // "getting location" toast, and a parsed latitude of 0 draws nothing.
                if (SharedUtil.getString("latitude") != null) {
                    Double lat = Double.parseDouble(SharedUtil.getString("latitude"));//维度
                    Double lng = Double.parseDouble(SharedUtil.getString("longitude"));
                    if (lat != 0) {
                        LatLng latLng = new LatLng(lat, lng);
                        // The map is cleared before drawing so only the current own-position
                        // marker remains, for example replacing a friend marker drawn from the
                        // dialog.
                        aMap.clear();
                        //设置地图显示在这个点
                        aMap.moveCamera(CameraUpdateFactory.changeLatLng(latLng));


                        // The info window shows the current clock time, not the time the
                        // coordinates were saved, together with the stored address.
                        MyInfoWindowAdapter myInfoWindowAdapter = new MyInfoWindowAdapter(getContext(), new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()), SharedUtil.getString("address"));
                        aMap.setInfoWindowAdapter(myInfoWindowAdapter);
                        MarkerOptions markerOption = new MarkerOptions()
                                .icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.icon_show4)))
                                .position(new LatLng(lat, lng));
                        aMap.addMarker(markerOption);
                        //当前位置信息
                        Marker marker1 = aMap.addMarker(markerOption);
                        // showInfoWindow opens the adapter's window on this marker straight away
                        // without a tap.
                        marker1.showInfoWindow();
                    }
                } else {
                    Toast.makeText(getActivity(), "正在获取定位信息", Toast.LENGTH_SHORT).show();
                }
            }
            // Set after every handled "LocationFragment" event that did not return early,
            // including the logged-out case.
            SharedUtil.putBoolean("isaddlocation", true);
        }
        if (firstEvent.getMsg().equals("LocationFragmentshuaxin")) {
            // Reposting lets one handler do the real redraw; labels with a real place name do not
            // trigger it.
            if (locationInfo.getText().toString().contains("请先授权位置权限") || locationInfo.getText().toString().contains("暂无位置信息")) {
                EventBus.getDefault().post(new FirstEvent("LocationFragment"));
            }
        }
    }

    /*
    //获取好友位置
     */
    private void getfriendlist() {
        // Returning early while fals is true drops taps made during a pending request instead of
        // queueing them.
        if (fals) {
            return;
        }
        fals = true;
        // The loading dialog is closed in onCompleted and onError, both of which also reset fals.
        showbuffer = new Showbuffer().showdialog(getContext());
        JSONObject object = new JSONObject();
        object.put("userToken", SharedUtil.getString("userID"));
        Getmtdate.getmktdate("/Newtool/Positioning/friendListPlace", object.toString(), new Getmtdate.OndateListener() {
            @Override
            public void onCompleted() {
                showbuffer.closedialog();
                fals = false;
            }

            @Override
            public void onError(Throwable e) {
                showbuffer.closedialog();
                fals = false;
            }

            @Override
            public void onNext(String string) {
                Friendlocationentity friendlocationentity = new Gson().fromJson(string, Friendlocationentity.class);
                // All four lists are cleared before the code check, so a failed response also
                // leaves them empty.
                dataBeansfriend.clear();
                dataBeansfamily.clear();
                dataBeanschildren.clear();
                dataBeanslovers.clear();
                if (friendlocationentity.getCode() == 1) {
                    if (friendlocationentity.getData() != null && friendlocationentity.getData().size() != 0) {
                        for (Friendlocationentity.DataBean dataBean : friendlocationentity.getData()) {
                            // Groups 0 and 1 both count as friends, 2 is family, 3 partner and 4
                            // children; any other value is dropped. For groups [1, 0, 3, 7] the
                            // friend list gets two entries, the partner list one and the 7 none.
                            if (dataBean.getFriendGroup() == 1 || dataBean.getFriendGroup() == 0) {
                                dataBeansfriend.add(dataBean);
                            }
                            if (dataBean.getFriendGroup() == 2) {
                                dataBeansfamily.add(dataBean);
                            }
                            if (dataBean.getFriendGroup() == 3) {
                                dataBeanslovers.add(dataBean);
                            }
                            if (dataBean.getFriendGroup() == 4) {
                                dataBeanschildren.add(dataBean);
                            }
                        }
                        showdialogfriend();
                    } else {
                        // An empty successful list sends the user to add a friend instead of
                        // opening the dialog.
                        startActivity(new Intent(getContext(), AddFriendActivity.class));
                        Toast.makeText(getContext(), "暂无好友，请添加", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getContext(), friendlocationentity.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /*
    //显示好友位置弹框
     */
    public void showdialogfriend() {
        // A fresh dialog view is inflated on each call, and the view field must be assigned before
        // setview runs because setview looks the tabs up in it.
        view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_friendlist, null);
        for (int i : rids) {
            view.findViewById(i).setOnClickListener(this);
        }
        // The dialog always opens on the friends tab, shown with the same empty-or-list logic as
        // the first case in onClick.
        setview(R.id.textbt1);

        tv_no_date = view.findViewById(R.id.tv_no_date);
        recycler = view.findViewById(R.id.recycler);
        recycler.setLayoutManager(new LinearLayoutManager(getContext()));
        // adapter, recycler and tv_no_date are fields because the tab handler onClick reuses them
        // after this method returns.
        adapter = new DialogAdapter(getContext());
        recycler.setAdapter(adapter);
        if (dataBeansfriend.size() == 0) {
            tv_no_date.setText("邀请好友，守护安全");
            tv_no_date.setVisibility(View.VISIBLE);
            recycler.setVisibility(View.GONE);
        } else {
            tv_no_date.setVisibility(View.GONE);
            recycler.setVisibility(View.VISIBLE);
            adapter.setDatas(dataBeansfriend);
        }
        view.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialogs.dismiss();
            }
        });
        adapter.setOnItemClickListener(new DialogAdapter.OnItemClickListener() {
            @Override
            public void onClick(View view, Friendlocationentity.DataBean dataBean) {
                // A friend without placeInfo gets a toast and no map change; in both cases the
                // dialog is dismissed afterwards.
                if (dataBean.getPlaceInfo() != null) {
                    Double lat = Double.parseDouble(dataBean.getPlaceInfo().getLatitude());//维度
                    Double lnt = Double.parseDouble(dataBean.getPlaceInfo().getLongitude());
                    LatLng latLng = new LatLng(lat, lnt);
                    // Clearing first leaves a single marker, this friend's, replacing the
                    // own-position marker and its info window.
                    aMap.clear();
                    //设置地图显示在这个点
                    aMap.moveCamera(CameraUpdateFactory.changeLatLng(latLng));

                    MarkerOptions markerOption = new MarkerOptions()
                            .icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.icon_show2)))
                            .position(latLng);
                    aMap.addMarker(markerOption);
                } else {
                    Toast.makeText(getContext(), "暂无好友定位信息", Toast.LENGTH_SHORT).show();
                }
                alertDialogs.dismiss();
            }

        });

        // The dialog is stored in alertDialogs so the close button and item clicks can dismiss it.
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.TransparentDialog);
        alertDialogs = builder.setView(view).create();
        alertDialogs.show();
    }


    /**
     * Handles only the four tab ids from rids; it uses the views and adapter created by
     * showdialogfriend, so it works only after that dialog has been built.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Each tab selects itself through setview, then either shows a group-specific invite
            // text or hands that group's list to the shared adapter.
            case R.id.textbt1:
                setview(R.id.textbt1);
                if (dataBeansfriend.size() == 0) {
                    tv_no_date.setText("邀请好友，守护安全");
                    tv_no_date.setVisibility(View.VISIBLE);
                    recycler.setVisibility(View.GONE);
                } else {
                    tv_no_date.setVisibility(View.GONE);
                    recycler.setVisibility(View.VISIBLE);
                    adapter.setDatas(dataBeansfriend);
                }
                break;
            case R.id.textbt2:
                setview(R.id.textbt2);
                if (dataBeansfamily.size() == 0) {
                    tv_no_date.setText("邀请家人，守护安全");
                    tv_no_date.setVisibility(View.VISIBLE);
                    recycler.setVisibility(View.GONE);
                } else {
                    tv_no_date.setVisibility(View.GONE);
                    recycler.setVisibility(View.VISIBLE);
                    adapter.setDatas(dataBeansfamily);
                }
                break;
            case R.id.textbt3:
                setview(R.id.textbt3);
                if (dataBeanslovers.size() == 0) {
                    tv_no_date.setText("邀请另一半，陪伴关心");
                    tv_no_date.setVisibility(View.VISIBLE);
                    recycler.setVisibility(View.GONE);
                } else {
                    recycler.setVisibility(View.GONE);
                    tv_no_date.setVisibility(View.GONE);
                    recycler.setVisibility(View.VISIBLE);
                    adapter.setDatas(dataBeanslovers);
                }

                break;
            case R.id.textbt4:
                setview(R.id.textbt4);
                if (dataBeanschildren.size() == 0) {
                    tv_no_date.setText("邀请子女，时刻关心");
                    tv_no_date.setVisibility(View.VISIBLE);
                    recycler.setVisibility(View.GONE);
                } else {
                    tv_no_date.setVisibility(View.GONE);
                    recycler.setVisibility(View.VISIBLE);
                    adapter.setDatas(dataBeanschildren);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Marks exactly one tab as selected by comparing each id in rids with the given one;
     * setview(R.id.textbt2) selects the family tab and deselects the other three.
     */
    public void setview(int id) {
        for (int i : rids) {
            view.findViewById(i).setSelected(id == i);
        }
    }
}
