/*
 * Displays messages in RecyclerView rows and lets the caller act on them. onBindViewHolder reads
 * each message's state to decide whether the agree and refuse buttons show and which status text
 * appears. It routes row, delete, agree and refuse taps to a single OnItemClickListener. The
 * caller removes a row after acting, either by position or by message id; both routes end in
 * remove(int), which notifies the list so later rows move up.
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
import com.velsarix.findpeople.entity.MessageBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's messages: text and time. A message whose state is "0" waits for an answer and offers
 * agree and refuse; "1" and "2" show the answer given. Every message can be deleted.
 */
public class MessageAdapter extends RecyclerView.Adapter<MessageAdapter.ViewHolder> {
    private final Context context;
    private final List<MessageBean.DataBean> datas = new ArrayList<>();
    private OnItemClickListener onItemClickListener;

    public MessageAdapter(Context context) {
        this.context = context;
    }

    public interface OnItemClickListener {
        void onClick(View view, int position);

        void onClickdelete(View view, int position, MessageBean.DataBean dataBean);

        void onClickagree(View view, MessageBean.DataBean dataBean);

        void onClickrefuse(View view, MessageBean.DataBean dataBean);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * A null list clears the rows; otherwise the entries are copied into the adapter's own list.
     */
    public void setDatas(List<MessageBean.DataBean> list) {
        datas.clear();
        if (list != null) {
            datas.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * Drops the row at position, for example once the server has deleted the message.
     */
    public void remove(int position) {
        // notifyItemRemoved animates the gap, and notifyItemRangeChanged rebinds the rows below so
        // their holders pick up their shifted positions. With 5 rows and position 1 removed, 4
        // remain and rows 1 to 3 are rebound.
        datas.remove(position);
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, datas.size() - position);
    }

    /**
     * Drops the row of the message, wherever it sits now; nothing when it is no longer listed.
     */
    public void remove(String messageid) {
        // Searches the current list for the first matching id and stops there, so an earlier
        // removal that shifted rows does not matter.
        for (int i = 0; i < datas.size(); i++) {
            if (messageid.equals(datas.get(i).getMessageid())) {
                remove(i);
                return;
            }
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_message, parent, false));
    }

    /**
     * holder is final because the click handlers ask it for its live adapter position rather than
     * the position given to this bind.
     */
    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        final MessageBean.DataBean dataBean = datas.get(position);
        holder.messagecontent.setText(dataBean.getContent());
        holder.messagetime.setText(dataBean.getAddTime());
        // Only state "0" shows agree and refuse; any other state hides them. Both visibilities are
        // set on each bind because recycled views keep their last values.
        boolean waiting = "0".equals(dataBean.getState());
        holder.messageagree.setVisibility(waiting ? View.VISIBLE : View.GONE);
        holder.messagerefuse.setVisibility(waiting ? View.VISIBLE : View.GONE);
        if (waiting) {
            holder.messagestate.setText("等待您的处理");
        } else if ("1".equals(dataBean.getState())) {
            holder.messagestate.setText("已同意");
        } else if ("2".equals(dataBean.getState())) {
            holder.messagestate.setText("已拒绝");
        } else {
            // An unknown state clears the text, so a recycled row does not keep the previous
            // message's status.
            holder.messagestate.setText("");
        }
        // The row click reports the position that is current at the moment of the tap, not the one
        // from this bind.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onClick(v, holder.getAdapterPosition());
                }
            }
        });
        holder.messagedelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position at the time of the click; earlier removals may have moved the row.
                if (onItemClickListener != null && holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                    onItemClickListener.onClickdelete(v, holder.getAdapterPosition(), dataBean);
                }
            }
        });
        // Agree and refuse pass the record only; the caller is given no position here.
        holder.messageagree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onClickagree(v, dataBean);
                }
            }
        });
        holder.messagerefuse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onClickrefuse(v, dataBean);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView messagecontent;
        TextView messagetime;
        TextView messagestate;
        View messageagree;
        View messagerefuse;
        View messagedelete;

        ViewHolder(View itemView) {
            super(itemView);
            messagecontent = itemView.findViewById(R.id.messagecontent);
            messagetime = itemView.findViewById(R.id.messagetime);
            messagestate = itemView.findViewById(R.id.messagestate);
            messageagree = itemView.findViewById(R.id.messageagree);
            messagerefuse = itemView.findViewById(R.id.messagerefuse);
            messagedelete = itemView.findViewById(R.id.messagedelete);
        }
    }
}
