/*
 * Shows one person's recorded positions on an AMap night map for a chosen time range, either as an
 * animated two-colour track or as a bottom-sheet address list. onCreate reads the person id and
 * name from the Intent and sets the range to today, or to the whole day of a timestamp passed in,
 * then calls initData. initData posts the range to the server and filters the returned records
 * into the shared lists data, latLngs, latLng1 and latLng2. initSelected then opens either
 * showaddress or drawLine, and the line/point toggles redraw from those same lists without
 * reloading. showtime edits one range bound through a picker dialog and reloads, while demo ids
 * containing "yanshi" can be served from a cached response through addmoniguiji instead of the
 * network.
 */
package com.velsarix.findpeople.view.sonview.home;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.util.Pair;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.maps.utils.SpatialRelationUtil;
import com.amap.api.maps.utils.overlay.SmoothMoveMarker;
import com.google.gson.Gson;
import com.ycuwq.datepicker.date.DatePicker;
import com.ycuwq.datepicker.time.HourAndMinutePicker;
import com.velsarix.findpeople.R;
import com.velsarix.findpeople.adapter.AddressAdapter;
import com.velsarix.findpeople.entity.LocationBean;
import com.velsarix.findpeople.service.Datedbutil;
import com.velsarix.findpeople.utils.Getmtdate;
import com.velsarix.findpeople.utils.NetWorkUtils;
import com.velsarix.findpeople.utils.SharedUtil;
import com.velsarix.findpeople.utils.Showdiog;
import com.velsarix.findpeople.view.main.activity.BaseActivity;
import com.velsarix.findpeople.view.main.activity.WebViewActivity;
import com.velsarix.findpeople.view.sonview.location.SearchActivity;
import com.velsarix.findpeople.view.sonview.my.MembersActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class LocationActivity extends BaseActivity {

    private MapView mMapView;
    private AMap aMap;
    private final String TAG = LocationActivity.class.getSimpleName();
    /**
     * The selected states of line and point mirror which view is showing: line for the drawn
     * track, point for the address list.
     */
    private LinearLayout line;
    private LinearLayout point;
    /**
     * Taken from the "friendid" extra. Null means the user's own record, which changes the dialog
     * showlocation opens. A value containing "yanshi" skips the membership check on the track
     * button, enables the response cache and caps the address list at 8 rows.
     */
    private String friendid;
    private TextView name;
    private String namestr;
    /**
     * Holds the unfiltered records of the last successful response, while data keeps only those
     * inside the range.
     */
    private List<LocationBean.DataBean> locationbean;
    /**
     * Every in-range point in response order. The camera bounds and the moving marker use it, and
     * drawLine overwrites one of its elements.
     */
    private List<LatLng> latLngs = new ArrayList<>();
    /**
     * In-range points at or before today's midnight cut, plus bridging copies of latLng2's first
     * point; drawn in R.color.greed.
     */
    private List<LatLng> latLng1 = new ArrayList<>();
    /**
     * In-range points after today's midnight cut, drawn in R.color.lineColor.
     */
    private List<LatLng> latLng2 = new ArrayList<>();
    /**
     * In-range records that feed the address list in showaddress.
     */
    private List<LocationBean.DataBean> data = new ArrayList<>();
    /**
     * The "startTiemLong" extra, a "yyyy-MM-dd HH:mm:ss" string from a history entry. When set,
     * the range becomes that whole day, the list opens with the matching row selected, and the
     * list's search button finishes this screen instead of opening SearchActivity.
     */
    private String searchtime;
    /**
     * The "startTiemLongs" extra; it sets the same whole-day range as searchtime but does not
     * force the list open.
     */
    private String searchtimes;
    /**
     * When true, initSelected opens the address list instead of drawing the track.
     */
    private boolean isshowdiolog = false;
    private TextView startTime;
    private TextView endTime;
    /**
     * Epoch-millisecond bounds of the range. initData sends them formatted as text and keeps only
     * records strictly between them.
     */
    private long startTiemLong;
    private long endTiemLong;
    private Dialog alertDialog;
    /**
     * Shared by the picker dialog: showtime loads the bound being edited into it, and confirming
     * writes the picked date and time back into it.
     */
    private Calendar cal;
    private Dialog bottomDialog;
    private DatePicker datePicker;
    private HourAndMinutePicker hourAndMinutePicker;
    /**
     * Label in the picker dialog that shows the combined date and time text from both pickers.
     */
    private TextView time;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location);

        // From Lollipop on, the status bar is made transparent and the content is laid out beneath
        // it; older versions fall back to the translucent-status flag.
        Window win = getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            win.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            win.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            win.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            win.setStatusBarColor(Color.TRANSPARENT);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }



        findViewById(R.id.imgclose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        TextView settext = (TextView) findViewById(R.id.tv_sign_in);
        LinearLayout starttime = (LinearLayout) findViewById(R.id.starttimely);

        starttime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only members may edit the range. Non-members are sent to MembersActivity when a
                // network is available, and otherwise get a network toast. For members, argument 1
                // tells showtime to edit the start bound.
                boolean member = SharedUtil.getBoolean("ismember");
                if (!member) {
                    if (NetWorkUtils.isNetworkAvailable(LocationActivity.this)) {
                        startActivity(new Intent(LocationActivity.this, MembersActivity.class));
                        Toast.makeText(LocationActivity.this, "请开通会员解锁产品功能", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(LocationActivity.this, "请检查网络", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    showtime(1);
                }

            }
        });
        LinearLayout endtime = (LinearLayout) findViewById(R.id.endtimely);

        endtime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same membership gate as the start field; argument 2 makes showtime edit the end
                // bound.
                boolean member = SharedUtil.getBoolean("ismember");
                if (!member) {
                    if (NetWorkUtils.isNetworkAvailable(LocationActivity.this)) {
                        startActivity(new Intent(LocationActivity.this, MembersActivity.class));
                        Toast.makeText(LocationActivity.this, "请开通会员解锁产品功能", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(LocationActivity.this, "请检查网络", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    showtime(2);
                }

            }
        });
        startTime = findViewById(R.id.starttime);
        endTime = findViewById(R.id.endtime);

        // Default range for the current day D: start is D 00:00:00 and end is D 23:59:59 local
        // time, so the range spans 86,399,000 ms.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat format2 = new SimpleDateFormat("yyyy-MM-dd");


        startTime.setText(format2.format(new Date()) + " 00:00:00");
        endTime.setText(format2.format(new Date()) + " 23:59:59");

        //设置时间 跨度
        try {
            // Parsing format2's own output back gives local midnight. If parsing fails, the bounds
            // keep their earlier values, which are 0 on the first run.
            startTiemLong = format2.parse(format2.format(new Date())).getTime();
            endTiemLong = format.parse(format2.format(new Date())+ " 23:59:59").getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }

        line = (LinearLayout) findViewById(R.id.line);
        point = (LinearLayout) findViewById(R.id.point);

        // The MapView must receive onCreate with the saved state before initMap calls getMap. The
        // lifecycle overrides below forward the remaining callbacks to it.
        mMapView = (MapView) findViewById(R.id.map);
        mMapView.onCreate(savedInstanceState);// 此方法必须重写
        initMap();


        findViewById(R.id.guiji).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Demo ids and members may use the track button. It resets the range to today,
                // selects the line toggle and reloads. friendid is read from the Intent further
                // down, but the click always comes after onCreate has finished, so it sees that
                // value.
                if ((friendid != null && friendid.contains("yanshi"))||SharedUtil.getBoolean("ismember")) {
                    point.setSelected(false);
                    line.setSelected(true);
                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    SimpleDateFormat format2 = new SimpleDateFormat("yyyy-MM-dd");


                    startTime.setText(format2.format(new Date()) + " 00:00:00");
                    endTime.setText(format2.format(new Date()) + " 23:59:59");

                    //设置时间 跨度
                    try {
                        startTiemLong = format2.parse(format2.format(new Date())).getTime();
                        endTiemLong = format.parse(format2.format(new Date())+ " 23:59:59").getTime();
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    initData();
                } else {
                    if (NetWorkUtils.isNetworkAvailable(LocationActivity.this)){
                        startActivity(new Intent(LocationActivity.this, MembersActivity.class));
                        Toast.makeText(LocationActivity.this, "请先开通会员" , Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(LocationActivity.this, "请检查网络" , Toast.LENGTH_SHORT).show();
                    }

                }
            }
        });
        TextView moni = (TextView) findViewById(R.id.moni);

        // friendid must be set before the initData call below, because the request parameters and
        // the cache branch depend on it.
        Intent intent = getIntent();
        friendid = intent.getStringExtra("friendid");
        TextView toast = (TextView) findViewById(R.id.tishitext);
        name = (TextView) findViewById(R.id.name);
        namestr = intent.getStringExtra("name");
        // The "name" extra is required, since contains is called on it directly. A name containing
        // the marker "模拟" switches to the simulated layout: the name is hidden, a masked number is
        // shown, and the moni label and hint text become visible.
        if (namestr.contains("模拟")) {
            name.setVisibility(View.GONE);
            settext.setText("138****0000");
            moni.setVisibility(View.VISIBLE);
            // When the stored "appStore" string contains a fixed marker, the moni label shows
            // different text.
            if (SharedUtil.getString("appStore").contains("华为")) {
                moni.setText("试用演示");
            }

            toast.setVisibility(View.VISIBLE);

        } else {
            if (namestr.contains("本人")) {
                name.setText(namestr);
                settext.setText(namestr);
            } else {
                name.setText(namestr);
                settext.setText(namestr);
            }
        }
        //历史记录跳转的
        searchtime = intent.getStringExtra("startTiemLong");
        isshowdiolog = intent.getBooleanExtra("showdiolog", false);

        // For a history entry the whole day of searchtime becomes the range; for example "D
        // 14:05:00" gives D 00:00:00 to D 23:59:59. isshowdiolog is forced true so the list opens.
        // If parsing fails, today's range stays and isshowdiolog keeps the extra's value.
        if (searchtime != null) {
            try {
                Date parse = format.parse(searchtime);
                startTime.setText(format2.format(parse) + " 00:00:00");
                endTime.setText(format2.format(parse) + " 23:59:59");

                //设置时间 跨度
                startTiemLong = format2.parse(format2.format(parse)).getTime();
                endTiemLong = format.parse(format2.format(parse) + " 23:59:59").getTime();
                isshowdiolog = true;


            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        searchtimes = intent.getStringExtra("startTiemLongs");

        // Checked after searchtime, so if both extras are present this day range is the one that
        // holds.
        if (searchtimes != null) {

            try {
                Date parse = format.parse(searchtimes);
                startTime.setText(format2.format(parse) + " 00:00:00");
                endTime.setText(format2.format(parse) + " 23:59:59");

                //设置时间 跨度
                startTiemLong = format2.parse(format2.format(parse)).getTime();
                endTiemLong = format.parse(format2.format(parse) + " 23:59:59").getTime();


            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        // The first load runs only after every range source has been applied.
        initData();

        // Sets cal to a midnight; at 23:59 the one-minute add rolls it to the next day first.
        // showtime overwrites cal with a bound before every use, so this value only seeds it.
        cal = Calendar.getInstance();
        cal.add(Calendar.MINUTE, 1);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);

        //特殊界面特殊处理
        TextView textname= (TextView) findViewById(R.id.textname);
        TextView textnumber= (TextView) findViewById(R.id.textnumber);



        // For the marked app store, the "001" flag hides textname and textnumber and otherwise
        // shows them. Other stores keep the layout's own visibility.
        String appStore2 = SharedUtil.getString("appStore");
        if (appStore2.contains("华为")){
            boolean member = SharedUtil.getBoolean("001");
            if (member){
                textname.setVisibility(View.GONE);
                textnumber.setVisibility(View.GONE);
            } else {
                textname.setVisibility(View.VISIBLE);
                textnumber.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Reuses aMap if it is already set. It zooms to level 17, hides the location button and zoom
     * controls, turns off the my-location dot and uses the night map style.
     */
    private void initMap() {
        if (aMap == null) {
            aMap = mMapView.getMap();
        }
        aMap.moveCamera(CameraUpdateFactory.zoomTo(17));
        //设置是否显示定位按钮 默认false
        aMap.getUiSettings().setMyLocationButtonEnabled(false);//是否展示定位按钮
        aMap.getUiSettings().setZoomControlsEnabled(false);
        aMap.setMyLocationEnabled(false);//是否显示小蓝点

        aMap.setMapType(AMap.MAP_TYPE_NIGHT);
    }

    /**
     * 初始化数据
     */
    private void initData() {


        // Nothing is loaded when no "userID" is stored. The request carries userToken, both bounds
        // formatted as "yyyy-MM-dd HH:mm:ss", and beinvitedUid when a friend id is present.
        final String userID = SharedUtil.getString("userID");
        if (userID != null) {
            JSONObject params = new JSONObject();


            params.put("userToken", userID);

            // SimpleDateFormat.format accepts the boxed long as a Number and treats it as epoch
            // milliseconds, so a midnight bound prints as "... 00:00:00".
            params.put("startTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(startTiemLong));

            params.put("endTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(endTiemLong));
            if (friendid != null) {
                params.put("beinvitedUid", friendid);

                // Demo ids also send yanshiAppId. If Datedbutil.isexceed("downmoni", 1440) returns
                // false and a cached "yanshiguiji" response exists, that response is replayed
                // through addmoniguiji and the network request is skipped.
                if (friendid.contains("yanshi")) {
                    params.put("yanshiAppId", getString(R.string.joinType));
                    boolean isexce = Datedbutil.isexceed("downmoni", 1440);
                    if (!isexce && SharedUtil.getString("yanshiguiji") != null) {
                        addmoniguiji(new Gson().fromJson(SharedUtil.getString("yanshiguiji"), LocationBean.class));
                        return;
                    }
                }
            }


            Getmtdate.getmktdate("/Newtool/Positioning/queryPositionRecord", params.toString(), new Getmtdate.OndateListener() {
                @Override
                public void onNext(String s) {
                    // Each demo response is cached with the save time under "downmoni", which is
                    // the key the isexceed check above reads.
                    if (friendid != null) {
                        if (friendid.contains("yanshi")) {
                            SharedUtil.putString("yanshiguiji", s);
                            SharedUtil.putString("downmoni", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
                        }
                    }

                    LocationBean bean = new Gson().fromJson(s, LocationBean.class);
                    Log.d("printlocationfragment", bean.toString());
                    // A code of 1 means success; any other code shows the server's message. A null
                    // data list leaves the previous lists and map untouched.
                    if (bean.getCode() == 1) {
                        if (bean.getData() != null) {
                            locationbean = bean.getData();
                            // All four lists are cleared before refilling, so the toggles and
                            // redraws show only this response.
                            data.clear();
                            latLngs.clear();
                            latLng1.clear();
                            latLng2.clear();

                            // Today's local midnight: now is shifted into the zone by its raw
                            // offset, rounded down to a multiple of 86,400,000 ms and shifted
                            // back, ignoring daylight saving. Records after this instant go to
                            // latLng2 and earlier ones to latLng1, so the track is split into two
                            // colours.
                            long time = (System.currentTimeMillis() + TimeZone.getDefault().getRawOffset()) / (1000 * 60 * 60 * 24) * (1000 * 60 * 60 * 24) - TimeZone.getDefault().getRawOffset();


                            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                            for (LocationBean.DataBean s2 : bean.getData()) {
                                try {

                                    // addTime is parsed in the default locale with the same
                                    // pattern used to build the bounds.
                                    Date parse = format.parse(s2.getAddTime());
                                    long time1 = parse.getTime();

                                    Log.e("time",startTiemLong+","+time1+","+endTiemLong);

                                    // The bounds are strict: a record at exactly D 00:00:00 parses
                                    // to startTiemLong and is dropped, as is one at exactly
                                    // endTiemLong.
                                    if (time1 > startTiemLong && time1 < endTiemLong) {
                                        Log.e("locationTimeC", s2.getAddTime());
                                        data.add(s2);

                                        // For a range on an earlier day, every record falls at or
                                        // before the cut, so latLng2 stays empty and the track is
                                        // drawn in one colour.
                                        if (time1 > time) {
                                            latLng2.add(new LatLng(Double.parseDouble(s2.getLatitude()), Double.parseDouble(s2.getLongitude())));
                                        } else {
                                            latLng1.add(new LatLng(Double.parseDouble(s2.getLatitude()), Double.parseDouble(s2.getLongitude())));
                                        }

                                        // Once both lists hold points, every later in-range record
                                        // also appends latLng2's first point to latLng1, so the
                                        // older line reaches the point where the newer line
                                        // starts.
                                        if (latLng2.size() != 0) {
                                            if (latLng1.size() != 0) {
                                                latLng1.add(latLng2.get(0));
                                            }

                                        }

                                        latLngs.add(new LatLng(Double.parseDouble(s2.getLatitude()), Double.parseDouble(s2.getLongitude())));
                                    }
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }




                            }

                            //设置聚焦位置
                            aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(getBounds(latLngs), 200));
                            initSelected();

                        }
                    } else {
                        Toast.makeText(LocationActivity.this, bean.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    Toast.makeText(LocationActivity.this, "网络故障", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * 调整视野以适应所有地点位置
     * @param key 传入的经纬度点
     */
    public static LatLngBounds getBounds(List<LatLng> key){
        LatLngBounds.Builder b = LatLngBounds.builder();
        if(key == null){
            return b.build();
        }else{
            for(int i = 0; i < key.size(); i++){
                b.include(key.get(i));
            }
            return b.build();
        }
    }

    /**
     * Line is selected by default and flips to point when the list opens. The listeners are set
     * again on each load, which replaces the previous ones, and clicking them redraws from the
     * current lists without a request.
     */
    private void initSelected() {
        point.setSelected(false);
        line.setSelected(true);
        if (isshowdiolog) {
            showaddress();
            point.setSelected(true);
            line.setSelected(false);
        } else {
            drawLine();
        }

        line.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                line.setSelected(true);
                point.setSelected(false);
                drawLine();
            }
        });

        point.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                line.setSelected(false);
                point.setSelected(true);
                showaddress();
            }
        });

    }

    /**
     * aMap.clear removes the markers and polylines of the previous draw first. No points opens the
     * showlocation dialog, and a single point gets only the icon_show marker.
     */
    private void drawLine() {


        for (LatLng s1 : latLngs) {
            Log.d("print", getClass().getSimpleName() + ">>>>---查看轨迹---------->" + s1.latitude + "----" + s1.longitude);
        }

        aMap.clear();
        if (latLngs == null || latLngs.size() == 0) {
            showlocation();
        } else {
            if (latLngs.size() == 1) {

                Bitmap icon = BitmapFactory.decodeResource(this.getResources(),
                        R.drawable.icon_show);
                MarkerOptions end = new MarkerOptions()
                        .icon(BitmapDescriptorFactory.fromBitmap(icon));


                end.position(latLngs.get(0));
                aMap.addMarker(end);
            } else {
                SmoothMoveMarker smoothMarker = new SmoothMoveMarker(aMap);
                // 设置滑动的图标
                smoothMarker.setDescriptor(BitmapDescriptorFactory.fromResource(R.drawable.icon_cursor));

                // pair.first is the index that SpatialRelationUtil returns for the first point.
                // The entry at that index in latLngs is overwritten with drivePoint, and the
                // marker moves over the points from that index to the end.
                LatLng drivePoint = latLngs.get(0);
                Pair<Integer, LatLng> pair = SpatialRelationUtil.calShortestDistancePoint(latLngs, drivePoint);
                latLngs.set(pair.first, drivePoint);
                List<LatLng> subList = latLngs.subList(pair.first, latLngs.size());
                // 设置滑动的轨迹左边点
                smoothMarker.setPoints(subList);

                // 设置滑动的总时间
                smoothMarker.setTotalDuration(40);
                // 开始滑动
                smoothMarker.startSmoothMove();

                //起点图标
                Bitmap icon = BitmapFactory.decodeResource(this.getResources(),
                        R.drawable.icon_start_texts);
                MarkerOptions option = new MarkerOptions()
                        .icon(BitmapDescriptorFactory.fromBitmap(icon));


                // Start and end markers sit on the first and last in-range points, with their info
                // windows shown.
                option.position(latLngs.get(0));
                aMap.addMarker(option).showInfoWindow();
                // Both polylines are 10 px wide: latLng1 for the points up to today's midnight and
                // latLng2 for the points after it.
                aMap.addPolyline(new PolylineOptions().
                        addAll(latLng1).width(10).color(getResources().getColor(R.color.greed)));

                aMap.addPolyline(new PolylineOptions().
                        addAll(latLng2).width(10).color(getResources().getColor(R.color.lineColor)));

                //终点图标
                Bitmap icon1 = BitmapFactory.decodeResource(this.getResources(),
                        R.drawable.icon_end_texts);
                MarkerOptions option1 = new MarkerOptions()
                        .icon(BitmapDescriptorFactory.fromBitmap(icon1));


                option1.position(latLngs.get(latLngs.size() - 1));
                aMap.addMarker(option1).showInfoWindow();
            }
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        Log.d(TAG, "onResume");
        //在activity执行onResume时必须调用mMapView. onResume ()
        mMapView.onResume();
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onPause() {
        super.onPause();
        Log.d(TAG, "onPause");
        //在activity执行onPause时必须调用mMapView. onPause ()
        mMapView.onPause();
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onStop() {
        super.onStop();
        Log.d(TAG, "onStop");
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "onDestroy");
        //在activity执行onDestroy时必须调用mMapView.onDestroy()
        mMapView.onDestroy();
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Log.d(TAG, "onSaveInstanceState");
        //在activity执行onSaveInstanceState时必须调用mMapView. onSaveInstanceState (outState)
        mMapView.onSaveInstanceState(outState);
    }

    // times=1 开始时间   times=2 结束时间
    private void showtime(final int times) {

        if (times == 1) {
            //设置开始时间
            cal.setTimeInMillis(startTiemLong);
        } else {
            cal.setTimeInMillis(endTiemLong);
        }
        alertDialog = new Dialog(LocationActivity.this, R.style.BottomDialog);
        View view1 = LayoutInflater.from(LocationActivity.this).inflate(R.layout.dialog_calendar, null);

        TextView cancel = (TextView) view1.findViewById(R.id.cancel2);
        TextView sure = (TextView) view1.findViewById(R.id.sure2);

        time = (TextView) view1.findViewById(R.id.time);
        datePicker = (DatePicker) view1.findViewById(R.id.datePicker);
        hourAndMinutePicker = (HourAndMinutePicker) view1.findViewById(R.id.hourAndMinutePicker);
        //获取默认时间
        datePicker.setDate(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1, cal.get(Calendar.DAY_OF_MONTH));
        hourAndMinutePicker.setTime(cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE));
        time.setText(datePicker.getDate() + hourAndMinutePicker.gettime());

        // Cancel closes the dialog without changing the range. It also moves the pickers to now and
        // rewrites the label from cal, which still holds the value loaded when the dialog opened.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                datePicker.setDate(Calendar.getInstance().get(Calendar.YEAR), Calendar.getInstance().get(Calendar.MONTH) + 1, Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
                hourAndMinutePicker.setTime(Calendar.getInstance().get(Calendar.HOUR_OF_DAY), Calendar.getInstance().get(Calendar.MINUTE));
                if (times == 1) {
                    startTime.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(cal.getTime().getTime()));
                } else {
                    endTime.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(cal.getTime().getTime()));

                }
            }
        });

        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                // This five-field set leaves the seconds and milliseconds already in cal.
                // Confirming an end time of 18:30 after loading 23:59:59 gives 18:30:59, while a
                // start bound keeps :00.
                cal.set(datePicker.getYear(), datePicker.getMonth() - 1, datePicker.getDay(), hourAndMinutePicker.getHour(), hourAndMinutePicker.getMinute());

                if (times == 1) {
                    long time = cal.getTime().getTime();
                    // A start later than the end is rejected, and so is an end earlier than the
                    // start; equal values pass. On rejection the dialog is already closed, and the
                    // field, label and data stay as they were.
                    if(time >endTiemLong){
                        Toast.makeText(LocationActivity.this,"开始时间必须小于结束时间",Toast.LENGTH_SHORT).show();
                        return;
                    } else {
                        startTiemLong = time;
                        startTime.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(cal.getTime().getTime()));
                    }

                } else {
                    long time = cal.getTime().getTime();
                    if(startTiemLong > time){
                        Toast.makeText(LocationActivity.this,"结束时间必须大于开始时间",Toast.LENGTH_SHORT).show();
                        return;
                    } else {
                        endTiemLong = time;
                        endTime.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(cal.getTime().getTime()));
                    }

                }

                // Reloading happens only after a bound has been accepted.
                initData();

            }
        });
        // Both picker listeners rebuild the dialog label from the current date and time text.
        datePicker.setOnDateSelectedListener(new DatePicker.OnDateSelectedListener() {
            @Override
            public void onDateSelected(int year, int month, int day) {
                time.setText(datePicker.getDate() + hourAndMinutePicker.gettime());

            }
        });

        hourAndMinutePicker.setOnTimeSelectedListener(new HourAndMinutePicker.OnTimeSelectedListener() {
            @Override
            public void onTimeSelected(int hour, int minute) {
                time.setText(datePicker.getDate() + hourAndMinutePicker.gettime());

            }
        });


        // getLayoutParams is read after setContentView has attached view1. Widening it to the
        // screen width makes the sheet span the whole display at the bottom.
        alertDialog.setContentView(view1);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view1.getLayoutParams();
        layoutParams.width = getResources().getDisplayMetrics().widthPixels;
        view1.setLayoutParams(layoutParams);
        alertDialog.getWindow().setGravity(Gravity.BOTTOM);//底部
        alertDialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        alertDialog.show();


    }

    /**
     * With no in-range records, the showlocation dialog opens instead of an empty list.
     */
    public void showaddress() {
        if (data.size() == 0) {
            showlocation();
        } else {
            View view1 = LayoutInflater.from(LocationActivity.this).inflate(R.layout.diolog_address, null);
            View seard = view1.findViewById(R.id.seard);
            seard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When opened from history, the search button closes the sheet and finishes
                    // this screen. Otherwise it opens SearchActivity with the friend id and name
                    // and only closes the sheet.
                    if (searchtime != null) {
                        bottomDialog.dismiss();
                        finish();
                    } else {
                        Intent intent = new Intent(LocationActivity.this, SearchActivity.class);
                        intent.putExtra("beinvitedUid", friendid);
                        intent.putExtra("name", namestr);
                        startActivity(intent);
                        bottomDialog.dismiss();
                    }

                }
            });

            RecyclerView recyclerView = view1.findViewById(R.id.ry);
            recyclerView.setLayoutManager(new LinearLayoutManager(LocationActivity.this));
            AddressAdapter addressAdapter = new AddressAdapter(LocationActivity.this);
            recyclerView.setAdapter(addressAdapter);
            if (friendid != null) {
                if (friendid.contains("yanshi")) {
                    // Demo ids see at most the first 8 in-range records.
                    if (data.size() != 0) {
                        // 演示账号最多只显示8条
                        List<LocationBean.DataBean> list = new ArrayList<>();
                        for (int a = 0; a < 8 && a < data.size(); a++) {
                            list.add(data.get(a));
                        }
                        addressAdapter.setDatas(list);
                    } else {
                        addressAdapter.setDatas(data);
                    }

                } else {
                    addressAdapter.setDatas(data);
                }
            } else {
                addressAdapter.setDatas(data);
            }

            //跳转历史进来的需要定位到这个位置
            if (searchtime != null) {

                // A row matches when its addTime string equals searchtime exactly. Each match sets
                // the selected position, scrolls and refreshes, so the last matching row wins.
                for (int i = 0; i < data.size(); i++) {
                    LocationBean.DataBean dataBean = data.get(i);
                    if (dataBean.getAddTime().equals(searchtime)) {
                        addressAdapter.setPosstions(i);
                        recyclerView.scrollToPosition(i);
                        addressAdapter.notifyDataSetChanged();
                    }
                }
            }
            // A new dialog is built on each call, and bottomDialog always refers to the latest one
            // that the search button closes.
            bottomDialog = new Dialog(LocationActivity.this, R.style.BottomDialog);
            bottomDialog.setContentView(view1);
            ViewGroup.LayoutParams layoutParams = view1.getLayoutParams();
            layoutParams.width = getResources().getDisplayMetrics().widthPixels;
            view1.setLayoutParams(layoutParams);
            bottomDialog.getWindow().setGravity(Gravity.BOTTOM);//底部
            bottomDialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
            bottomDialog.show();
        }

    }

    /**
     * Replays a cached demo response. Each record's date is replaced by startTiemLong's date and
     * its time of day is kept, so "X 09:15:00" on a range for day D becomes "D 09:15:00". addTime
     * must contain a space.
     */
    public void addmoniguiji(LocationBean bean) {

        if (bean.getCode() == 1) {
            if (bean.getData() != null) {
                locationbean = bean.getData();
                data.clear();
                latLngs.clear();
                latLng1.clear();
                latLng2.clear();

                // Here the raw offset is subtracted only after flooring, so the cut is the start
                // of the current UTC day moved back by the raw offset.
                long time = System.currentTimeMillis() / (1000 * 60 * 60 * 24) * (1000 * 60 * 60 * 24) - TimeZone.getDefault().getRawOffset();

                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                for (LocationBean.DataBean s1 : bean.getData()) {
                    String[] split = s1.getAddTime().split(" ");

                    s1.setAddTime(new SimpleDateFormat("yyyy-MM-dd").format(startTiemLong) + " " + split[1]);


                    try {
                        Date parse = format.parse(s1.getAddTime());
                        long time1 = parse.getTime();

                        Log.e("time",startTiemLong+","+time1+","+endTiemLong);
                        // Filtering, the colour split and bridging follow the same rules as
                        // initData's success path, and the result is shown through initSelected
                        // the same way.
                        if (time1 > startTiemLong && time1 < endTiemLong) {
                            Log.e("locationTimeC", s1.getAddTime());
                            data.add(s1);

                            if (time1 > time) {
                                latLng2.add(new LatLng(Double.parseDouble(s1.getLatitude()), Double.parseDouble(s1.getLongitude())));
                            } else {
                                latLng1.add(new LatLng(Double.parseDouble(s1.getLatitude()), Double.parseDouble(s1.getLongitude())));
                            }

                            if (latLng2.size() != 0) {
                                if (latLng1.size() != 0) {
                                    latLng1.add(latLng2.get(0));
                                }

                            }

                            latLngs.add(new LatLng(Double.parseDouble(s1.getLatitude()), Double.parseDouble(s1.getLongitude())));
                        }

                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                }

                //设置聚焦位置
                aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(getBounds(latLngs), 200));
                initSelected();


            }

        } else {
            Toast.makeText(LocationActivity.this, bean.getMsg(), Toast.LENGTH_SHORT).show();
        }
    }

    public void showlocation() {


        Log.d("print", getClass().getSimpleName() + ">>>>----friendid--------->" + friendid);
        // A friend id selects showlookDialog and no friend id selects showlookmyDialog. In both,
        // determine does nothing and cancel opens WebViewActivity on a fixed page titled "定位优化".
        if (friendid != null) {
            new Showdiog().showlookDialog(LocationActivity.this, new Showdiog.OnClickListeners() {
                @Override
                public void determine() {

                }

                @Override
                public void onCancel() {
                    Intent intent = new Intent(LocationActivity.this, WebViewActivity.class);


                    intent.putExtra("title", "定位优化");
                    intent.putExtra("url", "https://wj.qq.com/s2/11470843/7ce1");
                    startActivity(intent);
                }
            });
        } else {
            new Showdiog().showlookmyDialog(LocationActivity.this, new Showdiog.OnClickListeners() {
                @Override
                public void determine() {

                }

                @Override
                public void onCancel() {

                    Intent intent = new Intent(LocationActivity.this, WebViewActivity.class);


                    intent.putExtra("title", "定位优化");
                    intent.putExtra("url", "https://wj.qq.com/s2/11470843/7ce1");
                    startActivity(intent);
                }
            });
        }
    }

}
