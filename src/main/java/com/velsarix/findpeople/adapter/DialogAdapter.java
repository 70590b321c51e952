/*
 * Lists friends with their last reported place in RecyclerView rows for a dialog. setDatas copies
 * a new list in and redraws all rows. onBindViewHolder picks the name and the place line for each
 * friend, and a tap hands the friend's record to the OnItemClickListener set by the caller.
 */
package com.velsarix.findpeople.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.velsarix.findpeople.R;
import com.velsarix.findpeople.entity.Friendlocationentity;

import java.util.ArrayList;
import java.util.List;

/**
 * The friends in the location tab's friend dialog: each friend's name and last known place.
 */
public class DialogAdapter extends RecyclerView.Adapter<DialogAdapter.ViewHolder> {
    private final Context context;
    private final List<Friendlocationentity.DataBean> datas = new ArrayList<>();
    private OnItemClickListener onItemClickListener;

    public DialogAdapter(Context context) {
        this.context = context;
    }

    public interface OnItemClickListener {
        void onClick(View view, Friendlocationentity.DataBean dataBean);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * A null list clears the rows; otherwise the entries are copied, so the caller's list stays
     * separate.
     */
    public void setDatas(List<Friendlocationentity.DataBean> list) {
        datas.clear();
        if (list != null) {
            datas.addAll(list);
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_dialogfriend, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final Friendlocationentity.DataBean dataBean = datas.get(position);
        // An empty or null nickname falls back to the invited phone number.
        holder.friendname.setText(TextUtils.isEmpty(dataBean.getNickname()) ? dataBean.getBeinvitedPhone() : dataBean.getNickname());
        // A missing place object or an empty place name both show the fixed placeholder text
        // instead of a place.
        if (dataBean.getPlaceInfo() == null || TextUtils.isEmpty(dataBean.getPlaceInfo().getPlaceName())) {
            holder.friendplace.setText("暂无位置信息");
        } else {
            // The place name is followed by its time in full-width parentheses: name A and time T
            // give "A（T）".
            holder.friendplace.setText(dataBean.getPlaceInfo().getPlaceName() + "（" + dataBean.getPlaceInfo().getAddTime() + "）");
        }
        // Set on every bind, so a recycled row view reports the friend it now shows and not the
        // one it showed before.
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
        TextView friendname;
        TextView friendplace;

        ViewHolder(View itemView) {
            super(itemView);
            friendname = itemView.findViewById(R.id.friendname);
            friendplace = itemView.findViewById(R.id.friendplace);
        }
    }
}
