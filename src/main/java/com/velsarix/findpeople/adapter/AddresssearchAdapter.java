/*
 * Displays place search results in RecyclerView rows, growing page by page. addDatas appends each
 * page at the end, and refresh clears everything before a new search. A tap on a row passes that
 * row's record to the registered OnItemClickListener.
 */
package com.velsarix.findpeople.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.velsarix.findpeople.R;
import com.velsarix.findpeople.entity.Addresssentity;

import java.util.ArrayList;
import java.util.List;

/**
 * Search results, page after page: addDatas appends a page, refresh empties the list for a new
 * search. A tap hands the record to the caller.
 */
public class AddresssearchAdapter extends RecyclerView.Adapter<AddresssearchAdapter.ViewHolder> {
    private final Context context;
    private final List<Addresssentity.DataBean> datas = new ArrayList<>();
    /**
     * Null until setOnItemClickListener is called, and taps are ignored before then.
     */
    private OnItemClickListener onItemClickListener;

    public AddresssearchAdapter(Context context) {
        this.context = context;
    }

    public interface OnItemClickListener {
        void onClick(View view, Addresssentity.DataBean dataBean);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * A null or empty page returns without any notice, so an empty last page leaves the list as it
     * was.
     */
    public void addDatas(List<Addresssentity.DataBean> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        // Only the new range is announced. With 20 rows and a page of 10, rows 20 to 29 are
        // inserted and the first 20 are not rebound.
        int start = datas.size();
        datas.addAll(list);
        notifyItemRangeInserted(start, list.size());
    }

    /**
     * Empties the list and redraws, so the next addDatas starts again at row 0.
     */
    public void refresh() {
        datas.clear();
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_address, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final Addresssentity.DataBean dataBean = datas.get(position);
        holder.addressplace.setText(dataBean.getPlaceName());
        holder.addresstime.setText(dataBean.getAddTime());
        // The listener is set on every bind because row views are recycled. The closure holds this
        // bind's record, so a reused view reports the item it now shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onClick(v, dataBean);
                }
            }
        });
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
