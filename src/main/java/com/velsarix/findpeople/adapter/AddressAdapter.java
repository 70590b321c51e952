/*
 * Shows a list of place records with their times in RecyclerView rows, one record per row.
 * setDatas copies the records in and redraws every row. setPosstions only stores which row to
 * highlight, and the highlight appears when rows are next bound.
 */
package com.velsarix.findpeople.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.velsarix.findpeople.R;
import com.velsarix.findpeople.entity.LocationBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The places of a track with their times. The row set with setPosstions is highlighted; the
 * caller refreshes the list afterwards.
 */
public class AddressAdapter extends RecyclerView.Adapter<AddressAdapter.ViewHolder> {
    private final Context context;
    private final List<LocationBean.DataBean> datas = new ArrayList<>();
    /**
     * The highlighted row; -1 matches no position, so nothing is highlighted until setPosstions is
     * called.
     */
    private int posstions = -1;

    public AddressAdapter(Context context) {
        this.context = context;
    }

    /**
     * Copies the entries, so later edits to the caller's list cannot get out of step with the
     * adapter; a null list leaves the rows empty.
     */
    public void setDatas(List<LocationBean.DataBean> list) {
        datas.clear();
        if (list != null) {
            datas.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void setPosstions(int posstions) {
        this.posstions = posstions;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_address, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        LocationBean.DataBean dataBean = datas.get(position);
        holder.addressplace.setText(dataBean.getPlaceName());
        holder.addresstime.setText(dataBean.getAddTime());
        // Both colours are set in each branch because recycled row views keep whatever colours
        // their last item had. For example, with posstions 2 only row 2 gets the tinted background
        // and the theme-coloured name.
        boolean selected = position == posstions;
        holder.itemView.setBackgroundColor(selected ? Color.parseColor("#E3EEFD") : Color.WHITE);
        holder.addressplace.setTextColor(selected ? ContextCompat.getColor(context, R.color.colorapptheme) : Color.parseColor("#222222"));
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView addressplace;
        TextView addresstime;

        ViewHolder(View itemView) {
            super(itemView);
            addressplace = itemView.findViewById(R.id.addressplace);
            addresstime = itemView.findViewById(R.id.addresstime);
        }
    }
}
