package com.velsarix.findpeople.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.Marker;
import com.velsarix.findpeople.R;

/**
 * The info window above the user's own marker: the time and the address it was given.
 */
public class MyInfoWindowAdapter implements AMap.InfoWindowAdapter {
    private final Context context;
    private final String time;
    private final String address;

    public MyInfoWindowAdapter(Context context, String time, String address) {
        this.context = context;
        this.time = time;
        this.address = address;
    }

    @Override
    public View getInfoWindow(Marker marker) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_infowindow, null);
        ((TextView) view.findViewById(R.id.infotime)).setText(time);
        ((TextView) view.findViewById(R.id.infoaddress)).setText(address == null ? "暂无地址信息" : address);
        return view;
    }

    /**
     * getInfoWindow already draws the whole window, so no content for a default frame is needed.
     */
    @Override
    public View getInfoContents(Marker marker) {
        return null;
    }
}
